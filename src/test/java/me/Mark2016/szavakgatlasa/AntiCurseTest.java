/*
 * Drives the plug-in end to end through StandInServer: tests seed files in a temporary plugins
 * folder, feed input lines, and check the UTF-8 text the server prints. The server starts on the
 * first run call, so files written earlier are what enable finds. Later calls reuse the same
 * server and the same output buffer.
 */
package me.Mark2016.szavakgatlasa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class AntiCurseTest {
	
	private static final String PREFIX = "§8[§dÜzenetkezelő§8]";
	private static final String NO_PERMISSION = PREFIX + " §cNincs jogod ehhez a parancshoz!";
	private static final String BLOCKED = PREFIX + " §cEz a szó tiltott a szerveren!";
	
	@TempDir
	Path plugins;
	/**
	 * Gathers all output across run calls, so a test that wants only later output must reset it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	
	private String run(String... lines) throws Exception {
		if (server == null) {
			server = new StandInServer(plugins.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
		}
		for (String line : lines) {
			server.input(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
	
	/**
	 * The data folder is named from plugin.yml's name.
	 */
	private Path file(String name) {
		return plugins.resolve("Uzenetkezelo").resolve(name);
	}
	
	private String words() throws IOException {
		return Files.readString(file("badw.yml"));
	}
	
	/**
	 * Writes a flow-style list; the plug-in's save rewrites the file in block style, as later
	 * assertions expect.
	 */
	private void words(String list) throws IOException {
		Files.createDirectories(file(""));
		Files.writeString(file("badw.yml"), "Rossz-szavak: " + list);
	}
	
	@Test
	void enableWritesOnlyMissingFiles() throws Exception {
		words("[rossz]");
		run();
		// config.yml is missing, so enable copies the bundled one; the existing badw.yml must stay
		// as written.
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(file("config.yml")));
		assertEquals("Rossz-szavak: [rossz]", words());
	}
	
	@Test
	void chatFilterBlocksWordAndTellsStaff() throws Exception {
		words("[rossz]");
		String notice = PREFIX + " §eAnna §ctiltott szót írt: §7ez ROSSZ dolog\n", ran = "[console ran] /msg Anna Kérlek, ne használj tiltott szavakat!\n";
		String out = run("Anna: rossz", "perm Bob Uzenetkezelo.Notify", "perm Cili Uzenetkezelo.Notify", "Anna: ez ROSSZ dolog", "Anna: ez jo");
		// The first line is blocked before anyone holds Notify; the second, matched regardless of
		// case, notifies Bob and then Cili; startsWith ignores later broadcast copies.
		assertTrue(out.startsWith("[Anna] " + BLOCKED + "\n" + ran + "[Anna] " + BLOCKED + "\n[Bob] " + notice + "[Cili] " + notice + ran + "[Anna] <Anna> ez jo\n"), out);
	}
	
	@Test
	void chatFilterSkipsOperatorsBypassAndAttachedPunctuation() throws Exception {
		words("[rossz]");
		// Admin is op and Vip holds bypass; rossz! is expected to get through, so a word with
		// punctuation attached is not matched.
		String out = run("op Admin", "perm Vip Uzenetkezelo.bypass", "Admin: rossz", "Vip: rossz", "Anna: rossz!");
		assertTrue(out.contains("[console] <Admin> rossz\n") && out.contains("[console] <Vip> rossz\n") && out.contains("[console] <Anna> rossz!\n"), out);
		assertFalse(out.contains(BLOCKED));
	}
	
	@Test
	void bannerWithoutArguments() throws Exception {
		assertEquals("[Anna] §eA szerveren az§d Uzenet_kezelo_Pro fut §everzió 1.0 Készitő:§d     PluginDev\n"
				+ "[Anna] §eParancs Használata: §d/Uzenetkezelo Segit\n", run("Anna: /Uzenetkezelo"));
	}
	
	@Test
	void segitShowsMenu() throws Exception {
		assertTrue(run("Anna: /uzenetkezelo segit").contains("[Anna] §d/Uzenetkezelo ujratolt§e - §7Újratölti a konfigurációkat!\n"));
	}
	
	@Test
	void infoNeedsPermission() throws Exception {
		words("[rossz, csunya]");
		// Only Bob holds the info node; the words print joined by a comma and a space, in file
		// order.
		String out = run("perm Bob Uzenetkezelo.info", "Bob: /Uzenetkezelo info", "Anna: /Uzenetkezelo info");
		assertTrue(out.contains("[Bob] §7Szavak: §crossz, csunya\n"), out);
		assertTrue(out.contains("[Anna] " + NO_PERMISSION), out);
	}
	
	@Test
	void addSavesLowercasedWordAndBlocksNextLine() throws Exception {
		// The reply keeps the typed case, while the file stores the word lowercased with $ intact,
		// and Anna's next line is blocked without a reload.
		String out = run("perm Bob Uzenetkezelo.add", "Bob: /Uzenetkezelo add Csúnya$", "Anna: te csúnya$");
		assertEquals("Rossz-szavak:\n- csúnya$\n", words());
		assertTrue(out.contains("[Bob] " + PREFIX + " §aA(z) §dCsúnya$ §atiltott szó hozzáadva!\n[Anna] " + BLOCKED), out);
	}
	
	@Test
	void addRejectsMissingExtraAndListedWordsAndOtherSenders() throws Exception {
		words("[rossz]");
		// Six lines give four output lines: the perm line prints nothing, and so does the
		// console's add, even though the console is op.
		String[] out = run("perm Bob Uzenetkezelo.add", "Bob: /Uzenetkezelo add", "Bob: /Uzenetkezelo add egy ketto",
				"Bob: /Uzenetkezelo add ROSSZ", "Anna: /Uzenetkezelo add szo", "Uzenetkezelo add szo").split("\n");
		assertEquals(4, out.length);
		assertTrue(out[0].endsWith("add <Tiltott szó>") && out[1].endsWith("csak egy szót adj meg!")
				&& out[2].contains("'ROSSZ'§c már szerepel") && out[3].equals("[Anna] " + NO_PERMISSION));
		assertEquals("Rossz-szavak: [rossz]", words());
	}
	
	@Test
	void torolRemovesWordAndLetsItThrough() throws Exception {
		words("[rossz, csunya]");
		// ROSSZ removes the stored lowercase rossz, and Anna's line then broadcasts, seen here in
		// Bob's copy.
		String out = run("perm Bob Uzenetkezelo.torol", "Bob: /Uzenetkezelo torol ROSSZ", "Anna: rossz");
		assertEquals("Rossz-szavak:\n- csunya\n", words());
		assertTrue(out.contains("[Bob] " + PREFIX + " §aA(z) §dROSSZ §atiltott szó törölve!\n[Bob] <Anna> rossz\n"), out);
	}
	
	@Test
	void torolRejectsMissingExtraAndUnlistedWords() throws Exception {
		words("[rossz]");
		String[] out = run("perm Bob Uzenetkezelo.torol", "Bob: /Uzenetkezelo torol", "Bob: /Uzenetkezelo torol egy ketto",
				"Bob: /Uzenetkezelo torol szo", "Anna: /Uzenetkezelo torol rossz").split("\n");
		assertEquals(4, out.length);
		assertTrue(out[0].endsWith("torol <Tíltott szó>") && out[1].endsWith("tiltott szavak listáiból")
				&& out[2].contains("'szo'§c nem szerepel") && out[3].equals("[Anna] " + NO_PERMISSION));
		assertEquals("Rossz-szavak: [rossz]", words());
	}
	
	@Test
	void toroluzenetClearsChatButNotWithArgumentsOrWithoutPermission() throws Exception {
		// Console lines are stripped so only Bob's view remains: 200 blank lines, then the framed
		// note naming who cleared the chat.
		assertEquals("[Bob] \n".repeat(200) + "[Bob] §b§m----------------------------------------\n[Bob] \n[Bob] §eA chatet törölte:\n"
				+ "[Bob] Bob\n[Bob] \n[Bob] §b§m----------------------------------------\n[Bob] " + PREFIX + " §aA chat törölve!\n",
				run("perm Bob Uzenetkezelo.toroluzenet", "Bob: /Uzenetkezelo toroluzenet").replaceAll("\\[console].*\n", ""));
		out.reset();
		// cc acts as toroluzenet; an extra argument gets Bob a usage hint, and Anna is refused
		// either way.
		assertEquals("[Bob] " + PREFIX + "§c Ismeretlen parancs. Használd §7/Uzenetkezelo toroluzenet\n"
				+ ("[Anna] " + NO_PERMISSION + "\n").repeat(2), run("Bob: /Uzenetkezelo cc most", "Anna: /Uzenetkezelo cc most", "Anna: /Uzenetkezelo cc"));
	}
	
	@Test
	void ujratoltRereadsHandEditedFiles() throws Exception {
		// Starts the server first so that config.yml exists to be edited.
		run("perm Bob Uzenetkezelo.ujratolt");
		Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace("&8[&dÜzenetkezelő&8]", "&4[Uj]"));
		words("[csunya]");
		// One ujratolt applies both the edited prefix and the new word list, and Anna's refusal
		// also carries the new prefix.
		String out = run("Bob: /Uzenetkezelo ujratolt", "Bob: csunya", "Anna: /Uzenetkezelo ujratolt");
		assertEquals("[Bob] §4[Uj] §aA konfigurációk újratöltve!\n[Bob] §4[Uj] §cEz a szó tiltott a szerveren!\n"
				+ "[console ran] /msg Bob Kérlek, ne használj tiltott szavakat!\n[Anna] §4[Uj] §cNincs jogod ehhez a parancshoz!\n", out);
	}
}
