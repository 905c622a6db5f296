package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

/**
 * The championship's events: each locked, done with its medal, or open with its next race.
 * OK on the event under way leads to its next race.
 */
public class EventScreen extends MainListAnimated {

	/**
	 * Also used by CareerScreen to show the race within its event.
	 */
	public static final int RACES_PER_EVENT = 3;

	/**
	 * The number of names is the number of events. nextEvent equal to it means the championship is
	 * done.
	 */
	public static String[] eventsNames = { "ID_EVENT_1", "ID_EVENT_2", "ID_EVENT_3", "ID_EVENT_4" };
	/** per event: 0 not done yet, else the player's final standing + 1 (1 gold, 2 silver, 3 bronze, 4 none) */
	public static int[] medalEvents = new int[eventsNames.length];

	public EventScreen() {
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TYPE_CHAMPIONSHIPS")));
		for (int i = 0; i < eventsNames.length; i++) {
			String status;
			if (!CGUserCareer.availableEvents[i]) status = "TID_LOCKED";
			else if (medalEvents[i] > 0) status = RaceResultScreen.medalKey(medalEvents[i] <= 3 ? medalEvents[i] - 1 : RaceResultScreen.NO_MEDAL);
			else status = "ID_RACE";
			append(ApplicationData.lp.getTranslatedString(Options.languageID, eventsNames[i])
					+ ApplicationData.defaultFont.encodeDynamicString(": ")
					+ ApplicationData.lp.getTranslatedString(Options.languageID, status));
		}
		// The cursor starts on the event under way, unless all are done.
		if (CareerScreen.nextEvent < eventsNames.length) setCurrent(CareerScreen.nextEvent);
		setInitPos();
		setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}

	public void currentItemSelected(int item) {
		// Only the event under way, and only if it is open, goes on. Other items do nothing.
		if (item == CareerScreen.nextEvent && CGUserCareer.availableEvents[item]) SetCurrentScreen(new CareerScreen());
	}

	public boolean rightSoftButton() {
		SetCurrentScreen(new CarSelectionScreen(this));
		return true;
	}
}
