package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIWindowCaption;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

/**
 * The title bar across the top of a menu screen, with its (already translated) text centred.
 */
public class UICaptionThick extends UIWindowCaption {

	private String text;

	public UICaptionThick(String text) {
		this.text = text;
	}

	public void draw() {
		int w = ObjectsCache.menuTitle.GetWidth();
		// Tiles the title image across the whole width; the last tile may run past the right edge.
		for (int x = 0; x < ApplicationData.screenWidth; x += w)
			Graphic2D.DrawImage(ObjectsCache.menuTitle, x, 0, 20);
		Utils.drawString(text, ApplicationData.screenWidth / 2, getHeight() / 2, 3, 0);
	}

	/**
	 * The caption is as tall as the title image, and TableScreen places its rows by this height.
	 */
	public int getHeight() {
		return ObjectsCache.menuTitle.GetHeight();
	}
}
