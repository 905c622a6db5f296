/*
 * Shows wrapped text, optionally under a centered image, and scrolls it with up and down arrow
 * buttons. A Configure overload sets the image, lays out the text area and creates the arrows.
 * setText then wraps the text to that area's width and decides whether scrolling is needed, so
 * Configure must run before setText. Each onUpdate reveals an arrow when text lies beyond that
 * edge and moves scrollOffset while the arrow is selected. draw applies scrollOffset, or vertical
 * centering when the text fits, inside a clip of the text area.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.ObjectsCache;

import java.util.Vector;

/**
 * Scrollable, centered text box with an optional image drawn above it.
 */
public class UITextBoxWithImage extends UIScreen
{

    //*******************************************************************************************************************************************************************************

    private void AddArrows()
    {
	// remove old arrows, if available
	if (findByID(UP_ARROW_ID) != null)
	{
	    // Existing arrows are removed first so that calling Configure again leaves no duplicate
	    // buttons with the same IDs.
	    removeByID(UP_ARROW_ID);
	}
	if (findByID(DOWN_ARROW_ID) != null)
	{
	    removeByID(DOWN_ARROW_ID);
	}

	UIAnimatedButtonV downB;
	// Set position for Arrows
	int x, y;

	// The arrows are centered horizontally; they read positionY and height, so AddArrows only
	// works after setupDrawingArea has set them.
	x = ApplicationData.screenWidth / 2 - (ObjectsCache.arrowUp.GetWidth() / 2);
	// The up arrow sits above the text area by the arrow width plus a fifth of it, the gap
	// Configure(String) reserves: image height 60 and arrow width 20 give userPositionY 84 and
	// arrow y 60, right under the image.
	y = positionY - ObjectsCache.arrowUp.GetWidth() - ObjectsCache.arrowUp.GetWidth() / 5;

	UIAnimatedButtonV upB = new UIAnimatedButtonV(x, y, ObjectsCache.arrowUp, ObjectsCache.arrowUp_a, UP_ARROW_ID);
	upB.setScreen(this);
	upB.setAnimDir(1);
	addButton(upB);
	// Both arrows start hidden; onUpdate shows each one once scrollOffset leaves room to scroll
	// that way.
	upB.setVisible(false);

	y = positionY + height + ObjectsCache.arrowUp.GetWidth() / 5;
	downB = new UIAnimatedButtonV(x, y, ObjectsCache.arrowDown, ObjectsCache.arrowDown_a, DOWN_ARROW_ID);
	downB.setScreen(this);
	downB.setAnimDir(-1);
	addButton(downB);
	downB.setVisible(false);
    }

    //*******************************************************************************************************************************************************************************

    private final int UP_ARROW_ID = 100;
    private final int DOWN_ARROW_ID = 101;

    //important variables for list

    protected boolean smallHeight = false;
    protected Vector textLines = new Vector(); // temp
    // storage for
    // text lines
    // in list
    protected int textHeight = 0; // text height - needed to check if scrollbar is really needed

    /**
     * Vertical pixel shift added to every line; onUpdate keeps it between maxScrollValue and 0, so
     * it is 0 at the top and negative when scrolled down.
     */
    protected int scrollOffset = 0; // text scroll

    protected boolean scrollable = false; // text scroll

    private final int SCROLL_SPEED = 1; // scrolling speed

    protected int fontID = 0; // default font

    private boolean isUp = false;
    private boolean isDown = false;

    CGTexture m_BitmapTexture = null;

    public void Configure(String szBitmapTexture)
    {
	m_BitmapTexture = TextureManager.AddTexture(szBitmapTexture);

	//first check scrolling is needed
	scrollable = true;
	showScrollbars(scrollable);

	//now check what font to be used
	fontID = 0;

	// setup area
	if (m_BitmapTexture != null)
	{
	    userPositionX = 0;
	    // The text area starts below the image, leaving room for the up arrow that AddArrows
	    // places above it.
	    userPositionY = m_BitmapTexture.GetHeight() + ObjectsCache.arrowUp.GetWidth() + ObjectsCache.arrowUp.GetWidth() / 5;
	    userWidth = ApplicationData.screenWidth;
	    // The height is what remains below userPositionY after taking off the menuSbBACK height
	    // and one arrow height, which leaves room for the down arrow under the area.
	    userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
	}
	else
	{
	    userPositionX = 0;
	    userPositionY = ObjectsCache.menuSbBACK.GetHeight() + ObjectsCache.arrowUp.GetHeight() / 4;
	    userWidth = ApplicationData.screenWidth;
	    userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
	}

	setupDrawingArea();
	// finally add arrows if needed
	if (scrollable)
	{
	    AddArrows();
	}
    }

