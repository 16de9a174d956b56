/*
 * Drives the started activity's whole window into one reused off-screen bitmap, redrawing it
 * between short runs of the main looper so that posted game work advances, then saves the result
 * as a PNG.
 */
package velnerel.game.Taxi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import velnerel.game.Taxi.GG.ArmActivity;

/** Starts the game as Android would, lets it draw 30 frames and writes the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartGame {

	@Test
	public void start() throws Exception {
		ArmActivity activity = Robolectric.setupActivity(ArmActivity.class);
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the size the decor view already has after setup, so its sides follow
		// the landscape configuration.
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 30; frame++) {
			screen.draw(new Canvas(bmp));
			// Each frame lets 33 ms of main-looper time pass, so the 30 frames cover about 990 ms
			// of simulated time.
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
