package dormerix.system;

import dormerix.core.ApplicationData;

/**
 * Layout figures of the device: the text-box area between the caption and the soft keys, and
 * the client-area margins of the dialogs.
 */
public class Platform {
	public static boolean IS_DEBUG_MODE = false;

	public static int DEFAULT_TEXTBOX_X = 8;
	public static int DEFAULT_TEXTBOX_Y = 40;
	/**
	 * Computed once, when the class is first used: a 220-pixel screen gives 220 - 80 = 140. If the
	 * class is used before startApp sets the height, the result is -80.
	 */
	public static int DEFAULT_TEXTBOX_H = ApplicationData.screenHeight - 2 * DEFAULT_TEXTBOX_Y;

	public static int WND_MARGIN_TOP = 4;
	public static int WND_MARGIN_LEFT = 4;
	public static int WND_MARGIN_RIGHT = 4;
	public static int WND_MARGIN_BOTTOM = 4;
}
