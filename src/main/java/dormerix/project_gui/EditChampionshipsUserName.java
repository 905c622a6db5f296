package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIButton;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * The player's nick for the championship, typed on the keypad (2-9 cycle through their letters,
 * 0 is a space, left deletes) or on the letters shown. An empty nick is refused; OK starts the
 * championship with it.
 */
public class EditChampionshipsUserName extends MainScreen {

	/** the nick, already encoded for the fonts; the player's car carries it */
	public static String playerNick = "";

	/**
	 * The cap is checked against the encoded nick's length.
	 */
	private static final int MAX_LENGTH = 10;
	/**
	 * Indexed by digit. Key 1 has no letters, so onKeyAction leaves it unhandled; key 0 types a
	 * space.
	 */
	private static final String[] keypad = { " ", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };
	private static final String keyboard = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
	/**
	 * Button ids are 300 plus the index into keyboard (300 to 326 for 26 letters and the space),
	 * and 327 for delete.
	 */
	private static final int FIRST_KEY_ID = 300;
	private static final int DELETE_ID = FIRST_KEY_ID + 27;
	private static final int COLUMNS = 7, KEY_W = 22, KEY_H = 18;

	private int lastKey = -1;
	private long lastKeyTime;

	public EditChampionshipsUserName() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_NICK")));
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		int left = (ApplicationData.screenWidth - COLUMNS * KEY_W) / 2, top = ApplicationData.screenHeight / 2 - KEY_H;
		// The loop runs one past the keyboard: the extra key (i == 27) is delete, captioned "<".
		// The 28 keys make 4 rows of 7, centred across the screen.
		for (int i = 0; i <= keyboard.length(); i++) {
			int x = left + i % COLUMNS * KEY_W, y = top + i / COLUMNS * KEY_H;
			UIButton key = new UIButton(x, y, x + KEY_W, y + KEY_H, FIRST_KEY_ID + i);
			key.setCaption(ApplicationData.defaultFont.encodeDynamicString(i < keyboard.length() ? keyboard.substring(i, i + 1) : "<"));
			addButton(key);
		}
	}

	public void draw() {
		int y = ObjectsCache.menuTitle.GetHeight() + 8, h = ApplicationData.defaultFont.getFontHeight() + 4;
		Graphic2D.FillRect(0x505064, 8, y, ApplicationData.screenWidth - 16, h);
		Utils.drawString(playerNick, ApplicationData.screenWidth / 2, y + 2, 17, 0);
	}

	private void type(String letter) {
		if (playerNick.length() < MAX_LENGTH) playerNick += ApplicationData.defaultFont.encodeDynamicString(letter);
	}

	private void delete() {
		if (playerNick.length() > 0) playerNick = playerNick.substring(0, playerNick.length() - 1);
	}

	/** A digit key types its first letter; the same key again within a second takes the next. */
	public boolean onKeyAction(int keyCode) {
		// Non-digits and digits without letters are not consumed.
		if (keyCode < '0' || keyCode > '9' || keypad[keyCode - '0'].length() == 0) return false;
		String letters = keypad[keyCode - '0'];
		long now = ApplicationData.getAppTime();
		// A repeat counts only for the same key within 1000 ms on a key with several letters. Key
		// 0 therefore always types another space.
		if (keyCode == lastKey && now - lastKeyTime < 1000 && letters.length() > 1) {
			// This takes the letter after the last one typed, wrapping round: on "ABC", C is
			// followed by A. When the last letter is not one of the key's, indexOf gives -1 and
			// the first letter is taken.
			int next = (letters.indexOf(ApplicationData.defaultFont.decodeString(playerNick.substring(playerNick.length() - 1))) + 1) % letters.length();
			delete();
			type(letters.substring(next, next + 1));
		} else {
			type(letters.substring(0, 1));
		}
		// The key and time are kept so the next tap can be recognised as a repeat.
		lastKey = keyCode;
		lastKeyTime = now;
		return true;
	}

	public boolean onLeftAction() {
		delete();
		// Deleting also ends the multi-tap, so the next tap of the same key types a new letter.
		lastKey = -1;
		return true;
	}

	public boolean actionSoftButton(int nID, boolean pressed) {
		// The base class sees soft buttons first. Every other id is consumed here.
		if (super.actionSoftButton(nID, pressed)) return true;
		if (nID == DELETE_ID) delete();
		else if (nID >= FIRST_KEY_ID) type(keyboard.substring(nID - FIRST_KEY_ID, nID - FIRST_KEY_ID + 1));
		return true;
	}

	/** A nick starts the championship at its first race. */
	public boolean leftSoftButton() {
		// An empty nick shows the refusal and stays on this screen.
		if (playerNick.length() == 0) {
			SetCurrentScreen(new NoEmptyStringAllowed(false, 2, false, this));
			return true;
		}
		// The championship restarts at race 0 and event 0 and is saved before car selection.
		CGUserCareer.SetNick(playerNick);
		CGUserCareer.SetRaceID(0);
		CareerScreen.nextEvent = 0;
		CGUserCareer.Save();
		SetCurrentScreen(new CarSelectionScreen(this));
		return true;
	}

	public boolean rightSoftButton() {
		SetCurrentScreen(new MainMenu());
		return true;
	}
}
