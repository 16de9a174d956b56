package velnerel.lib;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A number font: the ten digits of img/num/NAME.png side by side, gap pixels between digits.
 */
public class Num {

	Bitmap digits;
	Bitmap comma;
	int gap;
	int base = 1;

	public Num(String name, int gap) {
		digits = G.loadImg("img/num/" + name + ".png");
		this.gap = gap;
	}

	/** An image drawn between groups of three digits. */
	public void setComma(String path) {
		comma = G.loadImg(path);
	}

	/** Draws at least n digits, with leading zeros. */
	public void setBase(int n) {
		base = n;
	}

	public void drawNumber(Gcanvas g, int n, int x, int y, int anchor) {
		drawNumberGLScale(g, n, x, y, 1, anchor);
	}

	public void drawNumberGL(G g, int n, float x, float y, int anchor) {
		drawNumberGLScale(g, n, x, y, 1, anchor);
	}

	public void drawNumberGLScale(Gcanvas g, int n, float x, float y, float scale, int anchor) {
		String str = String.valueOf(n);
		while (str.length() < base)
			str = "0" + str;
		int cw = digits.getWidth() / 10;
		int nComma = comma == null ? 0 : (str.length() - 1) / 3;
		float w = (str.length() * (cw + gap) + (nComma == 0 ? 0 : nComma * (comma.getWidth() + gap)) - gap) * scale;
		x -= Gcanvas.alignX(w, anchor);
		for (int i = 0; i < str.length(); i++) {
			if (nComma > 0 && i > 0 && (str.length() - i) % 3 == 0) {
				g.drawRegion(comma, null, x, y, comma.getWidth() * scale, comma.getHeight() * scale, anchor & 34);
				x += (comma.getWidth() + gap) * scale;
			}
			int d = str.charAt(i) - '0';
			g.drawRegion(digits, new Rect(d * cw, 0, d * cw + cw, digits.getHeight()), x, y, cw * scale, digits.getHeight() * scale, anchor & 34);
			x += (cw + gap) * scale;
		}
	}
}
