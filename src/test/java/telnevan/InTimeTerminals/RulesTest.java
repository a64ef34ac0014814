/*
 * Pins down the rules beneath the jobs: how a price with a unit turns into seconds, the message
 * for each misused command, what a payment needs, and where the protected box ends. Tests share
 * ServerTest's setup and mostly begin from Alice's 90-second terminal at 0 64 3. Tests that need
 * the key block switch it on by editing config.yml and reloading, then set EMERALD_BLOCK one below
 * the spots where a payer may stand.
 */
package telnevan.InTimeTerminals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends ServerTest {
	@ParameterizedTest
	@CsvSource({"2 m, 120", "2 hours, 7200", "2 day, 172800", "2 years, 63072000", "2 weeks, 2"})
	void priceUnitsBecomeSeconds(String price, String seconds) {
		assertEquals("[Alice] Terminal created: 0.0,64.0,3.0;Alice;" + seconds + "\n", run("Alice /itterminal create " + price));
	}

	@Test
	void commandErrors() {
		// With no price, args is just [create] and index 1 is read; with 5 and no unit, args is
		// [create, 5] and index 2 is read; each exception message reaches Alice after ERROR:.
		assertEquals("[Alice] ERROR: Index 1 out of bounds for length 1\n[Alice] ERROR: Index 2 out of bounds for length 2\n"
				+ "[Alice] This is not a terminal\n[Alice] This is not a terminal\n",
				run("Alice /itterminal create", "Alice /itterminal create 5", "Alice /itterminal collect", "Alice /itterminal remove"));
		create();
		assertEquals("[Alice] This is already a terminal\n[Bob] This is not your terminal.\n",
				run("Alice /itterminal create 5 m", "Bob /itterminal remove"));
		// 0 64 -3 is air, so the looked-at block is not a fence and all three commands refuse.
		run("Alice look 0 64 -3");
		assertEquals("[Alice] Only a fence can be a terminal.\n[Alice] Only a fence can be a terminal.\n"
				+ "[Alice] Only a fence can be a terminal.\n",
				run("Alice /itterminal create 5 m", "Alice /itterminal collect", "Alice /itterminal remove"));
	}

	@Test
	void tooLittleTimeOpensNothingAndTheOwnerInDebugModePays() {
		create();
		// 89 seconds is one short of the 90-second price, so nothing is paid and the fence stays.
		assertEquals("[Server] Bob has 89 seconds\n[Server] 0 64 3 is FENCE\n", run("time Bob 89", "Bob click", "block 0 64 3"));
		// In debug mode the owner is charged like anyone else; given exactly the price, she ends
		// at 0.
		run("Alice /itterminal debug", "Alice click", "time Alice 90");
		assertEquals("[Alice] You paid 1 minute 30 seconds to open the terminal.\n[Server] Alice has 0 seconds\n",
				run("Alice click", "time Alice"));
	}

	@Test
	void theKeyBlockMustBeUnderThePayerInsideTheBox() throws IOException {
		create();
		editConfig("enabled: false", "enabled: true");
		run("time Bob 1000", "block 4 63 4 EMERALD_BLOCK", "block 1 63 1 EMERALD_BLOCK");
		// From 1 65 1 the key block at 1 63 1 lies two below the feet rather than directly under
		// them, so opening is refused.
		run("Bob goto 1 65 1", "Bob look 0 64 3");
		assertEquals("[Bob] You can not open the terminal from here.\n", run("Bob click"));
		// The key block is under 4 64 4, but x 4 is outside the box, which spans x -3 to 3 around
		// the fence at x 0.
		run("Bob goto 4 64 4", "Bob look 0 64 3");
		assertEquals("[Bob] You can not open the terminal from here.\n", run("Bob click"));
		run("Bob goto 1 64 1", "Bob look 0 64 3");
		assertEquals("[Bob] You paid 1 minute 30 seconds to open the terminal.\n", run("Bob click"));
	}

	@Test
	void theOwnerInDebugModeIsKeptOutOfTheArea() {
		create();
		run("Alice /itterminal debug", "block 1 64 2 FENCE");
		// Debug mode treats Alice as a stranger in her own area, so both the break and the place
		// are cancelled.
		assertEquals("[Alice] This area is protected by Alice.\n[Alice] This area is protected by Alice.\n"
				+ "[Server] 1 64 2 is FENCE\n[Server] 2 64 2 is AIR\n",
				run("Alice break 1 64 2", "Alice place 2 64 2 FENCE", "block 1 64 2", "block 2 64 2"));
	}

	@Test
	void theBoxReachesTheRadiusOnEachSide() throws IOException {
		create();
		// x -3, x 3 and y 67 are each exactly 3 from the fence at 0 64 3, so the box includes its
		// edges.
		assertEquals("[Bob] This area is protected by Alice.\n[Bob] This area is protected by Alice.\n"
				+ "[Bob] This area is protected by Alice.\n",
				run("Bob break -3 64 3", "Bob break 3 64 3", "Bob place 0 67 3 FENCE"));
		editConfig("enabled: false", "enabled: true");
		// 1 63 6 lies under the far z edge, 3 from the fence's z of 3, so paying from 1 64 6 must
		// still work.
		run("time Bob 90", "block 1 63 6 EMERALD_BLOCK", "Alice /itterminal debug", "time Alice 90");
		run("Bob goto 1 64 6", "Bob look 0 64 3");
		// wait 3 closes Bob's opening so that Alice's click finds the fence again.
		assertEquals("[Bob] You paid 1 minute 30 seconds to open the terminal.\n", run("Bob click", "wait 3"));
		run("Alice goto 1 64 6", "Alice look 0 64 3");
		assertEquals("[Alice] You paid 1 minute 30 seconds to open the terminal.\n", run("Alice click"));
	}

	@Test
	void twoOpenTerminalsEachCloseOnTime() {
		create();
		// The 1-second terminal at 3 64 0 opens one second before the first; three seconds after
		// the later click both fences must be back.
		run("block 3 64 0 FENCE", "Alice look 3 64 0", "Alice /itterminal create 1 s", "Alice click", "wait 1",
				"Alice look 0 64 3", "Alice click", "wait 3");
		assertEquals("[Server] 3 64 0 is FENCE\n[Server] 0 64 3 is FENCE\n", run("block 3 64 0", "block 0 64 3"));
	}
}
