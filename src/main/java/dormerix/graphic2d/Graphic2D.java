/*
 * Static drawing layer over one shared MIDP Graphics object. SetDrawContext must supply that
 * object before any draw, fill, clip or text call, because each of those uses the stored context.
 * Texture draws pass the image held by a CGTexture, or a raw Image, to drawImage or drawRegion,
 * and Draw first skips textures lying wholly off the ApplicationData screen rectangle. SetClip and
 * ClipRect copy the clip rectangle into static fields, and the clip getters return those copies.
 * splitPanoramaImage cuts a texture into a grid of equal tiles, and ScaleImage resamples pixels
 * with fixed-point bilinear interpolation.
 */
package dormerix.graphic2d;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.system.Application;
import dormerix.system.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Graphic2D
{
	/**
	 * Anchor bits with the same values as the MIDP Graphics anchor constants, so they can be
	 * passed straight to DrawImage and DrawRegion.
	 */
	public final static int HCENTER		= 0x01;
	public final static int VCENTER		= 0x02;
	public final static int LEFT			= 0x04;
	public final static int RIGHT			= 0x08;
	public final static int TOP			= 0x10;
	public final static int BOTTOM		= 0x20;
	
	/**
	 * Aliases of the Sprite transform codes, for the transform argument of Draw, DrawR and
	 * DrawRegion.
	 */
	public final static int TRANS_NONE				= Sprite.TRANS_NONE;
	public final static int TRANS_ROT180			= Sprite.TRANS_ROT180;
	public final static int TRANS_ROT270			= Sprite.TRANS_ROT270;
	public final static int TRANS_MIRROR			= Sprite.TRANS_MIRROR;
	public final static int TRANS_MIRROR_ROT90		= Sprite.TRANS_MIRROR_ROT90;
	public final static int TRANS_MIRROR_ROT180	= Sprite.TRANS_MIRROR_ROT180;
	public final static int TRANS_MIRROR_ROT270	= Sprite.TRANS_MIRROR_ROT270;

	public final static int VMIRROR	= 1;
	public final static int HMIRROR	= 2;

	public static void SetDrawContext(Graphics g)
	{
		// The drawing, fill, clip and text methods all use this context and throw
		// NullPointerException until it is set.
		m_drawContext = g;
	}
	
	public static Graphics GetDrawContext()
	{
		return m_drawContext;
	}

	public static void FlushGraphics()
	{
		((MainCanvas)Application.gameCanvas).FlushGraphics();
	}

	public static void DrawDebugString(String _strDebug, int _nX, int _nY, int _nAnchor)
	{
		m_drawContext.drawString(_strDebug, _nX, _nY, _nAnchor);
	}
	
	public static void ClearScreen(int _nColor)
	{
		m_drawContext.setColor(_nColor);
		// Leaves the current color at _nColor, so later draws that take no color use it.
		m_drawContext.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}
	
	public static void SetColor(int _nColor)
	{
		m_drawContext.setColor(_nColor);
	}
	
	/**
	 * The third and fourth arguments reach fillRect as width and height, not as a far corner:
	 * FillRect(10, 10, 30, 30) fills a 30x30 block starting at (10, 10).
	 */
	public static void FillRect(int _nX1, int _nY1, int _nX2, int _nY2)
	{
		m_drawContext.fillRect(_nX1, _nY1, _nX2, _nY2);
	}
	public static void FillRect(int _nColor, int _nX1, int _nY1, int _nX2, int _nY2)
	{
		m_drawContext.setColor(_nColor);
		m_drawContext.fillRect(_nX1, _nY1, _nX2, _nY2);
	}
	
	public static void DrawLine(int _nX1, int _nY1, int _nX2, int _nY2)
	{
		m_drawContext.drawLine(_nX1, _nY1, _nX2, _nY2);
	}
	public static void DrawLine(int _nColor, int _nX1, int _nY1, int _nX2, int _nY2)
	{
		m_drawContext.setColor(_nColor);
		m_drawContext.drawLine(_nX1, _nY1, _nX2, _nY2);
	}

	public static void SetClip(int _nX, int _nY, int _nWidth, int _nHeight)
	{
		// The values are cached so the getters answer without querying the Graphics object; clip
		// changes made directly on that object are not reflected.
		m_nClipX = _nX;
		m_nClipY = _nY;
		m_nClipW = _nWidth;
		m_nClipH = _nHeight;
		
		m_drawContext.setClip(_nX, _nY, _nWidth, _nHeight);
	}
	/**
	 * clipRect intersects the rectangle with the current clip; the getters report that
	 * intersection.
	 */
	public static void ClipRect(int _nX, int _nY, int _nWidth, int _nHeight)
	{
		m_drawContext.clipRect(_nX, _nY, _nWidth, _nHeight);
		
		m_nClipX = m_drawContext.getClipX();
		m_nClipY = m_drawContext.getClipY();
		m_nClipW = m_drawContext.getClipWidth();
		m_nClipH = m_drawContext.getClipHeight();
	}
	
		
	/**
	 * These return the last values stored by SetClip or ClipRect, and all are zero before either
	 * is called.
	 */
	public static int GetClipX() { return m_nClipX; }
	public static int GetClipY() { return m_nClipY; }
	public static int GetClipWidth() { return m_nClipW; }
	public static int GetClipHeight() { return m_nClipH; }
	
	/**
	 * Draws when at least one of the four corners (using tex.GetWidth/GetHeight) lies on screen,
	 * or when the texture covers the screen with all its corners off it. Any test that passes
	 * gives the same draw call.
	 */
	public static void Draw(CGTexture tex, int x_left, int y_top, int transform)
	{
		if(Utils.isPointInRect(x_left, y_top, 0,0,ApplicationData.screenWidth,ApplicationData.screenHeight))
		{
			// Anchor 0 in drawRegion is treated as TOP|LEFT, so (x_left, y_top) is the top-left of
			// the drawn image.
			m_drawContext.drawRegion(tex.m_Image, 0, 0, tex.m_Image.getWidth(), tex.m_Image.getHeight(), transform, x_left, y_top, 0);
			return;
		}		
		if(Utils.isPointInRect(x_left+tex.GetWidth(), y_top, 0,0,ApplicationData.screenWidth,ApplicationData.screenHeight))
		{
			m_drawContext.drawRegion(tex.m_Image, 0, 0, tex.m_Image.getWidth(), tex.m_Image.getHeight(), transform, x_left, y_top, 0);
			return;
		}
		if(Utils.isPointInRect(x_left, y_top+tex.GetHeight(), 0,0,ApplicationData.screenWidth,ApplicationData.screenHeight))
		{
			m_drawContext.drawRegion(tex.m_Image, 0, 0, tex.m_Image.getWidth(), tex.m_Image.getHeight(), transform, x_left, y_top, 0);
			return;
		}
		if(Utils.isPointInRect(x_left+tex.GetWidth(), y_top+tex.GetHeight(), 0,0,ApplicationData.screenWidth,ApplicationData.screenHeight))
		{
			m_drawContext.drawRegion(tex.m_Image, 0, 0, tex.m_Image.getWidth(), tex.m_Image.getHeight(), transform, x_left, y_top, 0);
			return;
		}
		// Four edge comparisons: on a 240-wide screen, x_left = -10 with width 300 passes
		// horizontally, since -10 < 240 and 290 > 0.
		if(x_left < ApplicationData.screenWidth && y_top < ApplicationData.screenHeight && x_left+tex.GetWidth() > 0 && y_top+tex.GetHeight() > 0)
		{
			m_drawContext.drawRegion(tex.m_Image, 0, 0, tex.m_Image.getWidth(), tex.m_Image.getHeight(), transform, x_left, y_top, 0);
		}
	}
	
	public static void DrawCenter(CGTexture tex, int x_center, int y_center)
	{
		// Integer halving sets the offset: a 4-pixel-wide image at x_center 20 covers columns 18
		// to 21.
		m_drawContext.drawImage(tex.m_Image, x_center - (tex.m_Image.getWidth() / 2), y_center - (tex.m_Image.getHeight() / 2), 0);
	}

	public static void DrawCenterRotate(CGTexture tex, int x_center, int y_center)
	{
		// Always applies TRANS_MIRROR_ROT270, whatever the texture, and the center anchor puts the
		// middle of the transformed image at (x_center, y_center).
		m_drawContext.drawRegion(tex.m_Image, 0, 0, tex.m_Image.getWidth(), tex.m_Image.getHeight(),Sprite.TRANS_MIRROR_ROT270, x_center,y_center,Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public static void DrawR(CGTexture tex, int x1, int y1, int x2, int y2, int x_left, int y_top, int transform)
	{
		// The source region is given by corners and converted to width and height: (8, 0, 24, 16)
		// copies the 16x16 block starting at (8, 0).
		m_drawContext.drawRegion(tex.m_Image, x1, y1, x2-x1, y2-y1, transform, x_left, y_top, Graphics.LEFT | Graphics.TOP);
	}

	public static void DrawImage(CGTexture tex, int x, int y, int anchor)
	{
		m_drawContext.drawImage(tex.m_Image, x, y, anchor);
	}
	public static void DrawImage(Image tex, int x, int y, int anchor)
	{
		m_drawContext.drawImage(tex, x, y, anchor);
	}
	public static void DrawRegion(CGTexture tex, int x1, int y1, int w, int h, int transform, int x_dest, int y_dest, int anchor)
	{
		m_drawContext.drawRegion(tex.m_Image, x1, y1, w, h, transform, x_dest, y_dest, anchor);
	}
	public static void DrawRegion(Image tex, int x1, int y1, int w, int h, int transform, int x_dest, int y_dest, int anchor)
	{
		m_drawContext.drawRegion(tex, x1, y1, w, h, transform, x_dest, y_dest, anchor);
	}

	public static CGTexture[] splitPanoramaImage(String imageName, int numColumns, int numRows)
	{
		// If loading fails, AddTexture gives null, and the other overload returns null for it. If
		// a texture of that name was already registered, that texture is the one split and then
		// removed from the registry.
		CGTexture texture = TextureManager.AddTexture(imageName);
		try
		{
			CGTexture []textures = splitPanoramaImage(texture, numColumns, numRows);
			TextureManager.DeleteTexture(texture);
			return textures;
		} catch (Exception e)
		{
			return null;
		}
	}

	public static Image ScaleImage(Image src, int width, int height)
	{
		// Passes true, so createRGBImage uses the alpha byte written by the interpolation.
		return scaleImageNoAlpha(src, width, height, true);
	}

	public static CGTexture[] splitPanoramaImage(CGTexture inImage, int numColumns, int numRows)
	{
		if (inImage == null)
		{
			return null;
		}

		// Tiles are stored row by row at index x + y * numColumns, so in a 3-column grid the tile
		// at column 1, row 2 is element 7.
		CGTexture[] splitImages = new CGTexture[numRows * numColumns];

		// Integer division drops leftover pixels: a 100-pixel-wide image in 3 columns gives
		// 33-pixel tiles, and the last pixel column is never copied.
		int elementWidth = inImage.m_Image.getWidth() / numColumns;
		int elementHeight = inImage.m_Image.getHeight() / numRows;

		Image im;

		for (int y = 0; y < numRows; y++)
		{
			for (int x = 0; x < numColumns; x++)
			{
				im = Image.createImage(inImage.m_Image, x * elementWidth, y * elementHeight, elementWidth, elementHeight, 0);
				splitImages[x + y * numColumns] = new CGTexture();
				splitImages[x + y * numColumns].SetImage(im);
				// Tiles get an empty name and are not registered in TextureManager here.
				splitImages[x + y * numColumns].SetName("");
			}
		}

		return splitImages;
	}

	// Fixed-point (x4096) scaling; alpha is taken from the top-left source pixel
	private static void Bilinear_Interpolate_NoAlpha(int[] inBits, int[] outBits, int w, int h, int outWidth, int outHeight)
	{
		long r, g, b, a;
		long r0, g0, b0, a0;
		long r1, g1, b1;
		long r2, g2, b2;
		long r3, g3, b3;

		// 4096 stands for 1.0, so ratiox is the source step per output pixel with 12 fraction
		// bits: a 4-pixel source scaled to 8 gives 2048, half a source pixel.
		long ratiox = 4096 * w / outWidth;
		long ratioy = 4096 * h / outHeight;

		long x, y;
		long x0, y0;
		long x0_1, y0_1;
		long dx, dy, _1_dx, _1_dy;

		for (int i = 0; i < outWidth; i++)
		{
			for (int j = 0; j < outHeight; j++)
			{
				// Interpolate x0 & y0
				x = i * ratiox;
				y = j * ratioy;
		
				// x0 is the position floored to a whole source column, and dx is the fraction left
				// over. With i = 3 and a ratio of 2048: x = 6144, x0 = 4096 (column 1) and dx =
				// 2048, so the two neighbours weigh half each.
				x0 = (x / 4096) * 4096;
				y0 = (y / 4096) * 4096;

				dx = x - x0;
				dy = y - y0;
				
				_1_dx = 4096 - dx;
				_1_dy = 4096 - dy;
				
				// At the last source column or row the second neighbour is the same pixel, which
				// keeps reads inside inBits.
				if ((x0 + 4096) >= 4096 * w)
				{
					x0_1 = x0;
				} else
				{
					x0_1 = x0 + 4096;
				}
				if ((y0 + 4096) >= 4096 * h)
				{
					y0_1 = y0;
				} else
				{
					y0_1 = y0 + 4096;
				}
		
				// Since x0 and y0 are both multiples of 4096, dividing the sum gives column + row
				// * w. A set top bit makes a0 negative after the sign-extending shift, but a << 24
				// cast back to int restores the same top byte.
				a0 = (inBits[(int)((x0 + y0 * w) / 4096)] & 0xff000000) >> 24;
				// The low byte is read as r and bits 16 to 23 as b, and the output packs them back
				// in the same places, so the channel order is preserved.
				r0 = inBits[(int)((x0 + y0 * w) / 4096)] & 0x000000ff;
				g0 = (inBits[(int)((x0 + y0 * w) / 4096)] & 0x0000ff00) >> 8;
				b0 = (inBits[(int)((x0 + y0 * w) / 4096)] & 0x00ff0000) >> 16;
		
				r1 = (inBits[(int)((x0_1 + y0 * w) / 4096)] & 0x000000ff);
				g1 = (inBits[(int)((x0_1 + y0 * w) / 4096)] & 0x0000ff00) >> 8;
				b1 = (inBits[(int)((x0_1 + y0 * w) / 4096)] & 0x00ff0000) >> 16;
		
				r2 = (inBits[(int)((x0_1 + y0_1 * w) / 4096)] & 0x000000ff);
				g2 = (inBits[(int)((x0_1 + y0_1 * w) / 4096)] & 0x0000ff00) >> 8;
				b2 = (inBits[(int)((x0_1 + y0_1 * w) / 4096)] & 0x00ff0000) >> 16;

				r3 = (inBits[(int)((x0 + y0_1 * w) / 4096)] & 0x000000ff);
				g3 = (inBits[(int)((x0 + y0_1 * w) / 4096)] & 0x0000ff00) >> 8;
				b3 = (inBits[(int)((x0 + y0_1 * w) / 4096)] & 0x00ff0000) >> 16;

				// Blends horizontally along row y0 (pixels 0 and 1) and row y0_1 (pixels 3 and 2),
				// then blends those two results vertically; each step divides by 4096 to drop the
				// fraction.
				r = (((r0 * _1_dx + r1 * dx) / 4096) * _1_dy + ((r3 * _1_dx + r2 * dx) / 4096) * dy) / 4096;
				g = (((g0 * _1_dx + g1 * dx) / 4096) * _1_dy + ((g3 * _1_dx + g2 * dx) / 4096) * dy) / 4096;
				b = (((b0 * _1_dx + b1 * dx) / 4096) * _1_dy + ((b3 * _1_dx + b2 * dx) / 4096) * dy) / 4096;
				a = a0;
				
				// The weights sum to 4096, so each channel stays within 0 to 255 and adding the
				// shifted channels never carries into the next byte.
				outBits[i + j * outWidth] = (int)(r + (g << 8) + (b << 16) + (a << 24));
			}
		}
	}

	public static Image scaleImageNoAlpha(Image inImage, int outWidth, int outHeight, boolean alpha)
	{
		// Both buffers are allocated before the same-size check, which then returns inImage itself
		// rather than a new image.
		int[] outBits = new int[outWidth * outHeight];
		int[] inBits = new int[inImage.getWidth() * inImage.getHeight()];

		if (inImage.getWidth() == outWidth && inImage.getHeight() == outHeight)
		{
			return inImage;
		}
		try
		{
			inImage.getRGB(inBits, 0, inImage.getWidth(), 0, 0, inImage.getWidth(), inImage.getHeight());
		} catch (Exception e)
		{
			// A getRGB failure returns null instead of throwing.
			return null;
		}
		Bilinear_Interpolate_NoAlpha(inBits, outBits, inImage.getWidth(), inImage.getHeight(), outWidth, outHeight);
		
		// The alpha flag goes to createRGBImage, where false makes every output pixel opaque,
		// whatever the interpolated alpha byte.
		return Image.createRGBImage(outBits,outWidth,outHeight,alpha);
	}
	
	
	/**
	 * The single Graphics target for every drawing call in this class; it is null until
	 * SetDrawContext.
	 */
	private static Graphics m_drawContext = null;
	
	private static int m_nClipX, m_nClipY;
	private static int m_nClipW, m_nClipH;
}
