/*
 * Builds the championship hub list and draws the standings under it. Each entry's index is its
 * position in append order, and currentItemSelected compares the chosen index against the stored
 * ids. The race entry is added only while an event remains. Picking it sets the engine's mode,
 * race type and track, then starts loading. The other entries only switch screens.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * The championship between races: the next race of the event under way, the riders, the
 * trophies, and the player's standing.
 */
public class CareerScreen extends MainListAnimated {

	/** the event of the next race */
	public static int nextEvent = 0;

	/**
	 * raceID stays -1 once every event is done; item indices start at 0, so no selection can then
	 * match the race branch.
	 */
	private int raceID = -1, ridersID, trophiesID, menuID;

	public CareerScreen() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_CHAMPIONSHIPS")));
		int item = 0;
		// nextEvent equal to eventsNames.length means the championship is over; the race entry is
		// then left out and ridersID becomes 0.
		if (nextEvent < EventScreen.eventsNames.length) {
			raceID = item++;
			append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RACE"), UI2ElementButtonTouch.PLAY);
		}
		ridersID = item++;
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RIDERS"), UI2ElementButtonTouch.RIDERS);
		trophiesID = item++;
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TROPHIES"), UI2ElementButtonTouch.TROPHY);
		// The last entry needs no increment; item is not read again.
		menuID = item;
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_MAIN_MENU"), UI2ElementButtonTouch.MENU);
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, null, null);
	}

	/** Under the list: the event and its race, then the standing. */
	public void draw() {
		int y = ApplicationData.screenHeight * 2 / 3, x = ApplicationData.screenWidth / 2;
		// The race number within the event is GetRaceID() % RACES_PER_EVENT + 1, so race id 4 with
		// 3 races per event shows "2/3"; the guard also keeps the eventsNames index in range.
		if (nextEvent < EventScreen.eventsNames.length)
			Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, EventScreen.eventsNames[nextEvent])
					+ ApplicationData.defaultFont.encodeDynamicString(" " + (CGUserCareer.GetRaceID() % EventScreen.RACES_PER_EVENT + 1)
							+ "/" + EventScreen.RACES_PER_EVENT), x, y, 17, 0);
		// FindHumanPosition is 0-based, hence + 1; generalClassification[0] is the points total of
		// slot 0, the player's.
		Utils.drawString(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_STANDING")
				+ ApplicationData.defaultFont.encodeDynamicString(" " + (CGUserCareer.FindHumanPosition() + 1) + ", "
						+ CGUserCareer.generalClassification[0]), x, y + ApplicationData.defaultFont.getFontHeight(), 17, 0);
	}

	public void currentItemSelected(int item) {
		if (item == raceID) {
			CGEngine.selectedGameMode = CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS;
			CGEngine.selectedRaceType = CGEngine.RACE_TYPE_RACE;
			// The track follows the race id modulo NR_OF_TRACKS, wrapping to 0 after the last
			// track; all three selections must be set before LoadingLevelScreen is built, since
			// its constructor reads the race type.
			CGEngine.selectedTrack = CGUserCareer.GetRaceID() % CGUserCareer.NR_OF_TRACKS;
			SetCurrentScreen(new LoadingLevelScreen());
		} else if (item == ridersID) {
			SetCurrentScreen(new BabesSelectionScreen());
		} else if (item == trophiesID) {
			SetCurrentScreen(new SelectTrophy());
		} else if (item == menuID) {
			SetCurrentScreen(new MainMenu());
		}
	}
}
