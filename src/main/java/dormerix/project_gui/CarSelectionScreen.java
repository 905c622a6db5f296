/*
 * Lets the player browse five karts with two arrow buttons and confirm one to continue race setup.
 * Every change to currentMenuElement goes through updateScreenInfo, which reloads the car texture,
 * the name and the counter, sets the soft buttons and copies the index into
 * CGUserCareer.currentKart. draw then shows the car or a lock image, plus five stat bars from
 * carStats. Arrow presses highlight a button and move the index on release. Confirming works only
 * for an available kart; back goes to the main menu or the single race screen.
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

import java.util.Vector;

public class CarSelectionScreen extends MainUSRScreen
{
	
	/**
	 * findByID and actionSoftButton match the two arrow buttons by these IDs.
	 */
	private final int LEFT_ARROW_ID = 100;
	private final int RIGHT_ARROW_ID = 101;
	/**
	 * Index of the shown kart, kept in 0..menuElements.length-1 by the wrapping in onLeftAction
	 * and onRightAction.
	 */
	private int currentMenuElement = 0; // select default
	public static int NUM_MENU_ELEMENTS = 5;
	
	/**
	 * Indexed by currentMenuElement, so only the first five names can be reached while the index
	 * wraps at menuElements.length.
	 */
	public String[] carNames = new String[] {"Ranger", "Shadow", "VSpeed200", "Thunder", "16VTurbo", "Supersonic", "Amortene", "Blue Crow", "Zatenno", "UmbertoZ"};
	
	public String selName;
	
	private CGTexture carTexture;
	private CGTexture carBg;
	
	private Vector unlockKartInfo;
	private String unlockKartInfoUnsplit;
	
	private Vector unlockedKartInfo;
	private String unlockedKartInfoUnsplit;
	
	private UIScreen ref;
	
	int carPositioning;
	
	private CGTexture locked;
	
	private String carID;
	private String carPrice;
	
	/**
	 * onUpdate moves scrollX left by delta * SCROLL_SPEED and wraps it back to the screen width
	 * once it passes scrollXMax.
	 */
	private static int SCROLL_SPEED = 40;
	int scrollX = 0;
	int scrollXMax = 0;
	
	/**
	 * Only the length of this array is used here; it sets how many karts can be browsed and the
	 * total in the "n/5" counter.
	 */
	private String[] menuElements = 
	{ 
		"ID_KART1_NAME", 
		"ID_KART2_NAME", 
		"ID_KART3_NAME", 
		"ID_KART4_NAME", 
		"ID_KART5_NAME" 
	};
	
	/**
	 * One row per kart and five fractions of the bar width per row, in the order drawStatistics
	 * draws them: power, handling, nitro, boost power, boost time.
	 */
	private float[][] carStats = {
			{0.2f, 0.3f, 0.2f, 0.1f, 0.3f},
			{0.3f, 0.4f, 0.2f, 0.2f, 0.4f},
			{0.4f, 0.3f, 0.3f, 0.5f, 0.3f},
			{0.5f, 0.3f, 0.4f, 0.4f, 0.5f},
			{0.6f, 0.5f, 0.3f, 0.2f, 0.4f},
			{0.6f, 0.3f, 0.5f, 0.3f, 0.4f},
			{0.4f, 0.3f, 0.3f, 0.2f, 0.5f},
			{0.7f, 0.5f, 0.4f, 0.3f, 0.6f},
			{0.6f, 0.3f, 0.5f, 0.5f, 0.7f},
			{0.8f, 0.7f, 0.5f, 0.4f, 0.8f}
	};
	
	public void autoSize(){
		
	}
	
	public CarSelectionScreen(UIScreen ref)
	{
		super();
		
		CGUserCareer.unlockCar();
		
		this.ref = ref;
		
		drawFP = false;
		drawCash = false;
		drawStrip1 = false;
		drawStrip3 = false;
		drawLogo = true;
		
		CGUserCareer.currentKart = currentMenuElement;
		
		// Scrolling starts at the right edge of the screen.
		scrollX = ApplicationData.screenWidth; // force draw from edge of the screen
		
		// Must run before the arrows are built, because their y position reads carTexture's height
		// and carTexture stays null until this call.
		updateScreenInfo();
		
		locked = TextureManager.AddTexture("/car_locked.png");
		
		strip1Y = MainUSRScreen.getStrip1Height();
		strip3Y = ApplicationData.screenHeight - 2 * ObjectsCache.menuFooterImage.GetHeight() - (MainUSRScreen.getStrip3Height() / 2);
		// Midpoint between the middle of strip 1 and a point half a strip-3 height above strip3Y,
		// e.g. strip1Y 40, strip1 height 40, strip3Y 280, strip3 height 20 gives (60 + 270) / 2 =
		// 165.
		carPositioning = (strip1Y + (MainUSRScreen.getStrip1Height() / 2) + strip3Y - (MainUSRScreen.getStrip3Height() / 2))/2;
		
		int arrowsY = carPositioning ;
		int arrowLeftX = 0;
		// Each arrow is inset from its screen edge by the white dot's height. Its y is half an
		// arrow height above screenHeight/2 - carHeight/2, the same y at which draw places the
		// car.
		int arrowRightX = ApplicationData.screenWidth  - ObjectsCache.scrollRightImg.GetWidth();
		
		// left and right arrows
		UIAnimatedButtonH rightB = new UIAnimatedButtonH(arrowRightX - ObjectsCache.menuWhiteDot.GetHeight(), ApplicationData.screenHeight /2 - carTexture.GetHeight()/2 - ObjectsCache.scrollLeftImg.GetHeight()/2,  ObjectsCache.scrollRightImg, ObjectsCache.scrollRightWImg, RIGHT_ARROW_ID);
		rightB.setScreen(this);
		rightB.setAnimDir(1);
		this.addButton(rightB);
		
		UIAnimatedButtonH leftB = new UIAnimatedButtonH(arrowLeftX + ObjectsCache.menuWhiteDot.GetHeight(), ApplicationData.screenHeight /2 - carTexture.GetHeight()/2 - ObjectsCache.scrollLeftImg.GetHeight()/2, ObjectsCache.scrollLeftImg, ObjectsCache.scrollLeftWImg, LEFT_ARROW_ID);
		leftB.setScreen(this);
		leftB.setAnimDir(-1);
		this.addButton(leftB);
	}
	
	public void onUpdate(int delta)
	{
		lifeTime += delta;
		// Example: scrollX starts at the screen width and drops by 40 for each unit of delta.
		scrollX -= delta * SCROLL_SPEED;
		
		// scrollXMax is 0 or minus the width of the unlock text, so the text can move fully off
		// the left edge before it restarts on the right.
		if (scrollX < scrollXMax)
		{
			scrollX = ApplicationData.screenWidth;
		}
	}
	
	public void draw()
	{
		
		// The background is fetched again each frame. drawDots reads carBg, so it needs draw to
		// have run at least once.
		this.carBg = TextureManager.AddTexture("/car_bg.png");
		
		// Both branches draw the same background; only the image on top differs, the car or the
		// lock.
		if (CGUserCareer.isKartAvailable(currentMenuElement))
		{
			Graphic2D.DrawImage(carBg, ApplicationData.screenWidth /2, ApplicationData.screenHeight /2 - carTexture.GetHeight()/2, 3);
			Graphic2D.DrawImage(carTexture, ApplicationData.screenWidth /2, ApplicationData.screenHeight /2 - carTexture.GetHeight()/2, 3);
		}
		else
		{
			Graphic2D.DrawImage(carBg, ApplicationData.screenWidth /2, ApplicationData.screenHeight /2 - carTexture.GetHeight()/2, 3);
			Graphic2D.DrawImage(locked, ApplicationData.screenWidth /2, ApplicationData.screenHeight /2 - carTexture.GetHeight()/2, 3);
		}
		
		// The stat bars start two thirds of the car's height below the centre of the screen, a
		// third of a bar width right of centre.
		drawStatistics(ApplicationData.screenWidth /2 + ObjectsCache.upgradeBarEmpty.GetWidth()/3, ApplicationData.screenHeight /2 + carTexture.GetHeight()*2/3);
		
		Utils.drawString(selName, ApplicationData.screenWidth /2 , ApplicationData.screenHeight /2 + carTexture.GetHeight()/2, 33, 0);	
	}
    
    public boolean rightSoftButton()
    {
    	// Back goes to the main menu when a saved game exists, and otherwise to the single race
    	// screen.
    	if (CGUserCareer.isAnyGameStored())
    	{
    		UIScreen.SetCurrentScreen(new MainMenu());
    	}
    	else
    	{
    		UIScreen.SetCurrentScreen(new SingleRace());
    	}
    	
    	return true;
    }
    
    public boolean leftSoftButton()
    {
    	// A locked kart returns false and the screen stays; updateScreenInfo also hides the OK
    	// image for locked karts.
    	if (CGUserCareer.isKartAvailable(currentMenuElement))
    	{
    		CGUserCareer.currentKart = currentMenuElement;
    		
    		// The championship goes to the event screen; every other mode goes on to world selection.
    		if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS) 
    		{
    			UIScreen.SetCurrentScreen(new EventScreen());
    		}
    		else
    		{
    			UIScreen.SetCurrentScreen(new SelectWorld());
    		}
    		
    		return true;
    	}
    	
    	return false;
    }
    
    public boolean selectLeftAction() 
    {
    	// Only highlights the arrow. The move happens when the press is released, in
    	// actionSoftButton.
    	UIButton b = this.findByID(LEFT_ARROW_ID);
    	if (b != null)
    	{
    		b.setSelect(true);
    		return true;
    	}
    	return false;
    }
    
    public boolean selectRightAction() 
    {
    	UIButton b = this.findByID(RIGHT_ARROW_ID);
    	if (b != null)
    	{
    		b.setSelect(true);
    		return true;
    	}
    	return false;
    }
    
    public boolean actionSoftButton(int nID, boolean bBegin)
    {
    
		// The base screen handles the ID first; if it returns true, the arrows are not checked.
		if (super.actionSoftButton(nID, bBegin))
		{
			return true;
		}
		
    	// Acts only on release, when bBegin is false. A press falls through and returns false.
    	if (!bBegin)
    	{
    		// Clears the highlight set by selectLeftAction or selectRightAction before the move.
    		unselectAllButtons();
    		if (nID == LEFT_ARROW_ID)
    		{
    			onLeftAction();
    			return true;
    		}
    		if (nID == RIGHT_ARROW_ID)
    		{
    			onRightAction();
    			return true;
    		}
    	}	
    	return false;
    }
    
    public boolean onRightAction()
    {
    	currentMenuElement++;
    	// Wraps forward, e.g. from 4 to 0 with five elements.
    	if (currentMenuElement >= menuElements.length) 
    	{
    		currentMenuElement = 0;
    	}
    	
    	updateScreenInfo();
    	
    	return true;
    }
    
    public boolean onLeftAction()
    {
    	currentMenuElement--;
    	if (currentMenuElement < 0) 
    	{
    		// Wraps backward, e.g. from 0 to 4.
    		currentMenuElement = menuElements.length - 1;
    	}
    	
    	updateScreenInfo();
    	
    	return true;
    }
    
    private static String[] carTextures = {
		"/car_1.png", "/car_2.png", "/car_3.png", "/car_4.png", "/car_5.png"
    	};
    
    public void updateScreenInfo()
    {
    	// Set on every browse, even for a locked kart. leftSoftButton sets it again on confirm.
    	CGUserCareer.currentKart = currentMenuElement;
    	
		// carTextures has five entries, which matches the range the index wraps over.
		carTexture = TextureManager.AddTexture(carTextures[currentMenuElement]); // texture of the selected car
		if (carTexture == null)
		{
			carTexture = TextureManager.AddTexture("/car_1.png"); // fall back to the first car texture
		}
			
    	// The OK soft button is shown only for an available kart; a locked kart gets null images
    	// on that side.
    	if (CGUserCareer.isKartAvailable(currentMenuElement))
		{
			this.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		}
		else
		{
			this.setSoftButtonImage(null, null, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		}    		
    	
    	selName = ApplicationData.defaultFont.encodeDynamicString(carNames[currentMenuElement]);
    	// Counter text, e.g. index 2 with five elements gives "3/5".
    	carID = ApplicationData.defaultFont.encodeDynamicString((currentMenuElement + 1) + "/" +  menuElements.length);
    	carPrice = ApplicationData.defaultFont.encodeDynamicString("$50" + currentMenuElement);
    }

    /**
     * Fire behaves exactly like the OK soft button.
     */
    public boolean onFireAction() 
    {
    	return leftSoftButton();
    }

    /**
     * Dots start one dot width right of the background's left edge. They step by 2.4 dot widths,
     * truncated: with a dot width of 10 they sit at start, start+24 and start+48. The dot at the
     * current index is white.
     */
    private void drawDots(int numElements, int current, int xPos, int yPos)
    {
	
		if (numElements > 0)
		{
		
			int startSquaresX = ApplicationData.screenWidth /2 - carBg.GetWidth()/2 + ObjectsCache.menuRedDot.GetWidth();
			
			int xOffset = 0;
			
			for (int i = 0; i < numElements; i++) 
			{
				xOffset = startSquaresX + i * (int)(ObjectsCache.menuRedDot.GetWidth() * 2.4f);
				
				Graphic2D.DrawImage(i == current ?  ObjectsCache.menuWhiteDot : ObjectsCache.menuRedDot, xOffset, yPos, 17);
			}
		}	
		
	}
    
    /**
     * Draws the full bar first, then draws the empty image only inside a clip currValue * barW
     * wide. For example, with barW 100 and currValue 0.3, the left 30 px show the empty image. The
     * clip is then reset to the whole screen so later drawing is not cut.
     */
    private void drawStat(int x, int y, float currValue, float afterTune)
    {
    	int barW = ObjectsCache.upgradeBarFull.GetWidth();
    	int barH = ObjectsCache.upgradeBarFull.GetHeight();
    	
    	Graphic2D.DrawImage(ObjectsCache.upgradeBarFull, x, y, 20);
    	Graphic2D.SetClip(x, y, (int)(afterTune * barW), barH);
    	Graphic2D.SetClip(x, y, (int)(currValue * barW), barH);
    	Graphic2D.DrawImage(ObjectsCache.upgradeBarEmpty, x, y, 20);
    	Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
    }
    
    private void drawStatistics(int xPos, int yPos)
    {
    	// Row step is the bar height plus a fifth, e.g. a height of 10 gives 12.
    	int nDY = ObjectsCache.upgradeBarFull.GetHeight() + ObjectsCache.upgradeBarFull.GetHeight() / 5;
    	
    	drawStat(xPos, yPos, carStats[currentMenuElement][0], 0);
    	drawStat(xPos, yPos + nDY, carStats[currentMenuElement][1], 3);
    	drawStat(xPos, yPos + 2*nDY, carStats[currentMenuElement][2], 1);
    	drawStat(xPos, yPos + 3*nDY, carStats[currentMenuElement][3], 1);
    	drawStat(xPos, yPos + 4*nDY, carStats[currentMenuElement][4], 2);
    	
    	// Labels start half a bar height lower so they line up with the middle of each bar, a
    	// tenth of a bar width left of the bars.
    	int nStartY =  yPos + ObjectsCache.upgradeBarFull.GetHeight() / 2;
    	Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_TUNING_POWER"), xPos - ObjectsCache.upgradeBarFull.GetWidth()/10, nStartY , 10, 0);
    	Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_TUNING_HANDLING"), xPos - ObjectsCache.upgradeBarFull.GetWidth()/10, nStartY + nDY, 10, 0);
    	Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_TUNING_NITRO"), xPos - ObjectsCache.upgradeBarFull.GetWidth()/10, nStartY + 2*nDY , 10, 0);
    	
    	Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TUNING_BOOST_POWER"), xPos - ObjectsCache.upgradeBarFull.GetWidth()/10, nStartY + 3*nDY , 10, 0);
    	Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID,"ID_TUNING_BOOST_TIME"), xPos - ObjectsCache.upgradeBarFull.GetWidth()/10, nStartY + 4*nDY , 10, 0);
    }
    
    private void drawKartUnlockInfo(int yPos)
    {
    	
    	// Built only while the vector is null, so a built vector is reused on later calls.
    	if (unlockKartInfo == null)
    	{
    		updateKartUnlockInfo();
    	}
    	
    	// Any exception while drawing is swallowed so the frame still completes; for index 0 the
    	// vector is never built.
    	try
    	{
    		Utils.drawString(unlockKartInfo, ApplicationData.screenWidth >> 1, yPos - ApplicationData.defaultFont.getFontHeight()*3, 3, 0);	
    	}
    	catch (Exception ex)
    	{
    		// info may not be available; skip drawing
    	}
    	
    }
    
    private void drawKartUnlockedInfo(int yPos)
    {
    	
    	if (unlockedKartInfo == null)
    	{
    		updateKartUnlockedInfo();
    	}
    	
    	Utils.drawString(unlockedKartInfo, ApplicationData.screenWidth >> 1, yPos - ApplicationData.defaultFont.getFontHeight()*2, 3, 0);

    }
    
    private void updateKartUnlockInfo()
    {
    	
    	String textToShow = null;
    	
    	// Index 0 gets no unlock text: the vector stays null and scrollXMax keeps its value.
    	if (currentMenuElement > 0)
    	{
    		switch (currentMenuElement) {
    		case 1:
    			textToShow = "ID_UNLOCK_KART_1";
    			break;
    		case 2:
    			textToShow = "ID_UNLOCK_KART_2";
    			break;
    		case 3:
    			textToShow = "ID_UNLOCK_KART_3";
    			break;

			default:
				break;
			}
    		
    		unlockKartInfoUnsplit = ApplicationData.lp.getTranslatedString(Options.languageID, textToShow);
    		
    		unlockKartInfo = Utils.splitText(unlockKartInfoUnsplit, "+", ApplicationData.screenWidth, 0);
            // Negative width of the whole text, e.g. 300 px gives -300, so onUpdate scrolls until
            // the text has fully passed the left edge.
            scrollXMax = -Utils.stringWidth(unlockKartInfoUnsplit, 0);
    	}
    	
    }
    
    private void updateKartUnlockedInfo()
    {
    	
    	String textToShow = null;
    	
		// Unlike the unlock text, index 0 has a key here.
		switch (currentMenuElement) 
		{
			case 0:
				textToShow = "ID_UNLOCKED_KART_0";
				break;
			case 1:
				textToShow = "ID_UNLOCKED_KART_1";
				break;
			case 2:
				textToShow = "ID_UNLOCKED_KART_2";
				break;
			case 3:
				textToShow = "ID_UNLOCKED_KART_3";
				break;
	
			default:
				break;
		}
		
		unlockedKartInfoUnsplit = ApplicationData.lp.getTranslatedString(Options.languageID, textToShow);
		
		unlockedKartInfo = Utils.splitText(unlockedKartInfoUnsplit, "+", ApplicationData.screenWidth, 0);
        
        // Shares scrollXMax with updateKartUnlockInfo; whichever ran last sets the wrap point.
        scrollXMax = -Utils.stringWidth(unlockedKartInfoUnsplit, 0);
    	
    }
    
}
