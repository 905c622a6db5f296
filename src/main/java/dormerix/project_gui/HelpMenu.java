/*
 * Lists one entry per help topic and then About, last. A topic's index picks both its caption key
 * and its text key, and the text opens in a popup that returns here. About is opened with this
 * menu as its parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * Help topics, each shown as a page of text, and About; each returns here.
 */
public class HelpMenu extends MainListAnimated {

	/**
	 * topics and texts are parallel: index i in one must match index i in the other, and both must
	 * have the same length.
	 */
	private static final String[] topics = { "HELP_CONTROLS", "HELP_RACES", "HELP_CHAMPIONSHIP" };
	private static final String[] texts = { "HELP_CONTROLS_TEXT", "HELP_RACES_TEXT", "HELP_CHAMPIONSHIP_TEXT" };

	public HelpMenu() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HELP")));
		for (int i = 0; i < topics.length; i++)
			append(ApplicationData.lp.getTranslatedString(Options.languageID, topics[i]), UI2ElementButtonTouch.HELP);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_AUTHORS"));
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public void currentItemSelected(int item) {
		// Indices below topics.length are topics; the only other index is About, appended after
		// them.
		if (item < topics.length) {
			new MainScreen().displayShortPopupWindow(topics[item], texts[item], this);
		} else {
			AboutTB about = new AboutTB();
			// Setting the parent lets About come back to this menu.
			about.setParent(this);
			SetCurrentScreen(about);
		}
	}

	public boolean rightSoftButton() {
		SetCurrentScreen(new MainMenu());
		return true;
	}
}
