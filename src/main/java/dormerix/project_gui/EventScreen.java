package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

/**
 * The championship events.
 */
public class EventScreen extends MainTextBox {
	public static String[] eventsNames = { "ID_EVENT_1", "ID_EVENT_2", "ID_EVENT_3", "ID_EVENT_4" };
	public static int[] medalEvents = new int[eventsNames.length];

	public EventScreen() {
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
