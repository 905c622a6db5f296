package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.CarEngine2D;

/**
 * Result of a race: the player's place and time among the field (the human's finish time in slot
 * 0 against the opponents' times), and what the place earns.
 */
public class EndCompetitionScreen extends RaceResultScreen {

	private int[] order;
	private int[] times;

	public EndCompetitionScreen() {
		CarEngine2D race = CGEngine.testApp;
		order = race.m_SortIndexFinishTimes;
		times = race.m_FinishTimes;
		int place = race.GetRankingPos();
		int points = CGEngine.RACE_POINTS_FOR_POS[place];
		addRow("ID_PLACE", (place + 1) + " / " + order.length);
		addRow("ID_TIME", Utils.formatTimeAsc(times[0]));
		addRow("ID_RACE_POINTS", "+" + points);
		if (place == 0) CGUserCareer.setRacesWon();
		record(CGEngine.RACE_FP_FOR_POS[place] + CGEngine.m_nCurrrentFamePoints, points,
				place <= OtherAchievements.MEDAL_BRONZE ? place : NO_MEDAL, times[0]);
	}

	/** Under the rows, the field, fastest first, with the player's line marked. */
	public void draw() {
		int y = drawRows() + 4, h = ApplicationData.defaultFont.getFontHeight();
		for (int i = 0; i < order.length; i++, y += h) {
			if (order[i] == 0) Graphic2D.FillRect(0x7a2028, 0, y, ApplicationData.screenWidth, h);
			Utils.drawString(ApplicationData.defaultFont.encodeDynamicString((i + 1) + "."), ApplicationData.screenWidth / 12, y, 20, 0);
			Utils.drawString(ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(times[order[i]])),
					ApplicationData.screenWidth * 11 / 12, y, 24, 0);
		}
	}
}
