/*
 * Sends a player who dies in a world with a configured respawn point to that point. On death the
 * world name is stored in the config under the player's UUID. The respawn handler, or a task one
 * tick later when the respawn screen is disabled, reads it, looks up
 * PerWorldRespawns.<world>.world/x/y/z/pitch/yaw, moves the player there and deletes the UUID
 * entry.
 */
package landelin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class DeathListener implements Listener {

	/**
	 * Copied from the static field when the listener is built, so onEnable must set that field
	 * before constructing this listener.
	 */
	PerWorldRespawns plugin = PerWorldRespawns.plugin;

	/**
	 * Registering here means constructing the listener once is all it takes to receive the events
	 * below.
	 */
	public DeathListener(PerWorldRespawns perworldrespawn) {
		perworldrespawn.getServer().getPluginManager().registerEvents(this,
				perworldrespawn);
	}

	/**
	 * Records each player's current world on every move.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		// Each move overwrites the previous entry, so the map holds only the latest world per
		// player.
		String uuid = event.getPlayer().getUniqueId().toString();
		PerWorldRespawns.plugin.location.put(uuid, event.getPlayer().getWorld()
				.getName());
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {

		// Save death worldname to config

		String uuid = event.getEntity().getUniqueId().toString();
		String deathWorld = event.getEntity().getWorld().getName();

		// A death in world_nether stores <uuid>: world_nether at the top level, read back by the
		// delayed task or by onPlayerRespawn.
		PerWorldRespawns.plugin.getConfig().set(uuid, deathWorld);
		PerWorldRespawns.plugin.saveConfig();
		PerWorldRespawns.plugin.reloadConfig();

		// Nothing more happens here unless the death world has a point; the entry then waits for
		// onPlayerRespawn.
		if (plugin.getConfig().contains(
				"PerWorldRespawns." + deathWorld
						+ ".world")) {
			if (PerWorldRespawns.plugin.getConfig().getBoolean(
					"PerWorldRespawns.disablerespawnscreen")) {
				final Player player = event.getEntity();
				// Runs one tick (1L) later; if the player has already respawned, isDead is false
				// and the task does nothing.
				plugin.getServer().getScheduler()
				.scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							if (player.isDead()) {
								player.setHealth(20D);

								// Get worldname the player died in
								String uuid = event.getEntity()
										.getUniqueId().toString();
								String deathWorld = PerWorldRespawns.plugin
										.getConfig().getString(uuid);

								// Teleport player to respawnpoint
								if (PerWorldRespawns.plugin.getConfig()
										.contains(
												"PerWorldRespawns."
														+ deathWorld)) {
									String world = PerWorldRespawns.plugin
											.getConfig().getString(
													"PerWorldRespawns."
															+ deathWorld
															+ ".world");
									double x = PerWorldRespawns.plugin
											.getConfig().getDouble(
													"PerWorldRespawns."
															+ deathWorld
															+ ".x");
									double y = PerWorldRespawns.plugin
											.getConfig().getDouble(
													"PerWorldRespawns."
															+ deathWorld
															+ ".y");
									double z = PerWorldRespawns.plugin
											.getConfig().getDouble(
													"PerWorldRespawns."
															+ deathWorld
															+ ".z");
									// Pitch and yaw are stored as raw int bits by the set command,
									// so intBitsToFloat restores the exact floats.
									float pitch = Float
											.intBitsToFloat(PerWorldRespawns.plugin
													.getConfig()
													.getInt("PerWorldRespawns."
															+ deathWorld
															+ ".pitch"));
									float yaw = Float
											.intBitsToFloat(PerWorldRespawns.plugin
													.getConfig()
													.getInt("PerWorldRespawns."
															+ deathWorld + ".yaw"));
									// Location takes yaw before pitch, the reverse of the order
									// they are read above.
									Location respawnLoc = new Location(
											Bukkit.getWorld(world), x, y, z,
											yaw, pitch);
									event.getEntity().teleport(respawnLoc);
								}

								// Delete death worldname from config

								PerWorldRespawns.plugin.getConfig().set(uuid,
										null);
								PerWorldRespawns.plugin.saveConfig();
								PerWorldRespawns.plugin.reloadConfig();
							}
						}
					}, 1L);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerRespawn(PlayerRespawnEvent event) {

		String uuid = event.getPlayer().getUniqueId().toString();
		String deathWorld = PerWorldRespawns.plugin.getConfig().getString(uuid);

		// With no stored entry deathWorld is null and the path becomes PerWorldRespawns.null, so
		// normally nothing matches and the server's respawn location stays.
		if (PerWorldRespawns.plugin.getConfig().contains(
				"PerWorldRespawns." + deathWorld)) {
			String world = PerWorldRespawns.plugin.getConfig().getString(
					"PerWorldRespawns." + deathWorld + ".world");
			double x = PerWorldRespawns.plugin.getConfig().getDouble(
					"PerWorldRespawns." + deathWorld + ".x");
			double y = PerWorldRespawns.plugin.getConfig().getDouble(
					"PerWorldRespawns." + deathWorld + ".y");
			double z = PerWorldRespawns.plugin.getConfig().getDouble(
					"PerWorldRespawns." + deathWorld + ".z");
			float pitch = Float
					.intBitsToFloat(PerWorldRespawns.plugin.getConfig().getInt(
							"PerWorldRespawns." + deathWorld + ".pitch"));
			float yaw = Float
					.intBitsToFloat(PerWorldRespawns.plugin.getConfig().getInt(
							"PerWorldRespawns." + deathWorld + ".yaw"));
			Location respawnLoc = new Location(Bukkit.getWorld(world), x, y, z,
					yaw, pitch);
			event.setRespawnLocation(respawnLoc);
		}

		// Removed whether or not a point was used, so a later respawn cannot reuse this death
		// world.
		PerWorldRespawns.plugin.getConfig().set(uuid, null);
		PerWorldRespawns.plugin.saveConfig();
		PerWorldRespawns.plugin.reloadConfig();
	}

}
