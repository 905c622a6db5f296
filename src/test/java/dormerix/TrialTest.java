/*
 * Runs the trial descriptor once for the class. The tests are ordered by their letter prefixes a
 * to e, and each starts from the state the one before leaves. They cover the limits shown before
 * play, a race spending time and races and saving them, expiry by either limit, the upsell
 * addresses handed to the host, the closed championship, and the menu indices under every pair of
 * trial and upsell flags.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UITextBox;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gui.AbortApplicationTB;
import dormerix.project_gui.AskForFullVersion;
import dormerix.project_gui.AskForGetMoreGames;
import dormerix.project_gui.HintScreen;
import dormerix.project_gui.LoadingLevelScreen;
import dormerix.project_gui.MainMenu;
import dormerix.project_gui.NewYesNoDialogScreen;
import dormerix.project_gui.NotInDemoVersion;
import dormerix.project_gui.SelectSingleChampMode;
import dormerix.project_gui.ShowTrialExpired;
import dormerix.project_gui.ShowTrialLimitationsInfo;
import dormerix.system.Options;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The trial, started from trial.jad: its limits, the upsell, and the way to the full version. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start("trial.jad");
	}

	/** With trial and upsell: Full version, Play, More games, Options, Help, Quit. */
	@Test
	public void aPlayShowsTheLimitsAndRacesCountThemDownForTheNextStart() throws Exception {
		assertTrue(ApplicationData.demoEnabled && ApplicationData.upSellEnabled);
		// In the trial, the Full version entry comes first, so index 1 is Play, which shows the
		// limits before anything else.
		Emulator.choose(1);
		assertTrue(Emulator.screen() instanceof ShowTrialLimitationsInfo);
		assertEquals(300000, ApplicationData.demoTimeLeft);
		assertEquals(3, ApplicationData.demoLevelsLeft);
		// each allowance starts a line of its own (the box wraps the longer ones)
		Field textLines = UITextBox.class.getDeclaredField("textLines");
		textLines.setAccessible(true);
		Vector lines = (Vector) textLines.get(Emulator.screen());
		boolean timeLine = false;
		for (int i = 0; i < lines.size(); i++)
			timeLine |= ((String) lines.elementAt(i)).startsWith(ApplicationData.defaultFont.encodeDynamicString("300 "));
		assertTrue(timeLine);
		// The text ends with a blank line and then the race allowance: the number, then the
		// translated limit text.
		assertEquals(Arrays.asList("",
				ApplicationData.defaultFont.encodeDynamicString("3 ") + ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DEMO_LEVEL_LIMIT")),
				lines.subList(lines.size() - 2, lines.size()));
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof HintScreen);
		Emulator.press(Emulator.SOFT1);                // the hint
		Emulator.press(Emulator.FIRE);                 // kart
		Emulator.press(Emulator.FIRE);                 // world
		Emulator.press(Emulator.FIRE);                 // track
		assertTrue(Emulator.screen() instanceof LoadingLevelScreen);
		// Reaching the loading screen has already used one of the three races.
		assertEquals(2, ApplicationData.demoLevelsLeft);
		Emulator.frames(6);
		int left = ApplicationData.demoTimeLeft;
		Emulator.frames(100);
		// The frame loop calls countTrialTime only in race mode while no screen is shown, so 100
		// frames of 33 take 3300 off the time left.
		assertEquals(left - 100 * Emulator.FRAME, ApplicationData.demoTimeLeft);
		// The right soft key pauses, and the second pause entry leads to the main menu.
		Emulator.press(Emulator.SOFT2);
		Emulator.choose(1);                            // pause menu: main menu
		assertTrue(Emulator.screen() instanceof MainMenu);

		left = ApplicationData.demoTimeLeft;
		// The fields are spoiled before loadTrial, so matching values must have come back from the
		// store, saved when the race was left.
		ApplicationData.demoTimeLeft = ApplicationData.demoLevelsLeft = -1;
		ApplicationData.loadTrial();
		assertEquals(left, ApplicationData.demoTimeLeft);
		assertEquals(2, ApplicationData.demoLevelsLeft);
	}

	@Test
	public void bSpentTimeOrRacesEndTheTrial() {
		ApplicationData.demoTimeLeft = 100;
		CGEngine.selectedTrack = 0;
		UIScreen.SetCurrentScreen(new LoadingLevelScreen());
		// Six frames of loading and ten of racing spend 330, more than the 100 left.
		Emulator.frames(6 + 10);
		assertTrue(ApplicationData.demoExpired);
		ApplicationData.goToMainMenu();
		Emulator.choose(1);
		assertTrue(Emulator.screen() instanceof ShowTrialExpired);
		// no other way starts a race
		UIScreen.SetCurrentScreen(new LoadingLevelScreen());
		assertTrue(Emulator.screen() instanceof ShowTrialExpired);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof NewYesNoDialogScreen);

		ApplicationData.demoExpired = false;
		ApplicationData.demoTimeLeft = 100000;
		ApplicationData.demoLevelsLeft = 1;
		// With one race left, starting it ends the trial at once, whatever time remains.
		UIScreen.SetCurrentScreen(new LoadingLevelScreen());
		assertTrue(ApplicationData.demoExpired);
		ApplicationData.goToMainMenu();
	}

	@Test
	public void cFullVersionAndMoreGamesHandTheirAddressToTheHost() {
		Emulator.choose(0);
		assertTrue(Emulator.screen() instanceof NewYesNoDialogScreen);
		// Down moves the dialog's cursor from its first choice to Yes.
		Emulator.press(Emulator.DOWN);                 // Yes
		Emulator.press(Emulator.FIRE);
		assertTrue(Emulator.screen() instanceof AskForFullVersion);
		Emulator.press(Emulator.SOFT1);
		// The emulator's context records each address passed to platformRequest in
		// Emulator.requests.
		assertTrue(Emulator.requests.contains("http://localhost:8080/full-version"));
		assertTrue(Emulator.screen() instanceof MainMenu);

		Emulator.choose(2);
		assertTrue(Emulator.screen() instanceof AskForGetMoreGames);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.requests.contains("http://localhost:8080/more-games"));
	}

	@Test
	public void dTheChampionshipIsNotInTheTrial() {
		UIScreen.SetCurrentScreen(new SelectSingleChampMode());
		Emulator.choose(3);
		assertTrue(Emulator.screen() instanceof NotInDemoVersion);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);
	}

	/** Each entry of the main menu opens its own screen, with or without the trial and upsell entries. */
	@Test
	public void eMenuEntriesKeepTheirScreensWhicheverEntriesAreAdded() {
		boolean[][] cases = { { true, true }, { true, false }, { false, true }, { false, false } };
		for (int i = 0; i < cases.length; i++) {
			ApplicationData.demoEnabled = cases[i][0];
			ApplicationData.upSellEnabled = cases[i][1];
			// The expired flag is cleared so Play shows the limits and not the expired notice.
			ApplicationData.demoExpired = false;
			// first is 1 when the trial adds Full version at the top. quit counts past Play,
			// Options and Help plus the optional entries, so it is 5 with both flags and 3 with
			// neither.
			int first = cases[i][0] ? 1 : 0, quit = 3 + first + (cases[i][1] ? 1 : 0);
			if (cases[i][0]) {
				UIScreen.SetCurrentScreen(new MainMenu());
				Emulator.choose(0);
				assertTrue(Emulator.screen() instanceof NewYesNoDialogScreen);
			}
			// A fresh MainMenu is built for each check, so its entries follow the flags just set.
			UIScreen.SetCurrentScreen(new MainMenu());
			Emulator.choose(first);
			Class play = cases[i][0] ? ShowTrialLimitationsInfo.class : SelectSingleChampMode.class;
			assertTrue(play.isInstance(Emulator.screen()));
			if (cases[i][1]) {
				UIScreen.SetCurrentScreen(new MainMenu());
				Emulator.choose(first + 1);
				assertTrue(Emulator.screen() instanceof AskForGetMoreGames);
			}
			UIScreen.SetCurrentScreen(new MainMenu());
			Emulator.choose(quit);
			assertTrue(Emulator.screen() instanceof AbortApplicationTB);
		}
	}
}
