/*
 * Drives the menu jobs on one emulator started once for the class, with the tests run in name
 * order and sharing its state. Each test but the last returns to the main menu, where the next one
 * starts. The z prefix keeps the quit test last, since it ends the MIDlet.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.AboutTB;
import dormerix.project_gui.Achievements;
import dormerix.project_gui.HelpMenu;
import dormerix.project_gui.MainMenu;
import dormerix.project_gui.MainTextBox;
import dormerix.project_gui.OptionsMore;
import dormerix.project_gui.ResetAppDataTB;
import dormerix.system.FileManager;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.SoundEngine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.sound.midi.MidiSystem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Options, Help and About, and Quit, from the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void soundSwitchIsKeptForTheNextStart() {
		// One step down from the main menu opens Options, and the fire key then toggles its first
		// entry, the sound switch, off and saves it.
		Emulator.choose(1);
		Emulator.press(Emulator.FIRE);
		assertFalse(ApplicationData.soundEngine.isSoundEnabled());
		// The fields are reset before load(), so the off state can only have come from the stored
		// configuration.
		Options.readDefaults();
		Options.load();
		assertFalse(Options.soundOn);
		Emulator.press(Emulator.FIRE);
		assertTrue(ApplicationData.soundEngine.isSoundEnabled());
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);
	}

	/** A finger put on an entry and lifted over the OK button, tapped before, does not press it. */
	@Test
	public void soundSwitchTakesNoDragThatStartedOnAnEntry() {
		Emulator.choose(1);
		// This point is half the OK image's width from the left edge and half its height above the
		// bottom.
		int okX = ObjectsCache.menuSbOK.GetWidth() / 2, okY = ApplicationData.screenHeight - ObjectsCache.menuSbOK.GetHeight() / 2;
		Emulator.touch(okX, okY);
		assertFalse(ApplicationData.soundEngine.isSoundEnabled());
		// x 88 is the middle of the 176-pixel screen. The press starts on an entry, so releasing
		// it over the OK button must not count as a tap.
		Emulator.touchDown(88, 30 + 11);
		Emulator.frames(1);
		Emulator.touchUp(okX, okY);
		Emulator.frames(1);
		assertFalse(ApplicationData.soundEngine.isSoundEnabled());
		Emulator.press(Emulator.FIRE);
		assertTrue(ApplicationData.soundEngine.isSoundEnabled());
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);
	}

	/** Each mode asks for its tune, a valid (silent) MIDI file; with the sound off, none. */
	@Test
	public void musicOfTheModePlaysWhileTheSoundIsOn() throws Exception {
		// The race tune resource must parse as a MIDI sequence with at least one tick.
		assertTrue(MidiSystem.getSequence(FileManager.OpenFile(SoundEngine.gameMusics[ApplicationData.MODE_RACE])).getTickLength() > 0);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The test sees the launch only through the text printed to standard output, so that
		// output is captured here and restored in the finally block.
		System.setOut(new PrintStream(log));
		try {
			ApplicationData.generalGameMode = ApplicationData.MODE_RACE;
			ApplicationData.SetMusic();
			assertTrue(log.toString().contains("SOUND TO LAUNCH: " + SoundEngine.gameMusics[ApplicationData.MODE_RACE]));
			log.reset();
			ApplicationData.soundEngine.disableSound();
			ApplicationData.SetMusic();
			assertFalse(log.toString().contains("SOUND TO LAUNCH"));
		} finally {
			System.setOut(out);
			// Sound goes back on and the mode back to the menu, so later tests start from the
			// state they expect.
			ApplicationData.soundEngine.enableSound();
			ApplicationData.generalGameMode = ApplicationData.MODE_MENU;
		}
	}

	@Test
	public void helpTopicsAndAboutReturnToHelp() {
		Emulator.choose(2);
		// The fire key opens the first help topic as a text box, and the left soft key leaves it.
		Emulator.press(Emulator.FIRE);
		assertTrue(Emulator.screen() instanceof MainTextBox);
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof HelpMenu);
		Emulator.choose(3);
		assertTrue(Emulator.screen() instanceof AboutTB);
		assertEquals("1.0.0", ApplicationData.Midlet_Version);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof HelpMenu);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);
	}

	@Test
	public void resetAppDataClearsWhatIsSavedAndCancelKeepsIt() {
		CGUserCareer.tracksTime[0] = 5000;
		CGUserCareer.Save();
		ApplicationData.achievements.completeAchievement(Achievements.ACHIEVEMENTS_ID_WON_RACE);
		Emulator.choose(1);
		Emulator.choose(1);
		assertTrue(Emulator.screen() instanceof OptionsMore);
		Emulator.press(Emulator.FIRE);
		assertTrue(Emulator.screen() instanceof ResetAppDataTB);
		// The right soft key cancels the reset, and the seeded best time survives a reload.
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof Options);
		CGUserCareer.Load();
		assertEquals(5000, CGUserCareer.tracksTime[0]);

		Emulator.choose(1);
		Emulator.press(Emulator.FIRE);
		// This time the left soft key confirms. The track time is back to the no-time marker and
		// the achievement is cleared.
		Emulator.press(Emulator.SOFT1);
		assertTrue(Emulator.screen() instanceof Options);
		CGUserCareer.Load();
		assertEquals(Integer.MAX_VALUE, CGUserCareer.tracksTime[0]);
		assertFalse(ApplicationData.achievements.isAchievementCompleted(Achievements.ACHIEVEMENTS_ID_WON_RACE));
		Emulator.press(Emulator.SOFT2);
	}

	@Test
	public void zQuitCancelReturnsAndOkSavesAndEnds() {
		Emulator.choose(3);
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);

		// This time is set only in memory, so finding 7000 after Load below shows that quitting
		// with OK saved the career.
		CGUserCareer.tracksTime[1] = 7000;
		Emulator.choose(3);
		Emulator.press(Emulator.SOFT1);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof dormerix.system.Application);
		CGUserCareer.tracksTime[1] = Integer.MAX_VALUE;
		CGUserCareer.Load();
		assertEquals(7000, CGUserCareer.tracksTime[1]);
	}
}
