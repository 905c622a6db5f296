/*
 * A UITextBox that paints the shared menu background: a solid fill, the optional grid image, the
 * footer tiled across the bottom, and the header logo when it is enabled and loaded. The three
 * constructors pass their arguments unchanged to the matching UITextBox constructors, and the
 * foreground hook is left empty.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UITextBox;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

public class MainTextBox extends UITextBox {
	
	/**
	 * Subclasses can clear this to hide the header logo behind the text.
	 */
	protected boolean drawLogo = true;

	
	public MainTextBox(int posX, int posY, int posW, int posH, boolean _scrollable, int _fontID, boolean _hasBackground, UIScreen nextScreen) {
		super(posX, posY, posW, posH, _scrollable, _fontID, _hasBackground, nextScreen);
	}
	
	public MainTextBox(int posX, int posY, int posW, int posH, boolean _scrollable) {
		super(posX, posY, posW, posH, _scrollable);
	}

	public MainTextBox(int posX, int posY, int posW, int posH, boolean _scrollable, UIScreen nextScreen) {
		super(posX, posY, posW, posH, _scrollable, nextScreen);
	}
	
	public void drawWindowBackground() {
		Graphic2D.SetColor(0x31313b);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		
		if (ObjectsCache.menuBackgroundGrid != null)
			Graphic2D.DrawImage(ObjectsCache.menuBackgroundGrid, ApplicationData.screenWidth, ApplicationData.screenHeight,
					40);
		
		// One more tile than fits whole is drawn, so the bottom row leaves no gap at the right
		// edge.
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



}
