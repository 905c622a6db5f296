package dormerix.core;

import dormerix.core_gui.UIScreen;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas that turns key and pointer events into KeyCommand and TouchCommand, queues
 * them for the game loop, and keeps which direction keys are held.
 */
public abstract class AppCanvas extends GameCanvas {

	// held game actions, one bit per action code (1 up, 2 left, 5 right, 6 down, 8 fire)
	private static int heldKeys = 0;

	/**
	 * Filled by the key and pointer callbacks, emptied by processInput.
	 */
	private final Vector commands = new Vector();

	protected AppCanvas() {
		// false keeps key events flowing to keyPressed and keyReleased, which feed the queue.
		super(false);
		setFullScreenMode(true);
	}

	public static boolean IsSingleUpPressed()    { return (heldKeys & (1 << UP)) != 0; }
	public static boolean IsSingleDownPressed()  { return (heldKeys & (1 << DOWN)) != 0; }
	public static boolean IsSingleLeftPressed()  { return (heldKeys & (1 << LEFT)) != 0; }
	public static boolean IsSingleRightPressed() { return (heldKeys & (1 << RIGHT)) != 0; }

	/**
	 * Soft keys and digits keep their raw codes; the other negative codes (arrows, select) become
	 * their game action.
	 */
	protected int toCommandCode(int keyCode) {
		// getGameAction throws IllegalArgumentException for codes that are not valid keys. Those
		// codes, and codes with no action, stay raw.
		if (keyCode < 0 && keyCode != ApplicationData.SoftButton1_Code && keyCode != ApplicationData.SoftButton2_Code) {
			try {
				int action = getGameAction(keyCode);
				if (action != 0) return action;
			} catch (IllegalArgumentException e) {
			}
		}
		return keyCode;
	}

	protected void keyPressed(int keyCode) {
		int code = toCommandCode(keyCode);
		// Only codes 1..31 fit the bitmask. Raw negative codes and digit codes are queued but
		// never counted as held.
		if (code > 0 && code < 32) heldKeys |= 1 << code;
		commands.addElement(new KeyCommand(true, code));
	}

	protected void keyReleased(int keyCode) {
		int code = toCommandCode(keyCode);
		if (code > 0 && code < 32) heldKeys &= ~(1 << code);
		commands.addElement(new KeyCommand(false, code));
	}

	protected void pointerPressed(int x, int y)  { commands.addElement(new TouchCommand(1, x, y)); }
	protected void pointerReleased(int x, int y) { commands.addElement(new TouchCommand(0, x, y)); }
	protected void pointerDragged(int x, int y)  { commands.addElement(new TouchCommand(2, x, y)); }

	/**
	 * Hands the queued events, oldest first, to the current screen, or to the race when no screen
	 * is shown.
	 */
	protected void processInput() {
		// Taking from the front keeps events oldest first. Events queued during the loop are
		// handled in the same call.
		while (commands.size() > 0) {
			Object cmd = commands.elementAt(0);
			commands.removeElementAt(0);
			UIScreen screen = UIScreen.GetCurrentScreen();
			// Looked up per event, so an event that switches screens sends the following ones to
			// the new screen. With no screen and outside a race, events are dropped.
			if (screen != null) {
				if (cmd instanceof KeyCommand) screen.keyEvent((KeyCommand) cmd);
				else screen.keyTouchEvent((TouchCommand) cmd);
			} else if (ApplicationData.generalGameMode == ApplicationData.MODE_RACE) {
				if (cmd instanceof KeyCommand) ApplicationData.game.processKeyCommand((KeyCommand) cmd);
				else ApplicationData.game.processTouchCommand((TouchCommand) cmd);
			}
		}
	}
}
