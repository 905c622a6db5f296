/*
 * Builds the main menu items in display order and maps a selected item's index to the next screen.
 * The indices depend on which optional entries were appended. A demo entry at the top and an
 * upsell entry after Play each shift the indices of every entry below them, so the ID fields are
 * adjusted while the list is built. currentItemSelected compares the index with these fields and
 * switches screens, and the left soft key selects the current item.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

public class MainMenu extends MainListAnimated {
	
	boolean isBTAvailable = false;
	
	/**
	 * Item indices for a build with no optional entries; -1 marks an entry that is not in the
	 * list.
	 */
	private int FREE_TRIAL_ID 			= -1;
	private int UPSELL_ID 			= -1;
	private int TOURNAMENT_ID 			= -1;
	private int FREE_RACE_ID 			= 0;
	private int OPTIONS_ID 				= 1;
	private int HELP_ID 				= 2;
	private int EXIT_ID 				= 3;

	public final int TUTORIAL_TRACK_INDEX 	= 12;
	
	/**
	 * Set whenever a main menu is constructed and never cleared in this class.
	 */
	public static boolean isInitialized = false;

	public MainMenu() {

		isInitialized = true;

		// The demo entry must be appended and its shift applied before Play is appended, since
		// every index counts from the top.
		if (ApplicationData.demoEnabled) {
			append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DEMO_VERSION"));
			updateIDsForDemo();
		}

		 append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_PLAY"),
		 UI2ElementButtonTouch.PLAY);
		if (ApplicationData.upSellEnabled) {
			append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_UPSELL_GAME"), true);
			// The upsell entry sits right after Play, so items below it shift by one.
			updateIDsForUpSell();
		}

		setInitPos();
		AddArrows();
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_OPTIONS"), UI2ElementButtonTouch.OPTIONS);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HELP"), UI2ElementButtonTouch.HELP);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_QUIT"), UI2ElementButtonTouch.QUIT);
		setInitPos();

		setSoftButtonImage

		( 
				ObjectsCache.menuSbOK, 
				ObjectsCache.menuSbOK_a, 
				null,
				null

			);
		
		setCaptionThick
		(
			new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MAIN_MENU"))
		);
		
	}
	
	/**
	 * With the trial entry at index 0, Play, Options, Help and Quit each move down one. With
	 * upsell as well, the result is trial 0, Play 1, upsell 2, Options 3, Help 4 and Quit 5.
	 */
	private void updateIDsForDemo() {
		FREE_TRIAL_ID = 0;
		FREE_RACE_ID++; 			
		EXIT_ID++; 			
		OPTIONS_ID++; 				
		HELP_ID++; 				
	}

	private void updateIDsForUpSell() {
		// Placed directly after Play, at whatever index Play has after any demo shift.
		UPSELL_ID = FREE_RACE_ID + 1;
		EXIT_ID++; 			
		OPTIONS_ID++; 				
		HELP_ID++; 				
	}

	public void currentItemChanged(int previousId, int currentItemId) {
	}

	public void currentItemSelected(int currentItemId) {
		
		if (currentItemId == FREE_RACE_ID) {  ////////////////////////////// SINGLE GAME ///////////////////////////
			
			CGEngine.selectedGameMode = CGEngine.TOURNAMENT_TYPE_SINGLE_COMPETITION;

			// Demo builds never open the track selection. They show the trial limits instead or,
			// once the demo has expired, the expiry screen.
			if (!ApplicationData.demoEnabled) {
				CGEngine.selectedTrack = 0;
				SetCurrentScreen(new SelectSingleChampMode());
			} else if (!ApplicationData.demoExpired)
				SetCurrentScreen(new ShowTrialLimitationsInfo());
			else
				SetCurrentScreen(new ShowTrialExpired());
		}
		
		else if (currentItemId == TOURNAMENT_ID) { //////////////////////////// CHAMPIONSHIP GAME /////////////////////////

			if (ApplicationData.demoEnabled) {
				SetCurrentScreen(new NotInDemoVersion(false, 2, false, this));
			} else {
				CGEngine.selectedGameMode = CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS;
			// A stored career lets the player continue. Otherwise the career is reset and a new
			// nickname is asked for, prefilled with the translated default.
			if (CGUserCareer.isAnyGameStored()) 
				SetCurrentScreen(new ContinueOrNewChampionships());
			else {
				EditChampionshipsUserName.playerNick = ApplicationData.lp.getTranslatedString(Options.languageID, "EDIT_PLAYERS_DEFAULT_PLAYER");
				CGUserCareer.Reset();
				SetCurrentScreen(new EditChampionshipsUserName());
			}
			}

		} else if (currentItemId == OPTIONS_ID) { //////////////////////// OPTIONS WINDOW /////////////////////////////////////////////
			SetCurrentScreen(new Options());

		} else if (currentItemId == HELP_ID) {	//////////////////////// HELP WINDOW /////////////////////////////////////////////

			SetCurrentScreen(new HelpMenu());

		} else if (currentItemId == EXIT_ID) {//////////////////// QUIT ///////////////////////////

			SetCurrentScreen(new AbortApplicationTB());
		}

		else if (currentItemId == FREE_TRIAL_ID) {
			SetCurrentScreen(new NewYesNoDialogScreen());
		}

		else if (currentItemId == UPSELL_ID) {
			SetCurrentScreen(new AskForGetMoreGames());
		}
	}
	
	public boolean leftSoftButton() {
		currentItemSelected(currentItem);
			return true;
		}
}
