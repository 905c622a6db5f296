/*
 * Shows a translated hint text before a mode starts; the constructor is private, so callers go
 * through showHintedScreen, which builds the screen and makes it current. hintID selects the text
 * and is also passed on to the superclass with the next and comeback screens.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * A hint shown before a race mode begins: OK goes on to the next screen, Back returns.
 */
public class HintScreen extends MainHintTextBox {

	/**
	 * These ids index hintTexts, so they must follow its order.
	 */
	public static final int ID_HINT_ENTER_SINGLE_RACE = 0;
	public static final int ID_HINT_ENTER_TIME_ATTACK = 1;

	private static final String[] hintTexts = { "HINT_SINGLE_RACE", "HINT_TIME_ATTACK" };

	private HintScreen(UIScreen next, UIScreen comeBack, int hintID, String captionKey) {
		super(next, comeBack, hintID, captionKey);
		setText(ApplicationData.lp.getTranslatedString(Options.languageID, hintTexts[hintID]));
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public static void showHintedScreen(UIScreen next, UIScreen comeBack, int hintID, String captionKey) {
		UIScreen.SetCurrentScreen(new HintScreen(next, comeBack, hintID, captionKey));
	}
}
