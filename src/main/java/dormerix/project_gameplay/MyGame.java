/*
 * Runs the race screen for the whole of its life. init and destroy bring the career data,
 * achievements, particle system and engine up and down. startLoading, then repeated stepLoading
 * calls, then endLoading, read engine data from a file one step per call and lay out the touch
 * controls. Each frame, updateLogic advances the engine and drawGamePlay renders it with the
 * overlays. The touch and key handlers set static flags that drawing and the pit stop read: the
 * pause flag, the pit flags and the direction flags.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.InGameMainMenu;
import dormerix.system.FileManager;
import dormerix.system.ObjectsCache;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MyGame extends Game
{

	/**
	 * Opened at step 0 of stepLoading, read by steps 2 and 3, and closed at step 3. It stays null
	 * when the file cannot be opened, and every later step then skips reading.
	 */
	protected DataInputStream m_dis = null;
	/**
	 * The loading state machine: 0 opens the file, 1 does nothing, 2 runs Load1, 3 runs Load2 and
	 * closes the stream, and 4 is finished. startLoading resets it to 0, and each stepLoading call
	 * moves it forward by at most one step.
	 */
	public int m_nLoadingStepNr = 0;
	
	public static final int NUM_WAVES = 10;

	/**
	 * Holds the left, right, accelerate and brake icons, in that order. endLoading fills it on
	 * touch screens and sets it to null otherwise.
	 */
	public CGTexture[] m_IconTextures = null;
	
	/**
	 * Top-left corners of the touch icons, computed in endLoading. drawGamePlay draws the icons
	 * here and processTouchCommand hit-tests here, so moving an icon moves its hit area as well.
	 */
	public int m_TouchLeftX, m_TouchLeftY, m_TouchRightX, m_TouchRightY, m_TouchUpX, m_TouchUpY, m_TouchDownX, m_TouchDownY;
	/**
	 * Set on a press inside an icon and cleared all together on any release. pitTouchKeyPressed is
	 * what lets drawGamePlay start a pit stop.
	 */
	public static boolean upTouchKeyPressed = false;
	public static boolean downTouchKeyPressed = false;
	public static boolean leftTouchKeyPressed = false;
	public static boolean rightTouchKeyPressed = false;
	public static boolean pitTouchKeyPressed = false;
	
	/**
	 * Created in endLoading, so each load gets a fresh pit stop with its textures.
	 */
	protected PitStop pitStop = null;
	
	
	// ==== INIT ===========================================
	public int init()
	{

		// The career is reset before the stored values are read back.
		CGUserCareer.Reset();
		CGUserCareer.Load();
		
		ApplicationData.achievements.readFromStore();

		
		CGDynamicObj.Initialize();
		// 30 << 12 equals 30 × 4096 = 122880.
		CGDynamicObj.SetGlobalScale( 30L << 12 );
		
		
		AchievementPopup.Init();

		RandSync.Init();
		// The cast to int happens before the modulo, so the seed falls in -999..999.
		RandSync.SetStartValue( (int)System.currentTimeMillis() % 1000 );

		// The result of init is whatever the engine initialisation returns.
		return CGEngine.Init();
	}
	
	// ==== DELETE =========================================
    public void destroy()
    {
        // Particles are released first. Career and achievements are then saved, and the engine is
        // destroyed last.
        CGDynamicObj.Uninitialize();
        CGUserCareer.Save();
        
        ApplicationData.achievements.writeToStore();

        CGEngine.Destroy();

    }
    
	// ==== LOADING ========================================
	public int startLoading( String fileName )
	{
        // Textures are cleared before the renderer is set up. The step counter is reset so that
        // the next stepLoading call starts by opening the file.
        TextureManager.ClearTextures();
        
        CGEngineRenderer.Init();
        
        m_dis = null;
        m_nLoadingStepNr = 0;
        
		return 1;
	}
	
	// --- PROCESSING --------
	public int stepLoading( String fileName )
	{
		try
		{
	        if( m_nLoadingStepNr == 0 )
	        {
                // Step 0 only opens the stream; the reading happens in later calls.
                InputStream is = FileManager.OpenFile( fileName );
                
                // When the file is missing, the step still advances to 1 with m_dis null and 0 is
                // returned. Later steps then pass without reading.
                if( is == null )
                {
                	System.out.println( "is = NULL !!!  " + fileName );
                	m_nLoadingStepNr = 1;
                	return 0;
                }
                
            	m_dis = new DataInputStream( is );
            	
	        	m_nLoadingStepNr = 1;
	        }
	        else if( m_nLoadingStepNr == 1 )
	        {
	        	if( m_dis != null )
	        	{
	        	}
	        	
	        	m_nLoadingStepNr = 2;
	        }
	        else if( m_nLoadingStepNr == 2 )
	        {
	        	if( m_dis != null )
	        	{
	        		// Load1 must run before Load2 because both read the same stream in sequence.
	        		CGEngine.Load1( m_dis );
	        	}
	        	
	        	m_nLoadingStepNr = 3;
	        }
	        else if( m_nLoadingStepNr == 3 )
	        {
	        	if( m_dis != null )
	        	{
	        		CGEngine.Load2( m_dis );
	        		m_dis.close();
	        	}
	        	
	        	m_nLoadingStepNr = 4;
	        }
	        else
	        {
	        }
	        
			// Returns 1 for every step that completes without an exception, including calls made
			// after the counter has reached 4.
			return 1;
		}
		catch( Exception e )
		{
            Log.DEBUG_LOG( 16, "Engine " + fileName + " loading error!!!" );

            System.out.println( "Err message = " + e.getMessage() );
            e.printStackTrace();

            // The step counter is not advanced on an exception, so calling again retries the same
            // step.
            return 0;
		}
	}
	
	// --- End -------------
	public int endLoading( String fileName )
	{
		// each race starts with no pit stop under way
		pitStop = new PitStop();
		// isDraw is static and may still be true from a previous race, so it is cleared here.
		PitStop.isDraw = false;
		ApplicationData.generalGameMode = 4;
		ApplicationData.SetMusic();

		if( ApplicationData.isTouchScreen == true )
		{
			m_IconTextures = new CGTexture[ 4 ];
			
			m_IconTextures[ 0 ] = TextureManager.AddTexture( "/Touch_left.png" );
			m_IconTextures[ 1 ] = TextureManager.AddTexture( "/Touch_right.png" );
			m_IconTextures[ 2 ] = TextureManager.AddTexture( "/Touch_accel.png" );
			m_IconTextures[ 3 ] = TextureManager.AddTexture( "/Touch_Brake.png" );
	
			m_TouchLeftX = 0;
			// The left icon sits above the pause button, the tachometer, its own height and two
			// font lines. For example, with a screen height of 320, a pause button of 30, a
			// tachometer of 60, an icon of 40 and a 15-pixel font, the result is 320-30-60-40-30 =
			// 160.
			m_TouchLeftY = ApplicationData.screenHeight - ObjectsCache.menuSbPAUSE.GetHeight() - CGEngine.m_TachoMPH_Texture.GetHeight() - m_IconTextures[ 0 ].GetHeight() - ApplicationData.defaultFont.getFontHeight() * 2 ;
			
			m_TouchRightX = ApplicationData.screenWidth - m_IconTextures[ 1 ].GetWidth();
			m_TouchRightY = m_TouchLeftY;
			
			m_TouchDownX = 0;
			// The accelerate icon goes at the right edge, one icon height above the right icon.
			// The brake icon goes in the bottom-left corner.
			m_TouchUpX = ApplicationData.screenWidth - m_IconTextures[ 1 ].GetWidth();
	
			m_TouchUpY = m_TouchLeftY - m_IconTextures[ 1 ].GetHeight();
			m_TouchDownY = ApplicationData.screenHeight - m_IconTextures[ 3 ].GetHeight();
		}
		else
		{
			m_IconTextures = null;
		}
		
		return 1;
	}
	
	// --- MAIN LOOP ----------------
	public void updateLogic( long deltaTimeInMs )
	{
		// The frame time is truncated to int before it reaches the engine.
		CGEngine.Update( (int)deltaTimeInMs );
	}
	
	// --- DRAW ---------------------
	public void drawGamePlay()
	{
		try
		{
			// The engine scene is drawn first so that the pause button, touch icons and pit stop
			// overlay appear on top of it.
			CGEngine.Render();
		}
		catch( Exception e )
		{
			e.getMessage();
		}
		
		// pauza

		
		if( Game.pauseTouchKeyPressed == true )
		{
			// The pause button is anchored to the bottom-right corner and shows its pressed image
			// while the press is held.
			Graphic2D.DrawImage( ObjectsCache.menuSbPAUSE_a, ApplicationData.screenWidth, ApplicationData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
		}
		else
		{
			Graphic2D.DrawImage( ObjectsCache.menuSbPAUSE, ApplicationData.screenWidth, ApplicationData.screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
		}
		
		
		// touch icon
		if( ApplicationData.isTouchScreen == true && CGEngine.testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_DRIVE && PitStop.isDraw == false )
		{
	        // In the quarter mile the steering icons are not drawn, and the touch handler
	        // does not react to them either.
	        if( CGEngine.selectedRaceType != CGEngine.RACE_TYPE_14MILE ) // jesli accerelation - touch steering jest blokowany
	        {
				Graphic2D.DrawImage( m_IconTextures[ 0 ], m_TouchLeftX, m_TouchLeftY, Graphics.TOP | Graphics.LEFT );
				Graphic2D.DrawImage( m_IconTextures[ 1 ], m_TouchRightX, m_TouchRightY, Graphics.TOP | Graphics.LEFT );
	        }
			
			// The accelerate icon is shown only when the nitro level is at least 4096. It blinks:
			// visible during the first 200 ms of every 400 ms of app time.
			long nitroLevel = CGEngine.testApp.GetHumanBolid().GetCurrentNitroLevel();
			if( nitroLevel >= 4096L && ApplicationData.getAppTime() % 400 < 200 )
			{
				Graphic2D.DrawImage( m_IconTextures[ 2 ], m_TouchUpX, m_TouchUpY, Graphics.TOP | Graphics.LEFT );
			}
			
			Graphic2D.DrawImage( m_IconTextures[ 3 ], m_TouchDownX, m_TouchDownY, Graphics.TOP | Graphics.LEFT );
			// the pit button, centred on the area that processTouchCommand tests
			Graphic2D.DrawImage( ObjectsCache.pitStopButton, PitStop.pitStopButtonPosX, PitStop.pitStopButtonPosY, Graphics.VCENTER | Graphics.HCENTER );
		}
		
		// the pit key or the pit button starts a pit stop in the race; it then runs until done
		if( ( Game.pitStopKeyPressed || pitTouchKeyPressed ) && PitStop.isDraw == false && CGEngine.testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_DRIVE )
		{
			// isDraw stays true until PitStop.draw finishes the stop. That keeps this block from
			// starting another stop while one is running.
			PitStop.isDraw = true;
			pitStop.init();
		}
		if( PitStop.isDraw == true )
		{
			pitStop.draw();
		}

	}
	
	// --- INPUT --------------------
	public void processTouchCommand( TouchCommand cmd )
	{
		try
		{
			// onPressed 1 is a press, 0 is a release, and 2 is ignored.
			if( cmd.onPressed == 1 ) // klikniecie
			{
				
				
				// The pause area is the bottom-right rectangle the size of the pause button. The
				// comparisons are strict, so its left and top edges do not count.
				if( cmd.areaY > ApplicationData.screenHeight - ObjectsCache.menuSbPAUSE.GetHeight()
					&& cmd.areaX > ApplicationData.screenWidth - ObjectsCache.menuSbPAUSE.GetWidth() )
				{
					Game.pauseTouchKeyPressed = true;
				}
				else // inne wypadki
				{
					// A press anywhere else cancels a pause press that is in progress.
					Game.pauseTouchKeyPressed = false;
				
					if( CGEngine.selectedRaceType != CGEngine.RACE_TYPE_14MILE ) // jesli accerelation - touch steering jest blokowany
			        {
						// The icon hit tests include both edges. A point where icons overlap sets
						// every flag that matches.
						if( cmd.areaX >= m_TouchLeftX && cmd.areaX <= m_TouchLeftX + m_IconTextures[ 0 ].GetWidth() &&
							cmd.areaY >= m_TouchLeftY && cmd.areaY <= m_TouchLeftY + m_IconTextures[ 0 ].GetHeight() )
						{
							leftTouchKeyPressed = true;
						}
				
						if( cmd.areaX >= m_TouchRightX && cmd.areaX <= m_TouchRightX + m_IconTextures[ 0 ].GetWidth() &&
							cmd.areaY >= m_TouchRightY && cmd.areaY <= m_TouchRightY + m_IconTextures[ 0 ].GetHeight() )
						{
							rightTouchKeyPressed = true;
						}
			        }
					
					if( cmd.areaX >= m_TouchUpX && cmd.areaX <= m_TouchUpX + m_IconTextures[ 2 ].GetWidth() &&
						cmd.areaY >= m_TouchUpY && cmd.areaY <= m_TouchUpY + m_IconTextures[ 2 ].GetHeight() )
					{
						upTouchKeyPressed = true;
						
						// Tapping accelerate also shifts gear while driving when the car uses
						// manual gears.
						if( CGEngine.testApp.GetGameState() == CarEngine2D.ENGINE2D_STATE_DRIVE && CGEngine.testApp.GetBolid( 0 ).GetManualGear() == true )
						{
							CGEngine.testApp.GetBolid( 0 ).ChangeGear();
						}
					}
			
					if( cmd.areaX >= m_TouchDownX && cmd.areaX <= m_TouchDownX + m_IconTextures[ 3 ].GetWidth() &&
						cmd.areaY >= m_TouchDownY && cmd.areaY <= m_TouchDownY + m_IconTextures[ 3 ].GetHeight() )
					{
						downTouchKeyPressed = true;
					}
					
					
					
// The pit button is drawn centred on its position, so the hit box extends half its size each way.
// For example, at (24,108) with a width of 40, x runs from 4 to 44.
int xx = PitStop.pitStopButtonPosX - ObjectsCache.pitStopButton.GetWidth() / 2;
int x2 = PitStop.pitStopButtonPosX + ObjectsCache.pitStopButton.GetWidth() / 2;
int yy = PitStop.pitStopButtonPosY - ObjectsCache.pitStopButton.GetHeight() / 2;
int y2 = PitStop.pitStopButtonPosY + ObjectsCache.pitStopButton.GetHeight() / 2;
							
if( cmd.areaX >= xx && cmd.areaX <= x2 &&
	cmd.areaY >= yy && cmd.areaY <= y2 )
{
	System.out.println( "=================P:PPPPP::::PPPPP===============================" );
	
	pitTouchKeyPressed = true;
}

					
					
				}
			}
			else if( cmd.onPressed == 0 ) // zwolnienie
			{
				// A release over the pause area opens the menu only if the press also started
				// there. The return leaves the direction flags as they are.
				if( Game.pauseTouchKeyPressed == true && 
    					cmd.areaY > ApplicationData.screenHeight - ObjectsCache.menuSbPAUSE.GetHeight()
    					&& cmd.areaX > ApplicationData.screenWidth - ObjectsCache.menuSbPAUSE.GetWidth() )
				{
    				Game.pauseTouchKeyPressed = false;
					
				    UIScreen.SetCurrentScreen( new InGameMainMenu() );

				    return;
				}
					
				// Any other release clears all five touch flags at once.
				leftTouchKeyPressed = false;
				rightTouchKeyPressed = false;
				upTouchKeyPressed = false;
				downTouchKeyPressed = false;
				pitTouchKeyPressed = false;
			}
			else if( cmd.onPressed == 2 )
			{
			}
			
		}
		catch( Exception e )
		{
		}
	}
	
	public void processKeyCommand( KeyCommand cmd )
	{
		// The Up key and the '8' key act on press. Soft button 2 acts on both press and release.
		if( cmd.pressed == true ) // przycisk wcisniety
		{
			// Up shifts gear while driving, when the car is in manual gear.
			if( cmd.keyCode == Canvas.UP )
			{
				// Zmiana przelozen samochodu
				if( CGEngine.testApp.GetGameState() == CarEngine2D.ENGINE2D_STATE_DRIVE && CGEngine.testApp.GetBolid( 0 ).GetManualGear() == true )
				{
					CGEngine.testApp.GetBolid( 0 ).ChangeGear();
				}
			}
	
	        // The pause flag is set only while no UI screen is shown. The menu opens on release.
	        if( UIScreen.GetCurrentScreen() == null && cmd.keyCode == ApplicationData.SoftButton2_Code )
	        {
	        	Game.pauseTouchKeyPressed = true;
	        }

	        
	        if( ApplicationData.isTouchScreen == false && UIScreen.GetCurrentScreen() == null )
	        {
	        }	    

	        // The '8' key holds the pit stop flag while it stays pressed.
	        if( cmd.keyCode == Canvas.KEY_NUM8 )
	        {
System.out.println( "K 8" );
	        	Game.pitStopKeyPressed = true;
	        }
	        
	        
		}
		else
		{
	        if( UIScreen.GetCurrentScreen() == null && cmd.keyCode == ApplicationData.SoftButton2_Code )
	        {
	        	Game.pauseTouchKeyPressed = false;
		    	UIScreen.SetCurrentScreen( new InGameMainMenu() );
	        }
	        
	        if( cmd.keyCode == Canvas.KEY_NUM8 )
	        {
	        	// Releasing '8' clears the flag, so a pit stop starts only if a frame is drawn
	        	// while the key is held.
	        	Game.pitStopKeyPressed = false;
	        }
	        
	        
		}
	}

}
