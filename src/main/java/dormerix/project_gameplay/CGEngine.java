/*
 * Runs one race on top of the shared CarEngine2D instance testApp. Load1 sets the camera from the
 * screen size and loads the level. Load2 then rebuilds track objects only when the track index
 * changed, sets up cars, laps and difficulty factors, and resets the race clocks. Each frame,
 * Update takes elapsed milliseconds, applies input to the human car and steps the engine, moving
 * from countdown to driving and, two seconds after the finish, to a result screen. Render draws
 * the countdown, HUD or result overlay for the current state and race type. All of these share the
 * static fields at the bottom, above all m_nStateTime, selectedTrack and selectedRaceType.
 */
package dormerix.project_gameplay;

import dormerix.core.AppCanvas;
import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gui.End14MileScreen;
import dormerix.project_gui.EndCompetitionScreen;
import dormerix.project_gui.EndTimeAttackScreen;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * This is the root class for game logic.
 * 
 */
public class CGEngine
{
 

	/**
	 * Place shown by the race HUD. Load2 resets it to 1, and drawCheckPointTime rewrites it with a
	 * value from 1 to 6 while a checkpoint gap is on screen.
	 */
	public static int _NPOS=1;
	
	/**
	 * Shared damage state; HUD.drawDamages only delegates to it.
	 */
	public static  DamageSystem damageSystem = new DamageSystem();
	
	/**
	 * Lines of the translated boost hint, which Init splits at "+" to fit the screen width;
	 * drawNitro puts each line on its own row.
	 */
	public static Vector tapToBoostText = new Vector();
	/**
	 * Filled by Init the same way as tapToBoostText, from the pit-stop hint text.
	 */
	public static Vector tapToPitText = new Vector();

	/**
	 * HUD textures and the turn-sign timer, held by the single instance hud. Its draw methods read
	 * CGEngine statics such as testApp, m_nStateTime and _currentVelocity, so they need a loaded
	 * race.
	 */
	static class HUD {
		private CGTexture hudBg;
		private CGTexture iconNitro;
		private CGTexture iconNitroOf;
		private CGTexture speedBar;
		private CGTexture nitroBar;
		/**
		 * Index 0 holds the easy-turn icon and index 1 the sharp-turn icon; drawTurnSign picks one
		 * with the absolute sign value minus one.
		 */
		private CGTexture[] turnLeftIcons;
		private CGTexture[] turnRightIcons;
		private int x;
		private int y;
		
		/**
		 * The field initializers yMargin and length run before this body and read defaultFont,
		 * timeIcon and mphIcon. Because hud is a static field of CGEngine, all of these must
		 * already exist when CGEngine is first used.
		 */
		public HUD(){
			initializeHUD();
		}
		
		public void initializeHUD() {
			hudBg = TextureManager.CreateTexture("/HUD/hud_bg.png");
			iconNitro = TextureManager.CreateTexture("/HUD/icobooston.png");
			speedBar = TextureManager.CreateTexture("/HUD/speedbar.png");
			nitroBar = TextureManager.CreateTexture("/HUD/boostbar.png");
			iconNitroOf = TextureManager.CreateTexture("/HUD/icoboostoff.png");
			
			turnLeftIcons = new CGTexture[2];
			turnLeftIcons[0] = TextureManager.CreateTexture("/HUD/hud_easy_left.png");
			turnLeftIcons[1] = TextureManager.CreateTexture("/HUD/hud_turn_left.png");
			
			turnRightIcons = new CGTexture[2];
			turnRightIcons[0] = TextureManager.CreateTexture("/HUD/hud_easy_right.png");
			turnRightIcons[1] = TextureManager.CreateTexture("/HUD/hud_turn_right.png");
		}
		
		private final void drawBackground() {			
			Graphic2D.DrawImage(hudBg, 1, 0, 20);			
		}
		
		public void drawLap() {
		}

		/**
		 * Draws nPos at x equal to 2.5 times the boost-off icon width, computed as width*250/100,
		 * and at half the HUD height. A 20-pixel-wide icon gives x = 50.
		 */
		public void drawPosition(int nPos) {
			Utils.drawString(
					ApplicationData.defaultFont.encodeDynamicString(Integer.toString(nPos)),
					((iconNitroOf.GetWidth()*250)/100),
					hudBg.GetHeight() / 2, 10,1);
		}
		
		/**
		 * Shows m_nStateTime. Update resets that clock at GO, so the value is the driving time of
		 * the current race.
		 */
		public void drawTime() {
			Utils.drawString(
					ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(CGEngine.m_nStateTime)),
							ApplicationData.screenWidth / 2,
							ApplicationData.defaultFont.getFontHeight() + 8,
							17, 0);	
		}
		
