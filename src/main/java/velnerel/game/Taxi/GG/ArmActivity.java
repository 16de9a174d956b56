/*
 * Hosts the game's view with a centered progress bar over it, hidden until ShowWait shows it, and
 * stores itself in static fields so that purchase, dialog and drawing code can reach it without a
 * reference. Whether ads show is kept in record taxiad: isEnabledAd reads it and disableAd writes
 * false once product 0 is bought. MakeMoney and ShowWait move their work onto the UI thread, so
 * either can be called from any thread once onCreate has run; MakeMoney makes a new MSStoreProxy
 * for its product index on each call.
 */
package velnerel.game.Taxi.GG;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import google.games.AchievementsClient;
import velnerel.game.Taxi.MainView;
import velnerel.lib.Gcanvas;
import velnerel.lib.MS_RMS;

/** The game's activity: shows MainView, starts purchases and takes achievements. */
public class ArmActivity extends BillingActivity {

	public static Context mContext;
	public static ArmActivity mInstance;

	ProgressBar waitBar;
	AchievementsClient achievements = new AchievementsClient();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mInstance = this;
		// This must be set before MainView is made, because MainView's constructor loads records,
		// and MS_RMS finds the files folder through Gcanvas.mC.
		Gcanvas.mC = this;
		setContentView(new MainView(this));
		waitBar = new ProgressBar(this);
		waitBar.setVisibility(View.GONE);
		addContentView(waitBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Ads show until product 0 is bought. */
	public boolean isEnabledAd() {
		MS_RMS file = new MS_RMS();
		boolean bEnabled = !file.open("taxiad", false) || file.readBool();
		file.close();
		return bEnabled;
	}

	void disableAd() {
		MS_RMS file = new MS_RMS();
		file.open("taxiad", true);
		file.writeBool(false);
		file.close();
	}

	/** Shows or hides the wait indicator over the game. */
	public static void ShowWait(final boolean bShow) {
		mInstance.runOnUiThread(new Runnable() {
			public void run() {
				mInstance.waitBar.setVisibility(bShow ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** Buys product nType; onPurchaseDone gets false when the billing service does not start. */
	public static void MakeMoney(final int nType, final MSStoreProxy.InAppResult onPurchaseDone) {
		mInstance.runOnUiThread(new Runnable() {
			public void run() {
				MSStoreProxy proxy = new MSStoreProxy(nType, onPurchaseDone);
				if (!mInstance.runBillService(proxy))
					onPurchaseDone.onPurchaseDone(proxy, false);
			}
		});
	}

	public void UnlockAchievement(String id) {
		achievements.unlock(id);
	}
}
