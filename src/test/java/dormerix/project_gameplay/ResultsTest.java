/*
 * Runs a single race, a time attack and a quarter-mile through Race, and checks which result
 * screen each one ends on. It also checks what each run records: fame points, trophy statistics,
 * medals, unlocked tracks and best times. Fame, points and finished races are compared as
 * differences from values read at the start, but medal counts are compared as absolute numbers.
 * Saving is proved by overwriting a best time in memory and reading it back with
 * CGUserCareer.Load.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.project_gui.End14MileScreen;
import dormerix.project_gui.EndCompetitionScreen;
import dormerix.project_gui.EndTimeAttackScreen;
import dormerix.project_gui.MainMenu;
import dormerix.project_gui.OtherAchievements;
import dormerix.project_gui.RaceResultScreen;
import dormerix.project_gui.TrophyStatistic;

import org.junit.BeforeClass;
import org.junit.Test;

/** The three result screens: what they show and what they record. */
public class ResultsTest {

	/**
	 * Runs once for the class. All tests share one running application.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void raceRanksThePlayerAmongTheFieldAndRecordsTheResult() {
		// The counters are read before the race, so the assertions check only what this race adds.
		int fame = CGUserCareer.GetFamePoints(), points = TrophyStatistic.allPoints, races = TrophyStatistic.raceFinished;
		Race.start(CGEngine.TOURNAMENT_TYPE_SINGLE_COMPETITION, CGEngine.RACE_TYPE_RACE, 0);
		// two opponents of track 0 finish faster (132333 and 136666 ms): third place
		Race.finishAt(139000);
		assertTrue(Emulator.screen() instanceof EndCompetitionScreen);
		// Ranking positions count from 0, so 2 is third place.
		assertEquals(2, CGEngine.testApp.GetRankingPos());
		assertEquals(fame + CGEngine.RACE_FP_FOR_POS[2], CGUserCareer.GetFamePoints());
		assertEquals(points + CGEngine.RACE_POINTS_FOR_POS[2], TrophyStatistic.allPoints);
		assertEquals(races + 1, TrophyStatistic.raceFinished);
		assertEquals(1, OtherAchievements.getNumMedals(0, OtherAchievements.MEDAL_BRONZE));
		// Third place on track 0 unlocks track 1.
		assertTrue(CGUserCareer.tracksUnlocked[1]);
		// saved: the best time is there after a new start
		CGUserCareer.tracksTime[0] = Integer.MAX_VALUE;
		// Load brings back 139000 in place of the overwritten value, which shows the time was
		// saved.
		CGUserCareer.Load();
		assertEquals(139000, CGUserCareer.tracksTime[0]);

		// a slower race keeps the best time, and is recorded once however long it shows
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof MainMenu);
		Race.start(CGEngine.TOURNAMENT_TYPE_SINGLE_COMPETITION, CGEngine.RACE_TYPE_RACE, 0);
		Race.finishAt(190000);
		// Ten more frames on the result screen must not record the race again: raceFinished rises
		// by exactly two in all.
		Emulator.frames(10);
		// At 190000 ms the player ranks at index 11. That gives no bronze, so the medal count
		// stays 1.
		assertEquals(11, CGEngine.testApp.GetRankingPos());
		assertEquals(139000, CGUserCareer.tracksTime[0]);
		assertEquals(races + 2, TrophyStatistic.raceFinished);
		assertEquals(1, OtherAchievements.getNumMedals(0, OtherAchievements.MEDAL_BRONZE));
		ApplicationData.goToMainMenu();
	}

	@Test
	public void timeAttackMedalsOnEveryTrack() {
		for (int track = 0; track < 9; track++) {
			// The time tables hold three entries per track, offset by the race type.
			int index = track * 3 + CGEngine.RACE_TYPE_TIMEATTACK;
			// Each limit is strict. One under the gold time is gold, the gold time itself is
			// silver, one under the bronze time is bronze, and the bronze time itself is no medal.
			assertEquals(OtherAchievements.MEDAL_GOLD, EndTimeAttackScreen.medalFor(CGEngine.timeAttack_GoldTime[index] - 1, index));
			assertEquals(OtherAchievements.MEDAL_SILVER, EndTimeAttackScreen.medalFor(CGEngine.timeAttack_GoldTime[index], index));
			assertEquals(OtherAchievements.MEDAL_BRONZE, EndTimeAttackScreen.medalFor(CGEngine.timeAttack_BronzeTime[index] - 1, index));
			assertEquals(RaceResultScreen.NO_MEDAL, EndTimeAttackScreen.medalFor(CGEngine.timeAttack_BronzeTime[index], index));
		}
		int fame = CGUserCareer.GetFamePoints();
		Race.start(CGEngine.TOURNAMENT_TYPE_TIMEATTACK, CGEngine.RACE_TYPE_TIMEATTACK, 7);
		// 205000 ms on track 7 falls between the limits and earns silver. That time also becomes
		// the track's best.
		Race.finishAt(205000);
		assertTrue(Emulator.screen() instanceof EndTimeAttackScreen);
		assertEquals(1, OtherAchievements.getNumMedals(7, OtherAchievements.MEDAL_SILVER));
		assertEquals(fame + CGEngine.TIMEATTACK_FP_FOR_SILVER, CGUserCareer.GetFamePoints());
		assertEquals(205000, CGUserCareer.tracksTime[7]);
		ApplicationData.goToMainMenu();
	}

	@Test
	public void quarterMileIsRacedWithGearsAndWonByBeingFirst() {
		int fame = CGUserCareer.GetFamePoints();
		Race.start(CGEngine.TOURNAMENT_TYPE_SINGLE_COMPETITION, CGEngine.RACE_TYPE_14MILE, 2);
		// The quarter-mile starts in manual gear.
		assertTrue(Race.human().GetManualGear());
		int gears = 0;
		// Runs for up to 3000 frames, shifting up whenever the car is at top speed for its gear.
		// The loop ends early once a result screen appears.
		for (int i = 0; i < 3000 && Emulator.screen() == null; i++) {
			if (Race.human().IsMaxManualVelocity()) {
				Emulator.press(Emulator.UP);
				gears++;
			}
			Emulator.frames(1);
		}
		assertTrue(gears > 0);
		assertTrue(Emulator.screen() instanceof End14MileScreen);
		// The place is not set by the test, so the expected fame and gold depend on whether the
		// player ended at position 0.
		boolean won = Race.human().GetEndRacePosition() == 0;
		assertEquals(fame + (won ? CGEngine.MILE14_FP_FOR_GOLD : 0), CGUserCareer.GetFamePoints());
		assertEquals(won ? 1 : 0, OtherAchievements.getNumMedals(2, OtherAchievements.MEDAL_GOLD));
		// the strip's time is no best time of the track chosen
		assertEquals(Integer.MAX_VALUE, CGUserCareer.tracksTime[2]);
		// Leaves the result screen so the next test starts from the menu.
		ApplicationData.goToMainMenu();
	}
}
