/*
 * Keeps the race heads-up display as static state: a lap timer, a race progress bar with
 * checkpoint marks, a checkpoint time delta, touch-control icon positions and a countdown. The
 * calls must run in this order: initializeSmallResources loads the textures and the translated
 * texts, initializeLargeResources measures the widest time string, and reset places the icons.
 * reset reads m_BoostIcon, so it needs the textures to be loaded first. Each frame, update copies
 * the lap time and nitro level from the human bolid, and draw renders from those copies.
 * drawSemaphore is drawn separately and follows the step set through setLight.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.ObjectsCache;
import dormerix.system.Options;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Head-Up Display object.
 *
 */
public class HUD
{
    /////////////////////////////// STATIC VARIABLES /////////////////////////////

    //current countdown step: zero or less shows "3", 1 shows "2",
    //2 shows "1", 3 or more shows "GO".
    private static int lightId = 0;
    
    /**
     * Top-left corner of the boost icon, set by reset so the icon sits flush with the right screen
     * edge, just below the vertical middle.
     */
    public static int nitroIconX;
    public static int nitroIconY;

    /**
     * Touch-control icon positions. reset sets them only on touch screens, where
     * initializeSmallResources has loaded those icons; otherwise they keep their previous values.
     */
    public static int leftIconX;
    public static int leftIconY;
    public static int rightIconX;
    public static int rightIconY;
    public static int downIconX;
    public static int downIconY;

    public static void setLight(int light) { lightId = light; }

    /**
     * Textures are filled by initializeSmallResources. draw reads timerIcon, so draw must not run
     * before that call.
     */
    public static Image nitroDiod = null;
    public static CGTexture timerIcon    = null;
    public static CGTexture txtBg        = null;
    public static CGTexture m_BoostIcon  = null;
    public static CGTexture m_LeftIcon   = null;
    public static CGTexture m_RightIcon  = null;
    public static CGTexture m_DownIcon    = null;
    
    /**
     * Lines of the translated info texts, already wrapped to the screen width. They stay empty
     * until initStrings runs, so DrawInfoText draws nothing before then.
     */
    public static Vector tapToStartText = new Vector();
    public static Vector tapToBoostText = new Vector();

    /**
     * Fixed-point nitro amount copied from the human bolid by update.
     */
    private static long nitroLevel = 0;
    private static long _currentTime = 0;

    /** Maximum width of the string representing the time, in pixels. */
    private static int timeStringMaxW = 0;


    /** System time when the display time into 1 sec started. */
    public static long m_Display1SecStartTime  = 0;

    
    /** Y coordinate of the top HUD icons. */
    private final static int HUD_Y_ICONS_BASELINE = 1;

   
    /**
     * Shared scratch buffer for formatTimeAsc, cleared at the start of each call.
     */
    private static StringBuffer m_sb = new StringBuffer();

    /**
     * disableHUD suppresses all of draw; disableHUDStrings suppresses only the lap timer and its
     * icon.
     */
    public static boolean disableHUD = false;
    public static boolean disableHUDStrings = false;
    
    /**
     * Reset the HUD.
     */
    public static void reset()
    {
        // Clears the stored values, then places the icons from the current screen size. Example on
        // a 240x320 screen with a 32-pixel-wide boost icon: nitroIconX = 208 and nitroIconY = 163.
        nitroLevel = 0;
        setCurrentTime(0);
        setBestTime(0);
        m_Display1SecStartTime  = 0;

        nitroIconX = ApplicationData.screenWidth - m_BoostIcon.m_Image.getWidth();
        nitroIconY = ApplicationData.screenHeight / 2 + 3;

        // Touch icons are positioned above two softkey-bar heights from the bottom. Example with a
        // 40-pixel-wide left icon: leftIconX = 20. A right icon of the same width gets 240 - 20 -
        // 40 = 180, so the two icons mirror each other.
        if (m_LeftIcon != null )
        {
            leftIconX = m_LeftIcon.m_Image.getWidth() / 2;
            leftIconY = ApplicationData.screenHeight - 2*ObjectsCache.menuSbOK.GetHeight() - m_LeftIcon.m_Image.getHeight();
        }
        if ( m_RightIcon != null)
        {
            rightIconX = ApplicationData.screenWidth - m_RightIcon.m_Image.getWidth()/2 - m_RightIcon.m_Image.getWidth();
            rightIconY = ApplicationData.screenHeight - 2*ObjectsCache.menuSbOK.GetHeight() - m_RightIcon.m_Image.getHeight();
        }
        if ( m_DownIcon != null)
        {
            // The brake icon is horizontally centered and rests on the bottom screen edge.
            downIconX = ApplicationData.screenWidth/2 - m_DownIcon.m_Image.getWidth()/2;
            downIconY = ApplicationData.screenHeight - m_DownIcon.m_Image.getHeight();
        }
    }

