package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.util.Vector;

/**
 * What the three result screens share: the rows of the result, recording it in the career once,
 * and OK back to the menus.
 */
public abstract class RaceResultScreen extends MainScreen {

	public static final int NO_MEDAL = -1;

	private Vector labels = new Vector();
	private Vector values = new Vector();

	protected RaceResultScreen() {
		drawLogo = false;
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS")));
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, null, null);
	}

	/** A row: a translated label and a plain value. */
	protected void addRow(String labelKey, String value) {
		labels.addElement(ApplicationData.lp.getTranslatedString(Options.languageID, labelKey));
		values.addElement(ApplicationData.defaultFont.encodeDynamicString(value));
	}

	/** A row whose value is translated too. */
	protected void addTextRow(String labelKey, String valueKey) {
		labels.addElement(ApplicationData.lp.getTranslatedString(Options.languageID, labelKey));
		values.addElement(ApplicationData.lp.getTranslatedString(Options.languageID, valueKey));
	}

	/**
	 * Records a finished race on the selected track: fame and race points, the finished-race
	 * statistics, the best time (time 0 records none), the medal, which also opens the next
	 * track; then saves the career.
	 */
	protected void record(int famePoints, int points, int medal, int time) {
		int track = CGEngine.selectedTrack;
		CGUserCareer.AddFamePoints(famePoints);
		CGUserCareer.AddPoints(points);
		TrophyStatistic.raceFinished++;
		TrophyStatistic.allPoints += points;
		if (time > 0 && time < CGUserCareer.tracksTime[track]) CGUserCareer.tracksTime[track] = time;
		if (medal != NO_MEDAL) {
			OtherAchievements.addMedal(track, medal);
			if (track + 1 < CGUserCareer.NR_OF_TRACKS) CGUserCareer.tracksUnlocked[track + 1] = true;
		}
		CGUserCareer.Save();
		addRow("ID_FAME_POINTS", "+" + famePoints);
	}

	/** The medal's name, or no medal. */
	protected static String medalKey(int medal) {
		return medal == NO_MEDAL ? "ID_NO_MEDAL" : "ID_MEDAL_" + medal;
	}

	public void draw() {
		drawRows();
	}

	/** The rows under the caption, label on the left and value on the right; returns the y below them. */
	protected int drawRows() {
		int y = windowCaptionThick.getHeight() + 4, h = ApplicationData.defaultFont.getFontHeight();
		for (int i = 0; i < labels.size(); i++, y += h) {
			Utils.drawString((String) labels.elementAt(i), ApplicationData.screenWidth / 12, y, 20, 0);
			Utils.drawString((String) values.elementAt(i), ApplicationData.screenWidth * 11 / 12, y, 24, 0);
		}
		return y;
	}

	/** Where OK leads: the championship between races, or the main menu. */
	protected UIScreen nextScreen() {
		return CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS ? (UIScreen) new CareerScreen() : new MainMenu();
	}

	public boolean leftSoftButton() {
		ApplicationData.generalGameMode = ApplicationData.MODE_MENU;
		ApplicationData.SetMusic();
		SetCurrentScreen(nextScreen());
		return true;
	}
}
