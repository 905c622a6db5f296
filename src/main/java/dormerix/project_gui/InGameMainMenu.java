/*
 * Pauses the race for as long as the menu is built and shown. Resume clears the pause flag and
 * drops the overlay screen. Main menu saves the trial state, leaves for the menus and resets the
 * music. Quit switches to menu mode, saves, then shows the abort dialog.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * The pause menu of a race: the race stands still while it shows. Resume goes back into it; the
 * main menu and quit leave it.
 */
public class InGameMainMenu extends MainListAnimated {

	public static final int RESUME_ID = 0;
	public static final int MAIN_MENU_ID = 1;
	public static final int QUIT_ID = 2;

	public InGameMainMenu() {
		// Constructing this menu is what halts the race, so any path back into the race must clear
		// the flag, as resume does.
		CGEngine.m_bPause = true;
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_PAUSE")));
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESUME"), UI2ElementButtonTouch.RESUME);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MAIN_MENU"), UI2ElementButtonTouch.MENU);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_QUIT"), UI2ElementButtonTouch.QUIT);
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public void currentItemSelected(int item) {
		if (item == RESUME_ID) {
			CGEngine.m_bPause = false;
			// A null current screen leaves the race itself showing, the same hand-over
			// LoadingLevelScreen uses once loading ends.
			SetCurrentScreen(null);
		} else if (item == MAIN_MENU_ID) {
			ApplicationData.saveTrial();
			ApplicationData.goToMainMenu();
			ApplicationData.SetMusic();
		} else if (item == QUIT_ID) {
			// Menu mode is set before saving and before the abort dialog appears.
			ApplicationData.generalGameMode = ApplicationData.MODE_MENU;
			ApplicationData.saveTrial();
			SetCurrentScreen(new AbortApplicationTB());
		}
	}

	/** Back resumes the race. */
	public boolean rightSoftButton() {
		// Routing Back through resume keeps the pause flag cleared on that path too.
		currentItemSelected(RESUME_ID);
		return true;
	}
}
