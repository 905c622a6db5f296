/*
 * A two-entry options list: reset application data, and a language entry that cycles through the
 * available languages. refreshList rebuilds both items each time. When Options.languageID differs
 * from LanguagePack.currentLanguageID, it first reloads the language pack and rebuilds the
 * caption, so the whole screen is re-translated. Selecting the language entry increments the id
 * and wraps it to the pack's language count. OK acts on the highlighted item, and Back opens a new
 * Options screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.LanguagePack;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

public class OptionsMore extends MainListAnimated{

	public static final int OPTION_RESETAPP = 0;
	public static final int OPTION_LANGID   = 1;
	
	/**
	 * Indexed directly by Options.languageID in refreshList, so the id must stay below this
	 * array's length of six entries.
	 */
	private static String[] languageNames = {"ID_LANGUAGE_ENGLISH", 
		   									 "ID_LANGUAGE_FRENCH", 
		   									 "ID_LANGUAGE_GERMAN",
		   									 "ID_LANGUAGE_ITALIAN",
		   									 "ID_LANGUAGE_SPANISH",
		   									 "ID_LANGUAGE_PORTUGUESE",};	
	
	
	public OptionsMore()
	{
		setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "OPTIONS_MORE")));

		//alocate it's items
		this.refreshList();
				
		this.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
	}
	
	/**
	 * Restores default options. The language pack is reloaded only if the defaults changed the
	 * language id, for example from 2 back to 0; otherwise the loaded pack is kept.
	 */
	public static void reset() {
		int currlanguage = Options.languageID;
		Options.readDefaults();
		if (currlanguage != Options.languageID) {
			ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
		}		
	}
	
	private void refreshList() {
		// Clears the list first, so repeated refreshes do not accumulate duplicate entries.
		this.clearList();
				
		// if the language id was changed since we've created this screen!
		if (Options.languageID != LanguagePack.currentLanguageID) {
			//update language pack
			ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
			setCaptionThick(new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "OPTIONS_MORE")));
			
			this.setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbOK_a, ObjectsCache.menuSbBACK, ObjectsCache.menuSbBACK_a);
		}
		
		this.append(ApplicationData.lp.getTranslatedString(Options.languageID, "OPTIONS_RESETAPP_DATA"));			
		// The label is the translated "language" prefix joined to the translated name of the
		// current language, with no separator added here.
		this.append(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LANGUAGE") + ApplicationData.lp.getTranslatedString(Options.languageID, OptionsMore.languageNames[Options.languageID]));			
		
	}	
	
	@Override
	public void currentItemChanged(int previousId, int currentItemId) {
	}

	@Override
	public void currentItemSelected(int currentItemId) {
	
		// Reset opens its confirmation screen, but the code below still runs and refreshes this
		// list.
		if (currentItemId == OPTION_RESETAPP)
			UIScreen.SetCurrentScreen(new ResetAppDataTB());
		
		else if (currentItemId == OPTION_LANGID && ApplicationData.Enable_Multilang)
		{
			// Without multi-language support the id is left unchanged, and the list is simply
			// rebuilt.
			Options.languageID++;			
		}
			
		// Wraps the id into range. With six languages, id 5 increments to 6 and wraps to 0. The
		// negative check only matters if the id was set below zero elsewhere.
		if (Options.languageID < 0) Options.languageID = ApplicationData.lp.getNumLanguages()-1; 
		if (Options.languageID >= ApplicationData.lp.getNumLanguages()) Options.languageID = 0;

		//reallocate it's items
		this.refreshList();
		
	}
	
	@Override
	public boolean rightSoftButton() {
		UIScreen.SetCurrentScreen(new Options());
		return true;
	}
		
	@Override
	public boolean leftSoftButton() {
		// OK performs the same action as selecting the highlighted item.
		currentItemSelected(currentItem);
		return true;
	}	
}
