/*
 * Shows the tracks of the world picked in SelectWorld one at a time, with a city image, name,
 * length and best time, and starts a race on the shown one. Arrow buttons and left/right actions
 * step currentMenuElement and selectedTrack together around three positions. updateScreenInfo then
 * turns world and position into shownTrack, which is selectedWorld * 3 + position, and loads that
 * track's city image. The left soft button loads the level for shownTrack if it is unlocked; the
 * right soft button goes back to a screen chosen by the game mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIAnimatedButtonH;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.util.Random;
import java.util.Vector;

public class SelectTrack extends MainUSRScreen {

	private final static int DEFAULT_NUMBER_OF_HS_PLAYERS = 2;

	public static int numHSplayers = DEFAULT_NUMBER_OF_HS_PLAYERS;

	public final static int NUMBER_OF_LAPS_IN_CHAMPIONSHIPS = 3;
	public final static int NUM_TRACKS = 9;
	public int selectedTrack = 0;

	protected CGTexture[] countryImages = null;
	private CGTexture trackBackground = null;


	/**
	 * Read by draw at shownTrack; with selectedWorld 0..2 as SelectWorld sets it, shownTrack runs
	 * 0..8, so only the first nine entries are read.
	 */
	public static String cities[] = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "Spain", "Japan" };
	public String selectedLoc;

	public static int NUM_MENU_ELEMENTS = 3;

	private final int LEFT_ARROW_ID = 100;

	private final int RIGHT_ARROW_ID = 101;

	private int currentMenuElement = 0;

	/**
	 * Set by the constructors that take a trackID; initializeTouchButtons then captions the lap
	 * button with lapButtonCaption instead of ID_LAP1.
	 */
	boolean selectTrack2 = false;

	private CGTexture cityTexture;
	
	private CGTexture cityName;
	
	private CGTexture cityBg;
	
	private CGTexture locked;

	private String eventID;

	/**
	 * The four-argument constructor replaces these with the caller's vectors, and drawStats points
	 * length at the TrackStats length vector on every draw.
	 */
	private Vector length = new Vector();
	private Vector longest = new Vector();
	String lapButtonCaption = null;

	protected TrackStats trackStats = new TrackStats();

	// index of the shown track across all worlds
	private int shownTrack = 0;

	/**
	 * Marks every entry of CGUserCareer.tracksUnlocked as unlocked before opening on position 0 of
	 * the current world.
	 */
	public SelectTrack()
	{
		for (int i = 0; i < CGUserCareer.tracksUnlocked.length; i++)
			CGUserCareer.tracksUnlocked[i] = true;

		init(0);
	}

	protected class TrackStats {

		/**
		 * The loop fills this class's own length and longest vectors, which shadow the outer
		 * fields of the same names; CGEngine.trackLength must have at least NUM_TRACKS entries.
		 */
		public TrackStats() {
			Random rnd = new Random();

			for (int i = 0; i < NUM_TRACKS; i++) {
				// Integer division by 40960 drops the remainder; for example 409600 gives 10,
				// which drawStats shows with an m suffix.
				length.addElement(new Integer(
						CGEngine.trackLength[i] / 40960));
				// rnd.nextInt() % 2000 lies in -1999..1999, so adding 1000 and taking the absolute
				// value gives 0..2999, new on every construction.
				longest.addElement(new Integer(
						Math.abs(rnd.nextInt() % 2000 + 1000)));
			}

		}

		private Vector length = new Vector();
		private Vector longest = new Vector();

		public Object getLength(int idx) {
			return length.elementAt(idx);
		}

		public Object getLongest(int idx) {
			return longest.elementAt(idx);
		}

		public Vector getLengthVector() {
			return length;
		}

		public Vector getLongestVector() {
			return longest;
		}
	}

	public SelectTrack(int trackID) {
		selectTrack2 = true;
		init(trackID);
	}

	public SelectTrack(int trackID, Vector length, Vector longest, String caption) {
		this.length = length;
		this.longest = longest;
		this.lapButtonCaption = caption;
		selectTrack2 = true;
		init(trackID);
	}

	public void init(int trackID)
	{
		cityBg = TextureManager.AddTexture("/car_bg.png");
		trackBackground = TextureManager.CreateTexture("/car_bg.png");

		drawLogo = true;

		selectedTrack = trackID;

		// Both counters start at trackID and both wrap at three in the arrow actions, so they stay
		// equal while trackID is 0..2.
		currentMenuElement = trackID;
		selectedTrack = trackID;

		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a,
				ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);

		setCaptionThick(new UICaptionThick(ApplicationData.lp
				.getTranslatedString(Options.languageID, "ID_SELECT_CAR")));

		locked = TextureManager.AddTexture("/car_locked.png");

		int arrowsY = cityBg.GetHeight() / 2 + ObjectsCache.menuTitle.GetHeight() + ObjectsCache.scrollRightImg.GetHeight() / 2;
		int arrowLeftX = 0;
		int arrowRightX = ApplicationData.screenWidth - ObjectsCache.scrollRightImg.GetWidth();
		
		// Must run before the strip positions below, which read the height of the cityTexture it
		// loads.
		updateScreenInfo();
		// strip2Y is the midpoint between the footer top and the bottom of a city image centred on
		// screen; strip1Y is the midpoint between the screen top and that image's top.
		strip2Y = (ApplicationData.screenHeight - ObjectsCache.menuFooterImage.GetHeight()
				+ ApplicationData.screenHeight / 2 + cityTexture.GetHeight() / 2) / 2;
		strip1Y = (ApplicationData.screenHeight / 2 - cityTexture.GetHeight() / 2) / 2;
					
		// Both arrows use the vertical centre draw passes for the city image, moved up by half an
		// arrow, and are inset from the screen edges by the white dot's height.
		UIAnimatedButtonH rightB = new UIAnimatedButtonH(arrowRightX - ObjectsCache.menuWhiteDot.GetHeight(),
				ApplicationData.screenHeight / 2 - cityBg.GetHeight()/ 4 - ObjectsCache.scrollRightImg.GetHeight() / 2,
				ObjectsCache.scrollRightImg, ObjectsCache.scrollRightWImg,
				RIGHT_ARROW_ID);
		rightB.setScreen(this);
		rightB.setAnimDir(1);
		this.addButton(rightB);
		
		UIAnimatedButtonH leftB = new UIAnimatedButtonH(
				arrowLeftX + ObjectsCache.menuWhiteDot.GetHeight(),
				ApplicationData.screenHeight / 2 - cityBg.GetHeight() / 4 - ObjectsCache.scrollRightImg.GetHeight() / 2,
				ObjectsCache.scrollLeftImg, ObjectsCache.scrollLeftWImg,
				LEFT_ARROW_ID);
		leftB.setScreen(this);
		leftB.setAnimDir(-1);
		this.addButton(leftB);
	}

	public void autoSize() {
	}

	public void onUpdate(int deltaTime) {
		lifeTime += deltaTime;
	}


	public void draw() {
		// shownTrack indexes both tracksUnlocked and cities, so it must stay within both arrays.
		if (CGUserCareer.tracksUnlocked[shownTrack])
		{
			Graphic2D.DrawImage(cityBg, ApplicationData.screenWidth / 2,
					ApplicationData.screenHeight / 2 - cityBg.GetHeight() / 4,
					3);
			Graphic2D.DrawImage(cityTexture, ApplicationData.screenWidth / 2,
					ApplicationData.screenHeight / 2 - cityBg.GetHeight() / 4,
					3);

		} 
		else
		{
			Graphic2D.DrawImage(cityBg, ApplicationData.screenWidth / 2,
					ApplicationData.screenHeight / 2 - cityBg.GetHeight() / 4,
					3);
			Graphic2D.DrawImage(locked, ApplicationData.screenWidth / 2,
					ApplicationData.screenHeight / 2 - cityBg.GetHeight() / 4,
					3);
		}

		// For example a 320-pixel screen and a 120-pixel background start the stats at 160 + 90 =
		// 250.
		drawStats(ApplicationData.screenHeight / 2 + cityBg.GetHeight() * 3 / 4);
		Utils.drawString(ApplicationData.defaultFont.encodeDynamicString(cities[shownTrack]),
				ApplicationData.screenWidth/2, ObjectsCache.menuTitle.GetHeight(),
				17, 0);
	}

	/**
	 * Back goes to world selection for a single competition, to name entry for championships, or
	 * for time attack through HintScreen.showHintedScreen with a CarSelectionScreen and a
	 * MainMenu; any other mode stays here, and every path returns true.
	 */
	public boolean rightSoftButton()
	{
		if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_SINGLE_COMPETITION)
		{
			UIScreen.SetCurrentScreen(new SelectWorld());
		}
		else if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS)
		{
			UIScreen.SetCurrentScreen(new EditChampionshipsUserName());
		}
		else if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_TIMEATTACK)
		{

			HintScreen.showHintedScreen(
					new CarSelectionScreen(this),
					new MainMenu(),
					HintScreen.ID_HINT_ENTER_TIME_ATTACK,
					"GAME_TYPE_TIMEATTACK");


			return true;
		}
		
		return true;
	}
	/**
	 * CGEngine.selectedTrack receives shownTrack, the index across all worlds, not the position
	 * within the world; a locked track leaves the screen unchanged.
	 */
	public boolean leftSoftButton()
	{

		if (CGUserCareer.tracksUnlocked[shownTrack])
		{
		
			selectedTrack = currentMenuElement;
			CGEngine.selectedTrack = shownTrack;
			UIScreen.SetCurrentScreen(new LoadingLevelScreen());
		}
		
		return true;
	}

	public boolean selectLeftAction()
	{
		UIButton b = findByID(LEFT_ARROW_ID);
		if (null != b) {
			b.setSelect(true);
			return true;
		}
		
		return false;
	}

	public boolean selectRightAction()
	{
		UIButton b = findByID(RIGHT_ARROW_ID);
		if (null != b) {
			b.setSelect(true);
			return true;
		}
		
		return false;
	}

	/**
	 * The parent handles the event first. Only a release on an arrow steps the track, after
	 * clearing the highlight that selectLeftAction or selectRightAction set; presses and other IDs
	 * return false.
	 */
	public boolean actionSoftButton(int nID, boolean bSelected)
	{
		if (super.actionSoftButton(nID, bSelected))
			return true;

		if (!bSelected)
		{
			unselectAllButtons();
			if (nID == LEFT_ARROW_ID) {
				onLeftAction();
				return true;
			} else if (nID == RIGHT_ARROW_ID) {
				onRightAction();
				return true;
			}
		}

		return false;
	}

	/**
	 * From position 2 a step gives 0, and onLeftAction turns 0 into 2; updateScreenInfo then
	 * reloads the city image for the new shownTrack.
	 */
	public boolean onRightAction()
	{
		int numRaces = 3;

		selectedTrack++;

		if (selectedTrack >= numRaces)
			selectedTrack = 0;

		currentMenuElement++;

		if (currentMenuElement >= NUM_MENU_ELEMENTS)
			currentMenuElement = 0;

		updateScreenInfo();

		return true;
	}

	public boolean onLeftAction()
	{
		int numRaces = 3;

		selectedTrack--;

		if (selectedTrack < 0)
			selectedTrack = numRaces - 1;

		currentMenuElement--;

		if (currentMenuElement < 0)
			currentMenuElement = NUM_MENU_ELEMENTS - 1;

		updateScreenInfo();

		return true;
	}

	private void updateScreenInfo()
	{
		// each world holds three tracks
		shownTrack = SelectWorld.selectedWorld * 3
						+ currentMenuElement;

		System.out.println("updateScreenInfo():" + shownTrack);
		// Image files count from 1: world 1, position 2 gives shownTrack 5 and loads
		// /city_6_ico.png.
		cityTexture = TextureManager.AddTexture("/city_" + (shownTrack + 1)
				+ "_ico.png");
	}

	public boolean onFireAction()
	{
		leftSoftButton();
		return true;
	}

	/**
	 * Dots start one dot width inside the background's left edge and step two and a half dot
	 * widths, so an 8-pixel dot gives 20-pixel steps; the current one is white.
	 */
	private void drawDots(int numElements, int current, int xPos, int yPos) {
		if (numElements > 0) {
			int xOffset;
			int startSquaresX = ApplicationData.screenWidth / 2
					- cityBg.GetWidth() / 2
					+ ObjectsCache.menuRedDot.GetWidth();
			for (int i = 0; i < numElements; i++) {
				xOffset = startSquaresX
						+ i * ObjectsCache.menuRedDot.GetWidth() * 5 / 2;

				Graphic2D.DrawImage(i == current ? ObjectsCache.menuWhiteDot
						: ObjectsCache.menuRedDot, xOffset, yPos,
						17);
			}
		}
	}

	protected void initializeTouchButtons() {
		int xTouchBPos = ApplicationData.screenWidth / 2
				- ObjectsCache.touchButton[0].GetWidth() / 2;
		int bMargin = ObjectsCache.touchButton[0].GetWidth() / 10;
		int yTouchBPos = ApplicationData.screenHeight * 3 / 4;
		lap1button = new UIButton(xTouchBPos, yTouchBPos,
				ObjectsCache.touchButton[1], ObjectsCache.touchButton[0],
				ObjectsCache.touchButton[0], LAP1_BUT_ID);

		if (selectTrack2)
			lap1button.setCaption(ApplicationData.lp.getTranslatedString(
					Options.languageID, lapButtonCaption));
		else
			lap1button.setCaption(ApplicationData.lp.getTranslatedString(
					Options.languageID, "ID_LAP1"));

		lap1button.setScreen(this);
		addButton(lap1button);
	}

	private UIButton lap1button;
	private UIButton lap3button;
	private UIButton lap5button;

	private final int LAP1_BUT_ID = 501;

	private final int LAP3_BUT_ID = 502;

	private final int LAP5_BUT_ID = 503;

	/**
	 * The best-time row sits one font height plus twice the font spacing below the length row;
	 * labels start at a twelfth of the width, values at 70 percent.
	 */
	protected void drawStats(int position) {
		int diff = ApplicationData.defaultFont.getFontSpacing() * 2
				+ ApplicationData.defaultFont.getFontHeight();

		Utils.drawString(ApplicationData.lp.getTranslatedString(
				Options.languageID, "ID_TRACK_LENGTH"),
				ApplicationData.screenWidth / 12, position, 20, 0);

		length = trackStats.getLengthVector();

		Utils.drawString(ApplicationData.defaultFont
				.encodeDynamicString(trackStats.getLength(SelectWorld.selectedWorld * 3 + selectedTrack)
						.toString()
						+ "m"), ApplicationData.screenWidth * 70 / 100,
				position, 20, 0);

		position += diff;

		Utils.drawString(ApplicationData.lp.getTranslatedString(
				Options.languageID, "ID_TRACK_BESTTIME"),
				ApplicationData.screenWidth / 12, position, 20, 0);

		// Best time is looked up by the same world * 3 + position scheme as the length.
		int time = CGUserCareer.tracksTime[SelectWorld.selectedWorld * 3
				+ selectedTrack];

		// Integer.MAX_VALUE marks a track with no recorded time and shows a dash placeholder; a
		// real time is formatted by Utils.formatTimeAsc and drawn at x = screenWidth with anchor
		// 24 instead of 20.
		if (time == Integer.MAX_VALUE) {
			Utils.drawString(ApplicationData.defaultFont
					.encodeDynamicString("--:--:--"),
					ApplicationData.screenWidth * 70 / 100, position,
					20, 0);
		} else
			Utils.drawString(ApplicationData.defaultFont
					.encodeDynamicString(Utils.formatTimeAsc(time)),
					ApplicationData.screenWidth, position,
					24, 0);

	}

}
