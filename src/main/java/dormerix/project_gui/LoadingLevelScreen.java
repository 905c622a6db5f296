package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.MyGame;
import dormerix.system.Options;

/**
 * Loads the selected track one step a frame, with a progress bar, then hands over to the race.
 * The quarter mile always races on level slot 10.
 */
public class LoadingLevelScreen extends UIScreen {

	private String levelFile;
	private boolean started = false;

	public LoadingLevelScreen() {
		// The quarter mile ignores the selected track.
		int level = CGEngine.selectedRaceType == CGEngine.RACE_TYPE_14MILE ? 10 : CGEngine.selectedTrack;
		levelFile = "/levels/track" + level + ".lvl";
		// one player, ranked against the whole field when the race ends
		CGEngine.testApp.m_nNrOfPlayers = 1;
	}

	/**
	 * Left empty: draw paints the whole screen itself.
	 */
	public void drawWindowBackground() {
	}

	public void drawWindowForeground() {
	}

	public void draw() {
		Graphic2D.FillRect(0, 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_GAME_LOADING"),
				ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 33, 0);
		int w = ApplicationData.screenWidth * 3 / 4;
		// The bar grows to 3/4 of the screen width over 4 steps; for example, step 2 fills half of
		// it.
		Graphic2D.FillRect(0xFFFFFF, (ApplicationData.screenWidth - w) / 2, ApplicationData.screenHeight / 2 + 4,
				w * ApplicationData.game.m_nLoadingStepNr / 4, 4);
	}

	/** A level that cannot be read ends at the main menu. */
	public void onUpdate(int deltaTime) {
		super.onUpdate(deltaTime);
		MyGame game = ApplicationData.game;
		// Only the first update checks the trial, counts the race and starts loading. started
		// keeps them from running again.
		if (!started) {
			// a trial that is over starts no race, whichever way it was reached
			if (ApplicationData.demoEnabled && ApplicationData.demoExpired) {
				SetCurrentScreen(new ShowTrialExpired());
				return;
			}
			started = true;
			ApplicationData.countTrialRace();
			game.startLoading(levelFile);
		} else if (game.m_nLoadingStepNr < 4) {
			// A step returning 0 means the level could not be read.
			if (game.stepLoading(levelFile) == 0) ApplicationData.goToMainMenu();
		} else {
			game.endLoading(levelFile);
			// No screen hands over to the race.
			SetCurrentScreen(null);
		}
	}
}
