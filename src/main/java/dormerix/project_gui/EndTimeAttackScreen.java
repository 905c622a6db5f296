package dormerix.project_gui;

import dormerix.core.Utils;
import dormerix.project_gameplay.CGEngine;

/**
 * Result of a time attack: the time and the medal it beats, gold, silver or bronze, on this
 * track.
 */
public class EndTimeAttackScreen extends RaceResultScreen {

	/**
	 * Indexed by medal, so the gold, silver, bronze order must match the medal values.
	 */
	private static final int[] famePoints = { CGEngine.TIMEATTACK_FP_FOR_GOLD, CGEngine.TIMEATTACK_FP_FOR_SILVER,
			CGEngine.TIMEATTACK_FP_FOR_BRONZE };

	public EndTimeAttackScreen() {
		int time = CGEngine.testApp.GetBolid(0).GetTotalTime();
		// The time tables hold three race types per track; for example, track 2 with race type 1
		// is index 7.
		int medal = medalFor(time, CGEngine.selectedTrack * 3 + CGEngine.selectedRaceType);
		addRow(text("ID_TIME"), plain(Utils.formatTimeAsc(time)));
		addRow(text("ID_MEDAL"), text(medalKey(medal)));
		// A time attack never counts as a won race.
		record(medal == NO_MEDAL ? 0 : famePoints[medal], 0, medal, time, false);
	}

	/** The best medal whose time (from the same tables the race counts down) the time beats. */
	public static int medalFor(int time, int index) {
		// Times must be strictly below the limit: a time equal to the gold time gets silver.
		if (time < CGEngine.timeAttack_GoldTime[index]) return OtherAchievements.MEDAL_GOLD;
		if (time < CGEngine.timeAttack_SilverTime[index]) return OtherAchievements.MEDAL_SILVER;
		if (time < CGEngine.timeAttack_BronzeTime[index]) return OtherAchievements.MEDAL_BRONZE;
		return NO_MEDAL;
	}
}
