/*
 * Plugin entry point: on enable it publishes itself through a static field, writes the default
 * disablerespawnscreen flag to the config and registers DeathListener. Its commands add or remove
 * the respawn point sections that the listener reads.
 */
package landelin;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PerWorldRespawns extends JavaPlugin {

	/**
	 * World name per player UUID, filled by DeathListener on every move.
	 */
	public HashMap<String, String> location = new HashMap<String, String>();

	public static PerWorldRespawns plugin;

	@Override
	public void onEnable() {
		// Must come before new DeathListener, whose field initializer reads this static field.
		plugin = this;

		// Default values

		getConfig().addDefault("PerWorldRespawns.disablerespawnscreen", false);

		// Config save

		getConfig().options().copyDefaults(true);
		// With copyDefaults on, saving writes the false default into the file when the key is
		// absent.
		saveConfig();
		reloadConfig();

		// Listener

		new DeathListener(this);

	}

	@Override
	public void onDisable() {
		plugin = null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {

		if (sender instanceof Player) {
			Player p = (Player) sender;

			// Set world respawn point

			if (cmd.getName().equalsIgnoreCase("setworldrespawnpoint")) {
				if (args.length != 1) {
					p.sendMessage("Command help: /setworldrespawnpoint <world>");
					return true;
				}
				if (p.hasPermission("perworldrespawns.set")) {
					Location respawnloc = p.getLocation();
					double x = respawnloc.getX();
					double y = respawnloc.getY();
					double z = respawnloc.getZ();
					// args[0] names the world whose deaths use this point, while the stored world
					// is where the sender stands; running /setworldrespawnpoint arena in lobby
					// makes deaths in arena respawn in lobby.
					getConfig().set("PerWorldRespawns." + args[0] + ".world", p.getWorld().getName());
					getConfig().set("PerWorldRespawns." + args[0] + ".x", x);
					getConfig().set("PerWorldRespawns." + args[0] + ".y", y);
					getConfig().set("PerWorldRespawns." + args[0] + ".z", z);
					getConfig().set("PerWorldRespawns." + args[0] + ".pitch", Float.floatToIntBits(respawnloc.getPitch()));
					getConfig().set("PerWorldRespawns." + args[0] + ".yaw", Float.floatToIntBits(respawnloc.getYaw()));
					p.sendMessage("Spawnpoint set for world '" + args[0] + "'.");
					saveConfig();
					reloadConfig();
					return true;
				}

				// Remove world respawn point

			} else if (cmd.getName().equalsIgnoreCase("removeworldrespawnpoint")) {
				if (args.length != 1) {
					p.sendMessage("Command help: /removeworldrespawnpoint <world>");
					return true;
				}
				if (p.hasPermission("perworldrespawns.remove")) {
					// Setting the section to null removes all its keys at once.
					getConfig().set("PerWorldRespawns." + args[0], null);
					p.sendMessage("Spawnpoint removed for world '" + args[0] + "'.");
					saveConfig();
					reloadConfig();
					return true;
				}
			}
		} else {
			System.out.println("Commands are only available for ingame players!");
			return true;
		}
		// Reached when the sender lacks the permission or the command is neither of the two; false
		// makes Bukkit show the command's usage.
		return false;
	}
}
