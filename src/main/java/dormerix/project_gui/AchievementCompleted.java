/*
 * Congratulation screen for one achievement: the constructor splits the achievement text into
 * lines once, and each draw stacks the header, the first achievementCompleted image and those
 * lines, all centred, from a third of the screen height down.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.util.Vector;

/**
 * Shows one completed achievement; OK goes back to the screen passed in as _comebackScreen.
 */
public class AchievementCompleted extends MainScreen
{
	private String achievementText;
	private String headerText;
	private Vector mainText;
	/**
	 * Line count plus one, times the small grey font height; set together with mainText.
	 */
	int textHeight;
	UIScreen comebackScreen;
	boolean isIngame;

	public AchievementCompleted(boolean ingame,UIScreen _comebackScreen,String _achievementText,String _headerText)
	{
		isIngame = ingame;
		headerText = _headerText;
		// The return screen is kept in parentScreen, so comebackScreen stays unset.
		parentScreen =  _comebackScreen;
		achievementText = _achievementText;

		setSoftButtonImage(ObjectsCache.menuSbOK,ObjectsCache.menuSbOK_a,null, null);
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ACHIEVEMENTS_CONGRATULATIONS")));
		updateAchievementShown();
	}

	public void draw()
	{
		int topOfClientAreaY = ApplicationData.screenHeight/3;
		Utils.drawString(headerText,ApplicationData.screenWidth/2,topOfClientAreaY,Graphic2D.HCENTER|Graphic2D.TOP,0);

		// Leaves one and a half default-font heights below the header before the image.
		topOfClientAreaY += (int)(ApplicationData.defaultFont.getFontHeight()*1.5f);
		Graphic2D.DrawImage(ObjectsCache.achievementCompleted[0],ApplicationData.screenWidth/2,topOfClientAreaY,Graphic2D.HCENTER|Graphic2D.TOP);
		int imgHeight = ObjectsCache.achievementCompleted[0].GetHeight();

		topOfClientAreaY += ApplicationData.defaultFont.getFontHeight();
		// Text starts one and a third font heights under the image's bottom; e.g. screen height
		// 300, font 12, image 40: image top at 118, text at 118+12+40+4 = 174.
		int yPos = topOfClientAreaY+imgHeight+ApplicationData.defaultFont.getFontHeight()/3;
		drawMainText(yPos);
	}

	private void updateAchievementShown()
	{
		try{
			// Any exception during splitting is caught and ignored, leaving mainText as it was.
			mainText = Utils.splitText(achievementText,"+",ApplicationData.screenWidth,2);
			textHeight = (mainText.size()+1)*(ApplicationData.smallGreyFont.getFontHeight());
		}catch(Exception e){
		}
	}

	private void drawMainText(int posY)
	{
		int fontHeight = ApplicationData.smallGreyFont.getFontHeight();
		// The clip is reset to the whole screen so the lines are not cut by an earlier clip.
		Graphic2D.SetClip(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight);
		for(int i=0; i<mainText.size();++i)
		{
			int yPosition = posY+i*fontHeight;
			Utils.drawString(
					(String)mainText.elementAt(i),
					ApplicationData.screenWidth/2,
					yPosition,
					Graphic2D.HCENTER|Graphic2D.TOP,2);
		}
	}

	public boolean leftSoftButton()
	{
		UIScreen.SetCurrentScreen(parentScreen);
		return true;
	}
}
