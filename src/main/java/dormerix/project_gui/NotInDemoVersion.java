/*
 * Tells the user that a feature is not available in the trial version. Only the right (Back) soft
 * button is active. It replaces the current screen with a new main menu, whatever screen was shown
 * before.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class NotInDemoVersion
extends MainTextBox{

	public NotInDemoVersion(boolean _scrollable, 
			                int _fontID, 
			                boolean _hasBackground,
			                UIScreen nextScreen)
	{
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y, 
				ApplicationData.screenWidth  - 2*Platform.DEFAULT_TEXTBOX_X, 
				Platform.DEFAULT_TEXTBOX_H, false);
		
		this.autoSize();
		
		this.setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRIAL_VERSION")));
		
		this.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_NOT_AVAILABLE_IN_TRIAL"));

		// Only the right slot gets images, which matches leftSoftButton returning false.
		this.setSoftButtonImage(null, null, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		
	}
	
	@Override
	public boolean rightSoftButton() {
		// A new MainMenu is created on each press instead of returning to a previous screen.
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}
	
	@Override
	public boolean leftSoftButton() {
		return false;
	}
}
