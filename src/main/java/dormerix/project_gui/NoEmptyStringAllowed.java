/*
 * Shows an informational text box saying that an empty name is not allowed. It offers only an OK
 * button. The box spans the screen width less the default margin on each side. OK does not switch
 * screens itself: it marks the box ready to close, and only does so when a parent screen is set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class NoEmptyStringAllowed
extends MainTextBox{

	public NoEmptyStringAllowed(boolean _scrollable, 
			                    int _fontID, 
			                    boolean _hasBackground,
			                    UIScreen nextScreen)
	{
		// The width is the screen width minus twice the default X margin, so the box is centred
		// horizontally.
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y, 
				ApplicationData.screenWidth  - 2*Platform.DEFAULT_TEXTBOX_X, 
				Platform.DEFAULT_TEXTBOX_H, _scrollable, _fontID, _hasBackground, nextScreen);
		
		this.autoSize();
		
		this.setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_INFO")));
		
		this.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_NO_EMPTY_NAME_ALLOWED"));

		this.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, null, null);
		
	}
	
	@Override
	public boolean leftSoftButton() {
		if (parentScreen != null) {
			// Closing is signalled through the readyForClose flag rather than by setting a new
			// screen. Without a parent screen the press is not handled and false is returned.
			readyForClose = true;
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean rightSoftButton() {
		// no right soft button on this screen
		return false;
	}
}
