package dormerix.graphic2d;

/**
 * One rectangle of a packed texture atlas: the texture name it registers under and its place in
 * the atlas image.
 */
public class PackedTextureData {
	public String szName;
	/**
	 * x, y is the top-left corner in the atlas image; w by h is the size.
	 */
	public int x, y, w, h;
}
