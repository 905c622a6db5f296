/*
 * Base screen for menu pages. It paints the shared menu background with the footer tile row and
 * the optional header logo, and draws nothing in its own client area. displayShortPopupWindow
 * opens a translated message box in place of this screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UITextBox;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;
import dormerix.system.Platform;

public class MainScreen extends UIScreen {
	
	public void drawWindowBackground() {
		Graphic2D.SetColor(0x31313b);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		
		if (ObjectsCache.menuBackgroundGrid != null)
			Graphic2D.DrawImage(ObjectsCache.menuBackgroundGrid, ApplicationData.screenWidth, ApplicationData.screenHeight,
					40);
		
		int numTiles = ApplicationData.screenWidth / ObjectsCache.menuFooterImage.GetWidth();
		for (int i = 0; i <= numTiles; i++) {
			Graphic2D.DrawImage(ObjectsCache.menuFooterImage, i * ObjectsCache.menuFooterImage.GetWidth(),
					ApplicationData.screenHeight, 33);
		}

		if (drawLogo && ObjectsCache.menuHeader != null)
			Graphic2D.DrawImage(ObjectsCache.menuHeader, ApplicationData.screenWidth/2, 0,
					17);
	}
	
	public void drawWindowForeground() {
		
	}
	
	/**
	 * Both title and text are translation keys. The box gets the default text box area and only an
	 * OK soft key, and it is auto-sized before its text is set. It is then made the current
	 * screen, and nextScreen is passed to it.
	 */
	public void displayShortPopupWindow(String title, String text, UIScreen nextScreen) {

		UITextBox help = new MainTextBox
		(
			Platform.DEFAULT_TEXTBOX_X,
			Platform.DEFAULT_TEXTBOX_Y,
			ApplicationData.screenWidth - 2 * Platform.DEFAULT_TEXTBOX_X,
			Platform.DEFAULT_TEXTBOX_H,
			true, nextScreen
		);

		String helpText = ApplicationData.lp.getTranslatedString(Options.languageID, text);
		help.setCaptionThick
		(
			new UICaptionThick(ApplicationData.lp.getTranslatedString(Options.languageID, title))
		);

		help.setSoftButtonImage

		( 
				ObjectsCache.menuSbOK, 
				ObjectsCache.menuSbOK_a, 
				null,
				null
		);

		help.autoSize();

		help.setText(helpText, "+");
		SetCurrentScreen(help);
		
	}
	
	public void draw() {}
	
	protected boolean drawTop = true;
	/**
	 * Controls whether drawWindowBackground draws the header logo.
	 */
	protected boolean drawLogo = true;
	protected boolean drawBottom = true;
	protected boolean drawTitle = true;

	public void setDrawTop(boolean t) {
		this.drawTop = t;
	}

	public void setDrawBottom(boolean b) {
		this.drawBottom = b;
	}

	public void setDrawTitle(boolean b) {
		this.drawTitle = b;
	}


}
