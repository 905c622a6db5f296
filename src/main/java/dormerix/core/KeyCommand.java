package dormerix.core;

/**
 * One key event: pressed or released, with the key code as the screens read it (game actions for
 * the arrows and fire, raw codes for the soft keys and digits).
 */
public class KeyCommand {
	/**
	 * A release carries the same translated code as its press.
	 */
	public boolean pressed;
	public int keyCode;

	public KeyCommand(boolean pressed, int keyCode) {
		this.pressed = pressed;
		this.keyCode = keyCode;
	}
}
