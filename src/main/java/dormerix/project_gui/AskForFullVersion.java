package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.Application;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

/**
 * Where the full version is sold: OK hands its address (FullVersionURL of the descriptor) to the
 * phone, which opens it; the game itself buys and unlocks nothing.
 */
public class AskForFullVersion extends MainTextBox {

	private String urlProperty;

	public AskForFullVersion() {
		// Caption key, text key, and the descriptor property that holds the address.
		this("ID_GET_FULL_VERSION_HEADER", "ID_FULL_VERSION_LINK", "FullVersionURL");
	}

	protected AskForFullVersion(String captionKey, String textKey, String urlProperty) {
		// The width leaves a margin of DEFAULT_TEXTBOX_X on each side.
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth - 2 * Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_H, false);
		this.urlProperty = urlProperty;
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, captionKey)));
		setText(ApplicationData.lp.getTranslatedString(Options.languageID, textKey));
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public boolean leftSoftButton() {
		try {
			// Any failure, including a missing property, still returns to the menu.
			Application.getApplication().platformRequest(Application.getApplication().getAppProperty(urlProperty));
		} catch (Exception e) {
			// the phone could not open it
		}
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}

	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}
}
