// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Declares only five of Bukkit's Plugin methods.
 */
public interface Plugin {
	File getDataFolder();

	FileConfiguration getConfig();

	void reloadConfig();

	void saveDefaultConfig();

	void saveResource(String resourcePath, boolean replace);
}
