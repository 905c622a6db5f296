package dormerix.system;

import dormerix.core.ApplicationData;
import dormerix.project_gui.MainListAnimated;
import dormerix.project_gui.MainMenu;
import dormerix.project_gui.OptionsMore;
import dormerix.project_gui.UICaptionThick;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The settings (language and sound), kept in the "Configuration" store, and the options screen
 * that switches the sound and leads to the further options.
 */
public class Options extends MainListAnimated {

	/**
	 * These are list positions: refreshList appends the sound entry first and More second, and the
	 * two must stay in step.
	 */
	public static final int OPTION_SOUND = 0;
	public static final int OPTION_MORE = 1;

	public static int languageID = 0;
	public static boolean soundOn = true;

	public Options() {
		// every way back to this screen passes here, so a changed language is kept
		save();
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(languageID, "ID_OPTIONS")));
		refreshList();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	private void refreshList() {
		clearList();
		// The entry shows the current state, so the list is rebuilt after each switch.
		append(ApplicationData.lp.getTranslatedString(languageID, soundOn ? "ID_SOUND_ON" : "ID_SOUND_OFF"));
		append(ApplicationData.lp.getTranslatedString(languageID, "OPTIONS_MORE"));
	}

	public static void readDefaults() {
		languageID = 0;
		soundOn = true;
	}

	/** Back to the defaults, with the sound switched on again; the language pack is not reloaded. */
	public static void reset() {
		readDefaults();
		// Tells the engine that the sound is on again, to match soundOn; the engine must already
		// exist.
		ApplicationData.soundEngine.onGameEvent(SoundEngine.SOUND_ENABLED, null);
		save();
	}

	public static void load() {
		readDefaults();
		BGStore store = BGStore.openStoreToRead("Configuration");
		// With no store, the defaults stay.
		if (store == null) return;
		try {
			DataInputStream in = store.getInStream();
			// An empty store gives a null stream, and an empty record gives nothing to read; both
			// keep the defaults. The record layout is an int language and then a boolean sound
			// switch.
			if (in != null && in.available() > 0) {
				languageID = in.readInt();
				soundOn = in.readBoolean();
			}
			store.close();
		} catch (IOException e) {
			// A short or broken record resets both settings, so no half-read value survives.
			readDefaults();
		}
	}

	public static void save() {
		BGStore store = BGStore.openStoreToWrite("Configuration");
		try {
			DataOutputStream out = store.getOutStream();
			// Written in the order load() reads them.
			out.writeInt(languageID);
			out.writeBoolean(soundOn);
			store.close();
		} catch (IOException e) {
		}
	}

	public void currentItemSelected(int item) {
		if (item == OPTION_SOUND) {
			soundOn = !soundOn;
			// The engine is told before SetMusic, which starts no tune while the sound is off.
			ApplicationData.soundEngine.onGameEvent(soundOn ? SoundEngine.SOUND_ENABLED : SoundEngine.SOUND_DISABLED, null);
			if (soundOn) ApplicationData.SetMusic();
			save();
			refreshList();
		} else if (item == OPTION_MORE) {
			SetCurrentScreen(new OptionsMore());
		}
	}

	public boolean rightSoftButton() {
		// Back always opens a new MainMenu.
		SetCurrentScreen(new MainMenu());
		return true;
	}
}
