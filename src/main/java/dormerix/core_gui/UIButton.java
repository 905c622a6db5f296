package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

/**
 * A rectangular button with up to three textures (normal, selected, inactive) and an optional
 * caption. The base button shows its selected texture while it is held.
 */
public class UIButton {

	protected CGTexture[] textures;
	/**
	 * From the texture constructor, right and bottom are left plus width and top plus height.
	 */
	protected int left, top, right, bottom;
	// drawn x and the x a slide-in starts from
	protected int currentleft, leftstart;
	protected int buttonID;
	protected String caption;
	protected int fontID = 0;
	protected UIScreen ownScreen;

	public boolean isSelected = false;
	public boolean isChecked = false;
	public boolean isVisible = true;
	public boolean isActive = true;
	protected boolean isReadyForSelect = false;

	public UIButton() {
	}

	public UIButton(int l, int t, int r, int b, int bID) {
		left = currentleft = leftstart = l;
		top = t;
		right = r;
		bottom = b;
		buttonID = bID;
		// Slot 0 is normal, 1 selected, 2 inactive.
		textures = new CGTexture[3];
	}

	/** Sized by the normal texture, or by the selected one when there is no normal texture. */
	public UIButton(int l, int t, CGTexture normal, CGTexture select, CGTexture inactive, int bID) {
		// At least one of normal and select must be non-null, or sizing throws
		// NullPointerException.
		this(l, t, l + (normal != null ? normal : select).GetWidth(), t + (normal != null ? normal : select).GetHeight(), bID);
		textures[0] = normal;
		textures[1] = select;
		textures[2] = inactive;
	}

	public UIButton(int l, int t, String normal, String select, String inactive, int bID) {
		this(l, t, TextureManager.AddTexture(normal), TextureManager.AddTexture(select), TextureManager.AddTexture(inactive), bID);
	}

	public int getID() {
		return buttonID;
	}

	/** Hidden or inactive buttons take no touch. */
	public boolean checkTouch(int x, int y) {
		// Tests left, not currentleft, so a sliding button takes touches where it will rest.
		return isVisible && isActive && Utils.isPointInRect(x, y, left, top, right, bottom);
	}

	public void setSelect(boolean b) {
		isSelected = b;
	}

	public boolean getSelect() {
		return isSelected;
	}

	public void setCheck(boolean b) {
		isChecked = b;
	}

	public boolean getCheck() {
		return isChecked;
	}

	public void setVisible(boolean b) {
		isVisible = b;
	}

	public void setScreen(UIScreen screen) {
		ownScreen = screen;
	}

	public void setCaption(String s) {
		caption = s;
	}

	public void draw() {
		if (!isVisible) return;
		// Selected wins: a selected inactive button shows texture 1. A missing texture draws
		// nothing, but the caption is still drawn.
		CGTexture t = textures[isSelected ? 1 : (isActive ? 0 : 2)];
		// 20 is Graphics.TOP | LEFT. The caption's 3 is HCENTER | VCENTER, centring it on the
		// button.
		if (t != null) Graphic2D.DrawImage(t, left, top, 20);
		if (caption != null && caption.length() > 0)
			Utils.drawString(caption, (left + right) / 2, (top + bottom) / 2, 3, fontID);
	}

	public void drawRemoveButton() {
	}
}
