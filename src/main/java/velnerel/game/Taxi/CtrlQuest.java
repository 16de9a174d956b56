package velnerel.game.Taxi;

import velnerel.lib.MS_RMS;

/** The quest line: the current quest and its progress, kept in record taxitrack2. */
public class CtrlQuest {

	int nQuest = 0;
	int nProgress = 0;

	/** No quest done when there is no record. */
	public void loadData() {
		MS_RMS file = new MS_RMS();
		nQuest = 0;
		nProgress = 0;
		if (file.open("taxitrack2", false)) {
			nQuest = file.readInt();
			nProgress = file.readInt();
		}
		file.close();
	}

	public void saveData() {
		MS_RMS file = new MS_RMS();
		file.open("taxitrack2", true);
		file.writeInt(nQuest);
		file.writeInt(nProgress);
		file.close();
	}
}
