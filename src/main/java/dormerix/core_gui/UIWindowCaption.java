package dormerix.core_gui;

/**
 * A caption that a screen draws after its background.
 */
public abstract class UIWindowCaption {
	public abstract void draw();

	public abstract int getHeight();
}
