/*
 * Drives the plug-in end to end through the server classes. Each test feeds console lines,
 * captures everything printed, and checks that output and the config.yml left in a temporary
 * plugins folder. Each call to start builds a new server, so only that file carries state from one
 * run to the next, which is how a restart is simulated. Ops and players must therefore be set up
 * again in each run.
 */
package landelin;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class PerWorldRespawnsTest {

	/**
	 * Ops Al, then a seven-word line creates Al in world lobby at 1.5, 70, 2.5 with yaw 45 and
	 * pitch -20, then sets points for arena and mines from where Al stands.
	 */
	static final String SET = "op Al,Al lobby 1.5 70 2.5 45 -20,Al /setworldrespawnpoint arena,Al /setworldrespawnpoint mines";
	static final String AT_POINT = "Al is at lobby 1.5 70.0 2.5 45.0 -20.0\n";
	static final String DEFAULT = "PerWorldRespawns:\n  disablerespawnscreen: false\n";

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	// Starts the server on the plug-in, runs console lines parted by commas, returns what it printed.
	String start(String lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		Server server = new Server();
		server.load(getClass().getClassLoader(), plugins.getRoot());
		// Splitting an empty string yields one empty line, which still advances the scheduler by
		// one tick.
		for (String line : lines.split(",")) {
			server.console(line);
		}
		server.stop();
		System.setOut(stdout);
		return out.toString();
	}

	Path file() {
		return plugins.getRoot().toPath().resolve("PerWorldRespawns/config.yml");
	}

	String config() throws IOException {
		return Files.readString(file());
	}

	@Test
	public void enableWritesTheDefaultAndKeepsAnEditedValue() throws Exception {
		start("");
		assertEquals(DEFAULT, config());
		Files.writeString(file(), config().replace("false", "true"));
		start("");
		assertTrue(config().contains("true"));
	}

	@Test
	public void setStoresPointsThatOutliveARestart() throws Exception {
		assertTrue(start(SET).contains("[Al] Spawnpoint set for world 'arena'."));
		start("");
		// The stored world is lobby, where Al stood, not the arena named in the command, and arena
		// stays ahead of mines in insertion order.
		assertTrue(config().contains("arena:\n    world: lobby\n    x: 1.5\n    y: 70.0\n    z: 2.5\n"
				+ "    pitch: -1046478848\n    yaw: 1110704128\n  mines:"));
	}

	@Test
	public void removeDropsOnlyThatPoint() throws Exception {
		start(SET);
		// Al must be opped and created again, since neither carries over into a new server.
		assertTrue(start("op Al,Al a 0 0 0 0 0,Al /removeworldrespawnpoint arena").contains("Spawnpoint removed for world 'arena'."));
		assertFalse(config().contains("arena"));
		assertTrue(config().contains("mines:"));
	}

	@Test
	public void helpUsageAndConsoleChangeNothing() throws Exception {
		String out = start("Bo a 0 0 0 0 0,Bo /setworldrespawnpoint a,op Al,Al a 0 0 0 0 0,Al /setworldrespawnpoint,"
				+ "Al /removeworldrespawnpoint a b,/setworldrespawnpoint a");
		assertTrue(out.contains("[Bo] /setworldrespawnpoint <world>"));
		assertTrue(out.contains("[Al] Command help: /setworldrespawnpoint <world>"));
		assertTrue(out.contains("[Al] Command help: /removeworldrespawnpoint <world>"));
		assertTrue(out.contains("Commands are only available for ingame players!"));
		assertEquals(DEFAULT, config());
	}

	// The death world's UUID key would stand after the points.
	@Test
	public void respawnIsAtTheDeathWorldsPointOrTheSpawn() throws Exception {
		start(SET);
		// Lobby is created first, so it becomes the default respawn world: the first respawn uses
		// the arena point, and the second, from lobby with no point, falls back to lobby 0, 64, 0.
		String out = start("Al lobby 0 0 0 0 0,Al arena 5 5 5 0 0,Al die,Al respawn,Al die,Al respawn");
		assertTrue(out.contains(AT_POINT) && out.endsWith("Al is at lobby 0.0 64.0 0.0 0.0 0.0\n"));
		assertTrue(start("Bo x 0 0 0 0 0,Bo die,Bo respawn").endsWith("Bo is at x 0.0 64.0 0.0 0.0 0.0\n"));
		assertTrue(config().endsWith("yaw: 1110704128\n"));
	}

	@Test
	public void withoutRespawnScreenTheTickRevivesAtThePointOnly() throws Exception {
		start(SET);
		Files.writeString(file(), config().replace("false", "true"));
		// The empty element and the bare name each add a tick, and the bare name only prints Al's
		// state, so the revival happens without any respawn command.
		assertTrue(start("Al lobby 0 0 0 0 0,Al arena 5 5 5 0 0,Al die,,Al").endsWith(AT_POINT));
		assertTrue(config().endsWith("yaw: 1110704128\n"));
		assertTrue(start("Bo x 0 0 0 0 0,Bo die,,Bo").endsWith("Bo is dead at x 0.0 0.0 0.0 0.0 0.0\n"));
	}
}
