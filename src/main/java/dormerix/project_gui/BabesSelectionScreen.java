/*
 * Lets the player page through four riders with wrapping arrows, publishing the position to
 * CGUserCareer.currentBabe. Each move runs updateScreenInfo, which reads the rider's unlock level
 * from CGUserCareer.babeUnlockState through remapBabesOrder and reloads her images, power-up text
 * and index label. draw shows the outfit or the locked image, the name and index in the top strip,
 * the description or a locked label lower down, and a bar filled a quarter per unlock level. BACK
 * opens a new CareerScreen.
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
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.util.Vector;

public class BabesSelectionScreen extends MainUSRScreen
{
	/**
	 * Count of entries cycled through; must not exceed remapBabesOrder's length, since
	 * currentMenuElement indexes it.
	 */
	public static int NUM_MENU_ELEMENTS = 4;
	private final int LEFT_ARROW_ID = 100;
	private final int RIGHT_ARROW_ID = 101;

	/**
	 * Bar fill as a percentage of screen width; 25 per unlock level.
	 */
	private int counterDraw = 25;
	private int emptyBarColor = 0xFF000000;
	private int emptyBarHeight = 0;
	private int fullBarColor = 0xFFB656FE;
	private int fullBarHeight = 0;
	
	private int currentMenuElement = 0;

	private CGTexture babeTexture;
	private CGTexture babeName;	
	private CGTexture babePowerUpIcon;	
	private CGTexture locked;

	private Vector mainText;
	private String babeID;
	private String babePowerUp;
	/**
	 * Maps an on-screen position to the rider index used for unlock state, text keys and image
	 * files (plus one); positions 1 and 2 are swapped.
	 */
	public static int[] remapBabesOrder = new int[] {0,2,1,3};

	/**
	 * Overridden as a no-op; this screen's layout is fixed in the constructor.
	 */
	public void autoSize(){}

	public BabesSelectionScreen()
	{
		drawLogo = false;
		drawFP = true;
		drawCash = true;
		drawStrip1 = true;
		drawStrip2 = true;

		setSoftButtonImage(null,null,ObjectsCache.menuSbBACK,ObjectsCache.menuSbBACK_a);

		locked = TextureManager.AddTexture("/babe_locked.png");

		emptyBarHeight = MainUSRScreen.getStrip1Height()/4;
		// The fill is 70% of the bar, which is a quarter strip high; e.g. a 40-pixel strip gives
		// 10 and 7, leaving 1-pixel bands from (10-7)/2.
		fullBarHeight = emptyBarHeight*7/10;

		updateScreenInfo();
		
		// updateScreenInfo loads no outfit for a locked first rider, so the locked image stands in
		// for the size math below.
		if(babeTexture == null){
			babeTexture = locked;
		}
		// Midway between the footer top and the bottom of a screen-centred image; e.g. screen 320,
		// footer 40, image 160: (280+240)/2 = 260.
		strip2Y = (ApplicationData.screenHeight-ObjectsCache.menuFooterImage.GetHeight()+ApplicationData.screenHeight/2+babeTexture.GetHeight()/2)/2;
		strip1Y = 27+MainUSRScreen.getStrip1Height()/2;
		
		// The arrows are centred on the image, whose bottom sits at the top edge of strip 2.
		int y = strip2Y-MainUSRScreen.getStrip2Height()/2-ObjectsCache.scrollRightImg.GetHeight()/2-babeTexture.GetHeight()/2;
		int x_left = 0;
		int x_rght = ApplicationData.screenWidth-ObjectsCache.scrollRightImg.GetWidth();
		
		// create right animated button
		UIAnimatedButtonH b = new UIAnimatedButtonH(x_rght,y,ObjectsCache.scrollRightImg,ObjectsCache.scrollRightWImg,RIGHT_ARROW_ID);
		b.setScreen(this);
		b.setAnimDir(1);
		addButton(b);

		// create left animated button
		UIAnimatedButtonH b2 = new UIAnimatedButtonH(x_left,y,ObjectsCache.scrollLeftImg,ObjectsCache.scrollLeftWImg,LEFT_ARROW_ID);
		b2.setScreen(this);
		b2.setAnimDir(-1);
		addButton(b2);
	}

	public void onUpdate(int deltaTime)
	{
		lifeTime += deltaTime;		
	}

	private void drawMainText(int posY)
	{
		int fontHeight = ApplicationData.smallGreyFont.getFontHeight();
		Graphic2D.SetClip(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight);
		for(int i=0; i<mainText.size();++i)
		{
			int yPosition = posY+i*fontHeight-mainText.size()*fontHeight/2;
			Utils.drawString(
					(String)mainText.elementAt(i),
					ApplicationData.screenWidth/2,
					yPosition,
					Graphic2D.HCENTER|Graphic2D.TOP,2);
		}
	}

	public void draw()
	{
		// Lock state is read through the remapped index, as in updateScreenInfo.
		if(CGUserCareer.babeUnlockState[BabesSelectionScreen.remapBabesOrder[currentMenuElement]] > 0)
		//check if there is unlocked babe
		{
			if(babeTexture != null){
				Graphic2D.DrawImage(
					babeTexture,
					ApplicationData.screenWidth/2,
					strip2Y-MainUSRScreen.getStrip2Height()/2,
					Graphic2D.HCENTER|Graphic2D.BOTTOM
			);
			}
		}else{
			//draw locked babe texture
			if(locked != null){
				Graphic2D.DrawImage(
					locked,
					ApplicationData.screenWidth/2,
					strip2Y-MainUSRScreen.getStrip2Height()/2,
					Graphic2D.HCENTER|Graphic2D.BOTTOM
				);
			}
		}
		
		Graphic2D.DrawImage(
			babeName,
			ApplicationData.screenWidth/2,
			strip1Y-MainUSRScreen.getStrip1Height()/2,
			Graphic2D.HCENTER|Graphic2D.TOP
		);
		
		Utils.drawString(
			babeID,
			ApplicationData.screenWidth/2,
			strip1Y-MainUSRScreen.getStrip1Height()/2+babeName.GetHeight(),
			Graphic2D.HCENTER|Graphic2D.TOP,0
		);

		//draw selected babe description
		if(CGUserCareer.babeUnlockState[BabesSelectionScreen.remapBabesOrder[currentMenuElement]] > 0)
		{
			drawMainText(strip2Y);
		}else{
			Utils.drawString(
				ApplicationData.lp.getTranslatedString(Options.languageID,"TID_LOCKED"),
				ApplicationData.screenWidth/2,strip2Y,
				Graphic2D.VCENTER|Graphic2D.HCENTER,0
			);
		}

		//draw energy bar
		int nTop = strip1Y+MainUSRScreen.getStrip1Height()/2-emptyBarHeight;
		Graphic2D.SetColor(emptyBarColor);
		// emptyBarColor bands above and below frame the fullBarColor fill, which starts one band
		// lower.
		Graphic2D.FillRect(0, nTop, ApplicationData.screenWidth, (emptyBarHeight-fullBarHeight)/2);
		Graphic2D.FillRect(0, nTop+emptyBarHeight-((emptyBarHeight-fullBarHeight)/2), ApplicationData.screenWidth, (emptyBarHeight-fullBarHeight)/2);
		Graphic2D.SetColor(fullBarColor);
		nTop += ((emptyBarHeight-fullBarHeight)/2);
		// E.g. counterDraw 75 on a 240-pixel screen gives a 180-pixel fill.
		Graphic2D.FillRect(0, nTop, (counterDraw*ApplicationData.screenWidth)/100, fullBarHeight);
	}

	public boolean rightSoftButton()
	{
		UIScreen.SetCurrentScreen(new CareerScreen());
		return true;
	}

	public boolean leftSoftButton(){
		return false;
	}

	public boolean selectLeftAction()
	{
		UIButton b = findByID(LEFT_ARROW_ID);
		if(b!=null)
		{
			b.setSelect(true);
			return true;
		}
		return false;
	}

	public boolean selectRightAction()
	{
		UIButton b = findByID(RIGHT_ARROW_ID);
		if(b!=null)
		{
			b.setSelect(true);
			return true;
		}
		return false;
	}

	public boolean actionSoftButton(int nID,boolean bPressed)
	{
		// The base class gets the event first; the arrows act only on release.
		if(super.actionSoftButton(nID, bPressed)) return true;
		else
		{
			if(bPressed == false)
			{
				// Clearing every selection removes the highlight set by selectLeftAction or
				// selectRightAction.
				unselectAllButtons();
				if(nID == LEFT_ARROW_ID)
				{
					onLeftAction();
					return true;
				}
				else if(nID == RIGHT_ARROW_ID)
				{
					onRightAction();
					return true;
				}
			}
		}
		return false;
	}

	public boolean onRightAction()
	{
		currentMenuElement = currentMenuElement+1;
		if(currentMenuElement >= NUM_MENU_ELEMENTS)
			currentMenuElement = 0;
		updateScreenInfo();
		return true;
	}
	public boolean onLeftAction()
	{
		currentMenuElement = currentMenuElement-1;
		if(currentMenuElement < 0)
			currentMenuElement = NUM_MENU_ELEMENTS-1;

		updateScreenInfo();
		return true;
	}

	private void updateScreenInfo()
	{
		// Stores the on-screen position, not the remapped index.
		CGUserCareer.currentBabe = currentMenuElement;
		int nakedID = CGUserCareer.babeUnlockState[BabesSelectionScreen.remapBabesOrder[currentMenuElement]];
		// When locked, babeTexture keeps its previous value; draw shows the locked image instead.
		if(nakedID>0){
			babeTexture = TextureManager.AddTexture("/babe_"+(BabesSelectionScreen.remapBabesOrder[currentMenuElement]+1)+"_"+nakedID+".png");
		}
		babeName = TextureManager.AddTexture("/babe_"+(BabesSelectionScreen.remapBabesOrder[currentMenuElement]+1)+"_name.png");
		
		babePowerUp = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_BABE_POWERUP_REWARD_"+(BabesSelectionScreen.remapBabesOrder[currentMenuElement]+1));
		mainText = Utils.splitText(babePowerUp,"+",ApplicationData.screenWidth,2);
		babePowerUpIcon = TextureManager.AddTexture("/babe_powerup_"+(BabesSelectionScreen.remapBabesOrder[currentMenuElement]+1)+".png");

		setSoftButtonImage(null,null,ObjectsCache.menuSbBACK,ObjectsCache.menuSbBACK_a);
		babeID = ApplicationData.defaultFont.encodeDynamicString((currentMenuElement+1)+"/4");

		// Unlock level times 25: level 3 fills 75% of the bar, and level 0 leaves it empty.
		counterDraw = 25*CGUserCareer.babeUnlockState[BabesSelectionScreen.remapBabesOrder[currentMenuElement]];
	}

	public boolean onFireAction()
	{
		// Fire acts as the left soft button, which is not handled here.
		return leftSoftButton();
	}

}
