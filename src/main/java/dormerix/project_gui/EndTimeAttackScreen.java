package dormerix.project_gui;

import dormerix.core.Utils;
import dormerix.project_gameplay.CGEngine;

/**
 * Result of a time attack: the time and the medal it beats, gold, silver or bronze, on this
 * track.
 */
public class EndTimeAttackScreen extends RaceResultScreen {

	private static final int[] famePoints = { CGEngine.TIMEATTACK_FP_FOR_GOLD, CGEngine.TIMEATTACK_FP_FOR_SILVER,
			CGEngine.TIMEATTACK_FP_FOR_BRONZE };

	public EndTimeAttackScreen() {
		int time = CGEngine.testApp.GetBolid(0).GetTotalTime();
		int medal = medalFor(time, CGEngine.selectedTrack * 3 + CGEngine.selectedRaceType);
		addRow("ID_TIME", Utils.formatTimeAsc(time));
		addTextRow("ID_MEDAL", medalKey(medal));
		record(medal == NO_MEDAL ? 0 : famePoints[medal], 0, medal, time);
	}

	/** The best medal whose time (from the same tables the race counts down) the time beats. */
	public static int medalFor(int time, int index) {
		if (time < CGEngine.timeAttack_GoldTime[index]) return OtherAchievements.MEDAL_GOLD;
		if (time < CGEngine.timeAttack_SilverTime[index]) return OtherAchievements.MEDAL_SILVER;
		if (time < CGEngine.timeAttack_BronzeTime[index]) return OtherAchievements.MEDAL_BRONZE;
		return NO_MEDAL;
	}
}
