/*
 * Main play menu. The chosen entry sets CGEngine's game mode and race type, which later screens
 * read. The championship is refused in the demo. Otherwise it continues a stored career, or resets
 * the career and asks for a nick with a default filled in. The other three entries all lead to
 * difficulty selection.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * What to play: a single race, a time attack, a quarter mile, or the championship. Each entry sets
 * the game mode and the race type the engine loads.
 */
public class SelectSingleChampMode extends MainListAnimated {

	/**
	 * The ids equal list positions, so they must match the order of the append calls.
	 */
	public static final int SINGLE_RACE_ID = 0;
	public static final int TIME_ATTACK_ID = 1;
	public static final int QUARTER_MILE_ID = 2;
	public static final int CHAMPIONSHIP_ID = 3;

	public SelectSingleChampMode() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_PLAY")));
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SINGLE_RACE"), UI2ElementButtonTouch.SINGLE_RACE);
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_TIMEATTACK"));
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_QUARTER_MILE"));
		append(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_CHAMPIONSHIPS"), UI2ElementButtonTouch.CHAMPIONSHIP);
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public void currentItemSelected(int item) {
		if (item == CHAMPIONSHIP_ID) {
			// The demo check comes first, so a refused choice leaves the engine selections
			// unchanged.
			if (ApplicationData.demoEnabled) {
				SetCurrentScreen(new NotInDemoVersion(false, 2, false, this));
				return;
			}
			// Mode and race type are set before any further screen, since difficulty selection and
			// result screens branch on selectedGameMode.
			CGEngine.selectedGameMode = CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS;
			CGEngine.selectedRaceType = CGEngine.RACE_TYPE_RACE;
			if (CGUserCareer.isAnyGameStored()) {
				SetCurrentScreen(new ContinueOrNewChampionships());
			} else {
				// The nick starts as the translated default player name, so the editor does not
				// open empty; it refuses an empty nick on OK.
				EditChampionshipsUserName.playerNick = ApplicationData.lp.getTranslatedString(Options.languageID, "EDIT_PLAYERS_DEFAULT_PLAYER");
				CGUserCareer.Reset();
				SetCurrentScreen(new EditChampionshipsUserName());
			}
			return;
		}
		// Only time attack gets its own mode; single race and quarter mile both run as a single
		// competition. For example, the quarter mile entry gives RACE_TYPE_14MILE, which makes
		// LoadingLevelScreen load level 10 whatever track is chosen.
		CGEngine.selectedGameMode = item == TIME_ATTACK_ID ? CGEngine.TOURNAMENT_TYPE_TIMEATTACK : CGEngine.TOURNAMENT_TYPE_SINGLE_COMPETITION;
		CGEngine.selectedRaceType = item == TIME_ATTACK_ID ? CGEngine.RACE_TYPE_TIMEATTACK
				: item == QUARTER_MILE_ID ? CGEngine.RACE_TYPE_14MILE : CGEngine.RACE_TYPE_RACE;
		SetCurrentScreen(new SingleRace());
	}

	public boolean rightSoftButton() {
		SetCurrentScreen(new MainMenu());
		return true;
	}
}
