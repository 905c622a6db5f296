/*
 * Screen shown when a rider's outfit level is unlocked: it loads the translated unlock text and
 * that level's image once, draws the image top-centre and the text centred between it and the
 * footer, and OK moves on to nextScreen.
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

public class BabeUnlockScreen extends MainScreen
{
	private CGTexture icon;
	private Vector mainText;
	int textHeight;
	UIScreen comebackScreen;
	UIScreen nextScreen;

	public BabeUnlockScreen(UIScreen _nextScreen,int _babeID,int _babeLevel)
	{
		drawLogo = false;

		nextScreen = _nextScreen;
		updateInfoShown(_babeID,_babeLevel);
	}

	public void draw()
	{
		Graphic2D.DrawImage(icon,ApplicationData.screenWidth/2,0,Graphic2D.HCENTER|Graphic2D.TOP);
		// Midpoint between the image bottom and the footer top; e.g. screen 320, footer 40, image
		// 200 gives (320-40+200)/2 = 240.
		int yPos = (ApplicationData.screenHeight-ObjectsCache.menuFooterImage.GetHeight()+icon.GetHeight())/2;
		drawMainText(yPos);
	}

	private void updateInfoShown(int _babeID,int _babeLevel)
	{
		setSoftButtonImage(ObjectsCache.menuSbOK,ObjectsCache.menuSbOK_a,null, null);
		// The text key uses the remapped ID and level minus one, the image path the remapped ID
		// plus one and the level: ID 1 at level 2 gives TID_BABE_UNLOCK_2_1 and /babe_3_2.png.
		String textToSplit = ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_BABE_UNLOCK_"+BabesSelectionScreen.remapBabesOrder[_babeID]+"_"+(_babeLevel-1));
		mainText = Utils.splitText(textToSplit,"+",ApplicationData.screenWidth,2);
		// the rider in the outfit just unlocked, as the riders screen shows her
		icon = TextureManager.AddTexture("/babe_"+(BabesSelectionScreen.remapBabesOrder[_babeID]+1)+"_"+_babeLevel+".png");

		textHeight = (mainText.size()+1)*(ApplicationData.smallGreyFont.getFontHeight());
	}
	
	private void drawMainText(int posY)
	{
		int fontHeight = ApplicationData.smallGreyFont.getFontHeight();
		Graphic2D.SetClip(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight);
		for(int i=0; i<mainText.size();++i)
		{
			// Subtracting half the block height centres the lines on posY.
			int yPosition = posY+i*fontHeight-mainText.size()*fontHeight/2;
			Utils.drawString(
					(String)mainText.elementAt(i),
					ApplicationData.screenWidth/2,
					yPosition,
					Graphic2D.HCENTER|Graphic2D.TOP,2);
		}
	}

	public boolean leftSoftButton(){
		UIScreen.SetCurrentScreen(nextScreen);
		return true;
	}

	public boolean rightSoftButton(){
		return false;
	}
}
