/*
 * Starts the full-version descriptor, checks the state reached at the main menu, then opens Help
 * by keys and Options by touch.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.project_gui.HelpMenu;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.MainMenu;
import dormerix.system.Options;

import org.junit.Test;

public class StartupTest {

	@Test
	public void splashLeadsToTheMainMenuWhoseItemsOpenByKeyAndTouch() throws Exception {
		Emulator.start();
		assertEquals(176, ApplicationData.screenWidth);
		// Emulator.start returns only once the main menu shows, so the splash has already run by
		// then.
		assertTrue(ApplicationData.getAppTime() > 3000);
		assertEquals(ApplicationData.MODE_MENU, ApplicationData.generalGameMode);
		// the full version: no trial, no upsell
		assertFalse(ApplicationData.demoEnabled || ApplicationData.upSellEnabled);
		// down twice: Play, Options, Help
		Emulator.choose(2);
		assertTrue(Emulator.screen() instanceof HelpMenu);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);
		// the second entry, Options, by touch
		Emulator.touch(88, 30 + 26 + 11);
		assertTrue(Emulator.screen() instanceof Options);
	}
}
