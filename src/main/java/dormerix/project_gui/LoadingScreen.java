/*
 * Shows a splash image on a black background with a translated loading caption and, in demo
 * builds, a trial banner across the middle of the screen. draw starts ApplicationData.loadApp on
 * its second call. onUpdate adds up elapsed time and, once more than three seconds have passed,
 * leaves this screen, starts the music, opens the main menu and sets up the demo limits. The two
 * methods share only the counters time and counterDraw.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Application;
import dormerix.system.MainCanvas;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen {

	/**
	 * Splash length in milliseconds; onUpdate moves on only once the summed time is strictly
	 * greater than this.
	 */
	private static final int	SPLASH_TIME_INTERVAL						= 3000;
	CGTexture	image	= null;

	int			time			= 0;
	int			counterDraw		= 0;

	public LoadingScreen() {
		image = TextureManager.AddTexture("/splash.png");
		time = 0;
	}

	public void drawWindowBackground() {
	}

	public void drawWindowForeground() {
	}

	public void draw() {
		Graphic2D.SetColor(0);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		if (image != null) {
			Graphic2D.DrawImage(image, ApplicationData.screenWidth/2, ApplicationData.screenHeight/2, 3);
			
		}

		int fontHeight = ApplicationData.defaultFont.getFontHeight();
		
		Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_GAME_LOADING"),
				ApplicationData.screenWidth / 2, ApplicationData.screenHeight, 33, 0);

		ApplicationData.checkGLUReqs();

		if (ApplicationData.demoEnabled) {
			Graphic2D.SetColor(-1);
			Graphic2D.FillRect(0, ApplicationData.screenHeight / 2, ApplicationData.screenWidth, fontHeight);
			Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_FREE_TRIAL"),
					ApplicationData.screenWidth / 2, (ApplicationData.screenHeight / 2), 17, 0);
		}
		
		// counterDraw keeps rising after the load starts, so the equality test below matches on a
		// single frame only. That frame comes after one full splash frame has already been drawn.
		counterDraw++;
		
		if (counterDraw == 2) { // start the ApplicationData.loadApp() in the second frame
			ApplicationData.loadApp();
		}

	}

	public void onUpdate(int deltaTime) {
		time += deltaTime;
		if (time > SPLASH_TIME_INTERVAL) {
			
			SetCurrentScreen(null);
			ApplicationData.SetMusic();
			ApplicationData.goToMainMenu();
			if (!((MainCanvas)Application.gameCanvas).isForeground)
				ApplicationData.soundEngine.stopMID();
			if (ApplicationData.demoEnabled) {
				// -1 means no time limit has been set yet, so it is read from the DemoTimeLimit
				// property in seconds; a value of 90 becomes 90000. A value that is already
				// present just marks the demo as time limited.
				if (ApplicationData.demoTimeLeft == -1) {
					ApplicationData.demoTimeLeft = Application.getApplication().checkIntegerProperty("DemoTimeLimit", -1);

					if (ApplicationData.demoTimeLeft != -1) {
						ApplicationData.demoTimeLimited = true;
						ApplicationData.demoTimeLeft *= 1000;
						// convert seconds to milliseconds
					}
				} else {
					ApplicationData.demoTimeLimited = true;
				}

				// Same pattern for the number of playable games, read from DemoGameLimit with no
				// unit conversion.
				if (ApplicationData.demoLevelsLeft == -1) {
					ApplicationData.demoLevelsLeft = Application.getApplication().checkIntegerProperty("DemoGameLimit", -1);
					if (ApplicationData.demoLevelsLeft != -1) {
						ApplicationData.demoLevelLimited = true;
					}

				} else {
					ApplicationData.demoLevelLimited = true;
				}
			}
			  
		}

	}

}
