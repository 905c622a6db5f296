/*
 * Lets the player cycle through three worlds, each shown as a map with a translated name, and
 * stores the confirmed choice in the static selectedWorld before opening SelectTrack. Arrow
 * buttons or left/right actions move currentElement around 0..2 with wrap-around, and draw reads
 * maps and names at that index. The right soft button returns to MainMenu.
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
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

public class SelectWorld extends MainUSRScreen {

  /**
   * The final fields declared below have no initializer, so Java requires them to be assigned
   * here; maps is sized by MAX_ELEMENTS so every reachable currentElement has a map.
   */
  public SelectWorld() {
    MAX_ELEMENTS = 3;
    LEFT_ARROW_ID = 100;
    RIGHT_ARROW_ID = 101;
    // maps holds one map per world, and its index matches names.
    maps = new CGTexture[MAX_ELEMENTS];
    maps[0] =
        TextureManager.CreateTexture("/maps/california_map.png");
    maps[1] =
        TextureManager.CreateTexture("/maps/australia_map.png");

    maps[2] =
        TextureManager.CreateTexture("/maps/monaco.png");    
    setSoftButtonImage(	ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, 
        	ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
    
	int arrowLeftX = 0;
	int arrowRightX = ApplicationData.screenWidth - ObjectsCache.scrollRightImg.GetWidth();

	// Both arrows sit at the vertical centre draw passes for the map, moved up by half an arrow,
	// and are inset from the screen edges by the white dot's height.
	UIAnimatedButtonH rightB = new UIAnimatedButtonH(arrowRightX - ObjectsCache.menuWhiteDot.GetHeight(),
		ApplicationData.screenHeight / 2 - ObjectsCache.scrollLeftImg.GetHeight() / 2,
		ObjectsCache.scrollRightImg, ObjectsCache.scrollRightWImg,
		RIGHT_ARROW_ID);
	rightB.setScreen(this);
	rightB.setAnimDir(1);
	this.addButton(rightB);

  	UIAnimatedButtonH leftB = new UIAnimatedButtonH(
  		arrowLeftX + ObjectsCache.menuWhiteDot.GetHeight(),
  		ApplicationData.screenHeight / 2 - ObjectsCache.scrollLeftImg.GetHeight() / 2,
  		ObjectsCache.scrollLeftImg, ObjectsCache.scrollLeftWImg,
  		LEFT_ARROW_ID);
  	leftB.setScreen(this);
  	leftB.setAnimDir(-1);
  	this.addButton(leftB);
    
  }

  public void onUpdate(int deltaTime) {
		lifeTime += deltaTime;

	}

  public void draw()
  {	  
    Graphic2D.DrawImage(maps[currentElement], 
    		ApplicationData.screenWidth / 2,
            ApplicationData.screenHeight / 2, 3);

    // names has more entries than maps, but currentElement stays 0..2, so only the first three
    // keys are read.
    Utils.drawString(
    	ApplicationData.lp.getTranslatedString(Options.languageID,names[currentElement]), 
    		ApplicationData.screenWidth/2,
    		ApplicationData.screenHeight*85/100,
    		3, 0
    	);

  }

  public boolean rightSoftButton()
  {
    UIScreen.SetCurrentScreen(new MainMenu());
    return true;
  }
  
  /**
   * selectedWorld must be set before SelectTrack is built, because its constructor computes
   * shownTrack as selectedWorld * 3 + position; world 2 makes the first shown track index 6.
   */
  public boolean leftSoftButton()
  {
    selectedWorld = currentElement;
    UIScreen.SetCurrentScreen(new SelectTrack());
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

	public boolean actionSoftButton (int nID, boolean bSelected) 
	{
		if(super.actionSoftButton(nID, bSelected)) return true;
		if(!bSelected) {
			unselectAllButtons();
			if(nID == LEFT_ARROW_ID) {
				onLeftAction();
				return true;
			}
			else if(nID == RIGHT_ARROW_ID) {
				onRightAction();
				return true;
			}
		}
		return false;
	}
	/**
	 * From world 2 a step returns to 0; onLeftAction wraps the other way, from 0 to 2.
	 */
	public boolean onRightAction()
	{
		currentElement++;

		if (currentElement >= MAX_ELEMENTS)
			currentElement = 0;

		return true;
	}

	public boolean onLeftAction()
	{
		currentElement--;

		if (currentElement < 0)
			currentElement = MAX_ELEMENTS - 1;

		return true;
	}

	public boolean onFireAction()
	{
		leftSoftButton();


		return true;
	}

	private int currentElement = 0;

	private final int MAX_ELEMENTS;
	
	private final int LEFT_ARROW_ID;

	private final int RIGHT_ARROW_ID;

	private CGTexture[] maps;
	
	public static String[] names = {"ID_ENV_2", "ID_ENV_1", "ID_ENV_3", "AlexM", "SamK"};
	
	public static int selectedWorld = 0;
}
