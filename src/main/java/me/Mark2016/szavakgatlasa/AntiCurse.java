/*
 * Bukkit plugin that cancels chat messages containing a word from the list in badw. It tells the
 * sender and staff with the notify permission, then runs a configured console command against the
 * sender. onEnable registers the plugin as its own listener and builds the config and badw
 * objects, which the chat handler and the Uzenetkezelo command fetch through their static
 * getConfig accessors. The command shows info and help to anyone. Players can add or remove banned
 * words, which are written back through badw's set, save and reload; they can also clear chat for
 * everyone or reload both objects. Texts come from cg or from the plugin's own getConfig,
 * depending on the key.
 */
package me.Mark2016.szavakgatlasa;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiCurse extends JavaPlugin implements Listener {
	
	/**
	 * Static handle to the running plugin, assigned in onEnable before config and badw are built.
	 */
	public static Plugin instance;
	
	@Override
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		AntiCurse.instance = this;
		// Both objects are built after instance is assigned; the handlers below reach them only
		// through config.getConfig() and badw.getConfig().
		new config();
		new badw();
		
	}
	
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		config cg = config.getConfig();
		badw bw = badw.getConfig();
		
		// Operators and holders of Uzenetkezelo.bypass skip the filter entirely.
		if (!p.isOp() && !p.hasPermission("Uzenetkezelo.bypass")) {
			// Matching is by whole token: the message is lowercased and split on single spaces, so
			// "Word" matches a listed "word", but "word!" does not; two spaces in a row give an
			// empty token.
			for(String word : e.getMessage().toLowerCase().split(" ")) {
			
				// The list is read again for each word, up to the first one that matches.
				if (bw.getStringList("Rossz-szavak").contains(word)) {
					// Cancelling keeps the message from reaching any other player.
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Message").replace("%prefix%", cg.getString("Prefix"))));
					for(Player all : Bukkit.getOnlinePlayers()) {
						if (all.hasPermission("Uzenetkezelo" + ".Notify")) {
							// Unlike the sender's notice, Notify-Staff and its Prefix are read
							// from the plugin's own getConfig, not from cg; %message% gets the
							// full original message.
							all.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Notify-Staff").replace("%player%", p.getName()).replace("%message%", e.getMessage()).replace("%prefix%", this.getConfig().getString("Prefix"))));
						}
					}
					final ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
					// %player% here becomes the player-list name, which can differ from the login
					// name used in the staff notice.
					final String command = cg.getString("Command").replace("%player%", p.getPlayerListName());
					// The chat event can fire off the main server thread, and dispatchCommand
					// belongs on the main thread, so the command is scheduled there instead of run
					// inline.
					Bukkit.getServer().getScheduler().runTask(this, () -> Bukkit.dispatchCommand(console, command));
					// Only the first banned word acts; later tokens are not checked.
					break;
				}
			}
		}
	}
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text. Subcommands match
	 * args[0] case-insensitively; the no-argument, Segit and info forms work for any sender, while
	 * the rest need a Player and otherwise do nothing.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		config cg = config.getConfig();
		badw bw = badw.getConfig();
		
		
		if (cmd.getName().equalsIgnoreCase("Uzenetkezelo") ) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.YELLOW + "A szerveren az" + ChatColor.LIGHT_PURPLE + " Uzenet_kezelo_Pro fut " + ChatColor.YELLOW + "verzió 1.0 Készitő:" +  ChatColor.LIGHT_PURPLE + "     PluginDev");
				sender.sendMessage(ChatColor.YELLOW + "Parancs Használata: " + ChatColor.LIGHT_PURPLE + "/Uzenetkezelo Segit");
				return true;
			} else if(args[0].equalsIgnoreCase("Segit") && (args.length == 1)){
				// \247 is the octal escape for the § format sign, so the line opens in aqua
				// strikethrough like its closing dashes.
				sender.sendMessage("\247b\247m----------" + ChatColor.YELLOW + "[ " + ChatColor.LIGHT_PURPLE + "Üzenet Kezelő Parancsainak menüje" + ChatColor.YELLOW + " ]" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "----------");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/Uzenetkezelo Segit" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Megmutatja az Üzenet Kezelő Parancsainak menüjét!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/Uzenetkezelo Info" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Megmutatja az Üzenet Kezelő Parancsainak infoját");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/Uzenetkezelo add <Szó>" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Tiltott szavak hozzáadása a szerverhez.");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/Uzenetkezelo torol <Szó>" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Törli a tiltott szót az Üzenet kezelő config.yml parancsaibol ");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/Uzenetkezelo toroluzenet" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Üzenet fal törlése!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/Uzenetkezelo ujratolt" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Újratölti a konfigurációkat!");
				sender.sendMessage("\247b\247m-----------------------------------------------------");
				return true;
			}else if(args[0].equalsIgnoreCase("info")){
				if (!sender.hasPermission("Uzenetkezelo" + ".info")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("NoPermission").replace("%prefix%",cg.getString("Prefix"))));
					return true;
				}
				// List.toString gives e.g. "[alma, korte]"; stripping the brackets leaves "alma,
				// korte".
				String wordlist = bw.getStringList("Rossz-szavak").toString().replace("[", "").replace("]", "");
				sender.sendMessage("\247b\247m---------------" + ChatColor.YELLOW + "[ " + ChatColor.LIGHT_PURPLE + "Üzenet kezelő Infói" + ChatColor.YELLOW + " ]" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------");
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.GRAY + "Prefix: " + ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix")));
				sender.sendMessage("");
				sender.sendMessage(ChatColor.GRAY + "Tíltott Üzenet: " + ChatColor.translateAlternateColorCodes('&', cg.getString("Message").replace("%prefix%", cg.getString("Prefix"))));
				sender.sendMessage("");
				sender.sendMessage(ChatColor.GRAY + "Értesitési Üzenet: " + ChatColor.translateAlternateColorCodes('&', ChatColor.RED + cg.getString("Notify-Staff")));
				sender.sendMessage("");
				sender.sendMessage(ChatColor.GRAY + "Szavak: " + ChatColor.RED + wordlist );
				sender.sendMessage(" ");
				sender.sendMessage("§b§m--------------------------------------------");
			}
				// The info branch has no return, so it falls into this check; "info" matches none
				// of the names below and ends at the final return.
				if(sender instanceof Player){
					Player p = (Player) sender;
					if(args[0].equalsIgnoreCase("add")){
						if (!sender.hasPermission("Uzenetkezelo" + ".add")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("NoPermission").replace("%prefix%",cg.getString("Prefix"))));
						return true;
					}
					// add needs exactly two arguments: one gives the usage hint, three or more
					// give an error.
					if(args.length == 1){
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Ismeretlen parancs. Használd! " + ChatColor.GRAY + "/Uzenetkezelo add <Tiltott szó>"));
						return true;
					}
					if(args.length >= 3){
						if (!p.hasPermission("Uzenetkezelo" + ".add")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("NoPermission").replace("%prefix%", cg.getString("Prefix"))));
							return true;
						}
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Helytelen használat! "+ ChatColor.GRAY + "Egyszerre csak egy szót adj meg!"));
						return true;
					}
					// The word is compared and stored in lowercase to line up with the lowercased
					// chat tokens; the reply echoes it as typed.
					if(bw.getStringList("Rossz-szavak").contains(args[1].toLowerCase())) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  cg.getString("Prefix") + ChatColor.RED + " A tíltott szó " + ChatColor.LIGHT_PURPLE + "'" + args[1] + "'" + ChatColor.RED + " már szerepel a tiltott szavak listáján!"));	
						return true;
					}
					// The list is fetched fresh, changed, put back under the same key, saved and
					// reloaded, so the chat filter's next read sees the new word.
					final List<String> list = bw.getStringList("Rossz-szavak");
					list.add(args[1].toLowerCase());
					bw.set("Rossz-szavak", list);
					bw.save();
					bw.reload();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("AddedWord").replace("%word%", args[1]).replace("%prefix%", cg.getString("Prefix"))));
					}
				if(args[0].equalsIgnoreCase("torol")){
					if (!sender.hasPermission("Uzenetkezelo" + ".torol")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  cg.getString("NoPermission").replace("%prefix%", cg.getString("Prefix"))));
						return true;
					}
					if(args.length == 1){
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Ismeretlen parancs. Használd "+ ChatColor.GRAY +"/Uzenetkezelo torol <Tíltott szó>"));
						return true;
					}
					if(args.length >= 3){
						if (!p.hasPermission("Uzenetkezelo" + ".torol")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  cg.getString("NoPermission").replace("%prefix%", cg.getString("Prefix"))));
							return true;
						}
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Helytelen használat! " + ChatColor.GRAY + "Kérlek egyszere csak egy szót távolits el a tiltott szavak listáiból"));
						return true;
					}
					if(!bw.getStringList("Rossz-szavak").contains(args[1].toLowerCase())) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " A tíltott szó" + ChatColor.LIGHT_PURPLE + "'" + args[1] + "'" + ChatColor.RED + " nem szerepel a tiltott szavak listájában!"));     
						return true;
					}
					final List<String> list = bw.getStringList("Rossz-szavak");
					// remove(Object) drops only the first equal entry; the check above guarantees
					// one exists.
					list.remove(args[1].toLowerCase());
					bw.set("Rossz-szavak", list);
					bw.save();
					bw.reload();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("RemovedWord").replace("%word%", args[1]).replace("%prefix%", cg.getString("Prefix"))));
				}
				// cc is an alias; any extra argument ends the call with either NoPermission or a
				// usage hint.
				if(args[0].equalsIgnoreCase("Toroluzenet") || args[0].equalsIgnoreCase("cc")){
					if (args.length >= 2) {
						if (!p.hasPermission("Uzenetkezelo" + ".toroluzenet")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoPermission").replace("%prefix%",getConfig().getString("Prefix"))));
						}else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix") + ChatColor.RED + " Ismeretlen parancs. Használd " + ChatColor.GRAY + "/Uzenetkezelo toroluzenet"));
						}
						return true;
					}
					if (p.hasPermission("Uzenetkezelo" + ".toroluzenet")) {
						// 200 empty broadcasts push earlier lines out of view for every online
						// player before the banner is shown.
						for (int i = 0; i < 200; ++i) {
							Bukkit.broadcastMessage("");
						}
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Header")));
						Bukkit.broadcastMessage("");
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Middle").replaceAll("%players_displayname%", p.getDisplayName()).replaceAll("%player%", p.getName())));
						// Unlike the lines around it, PlayersName is not passed through
						// translateAlternateColorCodes, so & codes in it reach players unchanged.
						Bukkit.broadcastMessage(this.getConfig().getString("PlayersName").replaceAll("%players_displayname%", p.getDisplayName()).replaceAll("%player%", p.getName()));
						Bukkit.broadcastMessage("");
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Footer")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("ClearChat").replace("%prefix%",this.getConfig().getString("Prefix"))));
						return true;
					} else {
						// There is no return here; the ujratolt test below fails and the final
						// return ends the call.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("NoPermission").replace("%prefix%",this.getConfig().getString("Prefix"))));
					}
					}if(args[0].equalsIgnoreCase("ujratolt")) {
						// cg and bw are reloaded first; the permission check afterwards only picks
						// between the Reload and NoPermission replies.
						cg.reload();
						bw.reload();
						if(p.hasPermission("Uzenetkezelo" + ".ujratolt")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Reload").replace("%prefix%", this.getConfig().getString("Prefix"))));
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("NoPermission").replace("%prefix%", this.getConfig().getString("Prefix"))));
						}
						return true;
					}
				}
				// Reached by console senders using player-only subcommands and by players giving
				// an unmatched subcommand.
				return true;
			}	
		// Reached when the command name is not Uzenetkezelo.
		return true;
		}
}
