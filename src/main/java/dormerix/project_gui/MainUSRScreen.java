/*
 * Adds up to three horizontal image strips on top of the menu screen background. Each strip is
 * tiled across the full width and drawn after the base background, so it covers it. A subclass
 * turns on a strip by setting its flag and its y position; all three flags start false.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

public class MainUSRScreen extends MainScreen {
	protected int strip1Y;
	protected int strip2Y;
	protected int strip3Y;

	protected boolean drawFP = true;
	protected boolean drawCash = true;
	
	protected boolean drawStrip1 = false;
	protected boolean drawStrip2 = false;
	protected boolean drawStrip3 = false;
	
	public void drawWindowBackground() {
		super.drawWindowBackground();
		
		if (drawStrip1) {
			drawStrip1(strip1Y);
		}

		if (drawStrip2) {
			drawStrip2(strip2Y);
		}

		if (drawStrip3) {
			drawStrip3(strip3Y);
		}
		
	}
	
	/**
	 * The strip image heights are exposed so that subclasses can work out where to place strips.
	 */
	protected static int getStrip1Height() {
		return ObjectsCache.strip1.GetHeight();
	}
	
	protected static int getStrip2Height() {
		return ObjectsCache.strip2.GetHeight();
	}

	protected static int getStrip3Height() {
		return ObjectsCache.strip3.GetHeight();
	}
	
	protected static void drawStrip1(int y) {
		// The inclusive loop draws one extra tile to cover any remainder. The strip image must be
		// loaded before this is called.
		int num = ApplicationData.screenWidth / ObjectsCache.strip1.GetWidth();
		for (int i = 0; i <= num; i++) {
			Graphic2D.DrawImage(ObjectsCache.strip1, i * ObjectsCache.strip1.GetWidth(), y, 6);
		}
	}

	protected static void drawStrip2(int y) {
		int num = ApplicationData.screenWidth / ObjectsCache.strip2.GetWidth();
		for (int i = 0; i <= num; i++) {
			Graphic2D.DrawImage(ObjectsCache.strip2, i * ObjectsCache.strip2.GetWidth(), y, 6);
		}
	}

	protected static void drawStrip3(int y) {
		int num = ApplicationData.screenWidth / ObjectsCache.strip3.GetWidth();
		for (int i = 0; i <= num; i++) {
			Graphic2D.DrawImage(ObjectsCache.strip3, i * ObjectsCache.strip3.GetWidth(), y, 6);
		}
	}
}
