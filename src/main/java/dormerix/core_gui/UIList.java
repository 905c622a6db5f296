package dormerix.core_gui;

import java.util.Vector;

/**
 * A list screen whose entries are captioned in the given font; columns and background are drawn by
 * the subclass.
 */
public abstract class UIList extends UIListButtonAnimated {

	public UIList(Vector columns, int fontID, boolean background) {
		// Entries appended after this take the given font.
		this.fontID = fontID;
	}

	public UIList(int fontID, boolean background) {
		this.fontID = fontID;
	}
}
