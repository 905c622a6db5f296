/*
 * A scrollable hint box as wide as the screen minus the default margin on each side, with a
 * translated caption. OK moves on to the given next screen, and Cancel closes back to the
 * come-back screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.Options;
import dormerix.system.Platform;

public class MainHintTextBox extends MainTextBox 
{
	private UIScreen nextScreen = null;
	private int m_nHintID = -1;

	public MainHintTextBox(UIScreen _nextScreen,
			UIScreen _comeBackScreen, int _hintID, String caption_string) {
		super(Platform.DEFAULT_TEXTBOX_X,
			  Platform.DEFAULT_TEXTBOX_Y,		
			  ApplicationData.screenWidth - 2*Platform.DEFAULT_TEXTBOX_X,
			  Platform.DEFAULT_TEXTBOX_H,
			  true, 2, false, null);
		
		nextScreen = _nextScreen;

		parentScreen = _comeBackScreen; 
		
		setCaptionThick
		(
			new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, caption_string))
		);
	}

	/**
	 * Closes only when a Cancel button exists and there is a screen to return to; otherwise it
	 * returns false.
	 */
	public boolean rightSoftButton() {
		if (findByID(ID_BUTTON_CANCEL) != null && parentScreen != null) {
			readyForClose = true;
			return true;
		} else
			return false;
	}
	
	public boolean leftSoftButton() {
		if (findByID(ID_BUTTON_OK) != null && nextScreen != null) {
			SetCurrentScreen(nextScreen);
			return true;
		}
		return false;
	}
}
