// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent {

	private final Player player;
	private Location location;

	public PlayerRespawnEvent(Player player, Location location) {
		this.player = player;
		this.location = location;
	}

	public Player getPlayer() { return player; }
	public Location getRespawnLocation() { return location; }
	/**
	 * Accepts null here, unlike Bukkit, which rejects it.
	 */
	public void setRespawnLocation(Location location) { this.location = location; }
}
