/*
 * Holds the game's global player and car state as static fields and moves it between memory,
 * record-store files and the screen. The load methods fill the fields from named MS_RMS records,
 * or apply defaults when a record is missing. The matching save methods write the same fields in
 * the same order, so each load and save pair must change together. Gold and the second currency
 * are stored scaled by 324 and read back through getGold and getVelnerel; the HUD drawing methods
 * animate on-screen counters toward those values. init must run before any drawing method, because
 * they use the Num objects and bitmaps it creates.
 */
package velnerel.game.Taxi;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import velnerel.game.Taxi.GG.ArmActivity;
import velnerel.game.Taxi.GG.MSStoreProxy;
import velnerel.game.Taxi.GG.R;
import velnerel.lib.CtrlPopup;
import velnerel.lib.FileIO;
import velnerel.lib.FileZIO;
import velnerel.lib.G;
import velnerel.lib.Gcanvas;
import velnerel.lib.Image;
import velnerel.lib.LoadScript;
import velnerel.lib.MS_RMS;
import velnerel.lib.MainViewT;
import velnerel.lib.NetworkResponse;
import velnerel.lib.Num;
import velnerel.lib.Scene;
import velnerel.lib.Sound;
import velnerel.lib.Timer;
import velnerel.lib.Wipi_Ranking;

public class var_ {

	/**
	 * Base stats used as reset values by InitCarSetting and by loadCar when no car record exists.
	 * The fuel, hull and boost bases differ from the 1000000 defaults of the live fields below.
	 */
	static final int baseSpeed = 150;
	static final int baseAcc = 30;
	static final int baseBrake = 50;
	static final int baseGrip = 80;
	static final int baseFuel = 2000000;
	static final int baseHull = 2000000;
	static final int baseBoost = 1000000;
	
	/**
	 * Snapshot of the default car's stats. setBasicCarSetting fills it from the live fields only
	 * while carItem is 1, and set2DefaultCar copies it back.
	 */
	static int basicCarSpeed ;
	static int basicCarAcc;
	static int basicCarBrake ;
	static int basicCarGrip ;
	static int basicCarFuel;
	static int basicCarHull ;
	static int basicCarBoost ;
	static int basicMaxFuel ;
	static int basicMaxHull ;
	static int basicMaxBoost ;
	
	
	static Bitmap bmpM;
	static Image imgM;
	

	static Bitmap bmpGoldBar ;
	static Bitmap bmpManaBar ;
	static Bitmap bmpEmptyBar ;
	static Bitmap bmpFilledBar ;
	static Bitmap bmpDisconnect;
	static Bitmap bmpRepair;
	static Bitmap bmpSync;
	
	static boolean bNewRecord;
	static boolean bQualified;
	static int getMedal;
	
	static int lap;
	public static Bitmap imgBg;
	static int limitTime;
	static int limitScore;
	
	/**
	 * Stars per event, sized from the "event0" script by loadZoneData; saveZoneData writes the
	 * array length before the values.
	 */
	static int[] eventStar;
	
	public static int selPak;
	public static int selCtlg;
	public static int selLevel;
	
	public static int selMenu;

	static String strMapKey;
	
	public static int [] acCrank;
	public static int [] acScore;
	public static int [] acRank;
	
	static int progress;
		
	static Num lvNum;
	static Num snum;
	static Num tnum;
	static Num num[];
	
	static Image[] imgN ;
	static Image[] imgsN ;
	
	/**
	 * Map position saved with the user data; loadUserData forces it to 412,358 while progress is
	 * below 4.
	 */
	static int sx, sy;
	
	

	public static int nGhost_Rank5_Score = 0;
	public static boolean bGoogleLoginCheck = false;
	public static boolean bTimeAttackBack = false;
	
	/** Init data flag */
	public static boolean bInitData = false;	
	
	public static boolean m_bTakePassenger = false;
	
	
	public static void setTakePassenger(boolean bTakePassenger)
	{
		m_bTakePassenger = bTakePassenger;
	}
	
	public static boolean IsTakePassenger()
	{
		return m_bTakePassenger;
	}
	
	public static boolean bAutoAccel = true;
	public static int nControlType = 0;
	public static int lockedSpeed = 0;
	
	public static boolean bSnd = true;
	
	/**
	 * Expiry time of each of four cash items, in minutes since the epoch, where 0 means inactive;
	 * see setItemTime.
	 */
	static long []cashItem = new long[4];
	
	static int[] medal = new int[3];
	
	static int m_nBannerState = 0;
	
	static boolean m_bDownPopUp = false;
	
	
	
	
	
	public static boolean bPoliceInScreen = false;
	
	public static String id	="";	//	String ID,	플레이어 닉네임, 50바이트를 넘지 않음
	static String pass	="";
	public static boolean bLogged =false;
	
	/**
	 * Owners of ghost replays for the current track. addGhost treats the empty string and the
	 * player's own id as the same owner.
	 */
	static Vector<String> ghostIds = new Vector<String>();
	
	public static boolean m_bVideoShow = false;
	
