// Stand-in for the InTime plug-in's API, the time currency that terminals are paid in: each player's time in seconds, kept in memory.
package telnevan.InTime;

import java.util.HashMap;
import java.util.Map;

public class InTimeAPI {
	private static InTimeAPI instance = new InTimeAPI();
	private final Map<String, Long> times = new HashMap<String, Long>();

	/** Starts InTime anew, with no player's time, as the server does when it starts. */
	public static void enable() {
		instance = new InTimeAPI();
	}

	public static InTimeAPI getInstance() {
		return instance;
	}

	public long getTime(String name) {
		Long time = times.get(name);
		return time == null ? 0 : time;
	}

	public void addTime(String name, long seconds) {
		times.put(name, getTime(name) + seconds);
	}

	public void removeTime(String name, long seconds) {
		addTime(name, -seconds);
	}

	/** Days, hours, minutes and seconds, each after a space, such as " 1 hour 5 seconds". */
	public String getTimeString(long seconds) {
		long[] sizes = {86400, 3600, 60, 1};
		String[] units = {"day", "hour", "minute", "second"};
		String text = "";
		for(int i = 0; i < sizes.length; i++) {
			long count = seconds / sizes[i];
			seconds %= sizes[i];
			if(count != 0) {
				text += " " + count + " " + units[i] + (count == 1 ? "" : "s");
			}
		}
		return text.isEmpty() ? " 0 seconds" : text;
	}
}
