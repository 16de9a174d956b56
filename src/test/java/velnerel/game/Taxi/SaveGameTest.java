/*
 * Round-trips the game's records through var_'s save and load calls in the app's files folder.
 * Each test checks both the values and the derived fields that come back. Other tests cover fresh
 * profiles, high scores, ghosts, experience, timed items and currency. Each test starts a fresh
 * activity, whose view loads all saved records when it is made.
 */
package velnerel.game.Taxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import velnerel.game.Taxi.GG.ArmActivity;
import velnerel.lib.MS_RMS;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveGameTest {

	ArmActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(ArmActivity.class);
	}

	/**
	 * Writes a byte 1 and then the int score to the named file in the files folder,
	 * GZIP-compressed when bZip is set.
	 */
	void writeFile(String name, boolean bZip, int score) throws Exception {
		OutputStream file = new FileOutputStream(new File(activity.getFilesDir(), name));
		try (DataOutputStream out = new DataOutputStream(bZip ? new GZIPOutputStream(file) : file)) {
			out.writeByte(1);
			out.writeInt(score);
		}
	}

	@Test
	public void profileAndQuestRoundTrip() {
		var_.goldNum = 0;
		var_.addGold(4321);
		var_.addVelnerel(12);
		var_.level = 3;
		var_.exp = 700;
		var_.progress = 5;
		var_.sx = 90;
		var_.sy = 80;
		var_.id = "driver7";
		var_.zoneOpen = 2;
		var_.cashItem[1] = 99999;
		var_.buyItem[3][4] = 7;
		var_.lockedSpeed = 4;
		MainView.cq.nQuest = 6;
		MainView.cq.nProgress = 2;
		var_.saveUserData();
		// Zeroing after the save means the assertions can pass only if the values come back from
		// the record.
		var_.goldNum = var_.nVelnerel = var_.cashItem[1] = var_.buyItem[3][4] = 0;
		var_.level = var_.exp = var_.sx = var_.zoneOpen = var_.lockedSpeed = 0;

		var_.loadUserData();
		CtrlQuest cq = new CtrlQuest();
		cq.loadData();

		assertEquals(4321, var_.getGold());
		assertEquals(12, var_.getVelnerel());
		assertEquals(3, var_.level);
		// maxExp is expected to be derived on load: level 3 gives 12000.
		assertEquals(12000, var_.maxExp);
		assertEquals(700, var_.exp);
		assertEquals(90, var_.sx);
		assertEquals("driver7", var_.id);
		assertEquals(2, var_.zoneOpen);
		assertEquals(99999, var_.cashItem[1]);
		assertEquals(7, var_.buyItem[3][4]);
		assertEquals(4, var_.lockedSpeed);
		assertEquals(6, cq.nQuest);
		assertEquals(2, cq.nProgress);

		// below progress 4 the position goes back to the start point
		var_.progress = 3;
		var_.saveUserData();
		var_.loadUserData();
		// Progress 3 comes back as 1, and the saved 90, 80 position is replaced by 412, 358.
		assertEquals(1, var_.progress);
		assertEquals(412, var_.sx);
		assertEquals(358, var_.sy);
	}

	@Test
	public void carRoundTripAndBaseCar() {
		var_.speed = 170;
		var_.fuel = 900;
		var_.maxBoost = 5;
		var_.eqItem[2] = 3;
		var_.carItem = 4;
		var_.carbuyItem[4] = 1;
		var_.basicCarSpeed = 160;
		assertTrue(var_.saveCar());
		var_.speed = var_.fuel = var_.maxBoost = var_.basicCarSpeed = var_.eqItem[2] = var_.carbuyItem[4] = 0;

		assertTrue(var_.loadCar());
		assertEquals(170, var_.speed);
		assertEquals(900, var_.fuel);
		assertEquals(5, var_.maxBoost);
		assertEquals(3, var_.eqItem[2]);
		assertEquals(4, var_.carItem);
		assertEquals(1, var_.carbuyItem[4]);
		assertEquals(160, var_.basicCarSpeed);

		// the base car only follows the current stats while carItem is 1
		var_.setBasicCarSetting();
		// carItem is 4 here, so setBasicCarSetting leaves basicCarSpeed at the loaded 160.
		assertEquals(160, var_.basicCarSpeed);
		var_.maxFuel = 1000000;
		var_.InitCarSetting();
		var_.speed = 10;
		var_.set2DefaultCar();
		// set2DefaultCar is expected to restore baseSpeed and fill fuel to maxFuel, which is the
		// 1000000 set just before.
		assertEquals(var_.baseSpeed, var_.speed);
		assertEquals(1000000, var_.fuel);

		// without their records, carItem is back to 1 and the base car is the loaded one
		MS_RMS.delete("carhaveInfo");
		MS_RMS.delete("carhavecar");
		var_.carItem = 1;
		assertTrue(var_.loadCar());
		assertEquals(1, var_.carItem);
		// basicCarSpeed takes the loaded speed of 170 rather than the saved 160.
		assertEquals(170, var_.basicCarSpeed);
	}

	@Test
	public void optionsRoundTrip() {
		var_.bAutoAccel = false;
		var_.nControlType = 2;
		var_.bSnd = false;
		var_.m_bTrafficNoise = false;
		ScenePLAY.bMinimap = true;
		var_.saveOption();
		var_.bAutoAccel = var_.bSnd = var_.m_bTrafficNoise = true;
		ScenePLAY.bMinimap = false;

		var_.loadOption();
		assertFalse(var_.bAutoAccel);
		assertEquals(2, var_.nControlType);
		assertFalse(var_.bSnd);
		assertFalse(var_.m_bTrafficNoise);
		assertTrue(ScenePLAY.bMinimap);
	}

	@Test
	public void zoneStarsFollowTheEventScript() {
		var_.eventStar = new int[] { 3, 2, 1, 0, 2, 3, 3 };
		var_.saveZoneData();
		var_.loadZoneData();
		// Seven values are saved but only the first five come back.
		assertArrayEquals(new int[] { 3, 2, 1, 0, 2 }, var_.eventStar);
	}

	@Test
	public void videoAdFlagAndShopSelection() {
		// With no record, loadVideoAd returns false. After a save it returns true and restores the
		// flag.
		assertFalse(var_.loadVideoAd());
		var_.m_bVideoShow = true;
		var_.saveVideoAd();
		var_.m_bVideoShow = false;
		assertTrue(var_.loadVideoAd());
		assertTrue(var_.m_bVideoShow);

		var_.selCtlg = 4;
		var_.selMenu = 2;
		var_.saveGetPrice();
		var_.selCtlg = var_.selMenu = 0;
		assertTrue(var_.loadGetPrice());
		assertEquals(4, var_.selCtlg);
		assertEquals(2, var_.selMenu);
		// A second call right after a successful load returns false.
		assertFalse(var_.loadGetPrice());
	}

	@Test
	public void clearAllDataStartsAFreshProfile() throws Exception {
		var_.addGold(5000);
		var_.addVelnerel(30);
		var_.id = "driver7";
		var_.saveUserData();
		// The score file named after the id must go too, since the files folder is expected to be
		// empty after clearAllData.
		writeFile("trk_driver7.gcd", false, 5);

		var_.clearAllData();
		// A cleared profile starts with 1000 gold, zero velnerel, an empty id, logged out and on
		// quest 0.
		assertEquals(1000, var_.getGold());
		assertEquals(0, var_.getVelnerel());
		assertEquals("", var_.id);
		assertFalse(var_.bLogged);
		assertEquals(0, MainView.cq.nQuest);
		assertEquals(0, activity.fileList().length);
	}

	@Test
	public void hiScoreGhostsAndOpenedAliases() throws Exception {
		assertEquals(0, var_.getHiScore("trk"));
		writeFile("trk_.gcd", false, 777);
		// The plain trk_.gcd gives 777. Once a GZIP file with the same name plus .ms exists, that
		// file is read instead, giving 888.
		assertEquals(777, var_.getHiScore("trk"));
		writeFile("trk_.gcd.ms", true, 888);
		assertEquals(888, var_.getHiScore("trk"));

		var_.id = "driver7";
		writeFile("trk_driver7.gcd", false, 1);
		writeFile("trk_alice.gcd", false, 1);
		writeFile("trk_bobby.gcd", false, 1);
		writeFile("lap_carol.gcd", false, 1);
		// Of the three trk_ files, the one under the current id is not counted, which gives 2.
		// isExist is true for all three trk_ ids and false for the id found only in a lap_ file.
		assertEquals(2, var_.gatherGhost("trk"));
		assertTrue(var_.isExist("alice") && var_.isExist("bobby") && var_.isExist("driver7"));
		assertFalse(var_.isExist("carol"));

		assertFalse(var_.isOpenedWithVelneRel("zone2"));
		// openWithVelneRel returns true and marks only the named alias as opened.
		assertTrue(var_.openWithVelneRel("zone2"));
		assertTrue(var_.isOpenedWithVelneRel("zone2"));
		assertFalse(var_.isOpenedWithVelneRel("zone3"));
	}

	@Test
	public void expAndLevels() {
		var_.level = 1;
		var_.setExp();
		var_.exp = 5000;
		// 5000 plus 1000 does not level up from 1, but 5000 plus 8000 makes 13000, which gives
		// level 2 with 7000 left. So level 1's threshold is 13000 minus 7000, that is 6000, and
		// level 2's is 9000.
		var_.addExp(1000);
		assertEquals(1, var_.level);
		var_.exp = 5000;
		var_.addExp(8000);
		assertEquals(2, var_.level);
		assertEquals(7000, var_.exp);
		assertEquals(9000, var_.maxExp);
	}

	@Test
	public void timedCashItems() {
		long now = System.currentTimeMillis() / 60000;
		var_.cashItem[0] = 5;
		// The expiry is expected to be 3 days, 4320 minutes, past the current minute count,
		// replacing the 5. A second call adds another 4320 on top. The one-minute tolerance covers
		// the clock crossing a minute boundary.
		var_.setItemTime(0, 3);
		assertTrue(Math.abs(var_.cashItem[0] - (now + 4320)) <= 1);
		var_.setItemTime(0, 3);
		assertTrue(Math.abs(var_.cashItem[0] - (now + 8640)) <= 1);
		assertTrue(var_.isCashItemEnabled(0));
		var_.cashItem[1] = now - 1;
		// An expiry one minute in the past is cleared to 0, and the item then reads as disabled.
		var_.checkItemTime(1);
		assertEquals(0, var_.cashItem[1]);
		assertFalse(var_.isCashItemEnabled(1));
	}

	@Test
	public void goldAndManastonesStoredTimes324() {
		var_.goldNum = 0;
		var_.addGold(10);
		// Gold and velnerel are both stored times 324: 10 gold is 3240, and 5 velnerel is 1620. An
		// add that would go below zero leaves 0. A stored 1621, which is not a multiple of 324,
		// reads as 0.
		assertEquals(3240, var_.goldNum);
		var_.addGold(-50);
		assertEquals(0, var_.getGold());
		var_.nVelnerel = 0;
		var_.addVelnerel(5);
		assertEquals(1620, var_.nVelnerel);
		var_.nVelnerel = 1621;
		assertEquals(0, var_.getVelnerel());
	}

	@Test
	public void finesBonusesAndTimes() {
		var_.level = 12;
		// At level 12 the fine is 1000. 12345 reads as hundredths of a second: 2 times 6000 plus
		// 345 gives 2:03.45.
		assertEquals(1000, var_.getTrafficFine());
		assertEquals(500, var_.calcChallengeBonus(2, 3));
		assertEquals(0, var_.calcChallengeBonus(2, 8));
		assertEquals(0, var_.calcChallengeBonus(3, 0));
		assertEquals("2:03.45", var_.getTimeString(12345));
	}
}
