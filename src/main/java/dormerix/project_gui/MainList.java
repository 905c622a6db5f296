/*
 * A UIList whose window background uses the shared menu look: a solid fill, an optional grid image
 * and a footer image tiled along the bottom edge. The item change and selection callbacks are
 * empty here so that subclasses can override them.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIList;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

import java.util.Vector;

public class MainList extends UIList {


	public MainList(Vector _columns, int _fontID, boolean _background) {
		super(_columns, _fontID, _background);
	}
	
	public MainList(int _fontID, boolean _background, int v) {
		super(_fontID, _background);
	}
		
	public void drawWindowBackground() {
		Graphic2D.SetColor(0x31313b);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		
		if (ObjectsCache.menuBackgroundGrid != null)
			Graphic2D.DrawImage(ObjectsCache.menuBackgroundGrid, ApplicationData.screenWidth, ApplicationData.screenHeight,
					40);
		
		// The loop runs to numTiles inclusive so that a partial last tile covers the remainder. A
		// width of 240 with 100-pixel tiles gives 2, drawing tiles at 0, 100 and 200. The footer
		// image is not null-checked, so it must be loaded first.
		int numTiles = ApplicationData.screenWidth / ObjectsCache.menuFooterImage.GetWidth();
		for (int i = 0; i <= numTiles; i++) {
			Graphic2D.DrawImage(ObjectsCache.menuFooterImage, i * ObjectsCache.menuFooterImage.GetWidth(),
					ApplicationData.screenHeight, 36);
		}
	}
	
	public void drawWindowForeground() {
		
	}
	

	public void draw() {
		super.draw();
	}
	
	public void currentItemChanged(int oldValue, int newValue) {}
	public void currentItemSelected(int currentItemId) {}
	
	protected boolean drawTop = true;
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
