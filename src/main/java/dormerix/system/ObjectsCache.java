/*
 * Keeps static references to the shared menu and HUD images, assigned by load(), which must run
 * before a screen draws any of them. Each image is read through TextureManager.AddTexture from a
 * path built by the private load(name). The three arrays are filled by index, so an array's length
 * decides how many numbered files are read.
 */
package dormerix.system;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * Images shared by the menus and the race HUD, loaded once after the splash. They are loaded
 * without the delete lock, so clearing the level textures keeps them.
 */
public class ObjectsCache {

	/**
	 * menuTitle gives the caption bar its height and is tiled across the screen width by
	 * UICaptionThick, so it must be loaded before any captioned screen draws.
	 */
	public static CGTexture menuFooterImage, menuBackgroundGrid, menuHeader, menuTitle;
	public static CGTexture menuSbOK, menuSbOK_a, menuSbBACK, menuSbBACK_a, menuSbCANCEL, menuSbCANCEL_a;
	public static CGTexture menuSbPAUSE, menuSbPAUSE_a, pitStopButton, timeIcon, mphIcon;
	public static CGTexture arrowUp, arrowUp_a, arrowDown, arrowDown_a;
	public static CGTexture scrollLeftImg, scrollLeftWImg, scrollRightImg, scrollRightWImg;
	public static CGTexture menuListItemSelect, menuRedDot, menuWhiteDot;
	public static CGTexture strip1, strip2, strip3, upgradeBarEmpty, upgradeBarFull, achievementBackground;

	/** icons of the list entries, indexed by the UI2ElementButtonTouch label ids */
	public static CGTexture[] labelForButton = new CGTexture[19];
	/**
	 * Two entries, read from touch_button_0 and touch_button_1.
	 */
	public static CGTexture[] touchButton = new CGTexture[2];
	/** [0] an achievement won, [1] one still locked */
	public static CGTexture[] achievementCompleted = new CGTexture[2];

	/**
	 * A name such as sb_ok becomes /menu/sb_ok.png.
	 */
	private static CGTexture load(String name) {
		return TextureManager.AddTexture("/menu/" + name + ".png");
	}

	public static void load() {
		menuFooterImage = load("footer");
		menuTitle = load("title");
		menuSbOK = load("sb_ok");
		menuSbOK_a = load("sb_ok_a");
		menuSbBACK = load("sb_back");
		menuSbBACK_a = load("sb_back_a");
		menuSbCANCEL = load("sb_cancel");
		menuSbCANCEL_a = load("sb_cancel_a");
		menuSbPAUSE = load("sb_pause");
		menuSbPAUSE_a = load("sb_pause_a");
		pitStopButton = load("pit_button");
		timeIcon = load("time_icon");
		mphIcon = load("mph_icon");
		arrowUp = load("arrow_up");
		arrowUp_a = load("arrow_up_a");
		arrowDown = load("arrow_down");
		arrowDown_a = load("arrow_down_a");
		scrollLeftImg = load("scroll_left");
		scrollLeftWImg = load("scroll_left_w");
		scrollRightImg = load("scroll_right");
		scrollRightWImg = load("scroll_right_w");
		menuListItemSelect = load("list_item_select");
		menuRedDot = load("dot_red");
		menuWhiteDot = load("dot_white");
		strip1 = load("strip1");
		strip2 = load("strip2");
		strip3 = load("strip3");
		upgradeBarEmpty = load("bar_empty");
		upgradeBarFull = load("bar_full");
		achievementBackground = load("achievement_bg");
		// Element i reads label_i, so the 19 slots read label_0 through label_18.
		for (int i = 0; i < labelForButton.length; i++) labelForButton[i] = load("label_" + i);
		for (int i = 0; i < touchButton.length; i++) touchButton[i] = load("touch_button_" + i);
		// Index 0 reads achievement_0, the won image, and index 1 reads the locked one.
		for (int i = 0; i < achievementCompleted.length; i++) achievementCompleted[i] = load("achievement_" + i);
	}
}
