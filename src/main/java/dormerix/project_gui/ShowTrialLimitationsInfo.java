/*
 * Shows a text box on the trial limits, appending the remaining time and the remaining levels when
 * each limit is on. The left soft button continues to car selection through the single-race hint;
 * the right soft button returns to MainMenu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class ShowTrialLimitationsInfo extends MainTextBox {
	public ShowTrialLimitationsInfo() {
		// Width is the screen width minus the left offset on both sides, so the box keeps equal
		// side margins.
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth - 2*Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_H, false);
		autoSize();
		setCaptionThick(new UICaptionThick(
									ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRIAL_INFO_HEADER")));
		String textToShow = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRIAL_INFO_TEXT");

		if (ApplicationData.demoTimeLimited){
			// demoTimeLeft is integer-divided by 1000, so 95500 shows as 95; when both limits are
			// on, the time part comes before the level part.
			textToShow += ApplicationData.defaultFont.encodeDynamicString("+" + (ApplicationData.demoTimeLeft/1000) + " ");
			textToShow += ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DEMO_TIME_LIMIT");
			textToShow += ApplicationData.defaultFont.encodeDynamicString("+");
		}
		if (ApplicationData.demoLevelLimited){
			textToShow += ApplicationData.defaultFont.encodeDynamicString("+" +
																								ApplicationData.demoLevelsLeft + " ");
			textToShow += ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DEMO_LEVEL_LIMIT");
			textToShow += ApplicationData.defaultFont.encodeDynamicString("+");
		}
		setText(textToShow);
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a,
			ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public boolean leftSoftButton() {
		HintScreen.showHintedScreen(
				new CarSelectionScreen(this),
				new MainMenu(),
				HintScreen.ID_HINT_ENTER_SINGLE_RACE,
				"ID_START");
		return true;
	}

	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}
}