	public static boolean m_bTrafficNoise = true;
	
	public static int medalPrize = -1;
	static int speed = baseSpeed;
	static int acc = baseAcc;
	static int brake = baseBrake;
	static int grip = baseGrip;
	static int maxFuel = 1000000;
	static int maxHull = 1000000;
	static int maxBoost = 0;
	static int fuel = 1000000;
	static int hull = 1000000;
	static int boost = 0;
	public static int level = 1;
	public static int exp = 0;
	static int maxExp = 0;
	
	/**
	 * Purchase flags, 25 rows of 20 bytes, written and read row by row by saveUserData and
	 * loadUserData, so changing either size changes the record layout.
	 */
	static byte[][] buyItem = new byte[25][20];
	static byte[] eqItem = new byte[25];

	static byte[] carbuyItem = new byte[20];
	static byte carItem = 1;

	static int zoneOpen = 0;

	static long goldNum = 0;
	public static long nVelnerel;

	static int drawGold = 0;
	static int drawStone = 0;

	/**
	 * saveUserData stores this as an int, so any fractional part is lost on save.
	 */
	static float fIligal = 0;
	static boolean bLvup = false;
	
	static void setDownPopUp(boolean bPopUp)
	{
		m_bDownPopUp = bPopUp;
	}
	
	/**
	 * While the flag is set this returns true. While it is clear, it returns false only once
	 * m_nBannerState has reached 2. For example, flag false with state 1 gives true, and flag
	 * false with state 2 gives false.
	 */
	static boolean IsDownPopUp()
	{
		if(m_bDownPopUp)
		{
			return m_bDownPopUp;
		}
		else
		{
			if(m_nBannerState >= 2)
			{
				return m_bDownPopUp;
			}
		}
		
		return true;
	}
	
	static void setBannerState(int nBannerState)
	{
		m_nBannerState = nBannerState;
	}
	
	static void IncrementBannerState()
	{
		m_nBannerState++;
	}
	
	static int getBannerState()
	{
		return m_nBannerState;
	}
	
	static void checkItemTime(int idx)
	{
		// Current time in whole minutes, the same unit used in cashItem.
		long time = System.currentTimeMillis()/1000/60;
		if(cashItem[idx] <= time)
			cashItem[idx] = 0;
	}
	
	/**
	 * True while the stored expiry minute is not before the current minute. A cleared entry of 0
	 * is always in the past, so it gives false.
	 */
	static boolean isCashItemEnabled(int idx)
	{
		long time = System.currentTimeMillis()/60000;
		return cashItem[idx]>=time;		
	}
	
	/**
	 * Extends an active item, or starts a new period from now. With now = T and an expired entry,
	 * the entry is cleared to 0 and then set to T + 2880 for day = 2. With an active expiry E, it
	 * becomes E + 2880.
	 */
	static void setItemTime(int idx, int day)
	{
		long time = System.currentTimeMillis()/1000/60;
		if(cashItem[idx] <= time)
			cashItem[idx] = 0;
		if(cashItem[idx] == 0)
			cashItem[idx] = time + day*60*24;
		else
			cashItem[idx] += day*60*24;
	}

	
	
	/**
	 * Skips duplicates, and also skips the empty string when the player's id is present and the
	 * reverse, so whichever is added first stands for the player.
	 */
	static void addGhost(String strID)
	{
		if(strID.equals(var_.id) && ghostIds.contains(""))
			return;
		if(strID.equals("") && ghostIds.contains(var_.id))
			return;
		if(ghostIds.contains(strID)) return;
		ghostIds.add(strID);
	}
	
	static boolean isExist(String strID)
	{
		return ghostIds.contains(strID);
	}


	static void removeGhost(String strID)
	{
		ghostIds.remove(strID);
	}
	
	static void clearGhosts()
	{
		ghostIds.clear();
	}
	
