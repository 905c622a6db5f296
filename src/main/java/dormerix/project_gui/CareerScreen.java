package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

/**
 * The championship between races.
 */
public class CareerScreen extends MainTextBox {
	public static int nextEvent = 0;

	public CareerScreen() {
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth - 2 * Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_H, false);
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_CHAMPIONSHIPS")));
		setSoftButtonImage(null, null, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}
}
