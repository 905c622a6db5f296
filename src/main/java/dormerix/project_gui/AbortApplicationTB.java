/*
 * Quit-confirmation text box spanning the screen between default margins, with a translated
 * caption and message; the left soft button (OK image) quits the application and the right (CANCEL
 * image) opens a main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class AbortApplicationTB extends MainTextBox
{
	public AbortApplicationTB()
	{
		super(Platform.DEFAULT_TEXTBOX_X,Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth-2*Platform.DEFAULT_TEXTBOX_X,
				Platform.DEFAULT_TEXTBOX_H,
				false);
		autoSize();

		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_QUIT")));
		setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ABORT_APP_TEXT"));
		setSoftButtonImage(ObjectsCache.menuSbOK,ObjectsCache.menuSbOK_a,
				ObjectsCache.menuSbCANCEL,ObjectsCache.menuSbCANCEL_a);
	}

	public boolean rightSoftButton(){
		// Cancelling builds a new MainMenu instead of returning to an earlier screen.
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}

	public boolean leftSoftButton(){
		ApplicationData.quitApp();
		return true;
	}
}
