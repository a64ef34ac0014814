package telnevan.InTimeTerminals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in on the stand-in server, on a fresh install, with a fence at 0 64 3 that Alice,
 * at 0 64 0, and Bob, at 1 64 1, look at.
 */
abstract class ServerTest {
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() {
		server = new Server(dir, new PrintStream(out, true));
		run("block 0 64 3 FENCE", "Alice goto 0 64 0", "Alice look 0 64 3", "Bob goto 1 64 1", "Bob look 0 64 3");
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) {
		out.reset();
		for(String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	/** Alice makes the fence a terminal of 90 seconds. */
	String create() {
		return run("Alice /itterminal create 90 s");
	}

	private Path configFile() {
		return new File(dir, "plugins/InTimeTerminals/config.yml").toPath();
	}

	String config() throws IOException {
		return new String(Files.readAllBytes(configFile()));
	}

	/** Replaces text in config.yml, then reloads the plug-in. */
	void editConfig(String from, String to) throws IOException {
		Files.write(configFile(), config().replace(from, to).getBytes());
		run("reload");
	}
}
