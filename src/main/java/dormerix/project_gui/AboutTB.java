package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class AboutTB extends MainTextBox
{
	public AboutTB(){
		super(Platform.DEFAULT_TEXTBOX_X,Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth-2*Platform.DEFAULT_TEXTBOX_X,
				Platform.DEFAULT_TEXTBOX_H,
				true);
		autoSize();
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_AUTHORS")));
		
		String str = ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TITLE");
		str += '\u00FF';
		str += ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_VERSION");
		// Only the version value goes through encodeDynamicString; the translated strings are
		// appended as returned.
		str += ApplicationData.defaultFont.encodeDynamicString(ApplicationData.Midlet_Version);
		str += '\u00FF';
		str += '\u00FF';
		str += ApplicationData.lp.getTranslatedString(Options.languageID, "ID_CREDITS_TEXT");

		setText(str);
		setSoftButtonImage(null,null,ObjectsCache.menuSbBACK,ObjectsCache.menuSbBACK_a);
	}

	public boolean rightSoftButton(){
		UIScreen.SetCurrentScreen(getParent());
		return true;
	}

	public boolean leftSoftButton(){
		// Nothing is bound to the left key, so it reports the key as not handled.
		return false;
	}
}
