package dormerix.system;

import dormerix.core.AppCanvas;
import dormerix.core.ApplicationData;
import dormerix.core.LanguagePack;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.LoadingScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the canvas and the shared application data on the first start, shows the
 * splash and runs the game loop.
 */
public class Application extends MIDlet {

	public static AppCanvas gameCanvas = null;

	private static Application application;

	public Application() {
		// Set by the constructor, so getApplication returns null until the MIDlet has been built.
		application = this;
	}

	public static Application getApplication() {
		return application;
	}

	/** Reads an integer property of the application descriptor; def when missing or not a number. */
	public int checkIntegerProperty(String name, int def) {
		try {
			// A missing property gives a null that fails here, and is caught like a bad number: "
			// 5 " gives 5, and "x" or no property gives def.
			return Integer.parseInt(getAppProperty(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	protected void startApp() {
		if (gameCanvas != null) {
			// resumed after pauseApp: the loop and the data are still there
			Display.getDisplay(this).setCurrent(gameCanvas);
			return;
		}
		MainCanvas canvas = new MainCanvas();
		// Assigned before any setup, so a later startApp takes the resume path.
		gameCanvas = canvas;
		Display.getDisplay(this).setCurrent(canvas);

		ApplicationData.screenWidth = canvas.getWidth();
		ApplicationData.screenHeight = canvas.getHeight();
		ApplicationData.isTouchScreen = canvas.hasPointerEvents();
		// These are the soft-key codes the tests send as SOFT1 and SOFT2.
		ApplicationData.SoftButton1_Code = -6;
		ApplicationData.SoftButton2_Code = -7;
		String version = getAppProperty("MIDlet-Version");
		// A missing version becomes "", never null.
		ApplicationData.Midlet_Version = version != null ? version : "";

		// The options must load first: the language pack takes Options.languageID, and the stored
		// sound switch is applied once the engine exists.
		Options.load();
		ApplicationData.loadTrial();
		ApplicationData.defaultFont = ApplicationData.loadFont("/fonts/default.fnt");
		ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
		ApplicationData.Enable_Multilang = ApplicationData.lp.getNumLanguages() > 1;

		ApplicationData.soundEngine = new SoundEngine();
		ApplicationData.soundEngine.initialize();
		if (!Options.soundOn) ApplicationData.soundEngine.disableSound();

		// The first screen is set before the loop starts, so the first frame has a screen to draw.
		UIScreen.SetCurrentScreen(new LoadingScreen());
		canvas.start();
	}

	protected void pauseApp() {
		// The engine is null until the first startApp has built it.
		if (ApplicationData.soundEngine != null) ApplicationData.soundEngine.stopMID();
	}

	/** Closing the emulator saves what the game saves on quit. */
	protected void destroyApp(boolean unconditional) {
		if (ApplicationData.game != null) ApplicationData.game.destroy();
		ApplicationData.saveTrial();
		// Stopping comes last, after the game and the trial data are saved.
		if (gameCanvas != null) ((MainCanvas) gameCanvas).stop();
	}
}