	/**
	 * Rebuilds ghostIds from the app's files directory. It matches names that contain the track
	 * name and ".gcd", and takes the text between trackname plus one separator character and
	 * ".gcd". For track "t1", "t1_bob.gcd" yields "bob" and "t1_.gcd" yields "". The method
	 * returns how many owners other than the player have names longer than two characters.
	 */
	static int gatherGhost(final String trackname)
	{
		ContextWrapper cw = new ContextWrapper(ArmActivity.mContext);
		File dir = cw.getFilesDir(); 
		File[] gcds = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				if(filename.contains(trackname) && filename.contains(".gcd"))
					return true;
				return false;
			}
		});
		int nOther = 0;
		var_.clearGhosts();
		for(File f : gcds)
		{
			String name = f.getName();
			name = name.substring(trackname.length()+1,name.indexOf(".gcd"));
			if(name.length() > 2)
			{
				if( ! name.equals(var_.id)) nOther ++;
			}
			var_.addGhost(name);
			Log.d("test", "("+name+") added to ghost list");
		}
		return nOther;
	}
	
	/**
	 * Copies the live stats into the snapshot only while the first car (carItem 1) is selected;
	 * for any other car the snapshot is left unchanged.
	 */
	public static void setBasicCarSetting()
	{
		if(carItem ==1 )
		{
			basicCarSpeed = speed;
			basicCarAcc = acc;
			basicCarBrake = brake;
			basicCarGrip = grip;
			basicCarFuel = fuel;
			basicCarHull = hull;
			basicCarBoost = boost;
			basicMaxFuel = maxFuel;
			basicMaxHull = maxHull;
			basicMaxBoost = maxBoost;
			
			
			
		}
	}
	
	/**
	 * Restores the snapshot, then clamps the current hull, fuel and boost to their restored
	 * maxima. After InitCarSetting, basicCarHull is 2000000 while basicMaxHull is typically
	 * 1000000, so hull ends at 1000000.
	 */
	public static void set2DefaultCar()
	{
		speed = basicCarSpeed ;
		acc = basicCarAcc;
		grip = basicCarGrip ;
		brake = basicCarBrake;
		maxHull = basicMaxHull;
		maxFuel = basicMaxFuel;
		maxBoost = basicMaxBoost;
		
		hull = basicCarHull;
		fuel = basicCarFuel;
		boost = basicCarBoost;
		
		if(hull > maxHull )
		{
			hull = maxHull;
		}
		
		if(fuel > maxFuel )
		{
			fuel = maxFuel;
		}
		
		if(boost > maxBoost )
		{
			boost = maxBoost;
		}
	}
	
	
	/**
	 * Stats come from the base constants, but the maxima come from the live fields. Callers
	 * therefore set maxFuel, maxHull and maxBoost first, as loadCar's default branch does.
	 */
	public static void InitCarSetting()
	{
		basicCarSpeed = baseSpeed;
		basicCarAcc = baseAcc;
		basicCarBrake = baseBrake;
		basicCarGrip = baseGrip;
		basicCarFuel = baseFuel;
		basicCarHull = baseHull;
		basicCarBoost = baseBoost;
		basicMaxFuel = maxFuel;
		basicMaxHull = maxHull;
		basicMaxBoost = maxBoost;
	}
	public static void setExp() {
		// Experience needed for the next level; level 1 gives 6000.
		maxExp = (level + 1) * 3000;
	}

	/**
	 * Repeats while exp is strictly greater than maxExp, so landing exactly on maxExp does not
	 * level up. Example: level 1, exp 5000, adding 8000 gives 13000; this becomes level 2, exp
	 * 7000, maxExp 9000, and the loop stops. bLvup is only ever set here.
	 */
	public static void addExp(int e) {
		exp += e;
		while (exp > maxExp) {
			level++;
			exp -= maxExp;
			setExp();
			bLvup = true;
		}
	}

	/**
	 * A name that fits is drawn with anchor 8 at the box's right edge, x + width. A wider name is
	 * clipped to the box and slides left and right by a Timer.getFrameLoop offset. Fake bold is
	 * switched off again at the end so later text is unaffected.
	 */
	public static void drawID(G g, String id, int x, int y, int width) {
		if (id == null || id.isEmpty())
			return;
		g.drawPaint.setFakeBoldText(true);
		if (g.getTextSize(id) < width)
			g.drawString(id, x + width, y, 8);
		else {
			// scroll names that are wider than the box
			g.setClip(x, y, width, 60);
			g.drawString(id, x - Timer.getFrameLoop(-5, g.getTextSize(id)-width+5, 40), y, 0);
			g.resetClip();
		}
		g.drawPaint.setFakeBoldText(false);
	}
	
	
	
	/**
	 * Each group is created once behind a null check, so repeated calls reload nothing. The num
	 * check also guards all the bar and icon bitmaps.
	 */
	public static void init() {
		if (num == null) {
			num = new Num[2];
			num[0] = new Num("g", 9);
			num[0].setComma("img/m1.png");
			num[1] = new Num("m", 9);
			num[1].setComma("img/m2.png");
			bmpM = G.loadImg("img/m0.png");
			imgM = Image.load("img/m0.png");
			
			
			bmpGoldBar = G.loadImg("img/grg/e3.png");
			bmpManaBar = G.loadImg("img/grg/e8.png");
			bmpEmptyBar = G.loadImg("img/grg/e9.png");
			bmpFilledBar = G.loadImg("img/ui/m10.png");
			// Scaled to 118x26, the full width that drawExpBar clips against.
			bmpFilledBar = Bitmap.createScaledBitmap(bmpFilledBar,118,26,true);
			bmpDisconnect = G.loadImg("img/dis.png");
			bmpRepair = G.loadImg("img/repair.png");
			bmpSync = G.loadImg("img/sync.png");
		}
		if(tnum == null)
		{
			tnum = new Num("p",0);
			tnum.setBase(2);
			imgN = new Image[2];
			for(int i = 0; i < 2; i++)
			{
				imgN[i] = Image.load("img/n"+i+".png");
						
			}
		}
		if(snum == null)
		{
			snum = new Num("s",0);
			snum.setBase(2);
			imgsN = new Image[2];
			for(int i = 0; i < 2; i++)
			{
				imgsN[i] = Image.load("img/s"+i+".png");
						
			}
		}
		
		if(lvNum == null)
		{
			lvNum = new Num("l",20);
		}

	}
	
	
	/**
	 * Returns true only when the record existed and was read. A missing record sets m_bVideoShow
	 * to false; an exception only makes the result false.
	 */
	public static boolean loadVideoAd()
	{
		boolean bFile = false;
		
		try
		{
			MS_RMS file = new MS_RMS();
			
			if(file.open("taxivideoAd3", false))
			{
				m_bVideoShow = file.readBool();
				bFile = true;
			}
			else
			{
				m_bVideoShow = false;
			}
			
			
			file.close();
		}
		catch(Exception e)
		{
			bFile = false;
		}
		
		return bFile;
	}
	
	
	/**
	 * Any failure while writing is ignored, so the setting may silently stay unsaved.
	 */
	public static void saveVideoAd()
	{				
		try
		{
			MS_RMS file = new MS_RMS();
			file.open("taxivideoAd3",true);
			file.writeBool(m_bVideoShow);	
			file.close();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Writes a marker int, then selCtlg and selMenu. loadGetPrice accepts the record only when the
	 * marker matches.
	 */
	static void saveGetPrice()
	{
		MS_RMS file = new MS_RMS();
		file.open("taxidatacar",true);
		file.writeInt(433356);
		file.writeInt(selCtlg);
		file.writeInt(selMenu);
		file.close();
	}
	/**
	 * The record is deleted after every attempt, matched or not, so a saved selection is restored
	 * at most once.
	 */
	static boolean loadGetPrice(){
		boolean bFile = false;
		MS_RMS file = new MS_RMS();
		if(file.open("taxidatacar", false))
		{
			if(433356==file.readInt())
			{
				selCtlg = file.readInt();
				selMenu = file.readInt();
				bFile = true;
			}
		}
		
		file.close();
		file.delete("taxidatacar");
		
		return bFile;
		
	}

	
	/**
	 * Deletes the named records and every file in the app's files directory, including ghost .gcd
	 * files. It then zeroes both currencies through the scaled add methods and reloads user and
	 * car data, which fall back to defaults.
	 */
	static void clearAllData() {
		MS_RMS.delete("taxievent");
		MS_RMS.delete("taxitrack");
		MS_RMS.delete("taxitrack2");
		MS_RMS.delete("taxicar0");
		MS_RMS.delete("taxidatacar");
		MS_RMS.delete("owm.key");
		MainView.cq.loadData();
		ContextWrapper cw = new ContextWrapper(Gcanvas.mC);
		String fileList[] = cw.fileList();
		for (String file : fileList)
			cw.deleteFile(file);

		addGold(-getGold());
		addVelnerel(-getVelnerel());
		loadUserData();
		loadCar();
	}

	
	/**
	 * Writes three records in turn and returns false at the first one that throws, leaving the
	 * later ones unwritten. carItem is raised to 1 if it is 0, and the first car is marked as
	 * owned before saving.
	 */
	static boolean saveCar() {
		/* save car's status */
		try {
			MS_RMS file = new MS_RMS();
			file.open("taxicar0", true);
			file.writeInt(speed);
			file.writeInt(acc);
			file.writeInt(brake);
			file.writeInt(grip);
			file.writeInt(fuel);
			file.writeInt(hull);
			file.writeInt(boost);
			file.writeInt(maxFuel);
			file.writeInt(maxHull);
			file.writeInt(maxBoost);
			file.writeByteArray(eqItem);

			file.close();
		} catch (Exception e) {
			return false;
		}
		
		try {
			MS_RMS file = new MS_RMS();
			file.open("carhaveInfo", true);
			file.writeInt(basicCarSpeed);
			file.writeInt(basicCarAcc);
			file.writeInt(basicCarBrake);
			file.writeInt(basicCarGrip);
			file.writeInt(basicCarFuel);
			file.writeInt(basicCarHull);
			file.writeInt(basicCarBoost);
			file.writeInt(basicMaxFuel);
			file.writeInt(basicMaxHull);
			file.writeInt(basicMaxBoost);
			file.close();
		} catch (Exception e) {
			return false;
		}
		
		try {
			MS_RMS file = new MS_RMS();
			file.open("carhavecar", true);
			if(carItem==0)carItem=1;
			carbuyItem[0]=1;
			file.writeByte(carItem);
			file.writeByteArray(carbuyItem);
			
			file.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Field order must mirror saveCar. carhaveInfo and carhavecar are read only when taxicar0
	 * exists; otherwise every stat, equipment slot and car flag is reset. One MS_RMS object is
	 * reused for the three records and closed between them.
	 */
	static boolean loadCar() {
		try {
			/* load car's status */
			MS_RMS file = new MS_RMS();
			if (file.open("taxicar0", false)) {				
				speed = file.readInt();
				acc = file.readInt();
				brake = file.readInt();
				grip = file.readInt();
				fuel = file.readInt();
				hull = file.readInt();
				boost = file.readInt();
				maxFuel = file.readInt();
				maxHull = file.readInt();
				maxBoost = file.readInt();
				file.readByteArray(eqItem);
				// carItem is not stored in taxicar0, so this still checks the in-memory value; the
				// carhavecar read below replaces it when that record exists.
				if(carItem==0)carItem=1;
				file.close();
				
				if(file.open("carhaveInfo", false))
				{
					basicCarSpeed = file.readInt();
					basicCarAcc = file.readInt();
					basicCarBrake = file.readInt();
					basicCarGrip = file.readInt();
					basicCarFuel = file.readInt();
					basicCarHull = file.readInt();
					basicCarBoost = file.readInt();
					basicMaxFuel = file.readInt();
					basicMaxHull = file.readInt();
					basicMaxBoost = file.readInt();
				}
				else
				{
					// With no snapshot record, the snapshot is built from the constants and then
					// overwritten from the just-loaded live stats if carItem is 1.
					InitCarSetting();
					setBasicCarSetting();
				}
				file.close();
				
			
				if(file.open("carhavecar", false))
				{
					carItem = file.readByte();
					file.readByteArray(carbuyItem);
					// Keeps the first car owned even if the stored flags say otherwise.
					carbuyItem[0]=1;
				}
				else
				{
					carItem = 1;	
					
					for(int i = 0; i < 20; i++)
					{
						carbuyItem[i] = 0;
					}
					carbuyItem[0]=1;
					
				}
					file.close();
				
			} else {
				speed = baseSpeed;
				acc = baseAcc;
				brake = baseBrake;
				grip = baseGrip;
				maxFuel = 1000000;
				fuel = 1000000;
				maxHull = 1000000;
				hull = 1000000;
				maxBoost =0;
				boost = 0;
				for (int i = 0; i < eqItem.length; i++)
					eqItem[i] = 0;
		
				carItem = 1;	
				
				for(int i = 0; i < 20; i++)
				{
					carbuyItem[i] = 0;
				}
				carbuyItem[0]=1;
				
				InitCarSetting();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Amounts are stored multiplied by 324, so addVelnerel(5) adds 1620 to nVelnerel.
	 */
	public static void addVelnerel(int nSton) {
		nVelnerel += nSton * 324;
	}

	/**
	 * Reverses the scaling, so 1620 gives 5. A stored amount that is not a multiple of 324 reads
	 * as 0.
	 */
	static int getVelnerel() {
		return nVelnerel % 324 == 0 ? (int) (nVelnerel / 324) : 0;
	}
	/**
	 * Integer average truncated toward zero, so {1, 2} gives 1. An empty array divides by zero and
	 * throws ArithmeticException.
	 */
	public static int avg(int []i)
	{
		int av = 0;
		for(int a = 0; a < i.length; a++)
			av += i[a];
		
		return av/i.length;
	}
	
	/**
	 * Field order must match loadOption.
	 */
	static void saveOption() {
		MS_RMS file = new MS_RMS();
		file.open("taxioption", true, false);
		file.writeBool(bAutoAccel);
		file.writeInt(nControlType);
		file.writeBool(bSnd);
		file.writeBool(m_bTrafficNoise);
		file.writeBool(ScenePLAY.bMinimap);
		file.close();
	}

	static void loadOption() {
		MS_RMS file = new MS_RMS();
		// Defaults are set before reading, so a missing record keeps all of them. A read that
		// throws partway keeps the fields already read and the defaults for the rest.
		bAutoAccel = true;
		bSnd = true;
		nControlType = 0;
		m_bTrafficNoise = true;
		ScenePLAY.bMinimap = false;
		try {
		if (file.open("taxioption", false, false)) {
			bAutoAccel = file.readBool();
			nControlType = file.readInt();
			bSnd = file.readBool();
			m_bTrafficNoise = file.readBool();
			ScenePLAY.bMinimap = file.readBool();
		}
		} catch (Exception e) {
			
		}
		file.close();
	}

	/**
	 * Unlocks the first zoneOpen entries of the achievement string array, for zoneOpen from 1 to
	 * 5. A value of 0 or above 5 unlocks nothing, and each call requests every unlock again.
	 */
	public static void onNewAreaOpen()
	{
		if(zoneOpen >0 &&zoneOpen <=5) 
		{
			for(int i = 0; i < zoneOpen; i++)
			{
				ArmActivity.mInstance.UnlockAchievement(
					G.mC.getResources().getStringArray(R.array.achievement)[i]);
			}
		}
	}
	

	
	/**
	 * Synchronized on the class, as are loadUserData, addGold and getGold, so saves, loads and
	 * gold changes do not interleave. The id and pass strings use fixed widths of 50 and 20. Quest
	 * data is saved after the user record, creating a CtrlQuest first if none exists.
	 */
	public synchronized static void saveUserData() {
		
		MS_RMS file = new MS_RMS();
		file.open("taxitrack", true);
		file.writeLong(goldNum);
		file.writeLong(nVelnerel);
	
		for (byte[] temp : buyItem)
			file.writeByteArray(temp);
		

		file.writeInt(progress);
		file.writeInt(level);
		file.writeInt(exp);
		file.writeInt(sx);
		file.writeInt(sy);
		file.writeString(id, 50);
		file.writeString(pass, 20);
		file.writeInt(zoneOpen);
		
		for(int i = 0; i < cashItem.length; i++)
		{
			file.writeLong(cashItem[i]);
		}
		file.writeInt((int)fIligal);
		file.writeInt(lockedSpeed);
		file.close();
		if(MainView.cq == null)
			MainView.cq = new CtrlQuest();
		MainView.cq.saveData();
	}

	/**
	 * setExp runs after level is read and before exp, so maxExp matches the stored level. The last
	 * two ints are read only when data remains, so shorter records still load with those values at
	 * 0. Exceptions are swallowed, which can leave fields partly loaded. bLogged is derived from
	 * id in every case.
	 */
	synchronized static void loadUserData() {
	
		
		MS_RMS	file = new MS_RMS();
		try {
		
		if(file.open("taxitrack", false))
		{
			goldNum = file.readLong();
			nVelnerel = file.readLong();
			for (byte[] temp : buyItem)
				file.readByteArray(temp);

			progress = file.readInt();
			// A stored progress of 0 becomes 1. Below 4, progress is then forced to 1 and the
			// position reset, so early players restart at the starting point.
			if(progress == 0) progress = 1;
			level = file.readInt();
			setExp();
			exp = file.readInt();
			sx = file.readInt();
			sy = file.readInt();
			id = file.readString(50);
			pass = file.readString(20);
			if(progress<4) 
			{
				sx = 412;
				sy = 358;
				if(progress>0) progress = 1;
			}
			zoneOpen = file.readInt();
			for(int i = 0; i < cashItem.length; i++)
			{
				cashItem[i] = file.readLong();
			}
			if(! file.eof())fIligal = file.readInt();
			else fIligal = 0;
			
			if(! file.eof()) lockedSpeed = file.readInt();
			else lockedSpeed = 0;
		}
		else
		{
			sx = 412;
			sy = 358;
			goldNum = 0;
			// Starts a new player with 1000 gold, stored as 324000.
			addGold(1000);
			nVelnerel = 0;
			id = "";
			bLogged = false;
			zoneOpen = 0;
			level = 1;
			exp = 0;
			setExp();
			progress = 1;
			fIligal = 0;
			lockedSpeed = 0;
			
			for(int i = 0; i < cashItem.length; i++)
			{
				cashItem[i] = 0;
			}
			
			for (int i = 0; i < buyItem.length; i++)
				for (int j = 0; j < buyItem[i].length; j++)
					buyItem[i][j] = 0;
		}
		} catch(Exception e) {}
		file.close();
		if(!id.equals(""))bLogged= true;
		else bLogged = false;
		
	}
	
	static void saveZoneData()
	{
		MS_RMS file = new MS_RMS();
		file.open("taxievent", true);
		file.writeInt(eventStar.length);
		for(int temp : eventStar)
		{			
			file.writeInt(temp);
		}
		
		
		file.close();	
	}
	
	/**
	 * The array is sized from the script, not the file. Only min(stored count, script length)
	 * values are read, so events added to the script start at 0 and extra stored values are left
	 * unread.
	 */
	static void loadZoneData()
	{
		MS_RMS	file = new MS_RMS();
		LoadScript ls = new LoadScript("event0");
		
		eventStar = new int[ls.getLength()];
		if(file.open("taxievent", false))
		{
			int temp = file.readInt();
			
			for(int i = 0; i < temp && i < ls.getLength(); i++)
			{
				eventStar[i] = file.readInt();
			}
		}
		else
		{
			for(int i = 0; i < ls.getLength(); i++)
			{
				eventStar[i] = 0;
			}
		}
		
		file.close();
	}
	
	
	/**
	 * Medals 0, 1 and 2 pay 50, 100 and 500. nRound is only range-checked from 0 to 7, and
	 * anything out of range pays 0.
	 */
	public static int calcChallengeBonus(int nMedal, int nRound)
	{
		if(nMedal >= 0 && nMedal <= 2 && nRound >= 0 && nRound <= 7)
			return (new int[]{50,100,500})[nMedal];
		return 0;
	}

	/**
	 * Clamps the total at 0. Any negative amount plays sound 19, even when the result is clamped.
	 */
	public synchronized static void addGold(int nAdd) {
		goldNum += nAdd * 324;
		if (goldNum < 0)
			goldNum = 0;
		if (nAdd < 0)
			Sound.play(19, false);
	}

	static synchronized int getGold() {
		return goldNum % 324 == 0 ? (int) (goldNum / 324) : 0;
	}

	static int getTrafficFine() {
		// 500 plus 250 for each full 5 levels; level 12 gives 1000.
		int ret = 500;
		ret += (level / 5) * 250;
		return ret;
	}

	/**
	 * The shown value closes half the gap per call while it is more than 10 away, then moves by 1.
	 * Showing 0 with 100 gold steps through 50, 75, 87 and 93, then counts up one at a time.
	 * drawGold and drawStone are shared by every HUD method, so calling several per frame speeds
	 * the animation.
	 */
	static void drawGold(G g, int x, int y) {
		if (Math.abs(drawGold - getGold()) > 10)
			drawGold += (getGold() - drawGold) >> 1;
		else if (drawGold < getGold())
			drawGold++;
		else if (drawGold > getGold())
			drawGold--;

		g.drawImage(bmpM, x, y, 4);
		num[0].drawNumber(g, drawGold, x + 180, y + 4, 8);

		if (Math.abs(drawStone - getVelnerel()) > 10)
			drawStone += (getVelnerel() - drawStone) >> 1;
		else if (drawStone < getVelnerel())
			drawStone++;
		else if (drawStone > getVelnerel())
			drawStone--;

		num[1].drawNumber(g, drawStone, x + 180, y + 26, 8);
	}
	
	public static void drawGoldBar(G g, int x, int y) {

		if (Math.abs(drawGold - getGold()) > 10)
			drawGold += (getGold() - drawGold) >> 1;
		else if (drawGold < getGold())
			drawGold++;
		else if (drawGold > getGold())
			drawGold--;
		
		g.drawImage(var_.bmpGoldBar, x, y, 4);
		var_.num[0].drawNumber(g, drawGold, x + 94, y + 4, 8);
	}
	
	/**
	 * The label is drawn white over the empty bar, then black over the filled bar clipped to 118 *
	 * rate pixels. exp 3000 of 6000 shows "Lv 1(50%)" with a 59-pixel fill.
	 */
	public static void drawExpBar(G g, int x, int y) {
		float rate = (float)exp / maxExp;
		g.drawImage(var_.bmpEmptyBar, x, y, 4);
		String label = "Lv "+level+"("+(int)(100*rate)+"%)";
		g.setFontSize(18);
		g.setFontColor(0xffffff);
		g.drawString(label, x+60,y+10, 3);
		g.setClip(x, y, (int) (118* rate), 26);
		g.drawImage(var_.bmpFilledBar, x, y, 4);
		g.setFontColor(0);
		g.drawString(label, x+60,y+10, 3);
		g.resetClip();
	}

	public static void drawManaBar(G g, int x, int y) {

		if (Math.abs(drawStone - getVelnerel()) > 10)
			drawStone += (getVelnerel() - drawStone) >> 1;
		else if (drawStone < getVelnerel())
			drawStone++;
		else if (drawStone > getVelnerel())
			drawStone--;
		g.drawImage(var_.bmpManaBar, x, y, 4);
		var_.num[1].drawNumber(g, drawStone, x + 94, y + 4, 8);
	}
	

	static void drawGoldGL(G g, int x, int y) {
		if (Math.abs(drawGold - getGold()) > 10)
			drawGold += (getGold() - drawGold) >> 1;
		else if (drawGold < getGold())
			drawGold++;
		else if (drawGold > getGold())
			drawGold--;

		g.drawImageGL(imgM, x, y, 4);
		num[0].drawNumberGL(g, drawGold, x + 183, y + 4, 8);

		if (Math.abs(drawStone - getVelnerel()) > 10)
			drawStone += (getVelnerel() - drawStone) >> 1;
		else if (drawStone < getVelnerel())
			drawStone++;
		else if (drawStone > getVelnerel())
			drawStone--;

		num[1].drawNumberGL(g, drawStone, x + 183, y + 26, 8);
	}

	/**
	 * Draws a given number directly, with no counter animation; drawVelneRel below does the same
	 * for the second currency.
	 */
	static void drawGold(Gcanvas g, int n, int x, int y) {
		num[0].drawNumber(g, n, x, y + 7, 8);

	}

	static void drawVelneRel(Gcanvas g, int n, int x, int y) {
		num[1].drawNumber(g, n, x, y + 7, 8);
	}

	/**
	 * t is in hundredths of a second. 12345 is drawn as 2, 3 and 45 for minutes, seconds and
	 * hundredths, and minutes wrap at 60. Negative times draw as zero, but only in this overload.
	 */
	static void drawTime(G g, int t, int x, int y, boolean bBig) {
		if (t < 0)
			t = 0;
		if (bBig) {
			g.drawImageGL(imgN[0], x + 43, y, 4);
			g.drawImageGL(imgN[1], x + 100, y + 4, 4);
			tnum.drawNumberGL(g, ((t / 6000) % 60), x, y, 4);
			tnum.drawNumberGL(g, ((t / 100) % 60), x + 60, y, 4);
			tnum.drawNumberGL(g, (t % 100), x + 114, y, 4);
			
			
		} else {
			g.drawImageGLScale(imgN[0], x + 26, y, 0.6f, 0.6f, 4);
			g.drawImageGLScale(imgN[1], x + 60, y + 4, 0.6f, 0.6f, 4);
			tnum.drawNumberGLScale(g, ((t / 6000) % 60), x, y, 0.6f, 4);
			tnum.drawNumberGLScale(g, ((t / 100) % 60), x + 36, y, 0.6f, 4);
			tnum.drawNumberGLScale(g, (t % 100), x + 68, y, 0.6f, 4);
		}
	}
	
	/**
	 * Same layout with every horizontal offset scaled by r; negative times are not clamped here.
	 */
	static void drawTime(G g, int t, int x, int y, float r) {
		g.drawImageGLScale(imgN[0], x + 43 * r, y, r, r, 4);
		g.drawImageGLScale(imgN[1], x + 100 * r, y + 4, r, r, 4);
		tnum.drawNumberGLScale(g, ((t / 6000) % 60), x, y, r, 4);
		tnum.drawNumberGLScale(g, ((t / 100) % 60), x + 60 * r, y, r, 4);
		tnum.drawNumberGLScale(g, (t % 100), x + 114 * r, y, r, 4);
	}
	
	static void drawTimeString(G g, int time, int x, int y)
	{
		g.drawString(getTimeString(time), x, y, 0);
	}	
	/**
	 * Unlike drawTime, minutes do not wrap at 60; 12345 gives "2:03.45". Locale.US keeps the
	 * digits ASCII.
	 */
	static String getTimeString(int time)
	{
		return String.format(Locale.US,"%d:%02d.%02d", time/6000, (time/100)%60, time%100);
	}
	
	
	
	/**
	 * Prefers the compressed record trackName + "_.gcd.ms" over the plain one. In either case it
	 * skips one leading byte and reads an int. It returns 0 when neither file opens or the
	 * compressed read fails.
	 */
	public static int getHiScore(String trackName)
	{
		FileIO file = new FileIO();
		FileZIO zfile = new FileZIO();
		int temp = 0;
		if(zfile.open(trackName + "_.gcd.ms", false))
		{
			try {
				zfile.readByte();
				temp = zfile.readInt();
			} catch (IOException e) {
				
			}

			zfile.close();
		}
		else if(file.open(trackName + "_.gcd", false))
		{
			file.readByte();
			temp = file.readInt();
			
			file.close();
		}
		
		return temp;
		
	}
	
	/**
	 * Reads the key-protected string and checks for the bracketed alias as a substring.
	 */
	public static boolean isOpenedWithVelneRel(String alias)
	{
		MS_RMS file = new MS_RMS(MainViewT.privateKey);
		boolean bResult = false;
		if(file.open("owm.key", false))
		{
			String r = file.readString(2048);
			bResult = r.contains("["+alias+"]");
		}
		file.close();
		return bResult;
	}
	
	/**
	 * Appends "[alias]" to the stored string, or to a fixed seed string when no record exists,
	 * then rewrites the record. It returns false only when the write open fails, and calling it
	 * twice appends the alias twice.
	 */
	public static boolean openWithVelneRel(String alias)
	{
		boolean bResult = true;
		MS_RMS file = new MS_RMS(MainViewT.privateKey);
		String strData = "CrazyTaxi2";
		if(file.open("owm.key", false))
		{
			strData = file.readString(2048);
			file.close();
		}
		if(file.open("owm.key", true))
		{
			file.writeString(strData + "["+alias+"]", 2048);
			file.close();
		}
		else{
			bResult = false;
		}
		return bResult;
	}

	public static void processInApp(final int nType, final MSStoreProxy.InAppResult onPurchaseDone)
	{
		// A type 0 purchase is refused with popup 42 while ads are disabled.
		if(nType==0 && !ArmActivity.mInstance.isEnabledAd())
		{
			MainViewT.simplePopup(42);
		}
		else
		{
			ArmActivity.ShowWait(true);
			// The purchase starts only after this response reports no error; on an error it shows
			// popup nError + 100 and hides the wait indicator.
			new NetworkResponse(){
				@Override
				public void onReady(int nError) {
					if(nError == 0)
						ArmActivity.MakeMoney(nType, onPurchaseDone);
					else
					{
						MainViewT.simplePopup(nError+100);
						ArmActivity.ShowWait(false);
					}
				}			
			};
		}
		
	}

	/**
	 * The wait indicator is always hidden. On success the sale is registered with the player id,
	 * product id and price, and the sound and popup run on the UI thread because this callback may
	 * arrive elsewhere.
	 */
	public static void onGeneralPurchaseDone(MSStoreProxy purchase, String itemAlias, boolean result)
	{
		ArmActivity.ShowWait(false);
		if(result)
		{
			
			new Wipi_Ranking().cashReg(id,	/* unique id */
										purchase.strPID, /* product id */
										purchase.nPrice);
			
			final String strResult = ArmActivity.mInstance.getString(R.string.InAppResult0,itemAlias);
			ArmActivity.mInstance.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Sound.play(13,false);
					Scene.addCtrl(new CtrlPopup(2, strResult));					
				}
			});
		}	
	}
	
}
