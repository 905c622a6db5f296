/*
 * Combines an achievement browser screen with a static registry of achievement flags, medal counts
 * per track and career counters. complete sets a flag and queues a translated notice and header.
 * checkAchievementToShowExists later pops the oldest pair and opens an AchievementCompleted screen
 * for it. readFromStore and writeToStore persist the static state in one fixed field order. On the
 * screen side, left and right arrows move selectedAchievement with wrap-around.
 * updateAchievementShown then recomputes the description lines, position label and icon that draw
 * renders.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIAnimatedButtonH;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.BGStore;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Achievement browser screen that also holds the static achievement flags, medal counts and career
 * counters saved under the "OtherAchievements" store.
 */
public class OtherAchievements extends MainUSRScreen {
	/**
	 * Button ids for the two arrows; actionSoftButton and the select actions look buttons up by
	 * these values.
	 */
	private final int LEFT_ARROW_ID = 100;
	private final int RIGHT_ARROW_ID = 101;
	
	// medal, when an award is received
	public static final int MEDAL_BRONZE = 2;
	public static final int MEDAL_SILVER = 1;
	/**
	 * The medal constants are also column indexes into numMedals, ordered gold 0 to bronze 2; the
	 * range check in addMedal relies on this order.
	 */
	public static final int MEDAL_GOLD = 0;
	
	public static final int LAPS_TO_BE_EXPERIENCED_DRIVER = 50;
	
	/**
	 * Vertical centre for the achievement background and icon, set in the constructor.
	 */
	private int alignStarY;
	
	/**
	 * Sets how many flags are stored and serialized, and must equal the length of both description
	 * arrays.
	 */
	public static final int NUM_OTHER_ACHIEVEMENTS = 13;
	
	/**
	 * One description per id, NUM_OTHER_ACHIEVEMENTS in all.
	 */
	private static String[] achievementFullDescription = 
		{
			"ACHIEVEMENTS_FULL_0",
			"ACHIEVEMENTS_FULL_1",
			"ACHIEVEMENTS_FULL_2",
			"ACHIEVEMENTS_FULL_3",
			"ACHIEVEMENTS_FULL_4",
			"ACHIEVEMENTS_FULL_5",
			"ACHIEVEMENTS_FULL_6",
			"ACHIEVEMENTS_FULL_7",
			"ACHIEVEMENTS_FULL_8",
			"ACHIEVEMENTS_FULL_9",
			"ACHIEVEMENTS_FULL_10",
			"ACHIEVEMENTS_FULL_11",
			"ACHIEVEMENTS_FULL_12"
		};		
			
	/**
	 * Public header keys; their length also drives the wrap-around in onLeftAction and
	 * onRightAction.
	 */
	public static String[] achievementHeaderDescription =
	{			
			"ACHIEVEMENTS_HEADER_0", 
			"ACHIEVEMENTS_HEADER_1",
			"ACHIEVEMENTS_HEADER_2",
			"ACHIEVEMENTS_HEADER_3",
			"ACHIEVEMENTS_HEADER_4",
			"ACHIEVEMENTS_HEADER_5",
			"ACHIEVEMENTS_HEADER_6",
			"ACHIEVEMENTS_HEADER_7",
			"ACHIEVEMENTS_HEADER_8",
			"ACHIEVEMENTS_HEADER_9",
			"ACHIEVEMENTS_HEADER_10",
			"ACHIEVEMENTS_HEADER_11",
			"ACHIEVEMENTS_HEADER_12"
	};	
	
	
	//this boolean will be
	// true if an achievement can be gained only in championships gameplay
	public static boolean[] championshipsOnly = 
	{
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true
	};
	
	/**
	 * One flag per achievement id; reset replaces the array with a new all-false one.
	 */
	private static boolean[] completedAchievements = new boolean[NUM_OTHER_ACHIEVEMENTS];
		
	/**
	 * One row per track and one column per medal constant, counting medals won.
	 */
	private static int[][] numMedals = new int[CGUserCareer.NR_OF_TRACKS][3];
	
	
	public static int numWCWon = 0;

	
	/**
	 * No bounds checks: trackID must be in [0, NR_OF_TRACKS) and medal in [0, 2].
	 */
	public static int getNumMedals(int trackID, int medal) {
		return numMedals[trackID][medal];
	}
	
