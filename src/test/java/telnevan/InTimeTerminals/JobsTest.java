/*
 * Checks each job of the plug-in end to end: each test feeds console lines to the server that
 * ServerTest builds, then compares everything the players and the server printed with the expected
 * text. Each test starts with a fence at 0 64 3 that Alice and Bob look at, and most call create()
 * so that Alice owns a 90-second terminal there. A terminal is stored in config.yml as
 * x,y,z;owner;price in seconds. Prices move between the time accounts that a time line reads and a
 * bank that collect empties. Time passes only through wait lines.
 */
package telnevan.InTimeTerminals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** One test for each job that the plug-in offers, each from a fresh install. */
class JobsTest extends ServerTest {
	@Test
	void startWritesTheDefaults() throws IOException {
		// Radius 3 and key block id 133 are the defaults written on first start (133 is
		// EMERALD_BLOCK's id in the Material stub), and the terminal list starts empty.
		assertEquals("Protection_Radius: 3\nKey_Block:\n  enabled: false\n  BlockID: 133\nTerminals: []\n", config());
	}

	@Test
	void createAddsTheTerminalAndOpensTheBank() throws IOException {
		// The entry is the fence's coordinates as doubles, the owner Alice and the price of 90
		// seconds.
		assertEquals("[Alice] Terminal created: 0.0,64.0,3.0;Alice;90\n", create());
		assertTrue(config().contains("Terminals:\n- 0.0,64.0,3.0;Alice;90\n"));
		assertEquals("[Alice] Collected 0 seconds.\n", run("Alice /itterminal collect"));
	}

	@Test
	void othersPayAndTheOwnerOpensFree() {
		create();
		run("time Bob 100");
		// Bob's 100 seconds less the 90-second price leave 10, and opening turns the fence into
		// AIR.
		assertEquals("[Bob] You paid 1 minute 30 seconds to open the terminal.\n[Server] Bob has 10 seconds\n"
				+ "[Server] 0 64 3 is AIR\n", run("Bob click", "time Bob", "block 0 64 3"));
		// wait 3 lets Bob's opening close first; the owner pays nothing, so the bank still holds
		// only Bob's 90 seconds.
		assertEquals("[Alice] Terminal opened for free since you are the owner.\n[Server] Alice has 0 seconds\n",
				run("wait 3", "Alice click", "time Alice"));
		assertEquals("[Alice] Collected 1 minute 30 seconds.\n", run("wait 3", "Alice /itterminal collect"));
	}

	@Test
	void theTaskClosesAnOpenTerminalAfterThreeRuns() {
		create();
		run("Alice click");
		// Two seconds after opening the terminal is still AIR; one more second brings the fence
		// back.
		assertEquals("[Server] 0 64 3 is AIR\n", run("wait 2", "block 0 64 3"));
		assertEquals("[Server] 0 64 3 is FENCE\n", run("wait 1", "block 0 64 3"));
	}

	@Test
	void collectMovesTheBankIntoTheOwnersTime() {
		create();
		// take prints the same as collect, and the collect that follows finds the bank already
		// emptied.
		run("time Bob 90", "Bob click", "wait 3");
		assertEquals("[Alice] Collected 1 minute 30 seconds.\n[Server] Alice has 90 seconds\n"
				+ "[Alice] Collected 0 seconds.\n", run("Alice /itterminal take", "time Alice", "Alice /itterminal collect"));
	}

	@Test
	void removeDropsTheEntry() throws IOException {
		create();
		assertEquals("[Alice] Terminal removed: 0.0,64.0,3.0;Alice;90\n", run("Alice /itterminal remove"));
		assertTrue(config().contains("Terminals: []"));
	}

	@Test
	void debugToggles() {
		assertEquals("[Alice] You are now in debug mode.\n[Alice] You are no longer in debug mode.\n",
				run("Alice /itterminal debug", "Alice /itterminal debug"));
	}

	@Test
	void terminalsAndTheirAreaCannotBeBroken() {
		create();
		run("block 1 64 2 FENCE", "block 2 64 2 FENCE");
		// Bob is stopped both at the terminal itself and at a fence inside the 3-block box around
		// it, so both blocks stay.
		assertEquals("[Bob] You can not break a terminal.\n[Bob] This area is protected by Alice.\n"
				+ "[Server] 0 64 3 is FENCE\n[Server] 1 64 2 is FENCE\n",
				run("Bob break 0 64 3", "Bob break 1 64 2", "block 0 64 3", "block 1 64 2"));
		// The owner, out of debug mode, may break blocks inside her own area.
		assertEquals("[Server] 2 64 2 is AIR\n", run("Alice break 2 64 2", "block 2 64 2"));
	}

	@Test
	void nothingIsPlacedInTheAreaButByItsOwner() {
		create();
		assertEquals("[Bob] This area is protected by Alice.\n[Server] 1 64 2 is AIR\n[Server] 2 64 2 is FENCE\n",
				run("Bob place 1 64 2 FENCE", "block 1 64 2", "Alice place 2 64 2 FENCE", "block 2 64 2"));
	}

	@Test
	void lookingAtAnotherTerminalShowsIt() {
		create();
		run("block 3 64 0 FENCE", "Alice look 3 64 0", "Alice /itterminal create 2 m");
		// The second terminal at 3 64 0 carries a 2-minute price, and that price is what Bob is
		// shown.
		assertEquals("[Bob] Terminal\n[Bob] Owner: Alice\n[Bob] Price: 2 minutes\n", run("Bob look 3 64 0", "Bob goto 1 64 1"));
	}

	@Test
	void banksAndTerminalsOutlastARestart() throws IOException {
		create();
		// stop runs onDisable, and start() then builds a new server over the same temporary
		// folder, so the bank has to come back from disk.
		run("time Bob 90", "Bob click", "wait 3", "stop");
		start();
		assertTrue(config().contains("- 0.0,64.0,3.0;Alice;90\n"));
		assertEquals("[Alice] Collected 1 minute 30 seconds.\n", run("Alice /itterminal collect"));
	}
}
