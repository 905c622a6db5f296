/*
 * A text panel built on UIScreen that shows word-wrapped lines, centred horizontally, inside a
 * fixed rectangle. setText splits the text to the box width and decides whether the text
 * overflows, which switches vertical scrolling on. While scrolling, onUpdate moves a negative
 * scrollOffset between a computed lower limit and 0. Movement happens while an arrow button is
 * selected or the single up/down key is held. Press handlers select the arrows; the base release
 * handling clears the selection and so stops the movement. draw renders each line shifted by that
 * offset within a clip.
 */
package dormerix.core_gui;

import dormerix.core.AppCanvas;
import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;

import java.util.Vector;

public class UITextBox extends UIScreen {

	// button IDs
	private final int UP_ARROW_ID 	= 100;
	private final int DOWN_ARROW_ID = 101;
	
	protected boolean smallHeight = false;
	
	// members
	protected Vector textLines = new Vector();
	/**
	 * Pixel height of all wrapped lines, compared with height to decide scrolling.
	 */
	protected int textHeight = 0;
	/**
	 * Always between maxScrollValue and 0 after onUpdate, and added to every line's y. A value of
	 * 0 shows the first line at the top.
	 */
	protected int scrollOffset = 0;
	protected boolean scrollable = false;
	private final int SCROLL_SPEED = 1;
	protected int fontID = 0;
		
	protected boolean hasBackground = false;
	
	public void setBackground( boolean b )
	{
		hasBackground = b;
	}
	
	private boolean isUp = false, isDown = false;
	
	// adds the hidden up/down scroll arrows above and below the text area
	private void AddArrows()
	{
		// up button
		int x = ( ApplicationData.screenWidth / 2 ) - ( ObjectsCache.arrowUp.GetWidth() / 2 );
		// Spacing uses the up arrow's width. With a 16-pixel-wide arrow, y = positionY - 16 - 4.
		// The down arrow sits 4 pixels below positionY + height. Both depend on setupDrawingArea
		// having already set the rectangle.
		int y = positionY - ObjectsCache.arrowUp.GetWidth() - ( ObjectsCache.arrowUp.GetWidth() / 4 );
		UIAnimatedButtonV upB = 
			new UIAnimatedButtonV( x, y, 
								   ObjectsCache.arrowUp, ObjectsCache.arrowUp_a, 
								   UP_ARROW_ID );
		upB.setScreen( this );
		upB.setAnimDir( 1 );
		addButton( upB );
		// Hidden until onUpdate sees the offset move away from that end's limit.
		upB.setVisible( false );
		
		// down button
		y = positionY + height + ( ObjectsCache.arrowUp.GetWidth() / 4 );
		UIAnimatedButtonV downB = 
			new UIAnimatedButtonV( x, y,
								   ObjectsCache.arrowDown, ObjectsCache.arrowDown_a, 
								   DOWN_ARROW_ID );
		downB.setScreen( this );
		downB.setAnimDir( -1 );
		addButton( downB );
		downB.setVisible( false );		
	}
	
	// constructor
	public UITextBox( int posX, int posY, int posW, int posH, boolean _scrollable, 
					  int _fontID, boolean _hasBackground, UIScreen nextScreen ) {
		super();
		
		// hasBackground and the user rectangle are assigned before setupDrawingArea, which copies
		// the rectangle only when there is no background.
		scrollable = _scrollable;
		showScrollbars( scrollable );
		
		fontID = _fontID;
				
		hasBackground = _hasBackground;
		
		userPositionX = posX;
		userPositionY = posY;
		userWidth = posW;
		userHeight = posH;
		
		setupDrawingArea();
		
		if ( scrollable )
			// add arrows to the textbox
			AddArrows();
		
		// leftSoftButton and rightSoftButton close the box only when this parent is non-null.
		parentScreen = nextScreen;
	}
	
