/*
 * Offers to continue the stored championship, start a new one, or view its achievements. The ids
 * below are list positions in append order. Continue restores the stored nick before car
 * selection. New goes through a reset dialog. Back returns to mode selection.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * A championship is stored: go on with it, start a new one, or look at its achievements.
 */
public class ContinueOrNewChampionships extends MainListAnimated {

	/**
	 * These values must match the order of the append calls in the constructor.
	 */
	public static final int CONTINUE_ID = 0;
	public static final int NEW_ID = 1;
	public static final int ACHIEVEMENTS_ID = 2;

	public ContinueOrNewChampionships() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_CHAMPIONSHIPS")));
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CONTINUE"), UI2ElementButtonTouch.CONTINUE);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_NEW"), UI2ElementButtonTouch.NEW);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "WORLD_CUP_ACHIEVEMENTS"), UI2ElementButtonTouch.TROPHY);
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public void currentItemSelected(int item) {
		if (item == CONTINUE_ID) {
			// The nick is reloaded from the career so screens reading playerNick show the stored
			// one; this screen is passed as the car selection's parent.
			EditChampionshipsUserName.playerNick = CGUserCareer.GetNick();
			SetCurrentScreen(new CarSelectionScreen(this));
		} else if (item == NEW_ID) {
			// A new championship is not cleared here but through the reset dialog, given the
			// new-championship reason.
			SetCurrentScreen(new ResetAplicationDataTB(ResetAplicationDataTB.REASON_NEW_CHAMPIONSHIPS));
		} else if (item == ACHIEVEMENTS_ID) {
			SetCurrentScreen(new OtherAchievements());
		}
	}

	public boolean rightSoftButton() {
		SetCurrentScreen(new SelectSingleChampMode());
		return true;
	}
}
