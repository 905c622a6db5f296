/*
 * Shows one achievement notice at a time at the bottom of the screen and queues any that arrive
 * while one is up. NewAchievement either starts a notice at once, setting startTime and its two
 * strings, or appends the index to the queue. Step, called once per frame, draws the notice for
 * the first 2000 ms. After that it pulls the next queued index, or goes idle by zeroing startTime.
 * Init must run before Step draws, because Render uses the texture it loads.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AchievementPopup
{
	// Achievements waiting to be shown
	private static Vector infoList = new Vector();
	
	// Time of showing info/effect start
	private static long	startTime = 0;
	
	private static int m_xpos, m_ypos;
	

	private static int m_width, m_height;
	
	private static CGTexture backTexture = null;
	
	
	//----------------------------------------------------------
	private static String text = "";
	//----------------------------------------------------------
	private static String textHeader = "";
	//----------------------------------------------------------

	public static void	Init(){

		startTime = 0;
		backTexture = TextureManager.AddTexture("/menu/popup.png");
	}
	
	public static boolean IsEnabled(){

		// A startTime of 0 marks the popup as idle; any other value is the time the current notice
		// began.
		return 	startTime > 0;
	}
	//----------------------------------------------------------
	public static void	Step(){

		if(startTime > 0)
		{
			long lDeltaTime = ApplicationData.getAppTime()	- startTime;
			
			// Last info is finished showing, try to get next
			if( lDeltaTime > 2000)
			{
				if(infoList.size() > 0)
				{
					// Takes the oldest entry first, so notices appear in the order they were
					// reported.
					int nCurrentID = ((ListInt)infoList.elementAt(0)).nValue;

					infoList.removeElementAt(0);

					NewAchievementInfoInternal(nCurrentID);
				}
				else 
				{
					startTime = 0;
				}
			}
			else{
				// Render current effect
				Render(lDeltaTime);
			}
		}
	}
	//----------------------------------------------------------
	public static void NewAchievement(int nIndex){
		// Popup is busy: add this info to the list
		if(startTime > 0)
		{           
			ListInt info = new ListInt();
			info.nValue = nIndex;
			
			infoList.addElement(info);
		
		}
		// Nothing shown now: show it immediately
		else
		{
			NewAchievementInfoInternal(nIndex);
		}
	}
	
	//----------------------------------------------------------
	private static void NewAchievementInfoInternal(int nIndex)
	{
		// Start time for popup effect
		startTime = ApplicationData.getAppTime();
		
		// Indices below 100 are achievement numbers and pick a per-index string, e.g. 3 gives the
		// key TID_ACHIEVEMENT_HEADER_3. An index of 100 or more shows the new survival map message
		// instead.
		if (nIndex < 100) {
			textHeader = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_NEW_ACHI");
			text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_ACHIEVEMENT_HEADER_"+nIndex);
		}
		else{
			textHeader = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POPUP_NEW_SURVIVAL_MAP");
			text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POPUP_NEW_SURVIVAL_MAP_AVAILABLE");
		}
	}
	
	
	//----------------------------------------------------------
	private static void Render(long lDeltaTime)
	{
		long lAlpha = 0;

		// Get current info alpha value
		if( lDeltaTime <= 300){
			// 4096 is full opacity, reached by fading in over 300 ms, e.g. 150 ms gives
			// 4096*150/300 = 2048.
			lAlpha = (4096L * lDeltaTime) / 300;
		} else if(lDeltaTime <= 1500)
			lAlpha = 4096;
		 else if(lDeltaTime <= 1800)
			 lAlpha = 4096- ((4096L * (lDeltaTime - 1500)) / 300);
		 else if (lDeltaTime <= 2000)
			 lAlpha = 0;
		

		// Draw current info
		if(lAlpha == 4096L)
		{
		       // Only full alpha draws, which holds from 300 to 1500 ms inclusive; the
		       // background's bottom edge sits on the screen bottom.
		       int nY=ApplicationData.screenHeight;
		       Graphic2D.DrawImage(backTexture,ApplicationData.screenWidth/2,nY, Graphics.HCENTER|Graphics.BOTTOM);
	           
		       // Moves up to the top edge of the background, where the header goes, with the body
		       // text one font line below it.
		       nY-= backTexture.GetHeight();

			Utils.drawString(textHeader, ApplicationData.screenWidth/2, nY, Graphics.HCENTER|Graphics.TOP,0);
			nY+=ApplicationData.defaultFont.getFontHeight();
			
			Utils.drawString(text, ApplicationData.screenWidth/2, nY, Graphics.HCENTER|Graphics.TOP,0);
		
		}
	}
}
