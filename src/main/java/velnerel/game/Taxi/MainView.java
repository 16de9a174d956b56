package velnerel.game.Taxi;

import android.content.Context;

import velnerel.lib.G;
import velnerel.lib.MainViewT;

/** The game's view: loads the saved game when made and draws the player's status each frame. */
public class MainView extends MainViewT {

	static CtrlQuest cq;

	public MainView(Context context) {
		super(context);
		cq = new CtrlQuest();
		cq.loadData();
		var_.loadOption();
		var_.loadUserData();
		var_.loadCar();
		var_.loadZoneData();
		var_.loadVideoAd();
		var_.init();
	}

	@Override
	protected void drawScreen(G g) {
		var_.drawGoldBar(g, 10, 10);
		var_.drawManaBar(g, 10, 44);
		var_.drawExpBar(g, 10, 78);
		g.setFontSize(20);
		g.setFontColor(0xffffff);
		var_.drawID(g, var_.id, 10, 112, 118);
	}
}
