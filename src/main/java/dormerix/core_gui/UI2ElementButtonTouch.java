/*
 * A UIButton that, while isReadyForSelect is false, slides its currentleft toward its target left
 * each frame and draws itself. It draws the normal or checked texture, an optional extra image 10
 * px to the right, and a caption. The static typeOfAnimation is shared by every instance and picks
 * the slide mode; only the left and right modes move the button. Once setReadyForSelected(true) is
 * called, draw renders nothing and drawRemoveButton slides the button off to the right. EMPTY
 * passed as a label means no extra image.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

public class UI2ElementButtonTouch extends UIButton  {
	
	public static final int ANIM_FROM_RIGHT = 0;
	public static final int ANIM_FROM_LEFT = 1;
	public static final int ANIM_FROM_BOTTOM = 2;
	public static final int ANIM_FROM_TOP = 3;
	
	public static final int EMPTY 					  = -1;
	public static final int PLAY 					  = 0;
	public static final int OPTIONS 				  = 1;
	public static final int TROPHY 					  = 3;
	public static final int MORE_GAMES 				  = 2;
	public static final int SINGLE_RACE 			  = 9;
	
	public static final int CHAMPIONSHIP 				  = 14;
	public static final int STATISTICS 				  = 11;
	public static final int UPGRADES 				  = 12;
	public static final int RIDERS 					  = 5;
	public static final int RESUME 					  = 6;
	
	public static final int DIFF_ROOKIE 			  = 7;
	public static final int DIFF_SEMIPRO 			  = 8;
	public static final int DIFF_WORLDCLASS 		  = 13;
	
	public static final int HELP 					= 15;
	public static final int CONTINUE 				= 17;
	public static final int NEW 					= 16;
	public static final int MENU 					= 4;
	public static final int QUIT 					= 18;
	
	/**
	 * Static, so changing it affects every instance on its next draw; ANIM_FROM_BOTTOM and
	 * ANIM_FROM_TOP leave currentleft unchanged.
	 */
	public static int typeOfAnimation = ANIM_FROM_RIGHT;
	
	protected CGTexture additionalTexture;
	/**
	 * This flag, not whether additionalTexture is null, decides whether draw shows the extra
	 * image.
	 */
	protected boolean isAdditionalTexture = false;
	
	public UI2ElementButtonTouch()
	{
	}
	
	public UI2ElementButtonTouch(int l, int t, int r, int b, int bID)
	{
		super(l, t, r, b, bID);
	}

	public UI2ElementButtonTouch(int x, int y, CGTexture tex, int bID)
	{
		// Centres the button on (x, y) from the texture size and uses the same texture for all
		// three states.
		super(x-tex.GetWidth()/2, y-tex.GetHeight()/2, tex, tex, tex, bID);		
	}

	public UI2ElementButtonTouch(int l, int t, String csNormalTexture, String csSelectTexture, String csInactiveTexture, int bID)
	{
		super(l,t,csNormalTexture, csSelectTexture, csInactiveTexture, bID);
	}
	
	public UI2ElementButtonTouch(int l, int t, CGTexture NormalTexture, CGTexture SelectTexture, CGTexture InactiveTexture, CGTexture additionalTexture, int bID)
	{
		super(l,t,NormalTexture, SelectTexture, InactiveTexture, bID);
		if (additionalTexture != null)
		{
			this.additionalTexture = additionalTexture;
			isAdditionalTexture    = true;
		}
	}
	
	public UI2ElementButtonTouch(int l, int t, CGTexture NormalTexture, CGTexture SelectTexture, CGTexture InactiveTexture, int label, int bID)
	{
		super(l,t,NormalTexture, SelectTexture, InactiveTexture, bID);
		// Any label other than EMPTY is an index into ObjectsCache.labelForButton, so a value
		// outside that array's range throws.
		if (label != EMPTY)
		{
			additionalTexture   	= ObjectsCache.labelForButton[label];
			isAdditionalTexture     = true;
		}
		
	}	
	
	public void draw()
	{
		if(!isReadyForSelect) {
			
			switch(typeOfAnimation)
			{
			case ANIM_FROM_BOTTOM:
				
				break;
			case ANIM_FROM_LEFT:
				// Both horizontal modes move currentleft toward left from whichever side leftstart
				// lies on, and clamp it so it stops exactly at left. The step is
				// stepDeltaTime*3*screenWidth/1000, for example 20*3*480/1000, about 28 px per
				// frame.
				if(leftstart < left && currentleft < left)
				{
					currentleft += ApplicationData.stepDeltaTime * 3*ApplicationData.screenWidth/1000;
					if(currentleft > left)
						currentleft = left;
				}
				if(leftstart > left && currentleft > left)
				{
					currentleft -= ApplicationData.stepDeltaTime * 3*ApplicationData.screenWidth/1000;
					if(currentleft < left)
						currentleft = left;
				}
				break;
			case ANIM_FROM_RIGHT:
				if(leftstart > left && currentleft > left)
				{
					currentleft -= ApplicationData.stepDeltaTime * 3*ApplicationData.screenWidth/1000;
					if(currentleft < left)
						currentleft = left;
				}
				if(leftstart < left && currentleft < left)
				{
					currentleft += ApplicationData.stepDeltaTime * 3*ApplicationData.screenWidth/1000;
					if(currentleft > left)
						currentleft = left;
				}
				break;
			case ANIM_FROM_TOP:
				break;	
			}
			
			
			
			if (isVisible)
			{
				if (isChecked)
				{
					// In the checked state the extra image is drawn even if textures[1] is null;
					// in the unchecked state it is drawn only together with textures[0].
					if (textures[1] != null)
					{
						Graphic2D.DrawImage( textures[1], currentleft, top, 20 );
					}
					
					if (isAdditionalTexture)
					{
						Graphic2D.DrawImage( additionalTexture, currentleft+10, top, 20 );
					}
				} else
				{
					if (textures[0] != null)
					{
						Graphic2D.DrawImage( textures[0], currentleft, top, 20 );
						
						if (isAdditionalTexture)
						{
							Graphic2D.DrawImage( additionalTexture, currentleft+10, top, 20 );
						}
					}
				}
				
				if (caption != null && caption.length() > 0)
				{
					int center_x;
					// The target width is added to the animated currentleft, so the caption moves
					// with the button. Whenever additionalTexture is non-null, whatever the flag
					// says, the caption is shifted right by half of that texture's height.
					center_x = currentleft + (right - left)/2; // Wysrodkowanie w poziomie
					
					if (additionalTexture != null)
						center_x += additionalTexture.GetHeight()/2;
					
					Utils.drawString(caption,
							center_x,
							(top + bottom)/2,
							3,
							fontID);
				}
			}
		}
	}
	
	/**
	 * Once ready, currentleft advances by the same step as the slide-in while it is at most
	 * screenWidth, so it stops at most one step past the right edge. Here the extra image is drawn
	 * at currentleft with no 10 px offset, and the caption is drawn even when isVisible is false.
	 */
	public void drawRemoveButton() {
		super.drawRemoveButton();
		if(isReadyForSelect) {
			if(currentleft <= ApplicationData.screenWidth)
				currentleft += ApplicationData.stepDeltaTime * 3*ApplicationData.screenWidth/1000;
			if (textures[1] != null && isVisible)
			{
				Graphic2D.DrawImage( textures[0], currentleft, top, 20 );
				
				if (isAdditionalTexture)
				{
					Graphic2D.DrawImage( additionalTexture, currentleft, top, 20 );
				}
			}
			
			if (caption != null && caption.length() > 0)
			{
				int center_x;
				center_x = currentleft + (right - left)/2; // Wysrodkowanie w poziomie
				
				Utils.drawString(caption,
						center_x,
						(top + bottom)/2,
						3,
						fontID);
			}	
		}		
	}
	
	public void setDrawClicked(boolean set)
	{
		// Changes only the flag; the caption offset in draw still depends on whether
		// additionalTexture is non-null.
		isAdditionalTexture = set;
	}
	
	public boolean getDrawClicked()
	{
		return isAdditionalTexture;
	}
	
	public void setAdditionalImage(CGTexture image)
	{
		// Does not set isAdditionalTexture, so the image is drawn only after setDrawClicked(true)
		// or a constructor has set the flag.
		additionalTexture = image;
	}
	
	public void setSelect(boolean b)
	{
		isSelected = b;
	}
	
	public boolean getSelect()
	{
		return isSelected;
	}
	
	public void setReadyForSelected(boolean b) {
		// Setting true stops draw from rendering and starts the exit slide in drawRemoveButton.
		isReadyForSelect = b;
	}
}
