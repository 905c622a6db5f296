package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

/**
 * Career statistics.
 */
public class TrophyStatistic extends MainTextBox {
	public static int raceFinished = 0;
	public static int allPoints = 0;

	public TrophyStatistic() {
		super(Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_Y,
				ApplicationData.screenWidth - 2 * Platform.DEFAULT_TEXTBOX_X, Platform.DEFAULT_TEXTBOX_H, false);
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_STATS")));
		setSoftButtonImage(null, null, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new SelectTrophy());
		return true;
	}
}
