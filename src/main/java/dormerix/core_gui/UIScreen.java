/*
 * Base class for full-screen UI screens. It keeps the screen that is currently shown as a single
 * static value, plus a list of UIButton objects per instance. Key events are routed into
 * overridable hooks: press events go to the select* methods and release events go to the on*
 * methods. Touch press and release are resolved against button bounds. paint() draws in a fixed
 * order: the parent (optional), background, caption, geometry refresh, subclass draw, buttons and
 * foreground. Two reserved IDs mark the OK and CANCEL soft buttons in the bottom corners.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public abstract class UIScreen {

	// button IDs
	public static int ID_BUTTON_OK		= 0x01;
	public static int ID_BUTTON_CANCEL	= 0x02;
	
	// static members
	protected static UIScreen m_CurrentScreen = null;
	
	/**
	 * After storing the screen, onFocusBack clears any stale highlight. onUpdate(0) then runs
	 * subclass update logic once without advancing lifeTime. Passing null only clears the value.
	 */
	public static void SetCurrentScreen( UIScreen s )
	{
		m_CurrentScreen = s;
		
		if ( m_CurrentScreen != null ) {
			m_CurrentScreen.onFocusBack();
			m_CurrentScreen.onUpdate(0);
		}
	}
	
	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}
	
	// -- members --
	protected String 			windowCaptionText;
	protected UIWindowCaption 	windowCaptionThick;
	
	/**
	 * Sum of every deltaTime passed to onUpdate since construction.
	 */
	protected int 		lifeTime				= 0;	
	/**
	 * Set by subclasses and polled by callers through isReadyForClose. Nothing here resets it
	 * after construction.
	 */
	protected boolean 	readyForClose 			= false;
	/**
	 * The user* rectangle is what a subclass asked for. positionX/positionY/width/height form the
	 * effective rectangle, which updateSize may overwrite on every paint.
	 */
	protected int 		userPositionX, userPositionY;
	protected int 		userWidth, userHeight;
	protected int 		positionX, positionY;
	protected int 		width, height;
	protected int 		clientAreaX, clientAreaY;
	protected int 		clientAreaWidth, clientAreaHeight;
	protected boolean 	showCaption			= false;
	protected boolean 	showScrollbars		= false;
	protected boolean 	showHScrollbars		= false;
	protected int 		YScrollOffset		= 0;
	protected UIScreen	parentScreen		= null;
	
	/**
	 * Created in the constructor. Every helper below assumes it is non-null and holds only
	 * UIButton instances, because each element is cast.
	 */
	protected Vector	buttonsVector		= null;
	
	/**
	 * When true, paint first paints the parent, so this screen appears layered over it.
	 */
	private boolean 	bDrawParent			= false;

	public void SetDrawParent( boolean b )
	{
		bDrawParent = b;
	}
	
	// access/modify methods ----------
	public int getLifeTime() { return lifeTime; }
	
	public boolean isReadyForClose() { return readyForClose; }
	
	protected void addButton( UIButton b ){
		buttonsVector.addElement( b );
	}

	/**
	 * Linear scan in insertion order. When IDs repeat, only the first match is returned; with no
	 * match it returns null.
	 */
	protected UIButton findByID( int nID )
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
		{
			UIButton b = ( UIButton ) buttonsVector.elementAt( i );
			if ( b.getID() == nID ) return b;
		}
		return null;
	}

	/**
	 * Removes only the first element with a matching ID and reports whether one was found.
	 */
	protected boolean removeByID( int nID )
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
		{
			UIButton b = ( UIButton ) buttonsVector.elementAt( i );
			if ( b.getID() == nID )
			{
				buttonsVector.removeElementAt( i );
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Walks backwards so removing index i does not shift elements not yet visited. Every button
	 * with an ID at or above nStartID is dropped, e.g. removeButtons(100) keeps OK (1) and CANCEL
	 * (2). Always returns true.
	 */
	protected boolean removeButtons( int nStartID )
	{
		int nS = buttonsVector.size();
		for ( int i = nS - 1; i >= 0; --i )
		{
			UIButton b = ( UIButton ) buttonsVector.elementAt( i );
			if ( b.getID() >= nStartID )
			{
				buttonsVector.removeElementAt( i );
			}
		}
		return true;
	}
	
	/**
	 * Returns the earliest-added button whose bounds contain the point, so where buttons overlap,
	 * insertion order decides.
	 */
	protected UIButton findButton( int x, int y )
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
		{
			UIButton b = ( UIButton ) buttonsVector.elementAt( i );
			if ( b.checkTouch( x, y ) )
			{
				return b;
			}
		}
		return null;
	}

	protected UIButton findSelectedButton()
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
		{
			UIButton b = ( UIButton ) buttonsVector.elementAt( i );
			if ( b.isSelected )
			{
				return b;
			}
		}
		return null;
	}
	
	protected UIButton findCheckedButton()
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
		{
			UIButton b = ( UIButton ) buttonsVector.elementAt( i );
			if ( b.isChecked )
			{
				return b;
			}
		}
		return null;
	}	
	
	protected void unselectAllButtons()
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
			( ( UIButton )buttonsVector.elementAt( i ) ).setSelect( false );
	}	

	protected void uncheckAllButtons()
	{
		int nS = buttonsVector.size();
		for ( int i = 0; i < nS; ++i )
			( ( UIButton )buttonsVector.elementAt( i ) ).setCheck( false );
	}	

	// --- generic settings
	public void setCaption( String captionText ) {
		windowCaptionText = captionText;
	}
	
	public void setCaptionThick( UIWindowCaption wc ) {
		windowCaptionThick = wc;
	}

	public void setParent(UIScreen parent) {
		parentScreen = parent;
	}
	
	public UIScreen getParent() {
		return parentScreen;
	}
	
	// --- position and size settings
	public void setPositionX( int posX ) {
		positionX = posX;
	}
	
	public void setPositionY( int posY ) {
		positionY = posY;
	}
	
	public void setPosition( int posX, int posY ) {
		positionX = posX;
		positionY = posY;
	}
	
	public void setWidth( int newWidth ) {
		width = newWidth;
	}

	public void setHeight( int newHeight ) {
		height = newHeight;
	}
	
	// --- QUERY SETTINGS ---
	public int getPositionX()	{ return positionX;	}
	public int getPositionY() 	{ return positionY; }
	public int getWidth() 		{ return width; 	}
	public int getHeight() 		{ return height; 	}
	
	// -- "show something" settings ---
	public void showCaption( boolean show ) {
		showCaption = show;
	}

	public void showScrollbars( boolean show ) {
		showScrollbars = show;
	}
	
	public void showHScrollbars( boolean show ) {
		showHScrollbars = show;
	}
	
	
	/**
	 * Replaces any existing OK and CANCEL buttons. A null normal texture removes that button
	 * without adding a new one. The normal texture is also passed as the third image. Example: a
	 * 240x320 screen with a 40x20 cancel image puts CANCEL at (200,300).
	 */
	public void setSoftButtonImage(	CGTexture ok_left_normal, CGTexture ok_left_select, 
									CGTexture cancel_right_normal, CGTexture cancel_right_select )
	{
		removeByID( ID_BUTTON_OK );
		
		if ( ok_left_normal != null ) 
		{
			int w = ok_left_normal.GetWidth(), h = ok_left_normal.GetHeight();
			int x = 0, y = ApplicationData.screenHeight - h;
			UIButton ok = new UIButton( x, y, ok_left_normal, ok_left_select, ok_left_normal, ID_BUTTON_OK );
			addButton( ok );
		}
		
		removeByID( ID_BUTTON_CANCEL );
				
		if ( cancel_right_normal != null ) 
		{
			int w = cancel_right_normal.GetWidth(), h = cancel_right_normal.GetHeight();
			int x = ApplicationData.screenWidth - w, y = ApplicationData.screenHeight - h;
			UIButton cancel = new UIButton( x, y, cancel_right_normal, cancel_right_select, cancel_right_normal, ID_BUTTON_CANCEL );
			addButton( cancel );
		}
	}
	
	// --- drawing routine ---
	protected void drawWindowsCaption() {
	}
	
	/**
	 * Resets the clip to the full screen first, because draw() may have narrowed it. When this
	 * screen is not current, e.g. it is painted underneath a child, the OK and CANCEL buttons are
	 * skipped.
	 */
	protected void drawButtons()
	{
		if ( GetCurrentScreen() == this )
		{
			Graphic2D.SetClip(0, 0,ApplicationData.screenWidth, ApplicationData.screenHeight);
			
			int nS = buttonsVector.size();
			for ( int i = 0; i < nS; ++i )
				( ( UIButton )buttonsVector.elementAt( i ) ).draw();
		}
		else
		{
			Graphic2D.SetClip(0, 0,ApplicationData.screenWidth, ApplicationData.screenHeight);
			
			int nS = buttonsVector.size();
			for ( int i = 0; i < nS; ++i )
			{
				UIButton b = (UIButton)buttonsVector.elementAt( i );
				if ( b != null &&
					 b.getID() != ID_BUTTON_OK &&
					 b.getID() != ID_BUTTON_CANCEL ) b.draw();
			}
		}
	}
	
	public abstract void draw(); // must be defined in subclass

 
 	public abstract void drawWindowBackground();
 	public abstract void drawWindowForeground();
	
	// this method should modify position & size to COVER the text inside
	public void autoSize() {
		
	}

	public void onFocusBack()
	{
		unselectAllButtons();
	}

	// event processing
	public boolean leftSelectSoftButton()
	{
		// Press of the left soft key marks OK as both selected and checked. It returns false when
		// no OK button exists.
		UIButton button = findByID( ID_BUTTON_OK );
		unselectAllButtons();
		if ( button != null )
		{
			button.setSelect( true );
			button.setCheck( true );
			return true;
		}
		return false;
	}
	
	public boolean rightSelectSoftButton()
	{
		UIButton button = findByID( ID_BUTTON_CANCEL );
		unselectAllButtons();
		if ( button != null )
		{
			button.setSelect( true );
			button.setCheck( true );
			return true;
		}
		return false;
	}

	
	/**
	 * Fire press behaves like a left soft key press.
	 */
	public boolean selectFireAction()
	{
		return leftSelectSoftButton();
	}

	public boolean selectLeftAction()
	{
		return false;
	}
	
	public boolean selectRightAction()
	{
		return false;
	}
	
	public boolean selectUpAction()
	{
		return false;
	}
	
	public boolean selectDownAction()
	{
		return false;
	}
		
	public boolean leftSoftButton() { return false; }
	public boolean rightSoftButton() { return false; }
	
	/**
	 * On press, the given button becomes the only selected one and everything else is unchecked. A
	 * release returns false here; subclasses override it to act.
	 */
	public boolean actionSoftButton( int nID, boolean pressed ) 
	{
		if ( pressed )
		{
			UIButton button = findByID( nID );
			unselectAllButtons();
			uncheckAllButtons();
			button.setSelect( true );
			button.setCheck( true );
			return true;
		}
		return false;
	}
	
	public boolean onUpAction() { return false; }
	public boolean onDownAction() { return false; }
	public boolean onLeftAction() { return false; }
	public boolean onRightAction() { return false; }
	public boolean onFireAction() { return leftSoftButton(); }
	
	public boolean onKeyAction( int nkeyCode )
	{
		return false;
	}
	
	public boolean onKeyDownAction( int nkeyCode ) {
		return false;
	}
	
	// key codes: the game actions of the arrows and fire, the raw codes of the soft keys
	public boolean keyEvent( KeyCommand cmd )
	{
		// Release path: selection is cleared before dispatch, so any highlight set on press
		// disappears. The soft key codes are tested first, so they take precedence over a game
		// action with the same value. Unmatched codes fall through to onKeyAction.
		if ( !cmd.pressed )
		{
			// unselect all buttons
			unselectAllButtons();
			
			if ( cmd.keyCode == ApplicationData.SoftButton1_Code ) return leftSoftButton(); 
			else
			if ( cmd.keyCode == ApplicationData.SoftButton2_Code ) return rightSoftButton();
			else
			if ( cmd.keyCode == Canvas.FIRE ) return onFireAction();
			else
			if ( cmd.keyCode == Canvas.UP ) return onUpAction();
			else
			if ( cmd.keyCode == Canvas.DOWN ) return onDownAction();
			else
			if ( cmd.keyCode == Canvas.LEFT ) return onLeftAction();
			else
			if ( cmd.keyCode == Canvas.RIGHT ) return onRightAction();
			else
				return onKeyAction( cmd.keyCode );
		}
		else
		{
			// Press path mirrors the release path, sending codes to the select* hooks and
			// unmatched codes to onKeyDownAction.
			if ( cmd.keyCode == ApplicationData.SoftButton1_Code ) return leftSelectSoftButton(); 
			else
			if ( cmd.keyCode == ApplicationData.SoftButton2_Code ) return rightSelectSoftButton();
			else
			if ( cmd.keyCode == Canvas.FIRE ) return selectFireAction();
			else
			if ( cmd.keyCode == Canvas.LEFT ) return selectLeftAction();
			else
			if ( cmd.keyCode == Canvas.RIGHT ) return selectRightAction();
			else
			if ( cmd.keyCode == Canvas.DOWN ) return selectDownAction();
			else
			if ( cmd.keyCode == Canvas.UP ) return selectUpAction();
			else
				return onKeyDownAction( cmd.keyCode );
		}
	}
	
	/**
	 * On press, the touched button alone is highlighted and checked. On release, an action fires
	 * only if the released-over button was highlighted or checked, so a drag that ends on a
	 * different button does nothing.
	 */
	public boolean keyTouchEvent( TouchCommand cmd )
	{
		// onPressed equal to 1 is a press; any other value is treated as a release. A press
		// outside every button returns false.
		if ( cmd.onPressed == 1 )
		{
			// find button
			UIButton button = findButton( cmd.areaX, cmd.areaY );
			
			if ( button != null )
			{
				int nID = button.getID();
				
				actionSoftButton( nID, true );
				
				return true;
			}
		}
		else
		{
			// find button
			UIButton button = findButton( cmd.areaX, cmd.areaY );

			if ( button != null )
			{
				if ( button.getSelect() || button.getCheck() )
				{
					unselectAllButtons();
					
					int nID = button.getID();
					
					// OK and CANCEL map to the soft key handlers. Other IDs go to actionSoftButton
					// with pressed=false, which returns false in this class.
					if ( nID == ID_BUTTON_OK ) return leftSoftButton();
					else 
					if ( nID == ID_BUTTON_CANCEL ) return rightSoftButton();
					else
						return actionSoftButton( nID, false );
				}
			}
		}
		
		return false;
	}
	
	// drawing routine
	public void paint() {
		// draw the parent screen underneath
		if ( bDrawParent && parentScreen != null ) parentScreen.paint();
		
		drawWindowBackground();
		// draw window caption
		drawWindowsCaption();
		// draw the thick caption
		if ( windowCaptionThick != null ) windowCaptionThick.draw();
		
		// Runs every frame before draw(), so in this class the fixed rectangle from updateSize
		// overrides setPosition/setWidth/setHeight. Subclasses that override updateSize keep their
		// own geometry.
		updateSize();

		draw();
		
		drawButtons();
		 
 		// draw window foreground
 		drawWindowForeground();
	}
 	
	public void onUpdate( int deltaTime ) {
		// update life time
		lifeTime += deltaTime;
	}
	
	/**
	 * updateSize can be overridden, so a subclass override runs here before the subclass's own
	 * field initialisers.
	 */
	public UIScreen() {
		readyForClose = false;
		parentScreen = null;
		
		// default buttons list
		buttonsVector = new Vector();
		
		updateSize();
	}
	
	/**
	 * Height of the window area used by updateSize.
	 */
	public int wndAreaHeight = 180;

	public void updateSize()
	{
		// Example: a 320-pixel-high screen gives 320 - 20 - 180 = 120. The window then spans y
		// 120..300 across the full width, leaving a 20-pixel strip at the bottom.
		int topOfClientArea = ApplicationData.screenHeight - 20 - wndAreaHeight;
		
		positionX = 0;
		positionY = topOfClientArea;
		width = ApplicationData.screenWidth;
		height = wndAreaHeight;
	}
	
	/**
	 * The compound assignment narrows the int-plus-float sum back to int, so the fractional part
	 * is dropped on every call.
	 */
	public void onUpdate(float deltaTime) {
		// update life time
		lifeTime += deltaTime;
	}
}