		public void drawCheckPointTime() {
			// Draws only while car 0's checkpoint display timer is positive; otherwise _NPOS keeps
			// its last value.
			if (CGEngine.testApp.GetBolid(0).m_fxStartDisplayCheckPointDeltaTime>0) 
			{			
				// The gap is fixed point with 4096 per second, so this converts it to
				// milliseconds. A gap of 8192 gives 2000 ms.
				int nT = (int)(1000.0f * CGEngine.testApp.GetBolid(0).m_fxCheckPointDeltaTime / 4096.0f);
				// Draws the magnitude of the gap, with the sign passed as a separate flag, true
				// when nT is negative.
				Utils.drawTimeString2(Math.abs(nT), nT<0, 
					ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 3,
					3,0);
					
				// Map the checkpoint time difference to the displayed position
				if (nT>2000 && nT<=4000) 
					nT=2;
				else
					if (nT>4000 && nT<=7000)
						nT=3;
					else
						if (nT>7000 && nT<=9000)
							nT=4;
							else
								if (nT>9000 && nT<=12000)
									nT=5;
									else
										if (nT>12000)
											nT=6;
											else
												nT=1;
				// Examples of the mapping: 2000 ms maps to 1 because the test is strictly greater,
				// 2500 maps to 2, 7000 maps to 3, 12001 maps to 6, and any negative gap maps to 1.
				CGEngine._NPOS=nT;							
			}
		}

		/**
		 * Counts the display timer down by the last frame's delta and draws the current sign while
		 * time remains. A positive value selects a right-turn icon and a negative value a
		 * left-turn icon. The track check runs after drawing, so a newly found sign first appears
		 * on the next frame. The timer only advances when Render reaches this call in the drive
		 * state.
		 */
		public void drawTurnSign() {
			nTurnSignTime -= CGEngine.m_nDeltaTime; 
			
			if (nTurnSignTime > 0)
			{					
				if (nTurnSignValue>0)
				{						
					Graphic2D.DrawImage(
						turnRightIcons[nTurnSignValue-1], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 4,
						3);		
				}
				else if (nTurnSignValue<0)
				{
					Graphic2D.DrawImage(
						turnLeftIcons[-nTurnSignValue-1], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 4,
						3);
				}
			} 
			else
			{
				nTurnSignValue = 0;
				nTurnSignTime = 0;
			}

			// Asks the track for a sign lying between car 0's previous and current distance, so
			// each sign is reported once as the car passes it.
			int i = CGEngine.testApp.GetTrack().
				CheckTurnSign(CGEngine.testApp.GetBolid(0).m_fxPrevDistance,CGEngine.testApp.GetBolid(0).m_fxCurrentDistanceFromStart);
			if (i!=0) 
			{
				nTurnSignValue = i;
				// A new sign replaces any sign still showing and restarts a 2000 ms display.
				nTurnSignTime = 2000;	
			}  
		}
		
		/**
		 * Velocity is fixed point; dividing by 4096 and then by 6 gives the number shown. A
		 * velocity of 4096*600 shows 100.
		 */
		public void drawSpeed() {				
			Utils.drawString(
					ApplicationData.defaultFont.encodeDynamicString( 		
							"" + (CGEngine._currentVelocity / 4096 / 6)),
							(hudBg.GetWidth() - (hudBg.GetHeight() / 3)), hudBg.GetHeight() / 3,
							3,1);
			// Vertical offset of the speed bar: 1 on 160-pixel-high screens, 2 on 220-pixel-high
			// screens and 5 otherwise.
			int val=5;
			if (ApplicationData.screenHeight==160) val=1;
			else if (ApplicationData.screenHeight==220) val=2;
			// The bar is full when the displayed speed reaches 170. For a 100-pixel bar at a
			// displayed speed of 85, the value is 100*85/170 = 50 pixels. The width is multiplied
			// first, so integer division does not zero small speeds.
			long s = speedBar.GetWidth() * CGEngine._currentVelocity / 4096 / 6 / 170;			
			Graphic2D.DrawRegion(speedBar, 0, 0, (int)s, (speedBar.GetHeight() / 2),
					0,
					(ApplicationData.screenWidth*27/100), val, 6);
		}
		
		public void drawDamages() {	
			damageSystem.drawDamageState();
		}
		
		/**
		 * The nitro level is fixed point with 4096 meaning full. When the tank is full, it is
		 * clamped to 4096. On non-touch devices, during the first 200 ms of each 400 ms of app
		 * time, the hint lines are drawn and the lit icon is used, which makes both blink. At
		 * other times the off icon is drawn.
		 */
		public void drawNitro() {					
				
			CGTexture drawTex = iconNitroOf;
			long nitroLevel = CGEngine.testApp.GetBolid(0).GetCurrentNitroLevel();
			if (nitroLevel >= 4096) {
				nitroLevel = 4096;				
				if ((ApplicationData.getAppTime() % 400) < 200 && !ApplicationData.isTouchScreen) {
					for (int i=0;i<tapToBoostText.size();i++) {
						String s = (String)tapToBoostText.elementAt(i);
						Utils.drawString( 
								s, ApplicationData.screenWidth/2 ,ObjectsCache.mphIcon.GetHeight() +
								 yMargin + ApplicationData.defaultFont.getFontHeight() * (i+1),
								 17, 0);												
					}
					
					// drawTex still holds iconNitroOf at this point, so this picks iconNitro for
					// the blink phase.
					drawTex = (drawTex==iconNitroOf)?iconNitro:iconNitroOf;					
				}	
			}		
	
			// The bar width is proportional to the level. A bar 80 pixels wide at level 2048 draws
			// 40 pixels.
			long lev = (nitroBar.GetWidth() * nitroLevel/4096);
			Graphic2D.DrawRegion(
					nitroBar, 0, 0, (int)lev, nitroBar.GetHeight(), 
					0,(ApplicationData.screenWidth*23/100),7+ (speedBar.GetHeight() / 2)+1,
					6);
						
			// Icon y is half the HUD height on 160-pixel screens and a third elsewhere, but fixed
			// at 13 on 220-pixel screens. The same 220-pixel case also moves the icon 8 pixels
			// left of the right edge.
			int val = hudBg.GetHeight()/(ApplicationData.screenHeight==160?2:3);
			if (ApplicationData.screenHeight==220) val=13; 
			Graphic2D.DrawImage(
					drawTex, ApplicationData.screenWidth 
					-(ApplicationData.screenHeight==220?8:0), 
					val, 24);
		}
		