    /**
     * Only records the current system time in m_Display1SecStartTime; this class does not read it
     * again.
     */
    public static void Display1Sec(  )
    {
        m_Display1SecStartTime  = System.currentTimeMillis();
    }

    public static void setNitroLevel(long nitro) { nitroLevel = nitro; }

    /**
     * Called once per frame to pull the human bolid's lap time and nitro level into the fields
     * that draw uses.
     */
    public static void update(long milis) 
    {
        // Before the finish the running lap time shows; at the finish the display freezes on the
        // last completed lap.
        if(CGEngine.testApp.GetHumanBolid().GetState() < CGBolid.eStateFinish) {
            setCurrentTime(CGEngine.testApp.GetHumanBolid().GetCurrentLapTime());
        }
        else {
            setCurrentTime(CGEngine.testApp.GetHumanBolid().GetLastLapTime());
        }        
        setNitroLevel(CGEngine.testApp.GetHumanBolid().GetCurrentNitroLevel());
        
    }

    public static long _lastBestTime = 0;
    /**
     * Stores the best time in _lastBestTime; storing the same value again changes nothing.
     */
    public static void setBestTime(long time) 
    {
        if(_lastBestTime != time) {
            _lastBestTime = time;
        }
    }
    
    public static void setCurrentTime(long milis) { _currentTime = milis; }

    /**
     * Display multiline text information.
     * @param g Graphics context.
     * @param text Vector of text lines.
     * @param xPos Top-center x.
     * @param yPos Top y.
     */
    public static void DrawInfoText(Graphics g, Vector text, int xPos, int yPos) {
        // Lines are spaced by the small grey font height but drawn with font 0. Example with fontH
        // 12 and yPos 100: three lines go at y = 100, 112 and 124, each centered on xPos.
        int fontH = ApplicationData.smallGreyFont.getFontHeight();
        for (int i = 0;  i < text.size(); ++i) {
        	
        	Utils.drawString((String)text.elementAt(i), xPos, fontH * i + yPos, Graphics.TOP | Graphics.HCENTER, 0);
        }
    }
    
    /**
     * Loads the translated tap-to-boost and tap-to-start information texts.
     */
    public static void initStrings() {
        // Both texts are split at "+" markers and wrapped to the screen width. Because they are
        // read with the current Options.languageID, calling this again picks up a changed
        // language.
        String boostInfoText = ApplicationData.lp.getTranslatedString( Options.languageID, "ID_PRESS_KEY_TO_BOOST");
        tapToBoostText = Utils.splitText(boostInfoText, "+", ApplicationData.screenWidth, 0);
        
        String startInfoText = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_PRESS_KEY_TO_START");
        tapToStartText = Utils.splitText(startInfoText, "+", ApplicationData.screenWidth, 0);
        
    }
    
    /**
     * Initialize the HUD.
     */
    public static void initializeSmallResources()
    {   
        timerIcon    = TextureManager.AddTexture("/alarmClock.png" , 0, 0, null, null);
        txtBg        = TextureManager.AddTexture("/bg1.png" , 0, 0, null, null);
        m_BoostIcon  = TextureManager.AddTexture("/boost.png" , 0, 0, null, null);
        if ( ApplicationData.isTouchScreen )
        {
            m_LeftIcon   = TextureManager.AddTexture("/Touch_left.png" , 0, 0, null, null);                
            m_RightIcon  = TextureManager.AddTexture("/Touch_right.png" , 0, 0, null, null);
            m_DownIcon   = TextureManager.AddTexture("/Touch_Brake.png" , 0, 0, null, null);
        }
        initStrings();
    }

