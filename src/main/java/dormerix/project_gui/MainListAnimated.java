/*
 * An animated button list painted with the shared menu background. It adds the header logo at the
 * top centre when drawLogo is set and the header image is loaded. Releasing an item button becomes
 * a currentItemSelected call with that item's index. Subclasses such as MainMenu override
 * currentItemSelected to act on the choice.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIListButtonAnimated;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

public class MainListAnimated extends UIListButtonAnimated {	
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

	public void currentItemChanged(int oldValue, int newValue) {}
	public void currentItemSelected(int currentItemId) {}

	/**
	 * Presses go straight to the base class, and only a release of an item button selects. For
	 * example, a release of FIRST_ITEM_ID + 2 selects item 2.
	 */
	public boolean actionSoftButton(int nID, boolean pressed) {
		if (pressed)
			return super.actionSoftButton(nID, pressed);

		// list item buttons use IDs starting at FIRST_ITEM_ID
		 if (nID >= FIRST_ITEM_ID) {
			currentItemSelected(nID - FIRST_ITEM_ID);
			return true;
		} else
			return super.actionSoftButton(nID, pressed);
	}
	

	protected boolean drawTop = true;
	/**
	 * Read by drawWindowBackground; it has no setter, so subclasses assign it directly.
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
