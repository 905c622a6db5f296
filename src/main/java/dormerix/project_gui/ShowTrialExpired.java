/*
 * Text box telling the player the trial is used up; LoadingLevelScreen shows it instead of
 * starting a race. OK opens a yes/no dialog about the full version, and Back returns to the main
 * menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

/**
 * The trial is used up: OK offers the full version, Back returns to the main menu.
 */
public class ShowTrialExpired extends MainTextBox {

	public ShowTrialExpired() {
		// The width is screenWidth minus twice the left margin, so the box is centred
		// horizontally.
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth - 2 * Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_H, false);
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRIAL_VERSION")));
		setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRIAL_EXPIRED"));
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public boolean leftSoftButton() {
		// OK opens a yes/no dialog rather than acting at once.
		UIScreen.SetCurrentScreen(new NewYesNoDialogScreen());
		return true;
	}

	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}
}
