package velnerel.lib;

import java.util.Vector;

/** The popups over the screen, the newest on top. */
public class Scene {

	public static Vector<CtrlPopup> ctrls = new Vector<CtrlPopup>();

	public static void addCtrl(CtrlPopup ctrl) {
		ctrls.add(ctrl);
	}

	static void draw(G g) {
		for (CtrlPopup ctrl : ctrls.toArray(new CtrlPopup[0]))
			ctrl.draw(g);
	}

	/** A touch closes the top popup. */
	static boolean touch() {
		if (ctrls.isEmpty())
			return false;
		ctrls.remove(ctrls.size() - 1);
		return true;
	}
}
