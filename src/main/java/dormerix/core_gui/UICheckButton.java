package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

/**
 * A choice of a group: the highlight is drawn while it is checked, the caption always.
 */
public class UICheckButton extends UIButton {

	public UICheckButton(int l, int t, CGTexture normal, CGTexture select, CGTexture inactive, int bID) {
		super(l, t, normal, select, inactive, bID);
	}

	public void draw() {
		if (!isVisible) return;
		// Only the checked state shows. An inactive check button never uses texture 2.
		CGTexture t = textures[isChecked ? 1 : 0];
		if (t != null) Graphic2D.DrawImage(t, left, top, 20);
		if (caption != null && caption.length() > 0)
			Utils.drawString(caption, (left + right) / 2, (top + bottom) / 2, 3, fontID);
	}
}