	/**
	 * This constructor leaves fontID at 0 and hasBackground false, so the user rectangle is always
	 * applied.
	 */
	public UITextBox(int posX, int posY, int posW, int posH, boolean _scrollable) {
		super();
		
		scrollable = _scrollable;
		showScrollbars( scrollable );
		
		userPositionX = posX;
		userPositionY = posY;
		userWidth = posW;
		userHeight = posH;
		
		setupDrawingArea();		
		
		if ( scrollable )
			// add arrows to the textbox
			AddArrows();
	}
	
	public UITextBox(int posX, int posY, int posW, int posH, boolean _scrollable, UIScreen nextScreen) {
		super();
		
		scrollable = _scrollable;
		parentScreen = nextScreen;
		showScrollbars( scrollable );
		
		userPositionX = posX;
		userPositionY = posY;
		userWidth = posW;
		userHeight = posH;
		
		setupDrawingArea();		
		
		if ( scrollable )
			// add arrows to the textbox
			AddArrows();
	}
	
	protected void setupDrawingArea()
	{
		if ( !hasBackground )
		{
			positionX = userPositionX;
			positionY = userPositionY;
			width = userWidth;
			height = userHeight;
		}
	}

	public void onUpdate( int deltaTime ) {
		super.onUpdate( deltaTime );
		
		// If scrollable became true only through setText, no arrows exist. findByID then returns
		// null, and only the AppCanvas up/down keys scroll.
		if ( scrollable ) 
		{
			UIButton b = findByID( UP_ARROW_ID );
			
			if ( b != null ) {
				if ( !b.isVisible && scrollOffset < 0 ) {
					b.setVisible( true );
				}
			}
			
			if ( ( b != null && b.isActive && b.isVisible && b.isSelected ) ||
				( AppCanvas.IsSingleUpPressed() ) ) {
				if ( scrollOffset < 0 ) {
					// Example: deltaTime 50 with SCROLL_SPEED 1 moves 5 pixels. Integer division
					// means a deltaTime below 10 moves nothing. The result is clamped at 0.
					scrollOffset += ( deltaTime * SCROLL_SPEED ) / 10;
					
					if ( scrollOffset > 0 ) {
						 scrollOffset = 0;
					}
				} 
				else if ( b != null )
				{
					// if arrive to the up limit, dismiss the arrow
					b.setVisible( false );
					b.setSelect( false );
				}
			}
						
			// Example: font height 12, 20 lines and a height of 120 means 10 lines fit, giving -12
			// * (20 - 10) = -120.
			int maxScrollValue = -ApplicationData.getFontByID( fontID ).getFontHeight() *
								 ( textLines.size() - height / ApplicationData.getFontByID( fontID ).getFontHeight() );
			
			b = findByID( DOWN_ARROW_ID );
			
			if ( b != null ) {
				if ( !b.isVisible && scrollOffset > maxScrollValue) {
					b.setVisible( true );
				}
			}
			
			if ( ( b != null && b.isActive && b.isVisible && b.isSelected ) || 
				  ( AppCanvas.IsSingleDownPressed() ) ) 
			{
				if ( scrollOffset > maxScrollValue ) {
					scrollOffset -= ( deltaTime * SCROLL_SPEED ) / 10;
					
					if ( scrollOffset < maxScrollValue ) {
						scrollOffset = maxScrollValue;
					}
				} else if ( b != null ) {
					// if arrive to the down limit, dismiss the arrow
					b.setVisible( false );
					b.setSelect( false );
				}
			}			
		}
	}
	
	// methods
	public void setText( String newText, String separator )
	{
		// Resets scrolling to the top. textHeight subtracts one font spacing for the last line,
		// e.g. 5 lines at height 12 with spacing 2 gives 58. When scrolling is needed, textHeight
		// is recomputed without that subtraction.
		textLines = Utils.splitText( newText, separator, width );
		scrollOffset = 0;
		
		textHeight = textLines.size() * ApplicationData.getFontByID( fontID ).getFontHeight() -
					 ApplicationData.getFontByID( fontID ).getFontSpacing();
		
		if ( checkIfScrollsAreNeeded() )
		{
			textLines = Utils.splitText( newText, separator, width );
			textHeight = textLines.size() * ApplicationData.getFontByID( fontID ).getFontHeight();
		}
	}
	
