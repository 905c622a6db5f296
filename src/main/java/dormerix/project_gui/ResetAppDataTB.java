/*
 * Asks the user to confirm wiping all application data. OK erases the data and Cancel leaves it
 * untouched; both then open a new Options screen. resetAppData first deletes the saved stores by
 * name, then resets each in-memory holder of career, achievement and option state. Last, it sets
 * difficulty to the lowest level and saves the career again.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.BGStore;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class ResetAppDataTB extends MainTextBox{

	
	public ResetAppDataTB()
	{
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y, 
				ApplicationData.screenWidth  - 2*Platform.DEFAULT_TEXTBOX_X, 
				Platform.DEFAULT_TEXTBOX_H, false);
		this.autoSize();
		this.setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "OPTIONS_RESETAPP_DATA")));
				
		this.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "RESET_APPLICATION_TB"));

		this.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbCANCEL, ObjectsCache.menuSbCANCEL_a);
	}
	
	@Override
	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new Options());
		return true;
	}
	
	@Override
	public boolean leftSoftButton() {
		resetAppData();
		UIScreen.SetCurrentScreen(new Options());
		return true;
	}
	
	/**
	 * Stores are deleted before the in-memory resets; CGUserCareer.Save at the end writes the
	 * fresh career back.
	 */
	private void resetAppData() {		
		deleteStore("BestResults");
		deleteStore("Configuration");
		deleteStore("Replays");
		deleteStore("GameState");
		deleteStore("Achievements");
		deleteStore("CGAchievements");
		deleteStore("OtherAchievements");
		// Both career reset methods are called, Reset before ResetAll.
		CGUserCareer.Reset();
		CGUserCareer.ResetAll();
		CGAchievements.Reset();
		Options.reset();
		OtherAchievements.reset();
		ApplicationData.achievements.reset(false);
		
		// Set after the resets and before Save, so the saved career starts at difficulty 0.
		CGUserCareer.availableDifficultyLevel = 0; 
		CGUserCareer.Save();
	}
	
	private void deleteStore(String storeName) {
		BGStore.delete(storeName);
	}
}