	/**
	 * Medal values outside gold..bronze are ignored silently; trackID is not checked.
	 */
	public static void addMedal(int trackID, int medal) {
		if (medal >= MEDAL_GOLD && medal <= MEDAL_BRONZE)
			numMedals[trackID][medal]++;
	}
	
	// the ids are the same as the index in the completed achievements array
	public static final int RACE_CHAMPION = 0;
	public static final int NO_COLLISIONS = 1;
	public static final int REAL_CHAMPION = 2;
	public static final int GOLD_TROPHY = 3;
	public static final int SILVER_TROPHY = 4;
	public static final int BRONZE_TROPHY = 5;
	public static final int UNLOCK_ALL_CARS = 6;
	public static final int WINTER_MASTER = 7; // all winter golds
	public static final int ALL_MEDALS = 8; // all medals
	public static final int AFRICA_MASTER = 9; // all africa golds
	public static final int WC_TWICE = 10;
	public static final int WC_3TIMES = 11;
	public static final int RAIN_MASTER = 12;
	
	/**
	 * complete already skips finished ids. In a non-championship race the flag stays unset, so a
	 * later championship win can still award it.
	 */
	public void wonRace() {
		// the first win completes the race champion achievement
		if (!isCompleted(RACE_CHAMPION)) {
			complete(RACE_CHAMPION);
		}
	}
	
	/**
	 * Scans the medal table for full gold or full medal coverage and completes the matching
	 * achievements. Each completion queues a notice at most once.
	 */
	public void checkAchievements() {
		// check if its time to award user with an achievement
		
		boolean allGoldsGathered = true;
		
		for (int i=0; i<CGUserCareer.NR_OF_TRACKS; ++i) {
			if (numMedals[i][MEDAL_GOLD] == 0) {
				allGoldsGathered = false;
				break;
			}
		}
		
		if (allGoldsGathered)
			complete(REAL_CHAMPION);
		
		boolean allWinterGolds = true;
		// Winter golds are taken from track rows 8 to the end of the table.
		for (int i=8; i<numMedals.length; ++i) {
			if (numMedals[i][MEDAL_GOLD] == 0)
				allWinterGolds = false;
		}
		
		boolean allAmericaGolds = true;
		for (int i=0; i<4; ++i) {
			if (numMedals[i][MEDAL_GOLD] == 0)
				allAmericaGolds = false;
		}		
		
		boolean allAfricaGolds = true;
		for (int i=8; i<numMedals.length; ++i) {
			if (numMedals[i][MEDAL_GOLD] == 0)
				allAfricaGolds = false;
		}
		
		// Requires every track to have at least one gold, one silver and one bronze; the first gap
		// stops the scan.
		boolean allMedals = true;
		for (int i=0; i<numMedals.length; ++i) {
			if (numMedals[i][MEDAL_GOLD] == 0 || numMedals[i][MEDAL_SILVER] == 0 || numMedals[i][MEDAL_BRONZE] == 0) {
				allMedals = false;
				break;
			}
		}
		
		if (allWinterGolds) {
			complete(WINTER_MASTER);
		}
		
		if (allAfricaGolds) {
			complete(AFRICA_MASTER);
		}
		
		if (allMedals) {
			complete(ALL_MEDALS);
		}
		
		// All three karts unlocked sets the flag directly. This skips the championship-only rule
		// and queues no notice.
		if (CGUserCareer.isKartAvailable(1) && CGUserCareer.isKartAvailable(2) && CGUserCareer.isKartAvailable(3)) {
			completeWithoutNotification(UNLOCK_ALL_CARS);
		}
		
	}
	
	public static boolean isCompleted(int id) {
		return completedAchievements[id];
	}
	
