package velnerel.lib;

import android.graphics.Bitmap;

/** An image for G's GL calls. */
public class Image {

	Bitmap bmp;

	Image(Bitmap bmp) {
		this.bmp = bmp;
	}

	/** An image from the assets. */
	public static Image load(String path) {
		return new Image(G.loadImg(path));
	}
}
