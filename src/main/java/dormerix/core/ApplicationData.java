package dormerix.core;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gui.Achievements;
import dormerix.project_gui.MainMenu;
import dormerix.project_gui.OtherAchievements;
import dormerix.system.Application;
import dormerix.system.BGStore;
import dormerix.system.MainCanvas;
import dormerix.system.ObjectsCache;
import dormerix.system.SoundEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Application-wide state shared by the screens and the game: screen size, fonts, language pack,
 * sound, input codes, trial flags, and the steps from start-up to the menu and to the exit.
 */
public class ApplicationData {

	// values of generalGameMode
	public static final int MODE_BOOT = 0;
	public static final int MODE_MENU = 1;
	public static final int MODE_RACE = 4;

	public static int screenWidth, screenHeight;
	public static boolean isTouchScreen;
	// set by the MIDlet for its device
	public static int SoftButton1_Code, SoftButton2_Code;

	public static LanguagePack lp;
	public static boolean Enable_Multilang;
	public static CustomFont defaultFont;
	public static CustomFont hudFont;
	public static CustomFont smallGreyFont;

	public static SoundEngine soundEngine;
	public static Achievements achievements;
	public static MyGame game;
	/**
	 * Also indexes SoundEngine.gameMusics in SetMusic, so every mode value needs an entry there.
	 */
	public static int generalGameMode = MODE_BOOT;

	/** duration of the last frame in ms */
	public static int stepDeltaTime;
	private static long appTime = 0;

	public static String Midlet_Version = "";

	public static boolean demoEnabled, demoExpired, demoTimeLimited, demoLevelLimited, upSellEnabled;
	// -1 means no limit is set yet
	public static int demoTimeLeft = -1;
	public static int demoLevelsLeft = -1;

	public static long getAppTime() {
		return appTime;
	}

	/** Advances the application clock by one frame. */
	public static void step(int deltaTime) {
		stepDeltaTime = deltaTime;
		appTime += deltaTime;
	}

	/** Font 0 is the default font, 1 the HUD digits, 2 the small grey font. */
	public static CustomFont getFontByID(int id) {
		// Any other id gives the default font.
		if (id == 1) return hudFont;
		if (id == 2) return smallGreyFont;
		return defaultFont;
	}

	/**
	 * Loads a font and sets its anchor offsets, so text anchored to the bottom or the vertical
	 * centre lands on that line.
	 */
	public static CustomFont loadFont(String definitionFile) {
		CustomFont font = CustomFont.getFont(definitionFile, 1);
		// For example, a font 12 px high gets offsets -12 and -6.
		font.alignBottomOffset = -font.getFontHeight();
		font.alignVCenterOffset = -font.getFontHeight() / 2;
		return font;
	}

	// held keys as the device reports them (GameCanvas key states)
	private static boolean isKeyStatePressed(int mask) {
		// Application.gameCanvas must be a GameCanvas. getKeyStates also reports a key pressed and
		// released since its last call.
		return (((GameCanvas) Application.gameCanvas).getKeyStates() & mask) != 0;
	}

	public static boolean isUpPressed()    { return isKeyStatePressed(GameCanvas.UP_PRESSED); }
	public static boolean isDownPressed()  { return isKeyStatePressed(GameCanvas.DOWN_PRESSED); }
	public static boolean isLeftPressed()  { return isKeyStatePressed(GameCanvas.LEFT_PRESSED); }
	public static boolean isRightPressed() { return isKeyStatePressed(GameCanvas.RIGHT_PRESSED); }

	/**
	 * What the trial has left, kept in its own store, which resetting the application's data
	 * leaves alone.
	 */
	public static void loadTrial() {
		BGStore store = BGStore.openStoreToRead("Trial");
		// Without a store the defaults stay: limits unset (-1) and not expired.
		if (store == null) return;
		try {
			DataInputStream in = store.getInStream();
			// Read in the order saveTrial writes: int, int, boolean.
			if (in != null && in.available() > 0) {
				demoTimeLeft = in.readInt();
				demoLevelsLeft = in.readInt();
				demoExpired = in.readBoolean();
			}
			store.close();
		} catch (IOException e) {
		}
	}

	public static void saveTrial() {
		// Nothing is stored while the trial is off.
		if (!demoEnabled) return;
		BGStore store = BGStore.openStoreToWrite("Trial");
		try {
			DataOutputStream out = store.getOutStream();
			out.writeInt(demoTimeLeft);
			out.writeInt(demoLevelsLeft);
			out.writeBoolean(demoExpired);
			store.close();
		} catch (IOException e) {
		}
	}

	/** A race of the trial begins: it takes one of the races left; the last one ends the trial. */
	public static void countTrialRace() {
		if (!demoEnabled || !demoLevelLimited) return;
		// Decremented first, so with 1 race left the trial expires as that race starts.
		if (--demoLevelsLeft <= 0) demoExpired = true;
		// Saved on every race. Time is saved only when it runs out, or by quitApp.
		saveTrial();
	}

	/** Racing uses the trial's time; when it is used up, the trial is over. */
	public static void countTrialTime(int ms) {
		if (!demoEnabled || !demoTimeLimited || demoExpired) return;
		demoTimeLeft -= ms;
		if (demoTimeLeft <= 0) {
			// Clamped, so a negative time is never stored.
			demoTimeLeft = 0;
			demoExpired = true;
			saveTrial();
		}
	}

	/** The trial and the upsell entry are switched on by the application descriptor. */
	public static void checkGLUReqs() {
		// Only the exact lower-case "true" counts. A missing property gives null, which is false.
		demoEnabled = "true".equals(Application.getApplication().getAppProperty("DemoEnabled"));
		upSellEnabled = "true".equals(Application.getApplication().getAppProperty("UpSellEnabled"));
	}

	/**
	 * Loads what the menus and the races share: the other fonts, the menu images, the saved
	 * career and achievements, and the engine.
	 */
	public static void loadApp() {
		hudFont = loadFont("/fonts/hud.fnt");
		smallGreyFont = loadFont("/fonts/small.fnt");
		ObjectsCache.load();
		achievements = new Achievements();
		game = new MyGame();
		game.init();
		CGAchievements.Load();
		OtherAchievements.readFromStore();
	}

	public static void goToMainMenu() {
		generalGameMode = MODE_MENU;
		UIScreen.SetCurrentScreen(new MainMenu());
	}

	/** Plays the tune of the current game mode. */
	public static void SetMusic() {
		soundEngine.startMID(SoundEngine.gameMusics[generalGameMode]);
	}

	/** Saves the career, achievements and trial, stops the sound and the loop, and ends the MIDlet. */
	public static void quitApp() {
		// Everything is saved before notifyDestroyed, since after it the MIDlet gets no further
		// calls.
		game.destroy();
		saveTrial();
		soundEngine.stopAllSounds();
		((MainCanvas) Application.gameCanvas).stop();
		Application.getApplication().notifyDestroyed();
	}
}
