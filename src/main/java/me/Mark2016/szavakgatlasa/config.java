package me.Mark2016.szavakgatlasa;

/**
 * The plug-in's config.yml: the same configuration that AntiCurse reads with getConfig().
 */
public class config {
	
	private static config instance;
	
	public config() {
		AntiCurse.instance.saveDefaultConfig();
		config.instance = this;
	}
	
	public static config getConfig() {
		return instance;
	}
	
	public String getString(String path) {
		return AntiCurse.instance.getConfig().getString(path);
	}
	
	public void reload() {
		AntiCurse.instance.reloadConfig();
	}
}
