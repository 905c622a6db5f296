/*
 * Builds the rows once, in the constructor, from two static totals, career getters and each
 * track's best time, so a figure that changes later shows only on a new instance; the back soft
 * key opens the trophy selection.
 */
package dormerix.project_gui;

import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;

/**
 * The figures the career keeps: races finished and won, points, fame, championships won, and the
 * best time of each track.
 */
public class TrophyStatistic extends TableScreen {

	public static int raceFinished = 0;
	public static int allPoints = 0;

	public TrophyStatistic() {
		super("ID_STATS");
		addRow(text("ID_RACES_FINISHED"), plain("" + raceFinished));
		addRow(text("ID_RACES_WON"), plain("" + CGUserCareer.getRacesWon()));
		addRow(text("ID_RACE_POINTS"), plain("" + allPoints));
		addRow(text("ID_FAME_POINTS"), plain("" + CGUserCareer.GetFamePoints()));
		addRow(text("ID_CHAMPIONSHIPS_WON"), plain("" + OtherAchievements.numWCWon));
		for (int i = 0; i < CGUserCareer.NR_OF_TRACKS; i++) {
			int time = CGUserCareer.tracksTime[i];
			// Tracks are numbered from 1, and Integer.MAX_VALUE marks a track with no recorded
			// time, which shows as dashes.
			addRow(text("ID_TRACK_BESTTIME") + plain(" " + (i + 1)), plain(time == Integer.MAX_VALUE ? "--:--:--" : Utils.formatTimeAsc(time)));
		}
		setSoftButtonImage(null, null, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new SelectTrophy());
		return true;
	}
}
