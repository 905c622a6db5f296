package dormerix.project_gui;

import dormerix.core_gui.UIScreen;

/**
 * The achievements, won and still locked, seen from the trophy room.
 */
public class GatheredAchievements extends OtherAchievements {

	/**
	 * Back returns to the trophy room.
	 */
	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new SelectTrophy());
		return true;
	}
}
