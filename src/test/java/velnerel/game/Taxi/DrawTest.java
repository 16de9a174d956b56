/*
 * Renders the activity's game view into a 470 by 320 bitmap under Robolectric's native graphics
 * and checks pixel colors: the status bars, the scrolling id, the time and gold numbers, and a
 * popup that a touch closes. Each test starts a fresh activity and empties the popup list, which
 * is static and would otherwise carry over from an earlier test.
 */
package velnerel.game.Taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import velnerel.game.Taxi.GG.ArmActivity;
import velnerel.game.Taxi.GG.R;
import velnerel.lib.G;
import velnerel.lib.MainViewT;
import velnerel.lib.Scene;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

	ArmActivity activity;
	View view;
	Bitmap bmp = Bitmap.createBitmap(470, 320, Bitmap.Config.ARGB_8888);

	@Before
	public void start() {
		activity = Robolectric.setupActivity(ArmActivity.class);
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Scene.ctrls.clear();
	}

	Bitmap frame() {
		// The bitmap is cleared to transparent so that a pixel reading 0 means nothing was drawn
		// there in this frame.
		bmp.eraseColor(0);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	@Test
	public void statusAtStart() {
		frame();
		// The samples at x 12 fall in the gold, mana and exp bars, which drawScreen places at y
		// 10, 44 and 78.
		assertEquals(0xff806000, bmp.getPixel(12, 30));
		assertEquals(0xff003f80, bmp.getPixel(12, 64));
		assertEquals(0xff404040, bmp.getPixel(12, 102));
	}

	@Test
	public void expBarFilledToTheRatio() {
		var_.level = 1;
		var_.setExp();
		var_.exp = 3000;
		var_.drawExpBar(new G(new Canvas(bmp)), 0, 0);
		// 3000 of level 1's threshold of 6000 is expected to fill the bar up to a point between x
		// 55 and 63.
		assertEquals(0xff30c030, bmp.getPixel(55, 24));
		assertEquals(0xff404040, bmp.getPixel(63, 24));
	}

	@Test
	public void longIdScrollsInsideItsBox() {
		var_.id = "a driver whose name is far wider than the box";
		// The 118 by 40 region at 10, 112 is where drawScreen puts the id with width 118. If the
		// region differs after 20 more frames, the text moved. An empty row at y 125 beyond x 128
		// shows the text stays clipped to its box.
		int[] first = new int[118 * 40], later = new int[118 * 40];
		frame().getPixels(first, 0, 118, 10, 112, 118, 40);
		for (int i = 0; i < 20; i++)
			frame();
		bmp.getPixels(later, 0, 118, 10, 112, 118, 40);
		assertFalse(java.util.Arrays.equals(first, later));
		for (int x = 128; x < 470; x++)
			assertEquals(0, bmp.getPixel(x, 125));
	}

	@Test
	public void timeAndGoldGL() {
		G g = new G(new Canvas(bmp));
		// 12345 shows as 02, 03, 45; each digit a bar of (d + 1) tenths of its 30 pixels
		var_.drawTime(g, 12345, 0, 0, true);
		assertEquals(-1, bmp.getPixel(27, 22));
		assertEquals(0, bmp.getPixel(27, 19));
		assertEquals(0, bmp.getPixel(9, 25));
		assertEquals(-1, bmp.getPixel(87, 19));
		assertEquals(-1, bmp.getPixel(141, 13));

		bmp.eraseColor(0);
		var_.goldNum = 0;
		var_.addGold(1000);
		var_.drawGold = 1000;
		var_.drawGoldGL(g, 0, 100);
		assertEquals(0xff5a4500, bmp.getPixel(2, 102));
		assertEquals(0xffffd040, bmp.getPixel(178, 121));
	}

	@Test
	public void popupShowsAndClosesOnTouch() {
		MainViewT.simplePopup(42);
		assertEquals(activity.getString(R.string.popup42), Scene.ctrls.lastElement().strMsg);
		assertEquals(0xfffff3c0, frame().getPixel(95, 160));
		// A touch up anywhere closes the top popup, because MainViewT's onTouchEvent removes it
		// and redraws.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 235, 160, 0));
		assertEquals(0, frame().getPixel(95, 160));
	}
}
