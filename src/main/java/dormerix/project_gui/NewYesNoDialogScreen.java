/*
 * Asks whether to get the full version, with info text in the upper half of the screen and No and
 * Yes check buttons stacked below the centre. selectedButton holds 0 for No or 1 for Yes, and the
 * up, down and touch handlers keep it in step with the checked button. Confirming with No returns
 * to a new main menu, and confirming with Yes opens the full version offer. The right soft key
 * always returns to the main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIFloatingTextBox;
import dormerix.core_gui.UIScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class NewYesNoDialogScreen extends MainScreen
{
    /**
     * The button IDs are consecutive, so NO_BUTTON_ID + selectedButton finds the button for index 0
     * (No) or 1 (Yes).
     */
    private final int NO_BUTTON_ID = 200;
	private final int YES_BUTTON_ID = 201;
	private UIFloatingTextBox infoBox;
	
	public int selectedButton =0;
	
	public NewYesNoDialogScreen()
	{
		this.setSoftButtonImage

		( 
			ObjectsCache.menuSbOK, 
			ObjectsCache.menuSbOK_a, 
			ObjectsCache.menuSbBACK,
			ObjectsCache.menuSbBACK_a
		);	
		
		
		// The caption must be set before infoBox is built, because the box's height is half the
		// screen minus the caption height.
		this.setCaptionThick
		(
			new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_GET_FULL_VERSION_HEADER"))
		);
		
		
		int x = ApplicationData.screenWidth / 2 - ObjectsCache.menuListItemSelect.GetWidth() / 2;
		// No sits two item heights below the centre and Yes sits three, so Yes is directly under
		// No. A height of 320 with 40-pixel items gives 240 and 280.
		int y = ApplicationData.screenHeight / 2 + 2*ObjectsCache.menuListItemSelect.GetHeight();
		UICheckButton b = new UICheckButton
		(
			x, y,  
			null,
			ObjectsCache.menuListItemSelect, 
			ObjectsCache.menuListItemSelect, 
			NO_BUTTON_ID
		);
		
		b.setCaption(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_NO"));
		this.addButton(b);
		x = ApplicationData.screenWidth / 2 - ObjectsCache.menuListItemSelect.GetWidth() / 2;
		y = ApplicationData.screenHeight / 2 + 3*ObjectsCache.menuListItemSelect.GetHeight();		
		b = new UICheckButton
		(
			x, y, 
			null,
			ObjectsCache.menuListItemSelect, 
			ObjectsCache.menuListItemSelect, 
			YES_BUTTON_ID
		);

		b.setCaption(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_YES"));
		this.addButton(b);
		
		// No starts selected, so confirming without moving goes back to the menu.
		selectedButton = 0;

		(findByID(NO_BUTTON_ID)).setCheck(true);
		
		
	infoBox = new UIFloatingTextBox(false, 0, 0,
				ApplicationData.screenWidth, ApplicationData.screenHeight/2 - windowCaptionThick.getHeight());
	

		infoBox.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_GET_FULL_VERSION_TEXT"));
		
	}
	
	/**
	 * The client area is the full window minus the platform margin on each side.
	 */
	public void autoSize()
	{
		clientAreaX 		= Platform.WND_MARGIN_LEFT;
		clientAreaWidth 	= width - (Platform.WND_MARGIN_LEFT + Platform.WND_MARGIN_RIGHT);
		clientAreaY 		= Platform.WND_MARGIN_TOP;
		clientAreaHeight 	= height - Platform.WND_MARGIN_TOP - Platform.WND_MARGIN_BOTTOM;
	}
	
	public void draw()
	{
		infoBox.draw();		
	}
	
	public boolean  rightSoftButton()
	{
		SetCurrentScreen(new MainMenu());
		return true;
	}
	
	public boolean  leftSoftButton() {
		if(selectedButton == 0) {
			rightSoftButton();
		}
		else {
		SetCurrentScreen(new AskForFullVersion());
		}
		return true;
	}
	
	public boolean onDownAction() {
		// With only two options, both up and down simply flip between 0 and 1.
		selectedButton = 1 - selectedButton;
		uncheckAllButtons();
		(findByID(NO_BUTTON_ID + selectedButton)).setCheck(true);		
		return true;
	}
	
	public boolean onUpAction() {
		selectedButton = 1 - selectedButton;
		uncheckAllButtons();
		(findByID(NO_BUTTON_ID + selectedButton)).setCheck(true);
		return true;
	}
	
	public boolean onFireAction() {
		return leftSoftButton();
	}
	
	
	public boolean actionSoftButton(int nID, boolean pressed)
	{
		// A press clears all checks before the base class handles it. If the base class handles
		// the event, selectedButton is read back from whichever button is checked.
		if (pressed)
			uncheckAllButtons();
		
		if (super.actionSoftButton(nID, pressed)) {
			if(findByID(NO_BUTTON_ID).getCheck()) {
				selectedButton = 0;
			}
			else if(findByID(YES_BUTTON_ID).getCheck()) {
				selectedButton = 1;
			}
			return true;
		}
		
		// On release of either dialog button, the current selection is confirmed as with the left
		// soft key.
		if (!pressed) {
			unselectAllButtons();
			
			switch (nID)
			{
				case NO_BUTTON_ID :
				case YES_BUTTON_ID : return leftSoftButton();
			}
		}

		return false;
	}
	
}
