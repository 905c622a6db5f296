/*
 * A UIButton whose image and caption sway left and right on a sine wave driven by the owning
 * screen's lifetime. The stored left and right are padded outward by animRange so the hit area
 * covers the whole swing. Every constructor and setter that takes a left coordinate subtracts
 * animRange, and draw adds it back before applying the offset. The select texture is drawn when
 * isSelected is true, otherwise the normal texture.
 */
package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.FXUtility;

public class UIAnimatedButtonH extends UIButton
{
	/**
	 * Swing amplitude in pixels before animDir is applied; the bounds are padded by this much on
	 * both sides.
	 */
	private int 			animRange 	= 3;
    /**
     * Multiplies the offset: -1 reverses the swing's phase and 0 stops the motion; it does not
     * change the padding.
     */
    private int 			animDir 	= 1;

    public UIAnimatedButtonH()
	{
	}
	
    public void setAnimDir(int f) {
    	animDir = f;
    }
    
	/**
	 * l, t, r and b are the unpadded rectangle; only left and right get padding.
	 */
	public UIAnimatedButtonH(int l, int t, int r, int b, int bID)
	{
		top = t;
		left = l - animRange;
		bottom	= b;
		right = r + animRange;
		
		buttonID = bID;
					
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		
	}

	public UIAnimatedButtonH(int l, int t, String csNormalTexture, String csSelectTexture, int bID)
	{		
		buttonID = bID;
		
		textures = new CGTexture[2];
		textures[0] = TextureManager.AddTexture(csNormalTexture);
		textures[1] = TextureManager.AddTexture(csSelectTexture);
	
		top = t;
		left = l  - animRange;
		bottom = top + textures[0].GetHeight();
		// For l 100 and a 50 px texture, left becomes 97 and right 153, spanning the full swing.
		right = left + textures[0].GetWidth() + 2*animRange;
		
		buttonID = bID;
					
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}

	public UIAnimatedButtonH(int l, int t, CGTexture NormalTexture, CGTexture SelectTexture, int bID)
	{
		buttonID = bID;
		
		top = t;
		left = l - animRange;
		// If either texture is null, no textures are kept and a 10 px area plus padding is used;
		// this constructor does not reset isChecked.
		if (NormalTexture != null && SelectTexture != null) 
		{
			textures = new CGTexture[2];
			textures[0] = NormalTexture;
			textures[1] = SelectTexture;
		
			bottom = top + textures[0].GetHeight();
			right = left + textures[0].GetWidth()+2*animRange;
		}
		else
		{
			textures = null;
			
			bottom = top + 10;
			right = left + 10+2*animRange;
		}
		buttonID = bID;
	
		isSelected = false;
		isVisible = true;
		isActive = true;
	}

	// Ustawia nowe pozycje dla przycisków
	public void setPosition(int l, int t, int r, int b) 
	{
		top = t;
		left = l  - animRange;
		bottom = b;
		right = r + animRange;
	}

	// Ustawia nowe pozycje dla przycisków
	public void setPosition(int l, int t) 
	{
		// Keeps the current padded width and height and moves only the origin.
		int w = right - left;
		int h = bottom - top;
		top = t;
		left = l - animRange;
		bottom = top + h;
		right = left + w;
	}

	// Ustawia nowa pozycje w osi X
	public void setLeft(int l)
	{
		int w = right - left;
		left = l - animRange;
		right = left + w;
	}
	// Ustawia nowa pozycje w osi Y
	public void setTop(int t)
	{
		int h = bottom - top;
		top = t;
		bottom = top + h;
	}
	
	// Modyfikuje dane o teksturach
	public void setTextures(CGTexture NormalTexture, CGTexture SelectTexture)
	{
		textures = new CGTexture[2];
		textures[0] = NormalTexture;
		textures[1] = SelectTexture;
		// Resizes from textures[0] and keeps the current padded left.
		bottom = top + textures[0].GetHeight();
		right = left + textures[0].GetWidth()+2*animRange;
	}

	// Modyfikuje dane o teksturach
	public void setTextures(String csNormalTexture, String csSelectTexture)
	{
		textures = new CGTexture[2];
		textures[0] = TextureManager.AddTexture(csNormalTexture);
		textures[1] = TextureManager.AddTexture(csSelectTexture);
		bottom = top + textures[0].GetHeight();
		right = left + textures[0].GetWidth() + 2*animRange;
	}

	public void draw()
	{
		if (isVisible)
		{
			// The angle advances one step for every two lifetime units and wraps at 360.
			int xOffset = animDir*animRange*FXUtility.m_SinX[(ownScreen.getLifeTime() / 2) % 360] / 4096;
			// Adding animRange back cancels the padding, so at zero offset the image sits at the l
			// that was passed in.
			int curLeft = left + animRange+xOffset;
			
			if (textures != null)
			{
				if (!isSelected && textures[0] != null)
				{
					 Graphic2D.DrawImage( textures[0], curLeft, top, 20 );
				}
				else if(isSelected && textures[1] != null)
				{
					 Graphic2D.DrawImage( textures[1], curLeft, top, 20 );	
				}
			}
			
			if (caption != null && caption.length() > 0)
			{
				// The caption x is the midpoint of curLeft and the padded right, so it moves half
				// as far as the image.
				Utils.drawString(caption,
                               (curLeft + right)/2,
                               (top + bottom)/2,
                               3,
                               fontID);
			}
		}
	}
	
}