    public static void initializeLargeResources()
    {
        // Width of a padded worst-case "00:00:00" template. draw uses it to center the timer, and
        // drawCheckPointTime uses it to size its box; it stays 0 until this runs.
        timeStringMaxW = Utils.stringWidth(ApplicationData.defaultFont.encodeDynamicString(" 00:00:00 "), 0);
    }
    
    /**
     * draw checkpoint time on the screen
     * @param g
     * @param y coordinate
     */
    private static void drawCheckPointTime(Graphics g, int y) 
    {
        // Same x and width as the progress bar in draw, so the delta box starts 4 pixels to the
        // right of the bar.
        int x = 1*ApplicationData.screenWidth/30;
        int w = 1*ApplicationData.screenWidth/35;
        
        int xx = x + w + 4;
        int nFH = ApplicationData.smallGreyFont.getFontHeight();
        if ( CGEngine.testApp.GetBolid(0).m_fxStartDisplayCheckPointDeltaTime > 0 )
        {
            // Converts the fixed-point delta (4096 = 1.0) to milliseconds. For example, 6144 gives
            // 1000 * 6144 / 4096 = 1500 ms. A positive delta is drawn on red and zero or negative
            // on green, and the text always shows the absolute value.
            int nT = (int)(1000.0f * CGEngine.testApp.GetBolid(0).m_fxCheckPointDeltaTime / 4096.0f);
            if (  nT > 0 ) {
                g.setColor(0xFF0000);
            } else {
                g.setColor(0x00FF00);
            }
            // The box is the font height plus 4 pixels tall, with its top at y - nFH/2 - 2, so the
            // text is vertically centered on y.
            g.fillRect( xx, y - nFH/2 -2, 4 + timeStringMaxW, ApplicationData.smallGreyFont.getFontHeight() + 4 );
            Utils.drawTimeString(Math.abs(nT),xx + 2 , y - nFH/2, Graphics.TOP | Graphics.LEFT, 0);
        }
    
    }

    /**
     * Draw the HUD on screen.
     * @param g Graphics context.
     */
    public static void draw(Graphics g)
    {
        if ( !disableHUD ) {
        
            // The clip is reset to the full screen so earlier drawing cannot cut off the HUD.
            g.setClip( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight );
            
            if ( !disableHUDStrings ) {

                int iconsBaseline = HUD_Y_ICONS_BASELINE;
                
                // The time text starts 2 pixels right of the centered slot of width
                // timeStringMaxW. The clock icon is right-anchored 4 pixels to the left of that,
                // at baseline row 1.
                Utils.drawTimeString(_currentTime, ApplicationData.screenWidth / 2 - timeStringMaxW/2 + 2 , timerIcon.m_Image.getHeight() / 2, Graphics.TOP | Graphics.LEFT, 0);
                g.drawImage( timerIcon.m_Image , ApplicationData.screenWidth / 2 - timeStringMaxW/2 - 2, iconsBaseline, Graphics.TOP | Graphics.RIGHT);
            }          

            String str = null;

            //draw progress bar
            g.setClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
            
            int CurrentCheckPointPosY = 0;
            // The progress bar is drawn only while bolid 0 is riding.
            if(CGEngine.testApp.GetBolid(0).GetState() == CGBolid.eStateRiding) 
            {
                // Bar geometry on a 240x320 screen: x = 8, y = 160 - 106 = 54, w = 6, h = 160. A
                // dark frame 2 pixels wide surrounds the white track.
                int x = 1*ApplicationData.screenWidth/30;
                int y = ApplicationData.screenHeight/2 - ApplicationData.screenHeight/3;
                int w = 1*ApplicationData.screenWidth/35;
                int h = ApplicationData.screenHeight/2;
                g.setColor(0x2C0A09);
                g.fillRect(x - 2, y - 2, w + 4, h + 4);
                g.setColor(0xFFFFFF);
                g.fillRect(x, y, w, h);
                g.setColor(0x008C11);
                // Race progress is fixed-point from 0 to 4096 and fills the bar from the bottom.
                // For example, 2048 fills 160 * 2048 / 4096 = 80 pixels.
                int progress = (int)(h * CGEngine.testApp.m_Bolid[0].GetRaceProgress() / 4096);
                g.fillRect(x, y + h - progress, w, progress);
                if(CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_TIMEATTACK) {
                    // checkpoint marks along the bar
                    g.setColor(0x2C0A09);
                    // The first and last checkpoint entries get no mark. Each inner checkpoint
                    // distance is scaled against the last distance into 0 to 4096. Example with
                    // distances {0, 500, 1000}: i = 1 gives fxD = 2048, so the line sits 81 pixels
                    // above the bar bottom.
                    for(int i = 1; i < CGEngine.testApp.GetTrack().m_arrCheckPointsDistance.length - 1; i++) {
                        long fxD = (4096 *  CGEngine.testApp.GetTrack().m_arrCheckPointsDistance[i]) / CGEngine.testApp.GetTrack().m_arrCheckPointsDistance[CGEngine.testApp.GetTrack().m_arrCheckPointsDistance.length - 1];
                        progress = (int)(h * fxD / 4096) + 1;
                        g.drawLine(x, y + h - progress, x + w, y + h - progress);
                        // Records the screen y of the mark for the checkpoint bolid 0 is currently
                        // on.
                        if(i == CGEngine.testApp.GetBolid(0).m_nCheckPointNumber) {
                            CurrentCheckPointPosY = y + h - progress;
                        }
                    }
                }
            }

            // draw the checkpoint elapsed time
            drawCheckPointTime( g, ApplicationData.screenHeight / 3 );
        }        
    }

