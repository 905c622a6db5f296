/*
 * Drives championship mode end to end through the emulator, from typing a nick to resuming a saved
 * career. Tests run in name order because the second test starts on the career screen, with the
 * saved career, that the first one leaves behind. raceFromCareer and leaveResult are the shared
 * steps: start the next race from the career screen and end it through Race.finishAt, then dismiss
 * the result and any achievement screens after it. Career progress lives in static fields of
 * CGUserCareer, EventScreen and CareerScreen, so the tests read and overwrite those fields
 * directly.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.project_gui.AchievementCompleted;
import dormerix.project_gui.BabeUnlockScreen;
import dormerix.project_gui.CarSelectionScreen;
import dormerix.project_gui.CarUnlockScreen;
import dormerix.project_gui.CareerScreen;
import dormerix.project_gui.EditChampionshipsUserName;
import dormerix.project_gui.EndCompetitionScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.LoadingLevelScreen;
import dormerix.project_gui.NoEmptyStringAllowed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A championship: the nick, the races of an event, the standings, the next event, and Continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChampionshipTest {

	/**
	 * Runs once for the class, so both tests share one running application and its state.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	/**
	 * Nicks are compared in the font's encoded form, the form EditChampionshipsUserName.playerNick
	 * is checked against below.
	 */
	static String encoded(String s) {
		return ApplicationData.defaultFont.encodeDynamicString(s);
	}

	/** From the career screen: the next race, finished after the given time. */
	static void raceFromCareer(int ms) {
		assertTrue(Emulator.screen() instanceof CareerScreen);
		Emulator.press(Emulator.FIRE);
		assertTrue(Emulator.screen() instanceof LoadingLevelScreen);
		Race.start();
		Race.finishAt(ms);
		assertTrue(Emulator.screen() instanceof EndCompetitionScreen);
	}

	/** OK on the result, and on the achievements it announces. */
	static void leaveResult() {
		// The do-while presses OK at least once, for the result itself, and then once more for
		// each achievement screen that follows.
		do Emulator.press(Emulator.SOFT1);
		while (Emulator.screen() instanceof AchievementCompleted);
	}

	@Test
	public void aNewChampionshipTakesANickAndItsFirstRaceMovesTheStandings() {
		// These two menu picks lead to the nick editor, as the next assertion checks.
		Emulator.choose(0);
		Emulator.choose(3);
		assertTrue(Emulator.screen() instanceof EditChampionshipsUserName);
		// Ten LEFT presses empty the field, so OK raises the empty-string warning instead of
		// accepting the nick.
		for (int i = 0; i < 10; i++) Emulator.press(Emulator.LEFT);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof NoEmptyStringAllowed);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof EditChampionshipsUserName);
		// Refusing the empty nick has not stored a game yet.
		assertFalse(CGUserCareer.isAnyGameStored());

		// The 40-frame pause keeps the first press apart from the next two, which cycle a single
		// key. With the touched key, the nick reads ABC.
		Emulator.press('2');
		Emulator.frames(40);
		Emulator.press('2');
		Emulator.press('2');
		// the third key of the letters on screen
		Emulator.touch(ApplicationData.screenWidth / 2 - 77 + 2 * 22 + 11, ApplicationData.screenHeight / 2 - 18 + 9);
		assertEquals(encoded("ABC"), EditChampionshipsUserName.playerNick);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof CarSelectionScreen);
		// A new championship starts at race ID 0.
		assertEquals(0, CGUserCareer.GetRaceID());

		Emulator.press(Emulator.FIRE);
		assertTrue(Emulator.screen() instanceof EventScreen);
		Emulator.press(Emulator.FIRE);
		// At 139000 ms the player finishes third, index 2. Entry 0 of the standings therefore
		// holds that place's points, and the race ID moves to 1.
		raceFromCareer(139000);
		assertEquals(encoded("ABC"), Race.human().GetNick());
		assertEquals(CGEngine.RACE_POINTS_FOR_POS[2], CGUserCareer.generalClassification[0]);
		assertEquals(1, CGUserCareer.GetRaceID());
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof CareerScreen);
	}

	@Test
	public void bTheEventsLastRaceGivesItsMedalOpensTheNextAndContinueResumesAfterARestart() {
		// Races 1 and 2 are won at 100000 ms. The second of them ends the first event.
		raceFromCareer(100000);
		leaveResult();
		raceFromCareer(100000);
		// Ending the event sets its medal entry, opens event 1, points the career screen at it,
		// raises the difficulty to semipro and makes kart 3 available.
		assertEquals(1, EventScreen.medalEvents[0]);
		assertTrue(CGUserCareer.availableEvents[1]);
		assertEquals(1, CareerScreen.nextEvent);
		assertEquals(CGUserCareer.LEVEL_SEMIPRO, CGUserCareer.availableDifficultyLevel);
		assertTrue(CGUserCareer.isKartAvailable(3));
		leaveResult();
		// The unlock screens come one after another: the car first, then the rider.
		assertTrue(Emulator.screen() instanceof CarUnlockScreen);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof BabeUnlockScreen);
		assertEquals(1, CGUserCareer.babeUnlockState[0]);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof CareerScreen);

		// a new start reads the saved career back
		CGUserCareer.ResetAll();
		// Both screen fields are cleared by hand as well, so only Load can bring them back.
		EventScreen.medalEvents[0] = 0;
		CareerScreen.nextEvent = 0;
		CGUserCareer.Load();
		// Three races were finished, so the loaded race ID is 3.
		assertEquals(3, CGUserCareer.GetRaceID());
		assertEquals(1, CareerScreen.nextEvent);
		assertEquals(1, EventScreen.medalEvents[0]);
		assertTrue(CGUserCareer.availableEvents[1]);
		assertEquals(1, CGUserCareer.babeUnlockState[0]);

		// Reaches Continue through the menus, as a restarted player would. The nick kept is ABC.
		ApplicationData.goToMainMenu();
		Emulator.choose(0);
		Emulator.choose(3);
		Emulator.press(Emulator.FIRE);           // Continue
		assertEquals(encoded("ABC"), EditChampionshipsUserName.playerNick);
		Emulator.press(Emulator.FIRE);           // kart
		Emulator.press(Emulator.FIRE);           // the second event, under way
		raceFromCareer(100000);
		// Race ID 3, the first race of the second event, runs on track 3 and moves the ID to 4.
		assertEquals(3, CGEngine.selectedTrack);
		assertEquals(4, CGUserCareer.GetRaceID());
	}
}