    public void Configure(CGTexture texture)
    {
	m_BitmapTexture = texture;

	//first check scrolling is needed
	scrollable = true;
	showScrollbars(scrollable);

	//now check what font to be used
	fontID = 0;

	// setup area
	if (m_BitmapTexture != null)
	{
	    userPositionX = 0;
	    // This overload offsets the text by one arrow height, not the width-plus-a-fifth gap used
	    // when a texture name is given.
	    userPositionY = m_BitmapTexture.GetHeight() + ObjectsCache.arrowUp.GetHeight();
	    userWidth = ApplicationData.screenWidth;
	    userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
	}
	else
	{
	    userPositionX = 0;
	    userPositionY = ObjectsCache.menuSbBACK.GetHeight() + ObjectsCache.arrowUp.GetHeight();
	    userWidth = ApplicationData.screenWidth;
	    userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
	}

	setupDrawingArea();

	// finally add arrows if needed
	if (scrollable)
	{
	    AddArrows();
	}
    }
    

    protected void setupDrawingArea()
    {
	positionX = userPositionX;
	positionY = userPositionY;
	width = userWidth;
	height = userHeight;

    }

    public UITextBoxWithImage()
    {
    }

    public void onUpdate(int deltaTime)
    {	
	super.onUpdate(deltaTime); // to update buttons
	// check scroll keypresses states
	if (scrollable)
	{
	    // UP ARROW
	    UIButton b = findByID(UP_ARROW_ID);
	    if (b != null)
	    {
		if (!b.isVisible)
		{
		    if (scrollOffset < 0) b.setVisible(true);
		}

		if (b.isActive && b.isVisible)
		{
		    if (b.isSelected)
		    {
			// we need to scroll up if possible
			if (scrollOffset < 0)
			{
			    // Integer step of deltaTime*SCROLL_SPEED/10 pixels: a 35 ms frame moves 3 pixels
			    // and a frame under 10 ms moves none; the offset is then clamped at 0.
			    scrollOffset += deltaTime * SCROLL_SPEED / 10;
			    if (scrollOffset > 0) scrollOffset = 0;
			}
			else
			{
			    // scolled to top; hide button
			    b.setVisible(false);
			    b.setSelect(false);
			}
		    }
		}
	    }

	    // Lowest allowed offset, minus fontHeight times the lines that do not fit. With fontHeight
	    // 12 and height 100, 8 lines fit, so 20 lines give -144; with 8 or fewer lines it is zero
	    // or positive and the down arrow never appears.
	    int maxScrollValue = -ApplicationData.getFontByID(fontID).getFontHeight()
		    * (textLines.size() - height / ApplicationData.getFontByID(fontID).getFontHeight());

	    b = findByID(DOWN_ARROW_ID);
	    if (b != null)
	    {
		// first de we need to enable arrow?
		if (!b.isVisible)
		{
		    if (scrollOffset > maxScrollValue) b.setVisible(true);
		}

		if (b.isActive && b.isVisible)
		{
		    if (b.isSelected)
		    {
			// we need to scroll down if possible
			if (scrollOffset > maxScrollValue)
			{
			    scrollOffset -= deltaTime * SCROLL_SPEED / 10;
			    if (scrollOffset < maxScrollValue) scrollOffset = maxScrollValue;
			}
			else
			{
			    // scrolled to bottom; hide buttom
			    b.setVisible(false);
			    b.setSelect(false);
			}
		    }
		}
	    }
	}
    }

