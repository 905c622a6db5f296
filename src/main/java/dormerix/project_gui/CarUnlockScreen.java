/*
 * Shows one unlocked car's image with its translated description below and passes control to a
 * screen given by the caller when OK is pressed. The constructor builds the text lines and loads
 * the icon through updateInfoShown, so draw can use both from the first frame. Only the left (OK)
 * soft button is shown and acts.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.util.Vector;

public class CarUnlockScreen extends MainScreen
{
	private CGTexture icon;
	
	private Vector mainText;
	
	int textHeight;
	
	UIScreen nextScreen;
	
	public CarUnlockScreen(UIScreen _nextScreen, int _carID)
	{
		super();
		
		drawLogo = false;
		
		nextScreen = _nextScreen;
		
		updateInfoShown(_carID);
			
	}
	
	public void draw()
	{
		Graphic2D.DrawImage(icon, ApplicationData.screenWidth /2, ApplicationData.screenHeight /2, 33);
		
		drawMainText(ApplicationData.screenHeight /2 + icon.GetHeight()/10);
		
	}
	
	private void updateInfoShown(int _carID)
	{
		
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, null, null);
		
		// Keys and textures count from 1, e.g. _carID 2 gives "TID_CAR_UNLOCK_3" and "/car_3.png".
		String textToSplit = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CAR_UNLOCK_"+ (_carID + 1));
				
		mainText = Utils.splitText(textToSplit, "+", ApplicationData.screenWidth, 2);
		
		// One line more than the text holds, e.g. 3 lines at a font height of 12 give 48.
		textHeight = (mainText.size() + 1) * ApplicationData.smallGreyFont.getFontHeight();
		
		icon = TextureManager.AddTexture("/car_"+ (_carID + 1) +".png"); // texture of the unlocked car
		if (icon == null)
		{
			icon = TextureManager.AddTexture("/car_1.png"); // fall back to the first car texture
		}
				
	}
	
	private void drawMainText(int posY)
	{
		int fontHeight = ApplicationData.smallGreyFont.getFontHeight();
		// Resets the clip so no earlier clip cuts the text.
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		for (int i = 0; i < mainText.size(); i++)
		{
			// Centres the block on posY, e.g. 3 lines, font height 12, posY 200 give y = 182, 194,
			// 206.
			int yPosition = posY + i*fontHeight - (mainText.size() * fontHeight)/2;
			Utils.drawString( (String) mainText.elementAt(i), ApplicationData.screenWidth /2, yPosition, 17, 2);
		}
		
	}
	
	
	public boolean leftSoftButton()
	{
		
		UIScreen.SetCurrentScreen(nextScreen);
		
		return true;
	}
	
	public boolean rightSoftButton()
	{
		// The right soft button does nothing; only OK leaves this screen.
		return false;
	}

}
