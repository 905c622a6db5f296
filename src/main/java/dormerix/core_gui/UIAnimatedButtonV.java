/*
 * A UIButton whose image and caption sway up and down on a sine wave driven by the owning screen's
 * lifetime. The stored top and bottom are padded by animRange so the hit area covers the whole
 * swing, while left and right stay as given. Constructors and setters that take a top coordinate
 * subtract animRange, and draw adds it back before applying the offset. The select texture is
 * drawn when isSelected is true, otherwise the normal texture.
 */
package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.FXUtility;

public class UIAnimatedButtonV extends UIButton
{
	/**
	 * Swing amplitude in pixels before animDir is applied; top and bottom are padded by this much.
	 */
	private int 			animRange 	= 3;
    /**
     * Multiplies the vertical offset: -1 reverses the swing's phase and 0 stops it; the padding
     * stays the same.
     */
    private int 			animDir 	= 1;

    public UIAnimatedButtonV()
	{
	}
	
    public void setAnimDir(int f) {
    	animDir = f;
    }
    
    
	/**
	 * l, t, r and b are the unpadded rectangle; only top and bottom get padding.
	 */
	public UIAnimatedButtonV(int l, int t, int r, int b, int bID)
	{
		top = t - animRange;
		left = l;
		bottom	= b + animRange;
		right = r;
		
		buttonID = bID;
					
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		
	}

	public UIAnimatedButtonV(int l, int t, String csNormalTexture, String csSelectTexture, int bID)
	{		
		buttonID = bID;
		
		textures = new CGTexture[2];
		textures[0] = TextureManager.AddTexture(csNormalTexture);
		textures[1] = TextureManager.AddTexture(csSelectTexture);
	
		top = t - animRange;
		left = l;
		// For t 200 and a 40 px texture, top becomes 197 and bottom 243.
		bottom = top + textures[0].GetHeight() + 2*animRange;
		right = left + textures[0].GetWidth();
		
		buttonID = bID;
					
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}

	public UIAnimatedButtonV(int l, int t, CGTexture NormalTexture, CGTexture SelectTexture, int bID)
	{
		buttonID = bID;
		
		top = t - animRange;
		left = l;
		// If either texture is null, no textures are kept and a 10 px area plus vertical padding
		// is used; isChecked is not reset here.
		if (NormalTexture != null && SelectTexture != null) 
		{
			textures = new CGTexture[2];
			textures[0] = NormalTexture;
			textures[1] = SelectTexture;
		
			bottom = top + textures[0].GetHeight() + 2*animRange;
			right = left + textures[0].GetWidth();
		}
		else
		{
			textures = null;
			
			bottom = top + 10 + 2*animRange;
			right = left + 10;
		}
		buttonID = bID;
	
		isSelected = false;
		isVisible = true;
		isActive = true;
	}

	// Ustawia nowe pozycje dla przycisków
	public void setPosition(int l, int t, int r, int b) 
	{
		top = t - animRange;
		left = l;
		bottom = b + animRange;
		right = r;
	}

	// Ustawia nowe pozycje dla przycisków
	public void setPosition(int l, int t) 
	{
		// Keeps the current padded size; only the new top is padded, and left is used as given.
		int w = right - left;
		int h = bottom - top;
		top = t - animRange;
		left = l ;
		bottom = top + h;
		right = left + w;
	}

	// Ustawia nowa pozycje w osi X
	public void setLeft(int l)
	{
		int w = right - left;
		// No padding applies on this axis, so left is stored unchanged.
		left = l ;
		right = left + w;
	}
	// Ustawia nowa pozycje w osi Y
	public void setTop(int t)
	{
		int h = bottom - top;
		top = t - animRange;
		bottom = top + h;
	}
	
	// Modyfikuje dane o teksturach
	public void setTextures(CGTexture NormalTexture, CGTexture SelectTexture)
	{
		textures = new CGTexture[2];
		textures[0] = NormalTexture;
		textures[1] = SelectTexture;
		// Resizes from textures[0] and keeps the current padded top.
		bottom = top + textures[0].GetHeight()+2*animRange;
		right = left + textures[0].GetWidth() ;
	}

	// Modyfikuje dane o teksturach
	public void setTextures(String csNormalTexture, String csSelectTexture)
	{
		textures = new CGTexture[2];
		textures[0] = TextureManager.AddTexture(csNormalTexture);
		textures[1] = TextureManager.AddTexture(csSelectTexture);
		bottom = top + textures[0].GetHeight()+2*animRange;
		right = left + textures[0].GetWidth();
	}

	public void draw()
	{
		if (isVisible)
		{
			// The angle advances one step for every two lifetime units and wraps at 360.
			int yOffset = animDir*animRange*FXUtility.m_SinX[(ownScreen.getLifeTime() / 2) % 360] / 4096;
			// Adding animRange back cancels the top padding, so at zero offset the image sits at
			// the t that was passed in.
			int curTop = top+animRange+yOffset;
			
			if (textures != null)
			{
				if (!isSelected && textures[0] != null)
				{
					 Graphic2D.DrawImage( textures[0], left, curTop, 20 );
				}
				else if(isSelected && textures[1] != null)
				{
					 Graphic2D.DrawImage( textures[1],  left, curTop, 20 );	
				}
			}
			
			if (caption != null && caption.length() > 0)
			{
				// The caption y is the midpoint of curTop and the padded bottom, so it moves half
				// as far as the image.
				Utils.drawString(caption,
                               (left + right)/2,
                               (curTop + bottom)/2,
                               3,
                               fontID);
			}
		}
	}
	
}
