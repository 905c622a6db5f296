package dormerix.core_gui;

/**
 * A text area that another screen draws inside its own page.
 */
public class UIFloatingTextBox extends UITextBox {
	public UIFloatingTextBox(boolean scrollable, int x, int y, int w, int h) {
		// Takes scrollable first, unlike UITextBox.
		super(x, y, w, h, scrollable);
	}
}
