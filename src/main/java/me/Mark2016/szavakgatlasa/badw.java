/*
 * Loads badw.yml into memory and serves reads and writes of it through the most recently
 * constructed instance. set changes only memory until save writes the file, and reload discards
 * any unsaved changes.
 */
package me.Mark2016.szavakgatlasa;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The forbidden-word file badw.yml in the data folder, holding the list Rossz-szavak.
 */
public class badw {
	
	private static badw instance;
	/**
	 * Reads AntiCurse.instance during construction, so that field must already be set or
	 * construction fails.
	 */
	private final File file = new File(AntiCurse.instance.getDataFolder(), "badw.yml");
	private FileConfiguration words;
	
	public badw() {
		if (!file.exists()) {
			AntiCurse.instance.saveResource("badw.yml", false);
		}
		reload();
		badw.instance = this;
	}
	
	public static badw getConfig() {
		return instance;
	}
	
	public List<String> getStringList(String path) {
		return words.getStringList(path);
	}
	
	public void set(String path, Object value) {
		words.set(path, value);
	}
	
	public void save() {
		try {
			words.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void reload() {
		words = YamlConfiguration.loadConfiguration(file);
	}
}
