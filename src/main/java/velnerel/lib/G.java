package velnerel.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game's graphics: the GL calls draw through the same Canvas as Gcanvas.
 */
public class G extends Gcanvas {

	public G(Canvas canvas) {
		super(canvas);
	}

	/** A Bitmap from the assets. */
	public static Bitmap loadImg(String path) {
		try (InputStream in = mC.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("no image " + path, e);
		}
	}

	public void drawImageGL(Image img, float x, float y, int anchor) {
		drawImageGLScale(img, x, y, 1, 1, anchor);
	}

	public void drawImageGLScale(Image img, float x, float y, float sx, float sy, int anchor) {
		drawRegion(img.bmp, null, x, y, img.bmp.getWidth() * sx, img.bmp.getHeight() * sy, anchor);
	}
}