    /**
     * Format a milisecond time value (StringBuffer version).
     * @param time Time to format.
     * @return String "mm:ss:hh" (minutes, seconds, hundredths) representing the time, created with a StringBuffer.
     */
    public static String formatTimeAsc(long time) {
        // Example: 83456 ms gives seconds 83, m = 1, s = 23 and hundredths 45, producing
        // "01:23:45". Each field is zero-padded to two digits, but minutes of 100 or more print in
        // full.
        m_sb.delete(0, m_sb.length());
        long seconds = time / 1000;
        long m = seconds / 60, s = seconds % 60, mm = (time % 1000) / 10;
        if (m < 10) m_sb.append(0);
        m_sb.append(m);
        m_sb.append(":");
        if (s < 10) m_sb.append(0);
        m_sb.append(s);
        m_sb.append(":");
        if (mm < 10) m_sb.append(0);
        m_sb.append(mm);
        return m_sb.toString();
    }

    /**
     * Draw countdown semaphore.
     * @param g Graphics context.
     */
    public static void drawSemaphore(Graphics g) {
        // Every int value of lightId selects exactly one label. Each label is drawn centered
        // horizontally, one third of the way down the screen.
        if (lightId <= 0) {
            String str = ApplicationData.defaultFont.encodeDynamicString("3");
            Utils.drawString(str, ApplicationData.screenWidth >> 1, ApplicationData.screenHeight / 3,          Graphics.TOP | Graphics.HCENTER, 0);
        } else if (lightId >= 3) {
        	String str = ApplicationData.defaultFont.encodeDynamicString("GO");
            Utils.drawString(str, ApplicationData.screenWidth >> 1, ApplicationData.screenHeight / 3,          Graphics.TOP | Graphics.HCENTER, 0);
        } else if (lightId == 1) {
        	 String str = ApplicationData.defaultFont.encodeDynamicString("2");
             Utils.drawString(str, ApplicationData.screenWidth >> 1, ApplicationData.screenHeight / 3,          Graphics.TOP | Graphics.HCENTER, 0);
        }
        else if (lightId == 2) {
       	 String str = ApplicationData.defaultFont.encodeDynamicString("1");
            Utils.drawString(str, ApplicationData.screenWidth >> 1, ApplicationData.screenHeight / 3,          Graphics.TOP | Graphics.HCENTER, 0);
        }
    }
}
