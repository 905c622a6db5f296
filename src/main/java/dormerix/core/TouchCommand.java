package dormerix.core;

/**
 * One pointer event in screen pixels; onPressed is 1 for a press, 0 for a release and 2 for a drag.
 */
public class TouchCommand {
	public int onPressed;
	/**
	 * Canvas coordinates; the canvas covers the whole screen.
	 */
	public int areaX, areaY;

	public TouchCommand(int onPressed, int areaX, int areaY) {
		this.onPressed = onPressed;
		this.areaX = areaX;
		this.areaY = areaY;
	}
}
