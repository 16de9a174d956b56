package velnerel.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/** The frame loop: the subclass's screen, then the popups, about 30 frames a second. */
public abstract class MainViewT extends View {

	public static String privateKey = "velnerel.owm";

	public MainViewT(Context context) {
		super(context);
	}

	protected abstract void drawScreen(G g);

	@Override
	protected void onDraw(Canvas canvas) {
		G g = new G(canvas);
		drawScreen(g);
		Scene.draw(g);
		Timer.nFrame++;
		postInvalidateDelayed(33);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && Scene.touch())
			invalidate();
		return true;
	}

	/** A popup with the text of string resource popup<nCode>. */
	public static void simplePopup(int nCode) {
		int res = Gcanvas.mC.getResources().getIdentifier("popup" + nCode, "string", Gcanvas.mC.getPackageName());
		Scene.addCtrl(new CtrlPopup(0, Gcanvas.mC.getString(res)));
	}
}
