/*
 * Drives var_.processInApp through the billing helper and a local ranking server. It checks what
 * reaches the purchase callback, the ranking server, the popups and the alert dialog. The shop
 * object records each result before passing it on, so results shows how many times the callback
 * ran and with what outcome.
 */
package velnerel.game.Taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import google.billing.util.IabHelper;
import google.games.AchievementsClient;
import ranking.RankingServer;
import velnerel.game.Taxi.GG.ArmActivity;
import velnerel.game.Taxi.GG.MSStoreProxy;
import velnerel.game.Taxi.GG.R;
import velnerel.lib.Scene;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

	ArmActivity activity;
	List<Boolean> results = new ArrayList<Boolean>();

	/**
	 * The result is recorded first, and the superclass then still runs the usual end of a
	 * purchase.
	 */
	GeneralPurchaseResult shop = new GeneralPurchaseResult("Gold pack") {
		@Override
		public void onPurchaseDone(MSStoreProxy proxy, boolean bResult) {
			results.add(bResult);
			super.onPurchaseDone(proxy, bResult);
		}
	};

	@Before
	public void start() {
		activity = Robolectric.setupActivity(ArmActivity.class);
		Scene.ctrls.clear();
	}

	@Test
	public void paidPurchaseIsConsumedReportedAndShown() throws Exception {
		// The server listens on port 18090 and is stopped in finally, even when an assertion
		// fails.
		RankingServer server = new RankingServer(18090);
		try {
			IabHelper.setPaid("gold_10000");
			var_.id = "driver7";
			var_.processInApp(1, shop);
			assertEquals(Arrays.asList(true), results);
			// The bought product is expected to be consumed, so it is no longer owned. Its sale is
			// expected to reach the server with the id, the product id and the price 2200.
			assertFalse(IabHelper.owned.containsKey("gold_10000"));
			assertEquals("id=driver7&pid=gold_10000&price=2200", server.cashRegs.poll(10, TimeUnit.SECONDS));
			assertEquals(2, Scene.ctrls.lastElement().nType);
			assertEquals("Gold pack has been purchased.", Scene.ctrls.lastElement().strMsg);
		} finally {
			server.stop();
		}
	}

	@Test
	public void unpaidPurchaseFailsWithTheBillingDialog() {
		var_.processInApp(2, shop);
		assertEquals(Arrays.asList(false), results);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("In-Apps billing failed."));
		// A failed purchase adds no popup; the failure shows only in the billing dialog.
		assertTrue(Scene.ctrls.isEmpty());
	}

	@Test
	public void noNetworkShowsPopup101() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		var_.processInApp(1, shop);
		// With no active network the callback never runs, and popup 101 is shown instead.
		assertTrue(results.isEmpty());
		assertEquals(activity.getString(R.string.popup101), Scene.ctrls.lastElement().strMsg);
	}

	@Test
	public void adRemovalIsRefusedOnceBought() {
		IabHelper.setPaid("remove_ad");
		assertTrue(activity.isEnabledAd());
		var_.processInApp(0, shop);
		assertEquals(Arrays.asList(true), results);
		assertFalse(activity.isEnabledAd());
		// A second purchase of product 0 after the ads are off never reaches the callback: results
		// keeps one entry and popup 42 is shown.
		var_.processInApp(0, shop);
		assertEquals(1, results.size());
		assertEquals(activity.getString(R.string.popup42), Scene.ctrls.lastElement().strMsg);
	}

	@Test
	public void newAreaUnlocksItsAchievements() {
		AchievementsClient.unlocked.clear();
		var_.zoneOpen = 3;
		var_.onNewAreaOpen();
		// Opening zone 3 unlocks one achievement for each zone from 1 to 3, in order.
		assertEquals(Arrays.asList("zone_1", "zone_2", "zone_3"), AchievementsClient.unlocked);
	}
}
