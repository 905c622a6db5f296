package dormerix.project_gui;

import dormerix.core.Utils;
import dormerix.project_gameplay.CGBolid;
import dormerix.project_gameplay.CGEngine;

/**
 * Result of a quarter mile: won when no car had finished, or was ahead, as the player crossed
 * the line; the win is a gold medal.
 */
public class End14MileScreen extends RaceResultScreen {

	public End14MileScreen() {
		CGBolid player = CGEngine.testApp.GetBolid(0), rival = CGEngine.testApp.GetBolid(1);
		// Position 0 is first across the line.
		boolean won = player.GetEndRacePosition() == 0;
		addRow(text("ID_RESULT"), text(won ? "ID_WIN" : "ID_LOSE"));
		addRow(text("ID_TIME"), plain(Utils.formatTimeAsc(player.GetTotalTime())));
		// The rival's time is shown only if it finished; otherwise dashes.
		addRow(text("ID_RIVAL_TIME"), plain(rival.GetState() == CGBolid.eStateFinish ? Utils.formatTimeAsc(rival.GetTotalTime()) : "--:--:--"));
		// Time 0 records no best time. A loss earns no fame and no medal.
		record(won ? CGEngine.MILE14_FP_FOR_GOLD : 0, 0, won ? OtherAchievements.MEDAL_GOLD : NO_MEDAL, 0, won);
	}
}
