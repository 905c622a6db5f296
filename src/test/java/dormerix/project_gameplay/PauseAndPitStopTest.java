/*
 * Checks the pause menu and the pit stop on a live race on track 0. race() waits until the game
 * state is 1, the state Race.start waits for after leaving 0, so there is a running race to hold.
 * Pause is proved by a frozen m_nStateTime and a frozen human distance. The pit stop is proved by
 * the damage sum and the power factor. Each test starts its own race, so no method order is fixed.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.Emulator;
import dormerix.project_gui.AbortApplicationTB;
import dormerix.project_gui.InGameMainMenu;
import dormerix.project_gui.MainMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pause menu of a race, and the pit stop. */
public class PauseAndPitStopTest {

	/**
	 * Runs once for the class. All tests share one running application.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	/** A race on track 0, a few seconds after the start. */
	static void race() {
		CGEngine.selectedTrack = 0;
		Race.start();
		Emulator.frames(60);
		// If the countdown has not ended within Race.start's frame limit, the test fails here
		// rather than later.
		assertEquals(1, CGEngine.testApp.GetGameState());
	}

	@Test
	public void pauseHoldsTheRaceAndResumeGoesOnFromThere() {
		race();
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof InGameMainMenu);
		// Records the race clock and distance. After 60 paused frames neither may have changed.
		int time = CGEngine.m_nStateTime;
		long distance = Race.human().GetDistanceFromStart();
		Emulator.frames(60);
		assertEquals(time, CGEngine.m_nStateTime);
		assertEquals(distance, Race.human().GetDistanceFromStart());
		Emulator.press(Emulator.FIRE);              // Resume
		// A null screen means no menu is left over the race.
		assertNull(Emulator.screen());
		Emulator.frames(1);
		// the frame that resumed and this one
		assertEquals(time + 2 * Emulator.FRAME, CGEngine.m_nStateTime);
		assertTrue(Race.human().GetDistanceFromStart() > distance);

		// the pause icon in the bottom-right corner, then Back resumes too
		Emulator.touch(ApplicationData.screenWidth - 2, ApplicationData.screenHeight - 2);
		// The touch lands two pixels inside the bottom-right corner and opens the same menu.
		assertTrue(Emulator.screen() instanceof InGameMainMenu);
		Emulator.press(Emulator.SOFT2);
		assertNull(Emulator.screen());
	}

	@Test
	public void pauseLeavesToTheMainMenuOrQuits() {
		race();
		Emulator.press(Emulator.SOFT2);
		// Entry 1 goes to the main menu and sets the general mode to MODE_MENU.
		Emulator.choose(1);
		assertTrue(Emulator.screen() instanceof MainMenu);
		assertEquals(ApplicationData.MODE_MENU, ApplicationData.generalGameMode);

		race();
		Emulator.press(Emulator.SOFT2);
		Emulator.choose(2);
		assertTrue(Emulator.screen() instanceof AbortApplicationTB);
		// SOFT2 on the quit dialog lands on the main menu.
		Emulator.press(Emulator.SOFT2);
		assertTrue(Emulator.screen() instanceof MainMenu);
	}

	@Test
	public void pitStopHoldsTheCarRepairsTheDamageAndRestoresPower() {
		race();
		// Recorded before the damage; after the pit stop the power factor must equal this value
		// again.
		long power = Race.human().GetPowerFactorHuman();
		// into the left barrier until it has done some damage
		Emulator.hold(Emulator.LEFT);
		// Holds left for up to 600 frames, stopping as soon as the damage sum reaches 3. The
		// assertion after it fails if the barrier did less.
		for (int i = 0; i < 600 && CGEngine.damageSystem.getDamagesSum() < 3; i++) Emulator.frames(1);
		Emulator.release(Emulator.LEFT);
		assertTrue(CGEngine.damageSystem.getDamagesSum() >= 3);

		Emulator.press('8');
		assertTrue(PitStop.isDraw);
		Emulator.frames(30);
		// 20 * 4096 = 81920, that is, 20 in 12-bit fixed point. After 30 frames the car must be
		// slower than this.
		assertTrue(Race.human().GetCurrentVelocity() < 20 * 4096);
		// Waits up to 300 frames for the pit stop to finish drawing.
		for (int i = 0; i < 300 && PitStop.isDraw; i++) Emulator.frames(1);
		assertFalse(PitStop.isDraw);
		assertEquals(0, CGEngine.damageSystem.getDamagesSum());
		assertEquals(power, Race.human().GetPowerFactorHuman());

		// the pit button starts one as well
		Emulator.touch(PitStop.pitStopButtonPosX, PitStop.pitStopButtonPosY);
		// Touching the button at its stored position starts a new stop.
		assertTrue(PitStop.isDraw);
	}
}
