// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, then reads players'
// chat and commands, and console commands, line by line.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
	private final Console console = new Console();
	private final List<Listener> listeners = new ArrayList<>();
	private final JavaPlugin plugin;
	private final Set<String> commands;

	@SuppressWarnings("unchecked")
	public StandInServer(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		Map<String, Object> description;
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.input(line);
		}
	}

	/** One input line, as the README tells. */
	public void input(String line) throws Exception {
		Matcher chat = Pattern.compile("(\\S+): (.*)").matcher(line);
		String[] words = line.split(" ");
		if (chat.matches() && chat.group(2).startsWith("/")) {
			dispatchCommand(player(chat.group(1)), chat.group(2).substring(1));
		} else if (chat.matches()) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(chat.group(1)), chat.group(2));
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						// Handlers run at once on the calling thread, with none of Bukkit's event
						// priorities.
						method.invoke(listener, event);
					}
				}
			}
			if (!event.isCancelled()) {
				broadcastMessage("<" + chat.group(1) + "> " + chat.group(2));
			}
		} else if (words.length == 2 && words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words.length == 3 && words[0].equals("perm")) {
			player(words[1]).permissions.add(words[2].toLowerCase());
		} else {
			dispatchCommand(console, line);
		}
	}

	private OnlinePlayer player(String name) {
		// Creates an online player on a name's first use; on Bukkit, players appear only by
		// joining.
		return players.computeIfAbsent(name, OnlinePlayer::new);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	/** Runs each task at once: this server has the one thread only. */
	@Override
	public BukkitScheduler getScheduler() {
		return (plugin, task) -> {
			task.run();
			return null;
		};
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (String name : commands) {
			if (name.equalsIgnoreCase(words[0])) {
				return plugin.onCommand(sender, new Command(name) {
				}, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		// Commands not listed in plugin.yml are only echoed as [name ran] /line; Bukkit would run
		// them through its command map.
		out.println("[" + sender.getName() + " ran] /" + commandLine);
		return false;
	}

	@Override
	public int broadcastMessage(String message) {
		for (OnlinePlayer player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size() + 1;
	}

	private class Sender implements CommandSender {
		private final String name;
		boolean op;
		final Set<String> permissions = new HashSet<>();

		Sender(String name) {
			this.name = name;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public boolean hasPermission(String node) {
			// Ops hold every node here; Bukkit applies a declared permission's default, which can
			// deny an op or grant a non-op.
			return op || permissions.contains(node.toLowerCase());
		}
	}

	private class Console extends Sender implements ConsoleCommandSender {
		Console() {
			super("console");
			op = true;
		}
	}

	private class OnlinePlayer extends Sender implements Player {
		OnlinePlayer(String name) {
			super(name);
		}

		@Override
		public String getDisplayName() {
			return getName();
		}

		@Override
		public String getPlayerListName() {
			return getName();
		}
	}
}
