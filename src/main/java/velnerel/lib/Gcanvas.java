package velnerel.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One frame's drawing on an android.graphics.Canvas. Anchors are J2ME's: HCENTER 1, VCENTER 2,
 * LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, and 0 for top left.
 */
public class Gcanvas {

	public static Context mC;

	public Canvas mCanvas;
	public Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean bClip = false;

	public Gcanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	/** How far left of x a box of width w starts for the anchor. */
	static float alignX(float w, int anchor) {
		return (anchor & 1) != 0 ? w / 2 : (anchor & 8) != 0 ? w : 0;
	}

	/** How far above y a box of height h starts for the anchor. */
	static float alignY(float h, int anchor) {
		return (anchor & 2) != 0 ? h / 2 : (anchor & 32) != 0 ? h : 0;
	}

	public void drawImage(Bitmap bmp, int x, int y, int anchor) {
		drawRegion(bmp, null, x, y, bmp.getWidth(), bmp.getHeight(), anchor);
	}

	/** Draws src of bmp (all of it when null) into a w by h box placed at x, y by the anchor. */
	void drawRegion(Bitmap bmp, Rect src, float x, float y, float w, float h, int anchor) {
		x -= alignX(w, anchor);
		y -= alignY(h, anchor);
		mCanvas.drawBitmap(bmp, src, new RectF(x, y, x + w, y + h), drawPaint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint.FontMetrics fm = drawPaint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		mCanvas.drawText(str, x - alignX(drawPaint.measureText(str), anchor), y - alignY(h, anchor) - fm.ascent, drawPaint);
	}

	public int getTextSize(String str) {
		return (int) Math.ceil(drawPaint.measureText(str));
	}

	public void setClip(int x, int y, int w, int h) {
		resetClip();
		mCanvas.save();
		mCanvas.clipRect(x, y, x + w, y + h);
		bClip = true;
	}

	public void resetClip() {
		if (bClip)
			mCanvas.restore();
		bClip = false;
	}

	public void setFontSize(int size) {
		drawPaint.setTextSize(size);
	}

	public void setFontColor(int rgb) {
		drawPaint.setColor(0xff000000 | rgb);
	}
}
