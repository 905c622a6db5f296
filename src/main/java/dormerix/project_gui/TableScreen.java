package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.system.Options;

import java.util.Vector;

/**
 * A menu screen of rows under its caption, each a label on the left and a value on the right.
 */
public abstract class TableScreen extends MainScreen {

	/**
	 * Parallel lists: row i is labels[i] beside values[i], and addRow keeps both the same length.
	 */
	protected Vector labels = new Vector();
	protected Vector values = new Vector();

	protected TableScreen(String captionKey) {
		drawLogo = false;
		setCaptionThick(new UICaptionThick(text(captionKey)));
	}

	/** A translated text. */
	protected static String text(String key) {
		return ApplicationData.lp.getTranslatedString(Options.languageID, key);
	}

	/** A plain string made ready for the fonts. */
	protected static String plain(String s) {
		return ApplicationData.defaultFont.encodeDynamicString(s);
	}

	protected void addRow(String label, String value) {
		labels.addElement(label);
		values.addElement(value);
	}

	public void draw() {
		drawRows();
	}

	/** Draws the rows; returns the y below them. */
	protected int drawRows() {
		// Rows start 4 pixels under the caption and are one font height apart.
		int y = windowCaptionThick.getHeight() + 4, h = ApplicationData.defaultFont.getFontHeight();
		for (int i = 0; i < labels.size(); i++, y += h) {
			// Labels sit a twelfth in from the left and values end at eleven twelfths; on a
			// 176-pixel screen that is x 14 and x 161.
			Utils.drawString((String) labels.elementAt(i), ApplicationData.screenWidth / 12, y, 20, 0);
			Utils.drawString((String) values.elementAt(i), ApplicationData.screenWidth * 11 / 12, y, 24, 0);
		}
		return y;
	}
}
