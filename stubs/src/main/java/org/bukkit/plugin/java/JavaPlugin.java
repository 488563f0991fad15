// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private Server server;
	private File file;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder) {
		this.server = server;
		file = new File(dataFolder, "config.yml");
		reloadConfig();
	}

	public Server getServer() { return server; }
	public FileConfiguration getConfig() { return config; }
	public void saveConfig() { config.save(file); }
	/**
	 * Reads only the data-folder file, whereas Bukkit also loads the jar's config.yml as defaults.
	 */
	public void reloadConfig() { config = new FileConfiguration(file); }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
