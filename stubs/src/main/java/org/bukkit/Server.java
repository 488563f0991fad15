// Stand-in for the Bukkit server.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit's Server interface, this is a concrete class that also plays the game from console
 * lines.
 */
public class Server {

	public final Set<String> ops = new HashSet<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, String> usages = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]).getAbsoluteFile();
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()),
				jar.getParentFile());
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			server.console(in.nextLine());
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> {
			commands.put(name, plugin);
			usages.put(name, command.get("usage"));
		});
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() { plugins.forEach(JavaPlugin::onDisable); }

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public World getWorld(String name) { return worlds.get(name); }

	void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(usages.get(words[0]).replace("<command>", words[0]));
		}
	}

	public void console(String line) {
		String[] words = line.trim().split(" ");
		String action = words.length > 1 ? words[1] : "";
		Player player = words.length == 7 ? players.computeIfAbsent(words[0], name -> new Player(this, name))
				: players.get(words[0]);
		if (line.startsWith("/")) {
			dispatch(System.out::println, line.substring(1));
		} else if (words[0].equals("op") && words.length == 2) {
			ops.add(words[1]);
		} else if (player != null) {
			if (action.startsWith("/")) {
				dispatch(player, line.substring(line.indexOf('/') + 1));
			} else if (action.equals("die")) {
				player.setHealth(0);
			} else if (action.equals("respawn") && player.isDead()) {
				// Respawn is offered at 0, 64, 0 in the first world created here, where a real
				// server offers the bed or world spawn.
				PlayerRespawnEvent event = new PlayerRespawnEvent(player,
						new Location(worlds.values().iterator().next(), 0, 64, 0, 0, 0));
				pluginManager.callEvent(event);
				player.teleport(event.getRespawnLocation());
				player.setHealth(20);
			} else if (words.length == 7) {
				player.teleport(new Location(worlds.computeIfAbsent(action, World::new), Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Double.parseDouble(words[4]), Float.parseFloat(words[5]),
						Float.parseFloat(words[6])));
				pluginManager.callEvent(new PlayerMoveEvent(player));
			}
		}
		// Time advances only here, once per console line, rather than on a clock.
		scheduler.tick();
		if (player != null) {
			System.out.println(words[0] + (player.isDead() ? " is dead at " : " is at ") + player.getLocation());
		}
	}
}