	/**
	 * Runs only on the first completion of an id. The flag is set only in championship mode, or
	 * when the id is not championship-only. Otherwise nothing changes, and the achievement can
	 * still be earned later. The notice and header are appended together, so the two queues stay
	 * index-aligned.
	 */
	public static void complete(int id) {
		if (!completedAchievements[id]) { // if it wasn't completed before...
			// The flag is set only in the championship, or when the achievement is not
			// championship-only.
			if (!((CGEngine.selectedGameMode != CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS) && (championshipsOnly[id]))) {// if it can only be gained in championship mode...				
				completedAchievements[id] = true;
				
				//show info that we have completed an achievement!
				
				achievementNoticesToShow.addElement(ApplicationData.lp.getTranslatedString(Options.languageID, achievementFullDescription[id]));
				achievementHeadersToShow.addElement(ApplicationData.lp.getTranslatedString(Options.languageID, achievementHeaderDescription[id]));
			}
		}
	}
	
	/**
	 * Sets the flag unconditionally, with no mode check and no queued notice.
	 */
	public void completeWithoutNotification(int id) {
		completedAchievements[id] = true;
	}
	
	/**
	 * Clears the flags, medal counts and world cup wins. The overtake and lap counters and any
	 * queued notices are left untouched.
	 */
	public static void reset() {
		completedAchievements = new boolean[NUM_OTHER_ACHIEVEMENTS];
		numMedals = new int[CGUserCareer.NR_OF_TRACKS][3];
		
		numWCWon = 0;
	}
	
	/**
	 * Static, so the last viewed entry survives when the screen is rebuilt.
	 */
	public static int selectedAchievement = 0;
		
	private CGTexture achievementImage;
	private Vector mainText;
	int textHeight;
	
	
	private String achievementID;
	
	/**
	 * Shows only one queued notice per call. Callers must call again to show the rest. Returns
	 * false when nothing is queued, so the caller can carry on.
	 */
	public boolean checkAchievementToShowExists(boolean isIngame, UIScreen comebackScreen) {
		if (achievementNoticesToShow.size() > 0)
		{
			UIScreen.SetCurrentScreen(new AchievementCompleted(isIngame, comebackScreen, (String)achievementNoticesToShow.elementAt(0), (String)achievementHeadersToShow.elementAt(0)));
			achievementNoticesToShow.removeElementAt(0);
			achievementHeadersToShow.removeElementAt(0);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Parallel FIFO queues: element i of the notices matches element i of the headers.
	 */
	private static Vector achievementNoticesToShow = new Vector();
	private static Vector achievementHeadersToShow = new Vector();
	
	
	
	
	
	//data stored in this screen
	static int numOvertakes = 0;
	static int numLapsTotal = 0;
	
	public static boolean noCollisions = true;
	
	public OtherAchievements() {
		// Header elements are turned off and two strips enabled before the layout below reads
		// their heights.
		drawLogo = false;
		drawCash = false;
		drawFP = false;
		drawStrip1 = true;
		drawStrip3 = true;
		
		setSoftButtonImage(null, null, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "WORLD_CUP_ACHIEVEMENTS")));
		
		// Builds the text and icon for the persisted selectedAchievement before the first draw.
		updateAchievementShown();
		
		// Places strip 3 two footer heights above the bottom of the screen, adjusted by half its
		// own height.
		strip3Y = ApplicationData.screenHeight - ObjectsCache.menuFooterImage.GetHeight()*2 - MainUSRScreen.getStrip3Height()/2;
		strip1Y = MainUSRScreen.getStrip1Height();
		
		// Midpoint between the lower edge of strip 1 and the upper edge of strip 3. For example,
		// strip1Y 20 with height 20 gives 30, and strip3Y 200 with height 20 gives 190, so the
		// result is 110.
		alignStarY = (strip1Y + MainUSRScreen.getStrip1Height()/2 + strip3Y - MainUSRScreen.getStrip3Height()/2) / 2;
	
		// Centres the arrows vertically on the same line as the achievement background.
		int arrowsY = alignStarY - ObjectsCache.scrollLeftImg.GetHeight()/2;
		// The left arrow starts one background width left of centre, and the right arrow ends one
		// background width right of centre.
		int arrowLeftX = ApplicationData.screenWidth/2 - ObjectsCache.achievementBackground.GetWidth();
		int arrowRightX = ApplicationData.screenWidth/2 + ObjectsCache.achievementBackground.GetWidth() - ObjectsCache.scrollRightImg.GetWidth();
		UIAnimatedButtonH rightB = new UIAnimatedButtonH(arrowRightX, arrowsY,
			   	ObjectsCache.scrollRightImg,
			   	ObjectsCache.scrollRightWImg,
			   	RIGHT_ARROW_ID);
		rightB.setScreen(this);
		// Opposite animation directions, so each arrow animates toward its own side.
		rightB.setAnimDir(1);
		addButton(rightB);

		UIAnimatedButtonH leftB = new UIAnimatedButtonH(arrowLeftX, arrowsY,
		   	ObjectsCache.scrollLeftImg,
		   	ObjectsCache.scrollLeftWImg,
		   	LEFT_ARROW_ID);
		leftB.setScreen(this);
		leftB.setAnimDir(-1);
		addButton(leftB);
		
	}	
	