    public void setText(String newText, String separator)
    {
	// Lines are wrapped to the current width, which Configure must already have set; scrollOffset
	// resets so new text starts at the top.
	textLines = Utils.splitText(newText, separator, width);
	scrollOffset = 0;

	// The spacing after the last line is not counted: 5 lines of height 12 with spacing 2 give 58.
	textHeight = textLines.size() * ApplicationData.getFontByID(fontID).getFontHeight() - ApplicationData.getFontByID(fontID).getFontSpacing();

	// we need to call Utils once more as sometimes scrollbars appears and we need to remake separation...
	if (checkIfScrollsAreNeeded())
	{
	    textLines = Utils.splitText(newText, separator, width);
	    textHeight = textLines.size() * ApplicationData.getFontByID(fontID).getFontHeight();
	}
    }

    public void setText(String newText)
    {
	setText(newText, "+");
    }

    private boolean checkIfScrollsAreNeeded()
    {
	// Scrolling is on only when the text is taller than the area; this decides whether draw
	// centers or scrolls and whether onUpdate moves the text.
	scrollable = textHeight > height;
	showScrollbars = scrollable;
	return scrollable;
    }

    public void drawWindowBackground()
    {
    }

    public void drawWindowForeground()
    {
    }

    public void draw()
    {
	if (m_BitmapTexture != null)
	{
	    Graphic2D.DrawImage(m_BitmapTexture, ApplicationData.screenWidth / 2, 0, 17);
	}

	int fontHeight = ApplicationData.getFontByID(fontID).getFontHeight();
	int yCenterAlign = 0;

	if (!scrollable)
	{
	    // Text that fits is centered vertically: height 100, fontHeight 12 and 3 lines give
	    // (100-36)/2 = 32 pixels of offset.
	    yCenterAlign = (height - fontHeight * textLines.size()) / 2;
	}

	// The clip hides lines scrolled past the area's edges; it is reset to the full screen
	// afterwards so later drawing is not cut.
	Graphic2D.SetClip(positionX, positionY, width, height);

	for (int i = 0; i < textLines.size(); i++)
	{

	    int yPosition = positionY + i * fontHeight + scrollOffset + yCenterAlign;
	    if (yPosition >= 0 && yPosition <= ApplicationData.screenHeight)
	    {
		Utils.drawString((String) textLines.elementAt(i), positionX + width / 2, yPosition, 17, fontID);
	    }
	}

	Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
    }

    public boolean actionSoftButton(int nID)
    {
	return false;
    }

    public boolean rightSoftButton()
    {
	// Closes only when a cancel button exists and there is a parent screen; it just sets
	// readyForClose and reports the key as handled.
	if (findByID(ID_BUTTON_CANCEL) != null && parentScreen != null)
	{
	    readyForClose = true;
	    return true;
	}
	return false;
    }

    public boolean leftSoftButton()
    {
	if (findByID(ID_BUTTON_OK) != null && parentScreen != null)
	{
	    readyForClose = true;	    
	    return true;
	}
	return false;
    }

    public boolean onFireAction()
    {
	return leftSoftButton();
    }

    public boolean selectDownAction()
    {
	if (scrollable)
	{
	    UIButton b = findByID(DOWN_ARROW_ID);
	    // Selecting the down arrow makes onUpdate scroll down each frame until the bottom is
	    // reached.
	    if (b != null) b.setSelect(true);
	    isUp = false;
	    isDown = true;
	    return true;
	}
	return false;
    }

    public boolean onDownAction()
    {
	if (scrollable)
	{
	    // This only clears isDown; the arrow's selection is not touched here.
	    isDown = false;
	    return true;
	}
	return false;
    }

    public boolean selectUpAction()
    {
	if (scrollable)
	{
	    UIButton b = findByID(UP_ARROW_ID);
	    if (b != null) b.setSelect(true);
	    isUp = true;
	    isDown = false;
	    return true;
	}
	return false;
    }

    public boolean onUpAction()
    {
	if (scrollable)
	{
	    isUp = false;
	    return true;
	}
	return false;
    }

    public void updateSize()
    {
    }

    public void autoSize()
    {
    }

    public void onFocusBack()
    {
	super.onFocusBack();
    }
}
