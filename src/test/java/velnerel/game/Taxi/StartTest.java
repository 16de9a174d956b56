/*
 * Checks that starting the activity reloads a stored profile: gold and id are saved through var_,
 * then cleared in memory, before startup.
 */
package velnerel.game.Taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import velnerel.game.Taxi.GG.ArmActivity;
import velnerel.lib.Gcanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startedGameHoldsTheSavedProfile() {
		Gcanvas.mC = RuntimeEnvironment.getApplication();
		var_.goldNum = 0;
		var_.addGold(1500);
		var_.id = "driver7";
		var_.saveUserData();
		// Because these fields are cleared after the save, the later asserts can pass only if
		// startup reads the values back from storage.
		var_.goldNum = 0;
		var_.id = "";

		ArmActivity activity = Robolectric.setupActivity(ArmActivity.class);

		assertEquals(1500, var_.getGold());
		assertEquals("driver7", var_.id);
		assertTrue(var_.bLogged);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof MainView);
	}
}