	public void setText( String newText )
	{
		// Uses "+" as the default line separator.
		setText( newText, "+" );
	}
	
	// check if the scroll bar can be added or not
	private boolean checkIfScrollsAreNeeded()
	{
		// Updates both this class's flag and the base showScrollbars flag.
		scrollable = textHeight > height;
		showScrollbars = scrollable;
		
		return scrollable;
	}
	
	public void drawWindowBackground() {}
	public void drawWindowForeground() {}
	
	// drawing routine
	public void draw() {
		// draw the user text	
		int fontHeight = ApplicationData.getFontByID( fontID ).getFontHeight();
		int yCenterAlign = 0;
		
		if ( !scrollable ) 
		{
			// Only applies when the text fits. Example: height 120 with 3 lines at 12 pixels gives
			// (120 - 36) / 2 = 42 pixels of top padding.
			yCenterAlign = ( height - fontHeight * textLines.size() ) / 2;
		}
		
		// The clip hides scrolled lines outside the box. Lines whose top falls off the screen are
		// skipped entirely, and the clip is reset to the full screen afterwards.
		Graphic2D.SetClip( positionX, positionY, width, height);
		
		for ( int i = 0; i < textLines.size(); ++i ) 
		{
			int yPosition = positionY + i * fontHeight + scrollOffset + yCenterAlign;
			
			if ( ( yPosition >= 0 ) && ( yPosition <= ApplicationData.screenHeight ) )
			{
				// 17: horizontally centered, top aligned
				Utils.drawString( (String)textLines.elementAt( i ), positionX + width / 2, yPosition, 17, fontID );
			}
		}
		
		Graphic2D.SetClip( 0, 0,ApplicationData.screenWidth, ApplicationData.screenHeight);
	}
	
	protected void drawTextBoxBackground( int w, int h )
	{
	}
	
	// event processing
	public boolean actionSoftButton( int nID ) { return false; }
	
	/**
	 * Closing only flags readyForClose; the caller polls it. Both the CANCEL button and a parent
	 * are required.
	 */
	public boolean rightSoftButton() {
		if ( findByID( UIScreen.ID_BUTTON_CANCEL ) != null && parentScreen != null ) {
			readyForClose = true;
			return true;
		}
		return false;
	}

	public boolean leftSoftButton() {
		if ( findByID( UIScreen.ID_BUTTON_OK ) != null && parentScreen != null ) {
			readyForClose = true;
			return true;
		}
		return false;
	}
	
	public boolean onFireAction() { return leftSoftButton(); }
	
	/**
	 * Selecting the down arrow keeps onUpdate scrolling while the key is held. On release, the
	 * base keyEvent clears all selection before calling onDownAction, which stops the scroll.
	 */
	public boolean selectDownAction()
	{
		if ( scrollable )
		{
			UIButton b = findByID( DOWN_ARROW_ID );
			
			if ( b != null ) b.setSelect( true );
			
			isUp = false;
			isDown = true;
			
			return true;
		}
		return false;
	}
	
	public boolean onDownAction()
	{
		if ( scrollable )
		{
			isDown = false;
			
			return true;
		}
		return false;
	}
	
	public boolean selectUpAction()
	{
		if ( scrollable )
		{
			UIButton b = findByID( UP_ARROW_ID );
			
			if ( b != null ) b.setSelect( true );
			
			isUp = true;
			isDown = false;
			
			return true;
		}
		return false;
	}
	
	public boolean onUpAction()
	{
		if ( scrollable )
		{
			isUp = false;
			
			return true;
		}
		return false;
	}
	
	/**
	 * Left empty so the per-frame call from paint keeps the rectangle from setupDrawingArea
	 * instead of the base fixed window.
	 */
	public void updateSize()
	{
	}
	
	public void autoSize() {
		
	}

	public void onFocusBack() {
		super.onFocusBack();
	}
}