	/**
	 * Draws the header, the background, the icon only if completed, the description, the position
	 * label, and finally a locked caption for entries not yet completed.
	 */
	public void draw() {
		
		//draw achievement name
		Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, achievementHeaderDescription[selectedAchievement]), ApplicationData.screenWidth/2, strip1Y, 3, 0);
		
		Graphic2D.DrawImage(ObjectsCache.achievementBackground, ApplicationData.screenWidth/2, alignStarY, 3);

		//draw achievement icon
		if (completedAchievements[selectedAchievement])
			Graphic2D.DrawImage(achievementImage, ApplicationData.screenWidth/2, alignStarY, 3);
		
		drawMainText(strip3Y);
		
		//draw achievement ID
		Utils.drawString(achievementID, ApplicationData.screenWidth, strip1Y - MainUSRScreen.getStrip1Height()/2, 40, 0);

		// The locked caption sits midway between the bottom of strip 3 and the top of the footer.
		if (!completedAchievements[selectedAchievement])
			Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOCKED"), ApplicationData.screenWidth/2, (ApplicationData.screenHeight - ObjectsCache.menuFooterImage.GetHeight() + strip3Y + MainUSRScreen.getStrip3Height()/2) / 2, 3, 0);

	}
	
    /**
     * Back always opens a new ContinueOrNewChampionships screen.
     */
    public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new ContinueOrNewChampionships());
		return true;
    }
    
    public boolean selectLeftAction()
    {
    	// Only highlights the arrow; scrolling happens when the button is released in
    	// actionSoftButton.
    	UIButton b = findByID(LEFT_ARROW_ID);
    	if (b != null)
    	{
    		b.setSelect(true);
    		return true;
    	}
    	return false;
    }
    
    public boolean selectRightAction()
    {
    	UIButton b = findByID(RIGHT_ARROW_ID);
    	if (b != null)
    	{
    		b.setSelect(true);
    		return true;
    	}
    	return false;
    }
	
    public boolean actionSoftButton(int nID, boolean pressed)
    {
    	// The base class gets the first chance to handle the button.
    	if (super.actionSoftButton(nID, pressed)) return true;
    		
    	// Acts on release only. It clears every highlight first, so the arrow highlighted by the
    	// select actions is reset.
    	if (!pressed) {
    		unselectAllButtons();
    		if (nID == LEFT_ARROW_ID)
    		{
    			onLeftAction();
    			return true;
    		}
    		else if (nID == RIGHT_ARROW_ID)
    		{
    			onRightAction();
    			return true;
    		}
    	}
    	
    	return false;
    }
    
	@Override
    public boolean onLeftAction()
    {
		// scroll left
		selectedAchievement--;
		// Wraps by the header array length, one entry per achievement.
		if (selectedAchievement < 0) selectedAchievement = achievementHeaderDescription.length-1;
		// Wrap example: from entry 0, Left goes to 12, the last of the thirteen headers.
		updateAchievementShown();
		return true;
    }
	
	@Override
    public boolean onRightAction()
    {
		// scroll right
		selectedAchievement++;
		// Going right from the last entry wraps back to 0.
		if (selectedAchievement >= achievementHeaderDescription.length) selectedAchievement = 0;
		updateAchievementShown();
		return true;
    }
	
	@Override
	public boolean onFireAction() {
		// Fire is routed through the base class's leftSoftButton.
		return leftSoftButton();
	}
	
	private void updateAchievementShown() {
		// Any exception is swallowed. Fields assigned after the failing step keep the values of
		// the previously shown entry.
		try {
			this.mainText =  Utils.splitText(ApplicationData.lp.getTranslatedString(Options.languageID, achievementFullDescription[selectedAchievement]),  "+", ApplicationData.screenWidth, 2);
			// Reserves height for one line more than the split description holds.
			textHeight = (mainText.size() + 1) * ApplicationData.smallGreyFont.getFontHeight();
			// Position label is 1-based, e.g. the third entry of thirteen shows "3/13".
			achievementID = ApplicationData.defaultFont.encodeDynamicString((selectedAchievement + 1) + "/" + achievementFullDescription.length);

			// Image 0 is used for completed entries and image 1 otherwise, though draw shows the
			// icon only when completed.
			achievementImage = ObjectsCache.achievementCompleted[completedAchievements[selectedAchievement] ? 0 : 1];
		} catch (Exception e) {
		}
	}

	private void drawMainText(int posY) {
		int fontHeight = ApplicationData.smallGreyFont.getFontHeight();
		// Resets the clip to the full screen so text is not cut by an earlier clip.
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		
		for (int i=0; i<mainText.size(); i++){
			// Lines are stacked one small-font height apart, starting at posY.
			final int yPosition = posY + i*fontHeight;
			Utils.drawString((String)mainText.elementAt(i),
							 ApplicationData.screenWidth/2,
							 yPosition,
							 17,
							 2);
		}
	}
	
	/**
	 * An empty or absent stream leaves the static state unchanged and still returns true. Any
	 * exception closes the store and returns false.
	 */
	public static boolean readFromStore() {
		BGStore store = BGStore.openStoreToRead("OtherAchievements");

		try {
			DataInputStream inputStream = store.getInStream();
			if (inputStream != null && inputStream.available() > 0)
				deSerialize(inputStream);
			store.close();
		} catch (Exception e) {
			try { store.close(); } catch (Exception e2) {}
			return false;
		}

		return true;
	}

	
	/**
	 * IO errors are ignored, so a failed save is not reported to the caller.
	 */
	public static void writeToStore() {
		BGStore store = BGStore.openStoreToWrite("OtherAchievements");
		try {
			DataOutputStream outputStream = store.getOutStream();
			OtherAchievements.serialize(outputStream);
			store.close();
		} catch (IOException ioe) {
		}
	}
	
	/**
	 * The read order must mirror serialize exactly: the flags, then NR_OF_TRACKS rows of three
	 * medal ints, then world cups, overtakes and laps. Changing either count changes the layout of
	 * stored data.
	 */
	private static void deSerialize(DataInputStream inputStream) throws IOException {
		for (int i=0; i<NUM_OTHER_ACHIEVEMENTS; ++i)
			completedAchievements[i] = inputStream.readBoolean();
		
		for (int j=0; j<CGUserCareer.NR_OF_TRACKS; ++j) {
			for (int i=0; i<3; ++i) {
				numMedals[j][i] = inputStream.readInt();
			}
		}
		numWCWon = inputStream.readInt();
		numOvertakes = inputStream.readInt();
		numLapsTotal = inputStream.readInt();
	}
	
	private static void serialize(DataOutputStream outputStream) throws IOException {
		for (int i=0; i<NUM_OTHER_ACHIEVEMENTS; ++i)
			outputStream.writeBoolean(completedAchievements[i]);
		
		for (int j=0; j<CGUserCareer.NR_OF_TRACKS; ++j) {
			for (int i=0; i<3; ++i) {
				outputStream.writeInt(numMedals[j][i]);
			}
		}
		
		outputStream.writeInt(numWCWon);
		outputStream.writeInt(numOvertakes);
		outputStream.writeInt(numLapsTotal);
	}
}
