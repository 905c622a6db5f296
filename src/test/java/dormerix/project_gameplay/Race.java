package dormerix.project_gameplay;

import dormerix.core.Emulator;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.LoadingLevelScreen;

/** Test helper: races started and ended the way the engine does it. */
public class Race {

	public static CGBolid human() {
		return CGEngine.testApp.GetHumanBolid();
	}

	/** Loads the race set up in CGEngine and runs it past the countdown. */
	public static void start() {
		UIScreen.SetCurrentScreen(new LoadingLevelScreen());
		// Six frames let the loading screen build the level and clear itself.
		Emulator.frames(6);
		// Up to 200 frames of countdown; state 0 lasts until the start.
		for (int i = 0; i < 200 && CGEngine.testApp.GetGameState() == 0; i++) Emulator.frames(1);
	}

	public static void start(int mode, int raceType, int track) {
		CGEngine.selectedGameMode = mode;
		CGEngine.selectedRaceType = raceType;
		CGEngine.selectedTrack = track;
		start();
	}

	/** The player crosses the line after the given time; the result shows 2 s later. */
	public static void finishAt(int ms) {
		// Lap times are 12-bit fixed-point seconds: 139000 ms becomes 569344. The long keeps ms *
		// 4096 from overflowing an int for times past about 524 s.
		human().m_arrLapTimes[0] = (long) ms * 4096 / 1000;
		human().m_nState = CGBolid.eStateFinish;
		// Up to 100 frames for the result screen, which comes about 2 s after the finish.
		for (int i = 0; i < 100 && Emulator.screen() == null; i++) Emulator.frames(1);
	}
}
