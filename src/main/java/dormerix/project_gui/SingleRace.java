/*
 * Lists the difficulty levels the career has opened so far. The index of the chosen entry becomes
 * the stored difficulty level. Championship mode then goes to the nick editor. Other modes show a
 * hint screen that leads on to car selection and comes back here. Back returns to the screen
 * matching the mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UI2ElementButtonTouch;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * The difficulty of the coming races, up to the highest level the career has opened; it sets the
 * power, nitro and handling the engine gives the player's kart.
 */
public class SingleRace extends MainListAnimated {

	/**
	 * levelNames and levelIcons are parallel and indexed by difficulty level.
	 */
	private static final String[] levelNames = { "ID_DIFF_ROOKIE", "ID_DIFF_SEMIPRO", "ID_DIFF_WORLDCLASS" };
	private static final int[] levelIcons = { UI2ElementButtonTouch.DIFF_ROOKIE, UI2ElementButtonTouch.DIFF_SEMIPRO, UI2ElementButtonTouch.DIFF_WORLDCLASS };

	public SingleRace() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY")));
		// The loop stops at whichever bound comes first: with availableDifficultyLevel 1 two
		// entries are shown, and a value above 2 still shows only three.
		for (int i = 0; i <= CGUserCareer.availableDifficultyLevel && i < levelNames.length; i++)
			append(ApplicationData.lp.getTranslatedString(Options.languageID, levelNames[i]), levelIcons[i]);
		// The current difficulty is preselected only if its entry was added; otherwise the list
		// keeps its default position.
		if (CGUserCareer.difficultyLevel <= CGUserCareer.availableDifficultyLevel) setCurrent(CGUserCareer.difficultyLevel);
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public void currentItemSelected(int item) {
		// Entries are appended from level 0 upward without gaps, so the item index is the level
		// itself.
		CGUserCareer.difficultyLevel = item;
		// The new CarSelectionScreen takes this screen as its parent, and this screen is also the
		// hint's comeback target, so Back from either returns here.
		if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS)
			SetCurrentScreen(new EditChampionshipsUserName());
		else if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_TIMEATTACK)
			HintScreen.showHintedScreen(new CarSelectionScreen(this), this, HintScreen.ID_HINT_ENTER_TIME_ATTACK, "GAME_TYPE_TIMEATTACK");
		else
			HintScreen.showHintedScreen(new CarSelectionScreen(this), this, HintScreen.ID_HINT_ENTER_SINGLE_RACE, "ID_START");
	}

	public boolean rightSoftButton() {
		// Back follows the mode: the championship returns to its continue-or-new menu, and any
		// other mode returns to mode selection.
		if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS)
			SetCurrentScreen(new ContinueOrNewChampionships());
		else
			SetCurrentScreen(new SelectSingleChampMode());
		return true;
	}
}
