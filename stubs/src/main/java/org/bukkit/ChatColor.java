// Stand-in for the Bukkit API: the chat colours that the plug-in uses.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Holds only six of Bukkit's ChatColor constants.
 */
public enum ChatColor {
	GRAY('7'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), STRIKETHROUGH('m');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(textToTranslate).replaceAll(m -> "\u00a7" + m.group(1).toLowerCase());
	}
}
