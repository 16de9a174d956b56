/* Stand-in for the games service that takes achievements: it keeps the ids it is given. */
package google.games;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {

	public static final List<String> unlocked = new ArrayList<String>();

	public void unlock(String id) {
		unlocked.add(id);
	}
}
