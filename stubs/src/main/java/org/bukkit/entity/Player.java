// Stand-in for the Bukkit API and server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private Location location;
	private double health = 20;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public void teleport(Location location) { this.location = location; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	/**
	 * Ignores the permission name and passes any op, unlike Bukkit, which checks each permission
	 * node.
	 */
	public boolean hasPermission(String permission) { return server.ops.contains(name); }
	public boolean isDead() { return health <= 0; }

	public void setHealth(double health) {
		boolean dies = health <= 0 && !isDead();
		this.health = health;
		if (dies) {
			server.getPluginManager().callEvent(new PlayerDeathEvent(this));
		}
	}
}