		/**
		 * One sixth of the font height; drawNitro uses it to place the hint lines below the mph
		 * icon.
		 */
		private int yMargin = (ApplicationData.defaultFont.getFontHeight()/6);
		
		int length= (ApplicationData.screenWidth - yMargin -ObjectsCache.timeIcon.GetWidth() -yMargin -yMargin -yMargin -ObjectsCache.mphIcon.GetWidth());
				
		/**
		 * Milliseconds left to show the current turn sign; 0 means no sign is showing.
		 */
		public int nTurnSignTime = 0;
		/**
		 * 0 means no sign; the sign of the value gives the side and the magnitude picks the icon.
		 */
		public int nTurnSignValue = 0;			
	}
	
	/**
	 * Created during CGEngine class initialization, which loads the HUD textures at that time.
	 */
	static protected HUD hud = new HUD();	
	
	public static final int MAX_NUMBER_OF_PLAYERS = 10;
	
	public static final int TOURNAMENT_TYPE_SINGLE_COMPETITION = 1;
	public static final int TOURNAMENT_TYPE_CHAMPIONSHIPS = 2;
	public static final int TOURNAMENT_TYPE_TIMEATTACK = 3;
	
	public static final int RACE_TYPE_RACE = 0;
	public static final int RACE_TYPE_14MILE = 1;
	public static final int RACE_TYPE_TIMEATTACK = 2;
	
	public static final int WEATHER_SUNNY = 0;
	public static final int WEATHER_CLOUDY = 1;
	public static final int WEATHER_NIGHT = 2;
	public static final int WEATHER_RAINY = 3;
	
	public static final int TIMEATTACK_CASH_FOR_GOLD = 100;
	public static final int TIMEATTACK_CASH_FOR_SILVER = 60;
	public static final int TIMEATTACK_CASH_FOR_BRONZE = 40;
	
	public static final int TIMEATTACK_FP_FOR_GOLD = 220;
	public static final int TIMEATTACK_FP_FOR_SILVER = 170;
	public static final int TIMEATTACK_FP_FOR_BRONZE = 145;
	
	public static final int MILE14_CASH_FOR_GOLD = 100;	
	public static final int MILE14_FP_FOR_GOLD = 320;
	
	public static final int RACE_CASH_FOR_POS[] = {
		200,100,80,60,50,40,
		20,10,0,0,0,0
	};
	
	public static final int RACE_FP_FOR_POS[] = {
		560,480,400,320,240,160,80,0,0,0,
		0,0,0,0,0,0,0,0,
		0,0,0,0,0
	};
	
	public static final int RACE_POINTS_FOR_POS[] = {
		8,7,6,5,4,3,2,1,0,0,
		0,0,0,0,0,0,0,0,
		0,0,0,0,0
	};

	public static final int FAME_POINTS_RADAR = -15;
	public static final int FAME_POINTS_AHEAD = 15;
			
	/**
	 * Times are in milliseconds and are indexed by selectedTrack*3+selectedRaceType in Render. For
	 * a time attack race the type is 2, so the entries used are 2, 5, 8, ... 26, one for each of
	 * the nine tracks.
	 */
	public static final int timeAttack_GoldTime[] = {
		200000,20000,200000,200000,20000,200000,200000,20000,200000,200000,
		20000,200000,200000,20000,200000,
		200000,20000,200000,200000,20000,200000,200000,20000,200000,200000,20000,200000};
		
	public static final int timeAttack_SilverTime[] = {
		25000,25000,210000,25000,25000,210000,25000,25000,210000,25000,
		25000,210000,25000,25000,210000,
		25000,25000,210000,25000,25000,210000,25000,25000,210000,25000,25000,210000};	
			
	public static final int timeAttack_BronzeTime[] = {
		30000,30000,225000,30000,30000,225000,30000,30000,225000,30000,
		30000,225000,30000,30000,225000,
		30000,30000,225000,30000,30000,225000,30000,30000,225000,30000,30000,225000};	
 			
	public static int raceIDtoRaceType[] = {
		0,0,0,0,0,0,0,0,0};
		
	// 10th track is special: 14Mile
	public static int trackLength[] = {
		131072000,
		61440000,
		122880000,
		131072000,
		61440000,
		131072000,
		131072000,
		61440000,
		131072000,
		144588800,
		61440000,
		144588800,
		139264000,
		61440000,
		139264000};
	
	/**
	 * Load2 always sets this to 1 before passing it to SetupLaps.
	 */
	public static int m_nNrOfLaps = 1;

	/**
	 * Created once by Load2 and reused across races. Entries 0 to 2 show 3, 2 and 1 during the
	 * countdown, and entry 3 shows GO. Render falls back to text when an entry is null.
	 */
	public static CGTexture[] m_CountDownTextures=null;
	public static CGTexture m_TachoMPH_Texture=null;
	/**
	 * 0 means idle. RadarEvent sets it to 1, and Update then adds frame time until the value
	 * passes 2000 and resets it.
	 */
	public static int m_RadarEventTime = 0;

	/**
	 * Scales camera settings from a reference screen 320 pixels high, then loads level data for
	 * selectedTrack into testApp.
	 */
	public static void Load1(DataInputStream dis) {				
		Destroy();
									
		int nLevelIndex = selectedTrack;		
		
		// At height 320 this gives 80 rays and altitude 82; at height 160 it gives 40 and 41.
		int nRays = 80*ApplicationData.screenHeight/320;
		int nCamAltitude = 82*ApplicationData.screenHeight/320;
		// Integer division can make both values equal: at height 4, rays and altitude are both 1,
		// so altitude becomes 2. This keeps the altitude strictly above the ray count.
		if (nCamAltitude <= nRays)
			nCamAltitude = nRays+1;
			
		int nTranslateY = 21;

		// At height 320 this gives 120, and at height 240 it gives 160.
		int nCameraDeep=(32*1200)/ApplicationData.screenHeight;				
		// The horizontal scale equals 4096 at a width of 240 and grows with the width.
		testApp.SetCameraSettings(ApplicationData.screenWidth, ApplicationData.screenHeight, 
			nRays, nCamAltitude, nCameraDeep, ApplicationData.screenWidth*4096/240, nTranslateY);

		testApp.Load(dis,nLevelIndex);							
	}
	
	/**
	 * Prepares the race after Load1. It regenerates scenery only when the track index differs from
	 * the last race, then sets up cars and laps, applies difficulty factors to car 0, clears
	 * timers and pause, and records the fame-point baseline.
	 */
	public static void Load2(DataInputStream dis) {		
	    
		int nLevelIndex = selectedTrack;	
		
		_NPOS=1;
		
		// Quarter-mile races always use index 10, so two of them in a row reuse the generated
		// objects.
		int nTrackIndex = nLevelIndex;
		if (selectedRaceType==RACE_TYPE_14MILE) 
			nTrackIndex = 10;
		
		if (nTrackIndex != CGTrack.m_nLastTrackIndex) {
			System.out.println("nTrackIndex != CGTrack.m_nLastTrackIndex");
			System.out.println("=========================================");
			System.out.println("============ SL = "+selectedTrack);
			System.out.println("=========================================");			
			
			// Tracks 0 to 2 use LowLevel1, 3 to 5 use LowLevel2, 6 to 8 use LowLevel3, and
			// anything higher uses LowLevel1. For quarter-mile races the choice still follows
			// selectedTrack.
			ILevel level = new LowLevel1();
			if (selectedTrack<3) {level = new LowLevel1();}
				else
					if (selectedTrack<6) {level = new LowLevel2();}
					else
						if (selectedTrack<9) {level = new LowLevel3();}
						else level = new LowLevel1();

			// An exception from the environment generation is printed, and level generation below
			// still runs.
			try {
				testApp.m_Track.GenerateObjects_Env(0);
			} catch (Exception e) {
				System.out.println("Fatal error = "+e.getMessage());				
				e.printStackTrace();
			}						
						
			System.out.println("selectedTrack = "+selectedTrack);
						
			level.GenerateObjects_Level1();
			level.GenerateObjects_Level2();
			level.GenerateObjects_Level3();					
		} else {
			System.out.println("nTrackIndex == CGTrack.m_nLastTrackIndex");
		}
		
		// Stored so the next Load2 on the same track skips regeneration.
		CGTrack.m_nLastTrackIndex = nTrackIndex;
		if (selectedRaceType == RACE_TYPE_14MILE) {
			CGTrack.m_nLastTrackIndex = 10;
		}
			
		testApp.m_nTranslateScreenY = 0;
		// Passes 2 to SetupBolids for a quarter-mile race and 1 for the other race types.
		if (selectedRaceType == RACE_TYPE_RACE) {
			testApp.SetupBolids(1);
		}	else if (selectedRaceType == RACE_TYPE_14MILE) {
			testApp.SetupBolids(2);
		}	else {			
			testApp.SetupBolids(1);
		}		
		
		m_nNrOfLaps = 1;
		testApp.SetupLaps(m_nNrOfLaps);
		// A quarter-mile car uses manual gears; Render then shows the gear-up prompt when
		// IsMaxManualVelocity is true.
		if (selectedRaceType == RACE_TYPE_14MILE)
			testApp.GetBolid(0).SetManualGear(true);

		
		
		long fxPower = 4096;
        long fxNitro = 4096;
        long fxHandling = 4096;
        
        // Factors are fixed point with 4096 meaning 1.0. Rookie gives power 1.6, nitro 1.3 and
        // handling 2.2; semipro and world class reduce power and nitro, while handling stays the
        // same. Any other level leaves the factors as they were.
        if(CGUserCareer.difficultyLevel==CGUserCareer.LEVEL_ROOKIE)
        {        
            // Integer arithmetic: 4096*6/10 = 2457, so the rookie power factor is 6553.
            testApp.GetBolid(0).SetPowerFactorHuman(4096+fxPower*6/10);
            testApp.GetBolid(0).SetNitroFactorHuman(4096+fxNitro*3/10);
            testApp.GetBolid(0).SetHandlingFactorHuman(4096+fxHandling*12/10);  
        }
        else
            if(CGUserCareer.difficultyLevel==CGUserCareer.LEVEL_SEMIPRO)
            {                       
                testApp.GetBolid(0).SetPowerFactorHuman(4096+fxPower*5/10);
                testApp.GetBolid(0).SetNitroFactorHuman(4096+fxNitro*2/10);
                testApp.GetBolid(0).SetHandlingFactorHuman(4096+fxHandling*12/10);      
            }    
            else
                if(CGUserCareer.difficultyLevel==CGUserCareer.LEVEL_WORLD_CLASS)
                {                                
                    testApp.GetBolid(0).SetPowerFactorHuman(4096+fxPower*4/10);
                    testApp.GetBolid(0).SetNitroFactorHuman(4096+fxNitro*1/10);
                    testApp.GetBolid(0).SetHandlingFactorHuman(4096+fxHandling*12/10);    
                }    
		// Clears the state clock and cached speed so the countdown and HUD start from zero, and
		// clears any pause left from the last race.
		m_nStateTime = 0;
		_currentVelocity = 0;
		
		m_bPause = false;
		m_RadarEventTime = 0;
						
		if (m_CountDownTextures == null) {
			m_CountDownTextures = new CGTexture[4];									
			m_CountDownTextures[0] = TextureManager.AddTexture("/gameplay/start_01.png");
			m_CountDownTextures[1] = TextureManager.AddTexture("/gameplay/start_02.png");
			m_CountDownTextures[2] = TextureManager.AddTexture("/gameplay/start_03.png");
			m_CountDownTextures[3] = TextureManager.AddTexture("/gameplay/start_04.png");
		}
		
		m_TachoMPH_Texture = TextureManager.AddTexture("/gameplay/tacho.png");
					
		// m_nCurrentRacePos starts at 8. m_nInitFamePoints keeps the career fame points as they
		// were at race start, and m_nCurrentFamePoints restarts at 0.
		m_nCurrentRacePos = 8;
		m_nInitFamePoints = CGUserCareer.GetFamePoints(); 
		m_nCurrentFamePoints = 0; 
	}
	

	/**
	 * Splits the translated boost and pit hints into screen-width lines at "+". The mip-map counts
	 * end at 4 and 4. Always returns 1.
	 */
	public static int Init() {
		
		FXUtility.Init();
		
		CGTexture.m_NrOfMipMapsForObjects = 10;
		CGTexture.m_NrOfMipMapsForBolids = 7;
				
		String boostInfoText = ApplicationData.lp.getTranslatedString(Options.languageID,"ID_PRESS_2_TO_BOOST");
		tapToBoostText = Utils.splitText(boostInfoText,"+",ApplicationData.screenWidth,0);
		
		String pitstopInfoText = ApplicationData.lp.getTranslatedString(Options.languageID,"ID_KEY_TO_PIT");
		tapToPitText = Utils.splitText(pitstopInfoText,"+",ApplicationData.screenWidth,0);
		
		CGTexture.m_NrOfMipMapsForObjects = 4;
		CGTexture.m_NrOfMipMapsForBolids = 4;
				
		return 1;
	}
	
	public static void Destroy() {

	}
	
	/**
	 * Starts a display window of about 2000 ms, which Update counts down.
	 */
	public static void RadarEvent() {
		m_RadarEventTime = 1;
	}

	// ----------------------------------------------------------------------------
	// In miliseconds
	// ----------------------------------------------------------------------------
	public static void Update(int nDeltaTimeInMs) {


		// While paused, the delta becomes 0 and nothing advances, so the HUD turn-sign timer,
		// which subtracts m_nDeltaTime, also stands still.
		if (m_bPause) {
			m_nDeltaTime = 0;
			return;
		}
		

		m_nDeltaTime = nDeltaTimeInMs;
		
		// Converts milliseconds to the engine's fixed-point seconds; a 16 ms frame gives
		// 16*4096/1000 = 65.
		testApp.m_fxDeltaTime = (nDeltaTimeInMs * 4096) / 1000;
		m_nStateTime += nDeltaTimeInMs;
		// Caches the human car's speed for drawSpeed.
		_currentVelocity = testApp.GetHumanBolid().m_fxCurrentVelocity;
		
		if (m_RadarEventTime > 0) {
			// The window starts at 1, so with 40 ms frames it reaches 2001 after 50 frames and
			// resets.
			m_RadarEventTime += nDeltaTimeInMs;
			if (m_RadarEventTime > 2000) {
				m_RadarEventTime = 0;
			}
		}
				
		// PREPARE is the countdown: after 3000 ms the race starts and the state clock resets, so
		// the GO image appears during the first second of DRIVE.
		if (testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_PREPARE) {
			if (m_nStateTime >= 3*1000) {
				testApp.Go();
				m_nStateTime = 0;
			}
		} else if (testApp.GetGameState() == CarEngine2D.ENGINE2D_STATE_DRIVE) {
				// Up wins over down. Up calls Steering_Nitro, down calls Steering_Down and sets
				// the brake, and with neither pressed Steering_Up is called every frame.
				if (ApplicationData.isUpPressed() || MyGame.upTouchKeyPressed || AppCanvas.IsSingleUpPressed()) {
					testApp.GetHumanBolid().Steering_Nitro();
				} else
				if(ApplicationData.isDownPressed() || MyGame.downTouchKeyPressed || AppCanvas.IsSingleDownPressed()){
					testApp.GetHumanBolid().Steering_Down();
					testApp.GetHumanBolid().SetBrake(1);
				}
				else {
					testApp.GetHumanBolid().Steering_Up();
				}
			
			// Quarter-mile races ignore left and right. Right wins over left, and with neither
			// pressed the car is set straight.
			if (selectedRaceType != RACE_TYPE_14MILE) {
				if (ApplicationData.isRightPressed() || MyGame.rightTouchKeyPressed ||AppCanvas.IsSingleRightPressed()) {
					testApp.GetHumanBolid().Steering_Right();
				} else 
				if(ApplicationData.isLeftPressed() || MyGame.leftTouchKeyPressed ||AppCanvas.IsSingleLeftPressed()) {
					testApp.GetHumanBolid().Steering_Left();
				} else{
					testApp.GetHumanBolid().SetStraight(0);
				}			
			}			
		} else
		if (testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_ON_FINISH)
		{
			// Two seconds after the finish, the clock having been reset when the finish was
			// detected, this opens the result screen for the race type. Race and time attack first
			// have the engine prepare AI finish times from the per-track minimum and maximum and
			// sort the cars.
			if (m_nStateTime >= 2000) 
			{				
				ApplicationData.generalGameMode = 3;
														
				switch (selectedRaceType) {
					case RACE_TYPE_RACE:
						testApp.PrepareFinishTimes(CarEngine2D.m_MinTimeAI[selectedTrack],CarEngine2D.m_MaxTimeAI[selectedTrack]);
						testApp.Sort();
						UIScreen.SetCurrentScreen(new EndCompetitionScreen());	
						
					break;
					
					case RACE_TYPE_14MILE:
						UIScreen.SetCurrentScreen(new End14MileScreen());						
					break;
					
					case RACE_TYPE_TIMEATTACK: 
						testApp.PrepareFinishTimes(CarEngine2D.m_MinTimeAI[selectedTrack],CarEngine2D.m_MaxTimeAI[selectedTrack]);
						testApp.Sort();
						UIScreen.SetCurrentScreen(new EndTimeAttackScreen());																
					break;
				}												
			}
		}			

		// The state is read before Step so a change from DRIVE to ON_FINISH within this step can
		// be detected and the clock restarted; the two-second finish delay is measured from here.
		// Step runs in every state that is not paused.
		int nState = testApp.GetGameState();		
		testApp.Step();
		if (nState == CarEngine2D.ENGINE2D_STATE_DRIVE && testApp.GetGameState() == CarEngine2D.ENGINE2D_STATE_ON_FINISH)
		{
			m_nStateTime = 0;	
			System.out.println("FINISH!!!");
		}	
	}

	/**
	 * Draws overlays only; nothing is drawn while paused.
	 */
	public static void Render() {
		
		if (m_bPause) {
			return;
		}
		
		// During the countdown the state clock picks the image: below 1000 ms the first, below
		// 2000 ms the second, and the third until GO.
		if (testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_PREPARE) {
			if (m_nStateTime < 1 * 1000) {
				if (m_CountDownTextures != null && m_CountDownTextures[0] != null) {
					Graphic2D.DrawImage(m_CountDownTextures[0], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
				} else {
					Utils.drawString(
						ApplicationData.defaultFont.encodeDynamicString("03"), 
						ApplicationData.screenWidth / 2, 
						ApplicationData.screenHeight / 2, 3,0);
				}
			} else if (m_nStateTime < 2*1000) {
				if (m_CountDownTextures != null && m_CountDownTextures[1] != null) {
					Graphic2D.DrawImage(m_CountDownTextures[1], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
				} else {
					Utils.drawString(
						ApplicationData.defaultFont.encodeDynamicString("02"), 
						ApplicationData.screenWidth / 2, 
						ApplicationData.screenHeight / 2, 3,0);
				}
			} else {
				if (m_CountDownTextures != null && m_CountDownTextures[2] != null) {
					Graphic2D.DrawImage(m_CountDownTextures[2], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
				} else {
					Utils.drawString(
						ApplicationData.defaultFont.encodeDynamicString("01"), 
						ApplicationData.screenWidth / 2, 
						ApplicationData.screenHeight / 2, 3,0);
				}
			}
		} else if (testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_DRIVE)
		{
			// GO shows for the first second of driving because Update reset the clock at the
			// start.
			if (m_nStateTime < 1 * 1000) {
				if (m_CountDownTextures != null && m_CountDownTextures[3] != null) {
					Graphic2D.DrawImage(m_CountDownTextures[3], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
				} else {
					Utils.drawString(
						ApplicationData.defaultFont.encodeDynamicString("GO"), 
						ApplicationData.screenWidth / 2, 
						ApplicationData.screenHeight / 2, 3,0);
				}
			}

			if (selectedRaceType==RACE_TYPE_RACE) 
			{				
				hud.drawBackground();
				
				hud.drawTime();
				
				hud.drawCheckPointTime();
								
				long fxD = testApp.GetBolid(0).m_fxRealCurrentDistanceFromStart;				
				int nPos = testApp.m_nNrOfBolids;
				for (int i=1;i<testApp.m_nNrOfBolids;i++) {
					if (fxD > testApp.GetBolid(i).m_fxRealCurrentDistanceFromStart) {
						nPos--;
					}					
				}
				
				// Shows _NPOS, which drawCheckPointTime above may just have updated, so that call
				// must stay before this one.
				hud.drawPosition(_NPOS);
			} else
			if (selectedRaceType==RACE_TYPE_14MILE) 
			{	
				// Shows the elapsed quarter-mile time at the top centre.
				Utils.drawString(
						ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(m_nStateTime)),
						ApplicationData.screenWidth / 2,
						ApplicationData.defaultFont.getFontHeight()/2,
						17, 0);
		 			
		 		if (testApp.GetBolid(0).GetManualGear())
		 			if (testApp.GetBolid(0).IsMaxManualVelocity())
			 			Utils.drawString(
					 		ApplicationData.lp.getTranslatedString(Options.languageID,"TID_GEAR_UP"),
					 			ApplicationData.screenWidth/2, 
					 			4*ApplicationData.defaultFont.getFontHeight()/2, 
					 			17,0);
			}
			else
			if (selectedRaceType==RACE_TYPE_TIMEATTACK) {
				
				// Index into the time tables; track 4 gives 14. The running clock is compared with
				// gold, silver and bronze in turn, and the time left to the first threshold not
				// yet passed is shown. With thresholds 200000, 210000 and 225000 and a clock of
				// 205000, it shows 5000 ms to silver. After bronze it shows 00:00:00.
				int nL = selectedTrack*3+selectedRaceType;
				
				if (m_nStateTime< timeAttack_GoldTime[nL]) {
					Utils.drawString(
							ApplicationData.defaultFont.encodeDynamicString(
								Utils.formatTimeAsc(timeAttack_GoldTime[nL]-m_nStateTime)
								),  
							ApplicationData.screenWidth/2, 
							ApplicationData.defaultFont.getFontHeight()/2, 
							17,0);

					Utils.drawString(
							ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TIME_TO_GOLD_AWARD"),
								ApplicationData.screenWidth/2, 
								3*ApplicationData.defaultFont.getFontHeight()/2, 
								17,0);								
				} else 
					if (m_nStateTime < 
					timeAttack_SilverTime[nL]) {
						Utils.drawString(
							ApplicationData.defaultFont.encodeDynamicString(
								Utils.formatTimeAsc(timeAttack_SilverTime[nL]-m_nStateTime)
								),  
							ApplicationData.screenWidth/2, 
							ApplicationData.defaultFont.getFontHeight()/2, 
							17,0);
							
						Utils.drawString(
								ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TIME_TO_SILVER_AWARD"),
									ApplicationData.screenWidth/2, 
									3*ApplicationData.defaultFont.getFontHeight()/2, 
									17,0);						
					} else 
						if (m_nStateTime < 
						timeAttack_BronzeTime[nL]) {
							Utils.drawString(
								ApplicationData.defaultFont.encodeDynamicString(
									Utils.formatTimeAsc(timeAttack_BronzeTime[nL]-m_nStateTime)
									),  
								ApplicationData.screenWidth/2, 
								ApplicationData.defaultFont.getFontHeight()/2, 
								17,0);	
							
							Utils.drawString(
									ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TIME_TO_BRONZE_AWARD"),
										ApplicationData.screenWidth/2, 
										3*ApplicationData.defaultFont.getFontHeight()/2, 
										17,0);							
							
						} else {
							Utils.drawString(
								ApplicationData.defaultFont.encodeDynamicString("00:00:00"),  
								ApplicationData.screenWidth/2, 
								ApplicationData.defaultFont.getFontHeight()/2, 
								17,0);				
						}								
			}
			
			// These three draw in every race type. drawTurnSign also advances the turn-sign timer,
			// so it runs only while this branch does.
			hud.drawSpeed();
			
			hud.drawTurnSign();
			
			
			hud.drawNitro();
		} else if (testApp.m_nGameState == CarEngine2D.ENGINE2D_STATE_ON_FINISH) {
			
			if (selectedRaceType==RACE_TYPE_RACE || selectedRaceType==RACE_TYPE_14MILE) {
			// Draw Total Time
			Utils.drawString(
					ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(testApp.GetBolid(0).GetTotalTime())),
					ApplicationData.screenWidth / 2,
					ApplicationData.defaultFont.getFontHeight()/2,
					17, 0);
				
			// Draw Position
				if (selectedRaceType==RACE_TYPE_RACE) 
				{
					// The place starts at the car count and drops by one for each opponent with a
					// larger total time. With 6 cars and 4 slower opponents, the player is 2nd. An
					// equal time does not lower the place. The result is drawn as place / 6.
					int nT = testApp.GetBolid(0).GetTotalTime();
					int nPos = testApp.m_nNrOfBolids;
					for (int i=1;i<testApp.m_nNrOfBolids;i++) {
						if (nT < testApp.GetBolid(i).GetTotalTime()) {
							nPos--;
						}					
					}
					
					Utils.drawString(
						ApplicationData.defaultFont.encodeDynamicString(" "+nPos + " / " + 6), 0,
						ApplicationData.defaultFont.getFontHeight()/2, 20,0);									
				}} else if (selectedRaceType==RACE_TYPE_TIMEATTACK) {			
					// Same medal countdown as during driving, but measured with car 0's final
					// total time instead of the running clock.
					int nL = selectedTrack*3+selectedRaceType;
					if (testApp.GetBolid(0).GetTotalTime()< timeAttack_GoldTime[nL]) {
						Utils.drawString(
								ApplicationData.defaultFont.encodeDynamicString(
									Utils.formatTimeAsc(timeAttack_GoldTime[nL]-testApp.GetBolid(0).GetTotalTime())
									),  
								ApplicationData.screenWidth/2, 
								ApplicationData.defaultFont.getFontHeight()/2, 
								17,0);
							
							
							Utils.drawString(
									ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TIME_TO_GOLD_AWARD"),
										ApplicationData.screenWidth/2, 
										3*ApplicationData.defaultFont.getFontHeight()/2, 
										17,0);
					} else 
						if (testApp.GetBolid(0).GetTotalTime() < 
						timeAttack_SilverTime[nL]) {
							Utils.drawString(
								ApplicationData.defaultFont.encodeDynamicString(
									Utils.formatTimeAsc(timeAttack_SilverTime[nL]-testApp.GetBolid(0).GetTotalTime())
									),  
								ApplicationData.screenWidth/2, 
								ApplicationData.defaultFont.getFontHeight()/2, 
								17,0);
								
							Utils.drawString(
									ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TIME_TO_SILVER_AWARD"),
										ApplicationData.screenWidth/2, 
										3*ApplicationData.defaultFont.getFontHeight()/2, 
										17,0);							
						} else 
							if (testApp.GetBolid(0).GetTotalTime()< 
							timeAttack_BronzeTime[nL]) {
								Utils.drawString(
									ApplicationData.defaultFont.encodeDynamicString(
										Utils.formatTimeAsc(timeAttack_BronzeTime[nL]-testApp.GetBolid(0).GetTotalTime())
										),  
									ApplicationData.screenWidth/2, 
									ApplicationData.defaultFont.getFontHeight()/2, 
									17,0);	
									
									Utils.drawString(
											ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TIME_TO_BRONZE_AWARD"),
												ApplicationData.screenWidth/2, 
												3*ApplicationData.defaultFont.getFontHeight()/2, 
												17,0);								
							} else {
								Utils.drawString(
									ApplicationData.defaultFont.encodeDynamicString("00:00:00"),  
									ApplicationData.screenWidth/2, 
									ApplicationData.defaultFont.getFontHeight()/2, 
									17,0);					
							}												
				}
		}
	}

	/**
	 * Fixed-point copy of the human car's velocity, refreshed by each Update that is not paused.
	 */
	private static long _currentVelocity = 0;

	public static int selectedGameMode = 0;
	/**
	 * Read by Load2, Update and Render to choose car setup, input handling, HUD and result screen.
	 */
	public static int selectedRaceType = 0;
	/**
	 * Read by Load1 and Load2 to pick the level, and by Render and Update as an index into
	 * per-track tables.
	 */
	public static int selectedTrack = 0;
	public static int m_nCurrentRacePos = 8;
	public static int m_nInitFamePoints;
	public static int m_nCurrentFamePoints;
	/**
	 * Set to 0 by Update while paused.
	 */
	public static int m_nDeltaTime = 0; // in ms
	public static boolean m_bPause = false;
	/**
	 * Milliseconds in the current phase. It is reset by Load2, at GO and when the finish is
	 * detected.
	 */
	public static int m_nStateTime = 0;

	/**
	 * The engine instance behind every method here; it holds the track, the cars and the game
	 * state.
	 */
	public static CarEngine2D testApp = new CarEngine2D();
}
