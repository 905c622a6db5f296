package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.CarEngine2D;

/**
 * Result of a race: the player's place and time among the field (the human's finish time in slot
 * 0 against the opponents' times), and what the place earns.
 */
public class EndCompetitionScreen extends RaceResultScreen {

	/**
	 * order[i] is the field slot that finished at place i. times is indexed by slot, not by place.
	 */
	private int[] order;
	private int[] times;
	private int unlockedKart = -1, riderLevel = 0;

	public EndCompetitionScreen() {
		CarEngine2D race = CGEngine.testApp;
		order = race.m_SortIndexFinishTimes;
		times = race.m_FinishTimes;
		int place = race.GetRankingPos();
		// The place indexes the points and fame tables, so each must have an entry for every place
		// in the field.
		int points = CGEngine.RACE_POINTS_FOR_POS[place];
		// The place is shown 1-based; for example, place 2 in a field of 6 shows "3 / 6".
		addRow(text("ID_PLACE"), plain((place + 1) + " / " + order.length));
		addRow(text("ID_TIME"), plain(Utils.formatTimeAsc(times[0])));
		addRow(text("ID_RACE_POINTS"), plain("" + points));
		if (place == 0) CGUserCareer.setRacesWon();
		if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS) championship();
		// A place up to bronze is its own medal index. The fame is the place's fame plus the
		// points already gathered in the race.
		record(CGEngine.RACE_FP_FOR_POS[place] + CGEngine.m_nCurrentFamePoints, points,
				place <= OtherAchievements.MEDAL_BRONZE ? place : NO_MEDAL, times[0], place == 0);
	}

	/**
	 * The race's points go to the standings (standing i is slot i of the field, 0 the player) and
	 * the race id moves on. After an event's last race, the player's standing is its medal (and
	 * trophy) and the next event opens; the next difficulty with its kart, and the next outfit of
	 * the chosen rider, are won. The last event completes the championship.
	 */
	private void championship() {
		// Points go by place, to the slot that took it. Slots at or beyond eNrOfBolids get no
		// standings points.
		for (int i = 0; i < order.length; i++)
			if (order[i] < CGUserCareer.eNrOfBolids) CGUserCareer.generalClassification[order[i]] += CGEngine.RACE_POINTS_FOR_POS[i];
		int race = CGUserCareer.GetRaceID(), event = CGUserCareer.getEventFromRaceID(race);
		// The race id moves on before the event check, so the check compares the finished race's
		// event with the next one's.
		CGUserCareer.SetRaceID(race + 1);
		CareerScreen.nextEvent = CGUserCareer.getEventFromRaceID(race + 1);
		// Only the last race of an event goes past this point.
		if (CareerScreen.nextEvent == event) return;
		int medal = CGUserCareer.FindHumanPosition();
		// The standing is stored +1, so 0 keeps meaning not done.
		EventScreen.medalEvents[event] = medal + 1;
		if (medal <= OtherAchievements.MEDAL_BRONZE) OtherAchievements.complete(OtherAchievements.GOLD_TROPHY + medal);
		// A next event equal to the number of events means the championship is complete.
		if (CareerScreen.nextEvent == EventScreen.eventsNames.length) {
			OtherAchievements.numWCWon++;
			achieve(Achievements.ACHIEVEMENTS_ID_CAREER_MASTER);
		}
		if (CareerScreen.nextEvent < CGUserCareer.availableEvents.length) CGUserCareer.availableEvents[CareerScreen.nextEvent] = true;
		if (CGUserCareer.availableDifficultyLevel < CGUserCareer.LEVEL_WORLD_CLASS) {
			// The kart is the new difficulty level + 2; for example, rising to level 1 unlocks
			// kart 3.
			unlockedKart = ++CGUserCareer.availableDifficultyLevel + 2;
			CGUserCareer.unlockKart(unlockedKart);
		}
		// Unlock state is kept by the remapped rider, while the unlock screen gets currentBabe.
		// riderLevel stays 0 once the bar is full, so no screen is shown.
		int rider = BabesSelectionScreen.remapBabesOrder[CGUserCareer.currentBabe];
		// four outfits fill a rider's bar
		if (CGUserCareer.babeUnlockState[rider] < 4)
			CGUserCareer.unlockBabe(rider, riderLevel = CGUserCareer.babeUnlockState[rider] + 1);
	}

	/** What the championship won is shown before going on. */
	protected UIScreen nextScreen() {
		// Each unlock screen wraps the one that follows it: the kart shows first, then the rider,
		// then the usual next screen.
		UIScreen next = super.nextScreen();
		if (riderLevel > 0) next = new BabeUnlockScreen(next, CGUserCareer.currentBabe, riderLevel);
		if (unlockedKart >= 0) next = new CarUnlockScreen(next, unlockedKart);
		return next;
	}

	/** Under the rows, the field, fastest first, with the player's line marked. */
	public void draw() {
		int y = drawRows() + 4, h = ApplicationData.defaultFont.getFontHeight();
		for (int i = 0; i < order.length; i++, y += h) {
			// Slot 0 is the player, whose line is marked.
			if (order[i] == 0) Graphic2D.FillRect(0x7a2028, 0, y, ApplicationData.screenWidth, h);
			Utils.drawString(plain((i + 1) + "."), ApplicationData.screenWidth / 12, y, 20, 0);
			Utils.drawString(plain(Utils.formatTimeAsc(times[order[i]])),
					ApplicationData.screenWidth * 11 / 12, y, 24, 0);
		}
	}
}
