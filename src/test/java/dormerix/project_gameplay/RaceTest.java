package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gui.EndCompetitionScreen;
import dormerix.project_gui.LoadingLevelScreen;
import dormerix.project_gui.MainMenu;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A single race, from Play to the finish line, with keys and with touch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	/** Runs the countdown and the first seconds, until nitro is ready. */
	static void driveUntilNitroReady() {
		// 4096 is a full nitro gauge; bounded at 1000 frames so a gauge that never fills fails on
		// the state check.
		for (int i = 0; i < 1000 && Race.human().GetCurrentNitroLevel() != 4096; i++) Emulator.frames(1);
		assertEquals(1, CGEngine.testApp.GetGameState());
	}

	@Test
	public void aRaceFromPlayDrivesWithKeysToTheFinish() {
		Emulator.choose(0);               // Play
		Emulator.choose(0);               // Single race
		Emulator.choose(0);               // Rookie
		Emulator.press(Emulator.SOFT1);   // past the hint
		Emulator.press(Emulator.FIRE);    // kart
		Emulator.press(Emulator.FIRE);    // world
		Emulator.press(Emulator.FIRE);    // track
		assertTrue(Emulator.screen() instanceof LoadingLevelScreen);
		Emulator.frames(6);
		assertNull(Emulator.screen());
		assertEquals(ApplicationData.MODE_RACE, ApplicationData.generalGameMode);
		assertEquals(0, CGEngine.testApp.GetGameState());
		for (int i = 0; i < 200 && CGEngine.testApp.GetGameState() == 0; i++) Emulator.frames(1);

		driveUntilNitroReady();
		Emulator.hold(Emulator.UP);
		Emulator.frames(1);
		// UP with a full gauge lifts the level above 4096.
		assertTrue(Race.human().GetCurrentNitroLevel() > 4096);
		Emulator.release(Emulator.UP);

		long straight = Race.human().GetCurrentStraight();
		Emulator.hold(Emulator.LEFT);
		Emulator.frames(10);
		Emulator.release(Emulator.LEFT);
		// Steering left lowers the straight value; steering right raises it, as the touch test
		// checks.
		assertTrue(Race.human().GetCurrentStraight() < straight);

		long velocity = Race.human().GetCurrentVelocity();
		Emulator.hold(Emulator.DOWN);
		Emulator.frames(20);
		Emulator.release(Emulator.DOWN);
		assertTrue(Race.human().GetCurrentVelocity() < velocity);

		// Up to 6000 frames for the rest of the field to finish; state 2 marks the finished race.
		for (int i = 0; i < 6000 && Emulator.screen() == null; i++) Emulator.frames(1);
		assertEquals(2, CGEngine.testApp.GetGameState());
		assertTrue(Emulator.screen() instanceof EndCompetitionScreen);
		// the finished race is no longer updated
		int time = CGEngine.m_nStateTime;
		Emulator.frames(5);
		assertEquals(time, CGEngine.m_nStateTime);
		ApplicationData.goToMainMenu();
	}

	@Test
	public void bTouchIconsSteerBrakeAndBoost() {
		CGEngine.selectedTrack = 3;
		Race.start();
		driveUntilNitroReady();
		MyGame game = ApplicationData.game;

		// The offset of 2 lands the touch inside the icon rather than on its edge.
		Emulator.touchDown(game.m_TouchUpX + 2, game.m_TouchUpY + 2);
		Emulator.frames(1);
		assertTrue(Race.human().GetCurrentNitroLevel() > 4096);
		Emulator.touchUp(game.m_TouchUpX + 2, game.m_TouchUpY + 2);

		long straight = Race.human().GetCurrentStraight();
		Emulator.touchDown(game.m_TouchRightX + 2, game.m_TouchRightY + 2);
		Emulator.frames(10);
		assertTrue(Race.human().GetCurrentStraight() > straight);
		Emulator.touchUp(game.m_TouchRightX + 2, game.m_TouchRightY + 2);

		// 150 frames of speed-up so that braking shows a clear drop.
		Emulator.frames(150);
		long velocity = Race.human().GetCurrentVelocity();
		Emulator.touchDown(game.m_TouchDownX + 2, game.m_TouchDownY + 2);
		Emulator.frames(20);
		assertTrue(Race.human().GetCurrentVelocity() < velocity);
		Emulator.touchUp(game.m_TouchDownX + 2, game.m_TouchDownY + 2);
		Emulator.frames(1);
		// Lifting the finger must clear the brake flag.
		assertEquals(false, MyGame.downTouchKeyPressed);
		ApplicationData.goToMainMenu();
	}

	/**
	 * Every level file builds a closed track whose finish lies after the start and before the lap's end, and whose
	 * bends all slow the car, whichever way they run; a missing one ends at the menu.
	 */
	@Test
	public void cEveryTrackAndTheQuarterMileStripLoad() {
		// 10 stands for the quarter-mile strip: it loads on track 0 with its own race type, and
		// its length entry sits at index 10.
		int[] levels = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 10 };
		for (int i = 0; i < levels.length; i++) {
			CGEngine.selectedTrack = levels[i] == 10 ? 0 : levels[i];
			CGEngine.selectedRaceType = levels[i] == 10 ? CGEngine.RACE_TYPE_14MILE : CGEngine.RACE_TYPE_RACE;
			UIScreen.SetCurrentScreen(new LoadingLevelScreen());
			Emulator.frames(6);
			assertNull("level " + levels[i], Emulator.screen());
			CGTrack track = CGEngine.testApp.GetTrack();
			// The nodes form a ring: the first node's predecessor links back to it.
			assertEquals(track.m_pFirstTrackNode, track.m_pFirstTrackNode.m_pPrev.m_pNext);
			// The finish lies more than 400 units past the start and before the lap's end.
			assertTrue(track.m_fxTrackFinishDist > 400 * 4096 && track.m_fxTrackFinishDist < track.m_fxTrackLength);
			// The built length stays within 1500 units of the length table.
			assertEquals("level " + levels[i], CGEngine.trackLength[levels[i]] / 4096, track.m_fxTrackLength / 4096, 1500);
			CGTrackNode node = track.m_pFirstTrackNode;
			do {
				// A non-zero cross product of the two neighbouring segments marks a bend in either
				// direction, and every bend must have a positive velocity factor.
				if ((node.m_fxX - node.m_pPrev.m_fxX) * (node.m_pNext.m_fxZ - node.m_fxZ) != (node.m_fxZ - node.m_pPrev.m_fxZ) * (node.m_pNext.m_fxX - node.m_fxX))
					assertTrue("level " + levels[i], node.m_fxVelocityFactor > 0);
				node = node.m_pNext;
			} while (node != track.m_pFirstTrackNode);
			ApplicationData.goToMainMenu();
		}
		// Put back so the tests after this one race normally.
		CGEngine.selectedRaceType = CGEngine.RACE_TYPE_RACE;
		assertTrue(Emulator.screen() instanceof MainMenu);
		// a level that cannot be read ends at the main menu
		CGEngine.selectedTrack = 9;
		// Track 9 has no readable level file; three frames are enough for the loading screen to
		// give up.
		UIScreen.SetCurrentScreen(new LoadingLevelScreen());
		Emulator.frames(3);
		assertTrue(Emulator.screen() instanceof MainMenu);
	}

	/** The scenery's smaller pictures and the stretched background blend neighbouring pixels. */
	@Test
	public void dScaledPicturesBlendNeighbouringPixels() {
		// Black and blue 0xc8 stretched to four pixels: the second pixel lies halfway, at blue
		// 0x64.
		Image blackAndBlue = Image.createRGBImage(new int[] { 0xff000000, 0xff0000c8 }, 2, 1, true);
		int[] scaled = new int[4];
		Graphic2D.ScaleImage(blackAndBlue, 4, 1).getRGB(scaled, 0, 4, 0, 0, 4, 1);
		assertEquals(0xff000064, scaled[1]);
	}
}
