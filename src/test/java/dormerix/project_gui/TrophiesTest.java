/*
 * Covers the career's trophy room, the achievements a won race completes, and rider selection.
 * winAChampionshipRace sets up a won race from race ID 0 whenever a test needs one. Achievements
 * are kept in three separate stores: OtherAchievements, ApplicationData.achievements and
 * CGAchievements. Each store is reset and read back on its own to show it was saved. Screens are
 * set directly with UIScreen.SetCurrentScreen instead of being reached through the menus.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.Race;

import org.junit.BeforeClass;
import org.junit.Test;

/** The trophy room, the achievements a race reaches, and the riders. */
public class TrophiesTest {

	/**
	 * Runs once for the class. All tests share one running application and its state.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	/** A championship race won, from the career screen. */
	static void winAChampionshipRace() {
		// Resets the race ID to 0, so every call runs the first championship race whatever earlier
		// tests did. Finishing at 100000 ms wins it.
		CGUserCareer.SetRaceID(0);
		UIScreen.SetCurrentScreen(new CareerScreen());
		Emulator.press(Emulator.FIRE);
		Race.start();
		Race.finishAt(100000);
		assertTrue(Emulator.screen() instanceof EndCompetitionScreen);
	}

	@Test
	public void statisticsShowTheFinishedRacesFromTheCareerScreen() {
		winAChampionshipRace();
		// The screen after OK is not relied on, since achievement screens may follow, so the
		// career screen is set directly.
		Emulator.press(Emulator.SOFT1);
		UIScreen.SetCurrentScreen(new CareerScreen());
		Emulator.choose(2);                       // Trophies
		assertTrue(Emulator.screen() instanceof SelectTrophy);
		Emulator.press(Emulator.FIRE);            // Statistics
		TrophyStatistic stats = (TrophyStatistic) Emulator.screen();
		// The first value is the encoded count of finished races. The sixth shows the 100000 ms
		// race as 01:40:00, that is, 1 minute 40 seconds.
		assertEquals(ApplicationData.defaultFont.encodeDynamicString("" + TrophyStatistic.raceFinished), stats.values.elementAt(0));
		assertEquals(ApplicationData.defaultFont.encodeDynamicString("01:40:00"), stats.values.elementAt(5));
		// SOFT2 returns from each sub-screen to the trophy menu.
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof SelectTrophy);
		Emulator.choose(1);                       // Awards
		assertTrue(Emulator.screen() instanceof GatheredAchievements);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof SelectTrophy);
	}

	@Test
	public void aWonRaceCompletesAndAnnouncesAchievementsKeptInTheirOwnStores() {
		winAChampionshipRace();
		// One win completes the matching entry in all three stores and enables the popup.
		assertTrue(OtherAchievements.isCompleted(OtherAchievements.RACE_CHAMPION));
		assertTrue(ApplicationData.achievements.isAchievementCompleted(Achievements.ACHIEVEMENTS_ID_WON_RACE));
		assertTrue(CGAchievements.isAchievementCompleted(Achievements.ACHIEVEMENTS_ID_WON_RACE));
		assertTrue(AchievementPopup.IsEnabled());
		// The first OK leaves the result for the announcement; the second returns to the career
		// screen.
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof AchievementCompleted);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof CareerScreen);

		// what was saved comes back, each from its own store
		OtherAchievements.reset();
		// All three stores are reset before any is read, so each value below must come from its
		// own store. CAREER_MASTER stays uncompleted, so Load does not mark everything.
		ApplicationData.achievements.reset(false);
		CGAchievements.Reset();
		OtherAchievements.readFromStore();
		ApplicationData.achievements.readFromStore();
		CGAchievements.Load();
		assertTrue(OtherAchievements.isCompleted(OtherAchievements.RACE_CHAMPION));
		assertTrue(ApplicationData.achievements.isAchievementCompleted(Achievements.ACHIEVEMENTS_ID_WON_RACE));
		assertTrue(CGAchievements.isAchievementCompleted(Achievements.ACHIEVEMENTS_ID_WON_RACE));
		assertFalse(CGAchievements.isAchievementCompleted(Achievements.ACHIEVEMENTS_ID_CAREER_MASTER));
	}

	@Test
	public void medalChecksCoverEveryTrack() {
		// In championship mode, gold on every track completes REAL_CHAMPION but not ALL_MEDALS.
		CGEngine.selectedGameMode = CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS;
		for (int track = 0; track < CGUserCareer.NR_OF_TRACKS; track++) OtherAchievements.addMedal(track, OtherAchievements.MEDAL_GOLD);
		new OtherAchievements().checkAchievements();
		assertTrue(OtherAchievements.isCompleted(OtherAchievements.REAL_CHAMPION));
		assertFalse(OtherAchievements.isCompleted(OtherAchievements.ALL_MEDALS));
	}

	@Test
	public void ridersArePickedAndBackLeadsToTheCareer() {
		// the second rider shown has won her first outfit, as an event's last race gives it
		CGUserCareer.unlockBabe(BabesSelectionScreen.remapBabesOrder[1], 1);
		// The career screen is set directly, and its second entry opens the riders.
		UIScreen.SetCurrentScreen(new CareerScreen());
		Emulator.choose(1);                       // Riders
		assertTrue(Emulator.screen() instanceof BabesSelectionScreen);
		// Each RIGHT moves currentBabe up by one, here from 0 to 1 and then to 2.
		Emulator.press(Emulator.RIGHT);           // her picture and her text are drawn
		assertEquals(1, CGUserCareer.currentBabe);
		Emulator.press(Emulator.RIGHT);
		assertEquals(2, CGUserCareer.currentBabe);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof CareerScreen);
		// Back keeps the rider last shown.
		assertEquals(2, CGUserCareer.currentBabe);
	}
}
