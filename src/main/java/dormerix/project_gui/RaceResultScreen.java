package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;

/**
 * What the three result screens share: recording the result in the career once, and OK back to
 * the menus.
 */
public abstract class RaceResultScreen extends TableScreen {

	/**
	 * -1 leaves 0 and up as medal indexes.
	 */
	public static final int NO_MEDAL = -1;

	/**
	 * Set by record. OK uses it, so every subclass must call record in its constructor.
	 */
	private OtherAchievements achievements;

	protected RaceResultScreen() {
		super("ID_RESULTS");
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, null, null);
	}

	/**
	 * Records a finished race on the selected track: fame and race points, the finished-race
	 * statistics, the best time (time 0 records none), the medal, which also opens the next
	 * track, and the achievements; then saves the career and the achievements.
	 */
	protected void record(int famePoints, int points, int medal, int time, boolean won) {
		int track = CGEngine.selectedTrack;
		CGUserCareer.AddFamePoints(famePoints);
		CGUserCareer.AddPoints(points);
		TrophyStatistic.raceFinished++;
		TrophyStatistic.allPoints += points;
		// tracksTime keeps the lowest time, and a time only replaces a higher one.
		if (time > 0 && time < CGUserCareer.tracksTime[track]) CGUserCareer.tracksTime[track] = time;
		if (medal != NO_MEDAL) {
			OtherAchievements.addMedal(track, medal);
			// Any medal opens the next track; the last track opens none.
			if (track + 1 < CGUserCareer.NR_OF_TRACKS) CGUserCareer.tracksUnlocked[track + 1] = true;
		}
		achievements = new OtherAchievements();
		if (won) {
			achievements.wonRace();
			achieve(Achievements.ACHIEVEMENTS_ID_WON_RACE);
		}
		achievements.checkAchievements();
		achieve(Achievements.ACHIEVEMENTS_ID_NEWBY);
		// The thresholds apply to the points gathered over all finished races.
		if (TrophyStatistic.allPoints > 0) achieve(Achievements.ACHIEVEMENTS_ID_GAIN_FIRST_POINTS);
		if (TrophyStatistic.allPoints >= 25) achieve(Achievements.ACHIEVEMENTS_ID_GAIN_25_POINTS);
		if (TrophyStatistic.allPoints >= 50) achieve(Achievements.ACHIEVEMENTS_ID_GAIN_50_POINTS);
		// Everything is saved on every recorded race.
		CGUserCareer.Save();
		ApplicationData.achievements.writeToStore();
		OtherAchievements.writeToStore();
		CGAchievements.Save();
		ApplicationData.saveTrial();
		// The fame row comes after the subclass's rows.
		addRow(text("ID_FAME_POINTS"), plain("" + famePoints));
	}

	/** Completes one of the achievements; the first time, it pops up. */
	protected static void achieve(int id) {
		// completeAchievement returning 1 marks the first completion.
		if (ApplicationData.achievements.completeAchievement(id) == 1) CGAchievements.completeAchievement(id);
	}

	/** The medal's name, or no medal. */
	protected static String medalKey(int medal) {
		// For example, medal 1 gives "ID_MEDAL_1".
		return medal == NO_MEDAL ? "ID_NO_MEDAL" : "ID_MEDAL_" + medal;
	}

	/** Where OK leads: the championship between races, or the main menu. */
	protected UIScreen nextScreen() {
		return CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS ? (UIScreen) new CareerScreen() : new MainMenu();
	}

	/** An achievement won shows first. */
	public boolean leftSoftButton() {
		ApplicationData.generalGameMode = ApplicationData.MODE_MENU;
		ApplicationData.SetMusic();
		UIScreen next = nextScreen();
		// A pending achievement, when there is one, is shown before the next screen and leads on
		// to it.
		if (!achievements.checkAchievementToShowExists(false, next)) SetCurrentScreen(next);
		return true;
	}
}
