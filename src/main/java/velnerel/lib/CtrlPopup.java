package velnerel.lib;

/** A box with a message and an OK word; its frame, img/popN.png, by type. */
public class CtrlPopup {

	public int nType;
	public String strMsg;
	Image frame;

	public CtrlPopup(int nType, String strMsg) {
		this.nType = nType;
		frame = Image.load("img/pop" + nType + ".png");
		this.strMsg = strMsg;
	}

	void draw(G g) {
		int cx = g.mCanvas.getWidth() / 2, cy = g.mCanvas.getHeight() / 2;
		g.drawImageGL(frame, cx, cy, 3);
		g.setFontSize(18);
		g.setFontColor(0);
		g.drawString(strMsg, cx, cy - 20, 3);
		g.drawString("OK", cx, cy + 40, 3);
	}
}
