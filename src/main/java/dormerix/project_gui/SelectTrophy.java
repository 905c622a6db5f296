/*
 * Offers two entries, statistics and awards, and opens TrophyStatistic or GatheredAchievements for
 * the chosen one, from a touch release on an item or from the left soft button with the current
 * item. The right soft button returns to MainMenu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

public class SelectTrophy extends MainListAnimated
{
	private int STATISTIC_ID = 0;
	private int AWARDS_ID = 1;
	private int UPGRADES_ID = 2;
  
    /**
     * Append order gives statistics index 0 and awards index 1, matching STATISTIC_ID and
     * AWARDS_ID.
     */
    public SelectTrophy() {
    	drawBottom = false;
		drawTitle = true;
		
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_STATS"),UI2ElementButtonTouch.STATISTICS);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_AWARDS"),UI2ElementButtonTouch.TROPHY);
		
		setInitPos();
    	
    	setSoftButtonImage(	ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, 
				ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
    }
    
    public void currentItemChanged(int firstCurrent, int lastCurrent){
	}
	
	/**
	 * Any other index leaves the screen unchanged.
	 */
	public void currentItemSelected(int lastCurrent) {
		if(lastCurrent == STATISTIC_ID)
			UIScreen.SetCurrentScreen(new TrophyStatistic());
		else if(lastCurrent == AWARDS_ID)
			UIScreen.SetCurrentScreen(new GatheredAchievements());
	}
	
	/**
	 * Presses go to the list. On release, IDs from FIRST_ITEM_ID up are list items, so
	 * nID - FIRST_ITEM_ID is the item index; for example, FIRST_ITEM_ID + 1 opens awards.
	 */
	public boolean actionSoftButton(int nID, boolean bSelected) {
		if(bSelected) return super.actionSoftButton(nID, bSelected);
		
		if(nID >= FIRST_ITEM_ID) {
			currentItemSelected(nID - FIRST_ITEM_ID);
			return true;
		} else return super.actionSoftButton(nID, bSelected);
	}
	
	public boolean leftSoftButton() {
		currentItemSelected(currentItem);
		return true;
	}
	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new MainMenu());
		return true;
	}

  
}
