/*
 * Asks the user to confirm a reset of saved game data. The reason given at construction decides
 * what OK does. For a new championship, OK resets the career and clears the first four medal event
 * counters, then opens single race. Any other reason just returns to Options. Back always opens
 * ContinueOrNewChampionships, regardless of reason.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class ResetAplicationDataTB extends MainTextBox{

	public static final int REASON_USER_RESET = 0;
	public static final int REASON_NEW_CHAMPIONSHIPS = 1;
	
	/**
	 * Either REASON_USER_RESET or REASON_NEW_CHAMPIONSHIPS; only the latter triggers the career
	 * reset.
	 */
	private int reason;
	
	public ResetAplicationDataTB(int _reason)
	{
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y, 
				ApplicationData.screenWidth  - 2*Platform.DEFAULT_TEXTBOX_X, 
				Platform.DEFAULT_TEXTBOX_H, false);
		
		this.reason = _reason;
		this.autoSize();
				
		this.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "RESET_GAME_DATA"));

		this.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		
		this.setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_CHAMPIONSHIPS")));
	}
	
	@Override
	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new ContinueOrNewChampionships());
		return true;
	}
	
	@Override
	public boolean leftSoftButton() {
	
		if (reason == REASON_NEW_CHAMPIONSHIPS)
		{
			// The career reset runs before the event counters are cleared and the screen changes.
			CGUserCareer.ResetAllNewChamp();
			//reset events
			EventScreen.medalEvents[0] = 0;
			EventScreen.medalEvents[1] = 0;
			EventScreen.medalEvents[2] = 0;
			EventScreen.medalEvents[3] = 0;
			UIScreen.SetCurrentScreen(new SingleRace());
			
		}
		else UIScreen.SetCurrentScreen(new Options());

		return true;
	}
}
