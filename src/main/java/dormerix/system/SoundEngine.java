/*
 * Drives game audio: one looping MIDI music player built from a classpath resource, plus numbered
 * effect slots mapped to WAV resource names. Game code reports events through onGameEvent, which
 * switches on the SOUND_ event codes. Depending on the event, it stops music, prefetches effects,
 * plays effects through playSound, toggles the enableSound flag or steps the shared static
 * soundVolume. The volume reaches the music player through its VolumeControl both when music
 * starts and whenever setVolume runs, so music that is already playing takes a new level at once.
 * initialize reads the device's mixing support; until it runs, isDeviceSupportMixing reports
 * false.
 */
package dormerix.system;

import dormerix.core.ApplicationData;
import dormerix.core.Log;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundEngine
{
    
    private static int MUSIC_DEFAULT_VOLUME = 50;
    
    private static int DEFAULT_SFX_VOLUME = 40;
    
    /**
     * These levels are percentages for VolumeControl.setLevel, which accepts 0 to 100, and
     * onGameEvent steps through them in this order.
     */
    public static int SOUND_VOLUME_SILENCE=0;
	public static int SOUND_VOLUME_LOW=50;
	public static int SOUND_VOLUME_MEDIUM=75;
	public static int SOUND_VOLUME_HIGH=100;
	
    private static final int MAXIMUM_NUMBER_OF_SOUNDS = 15;
  
    private boolean deviceIsMixCapable = false;
    
    /**
     * Static, so every instance shares the chosen level; it starts at the low level, 50.
     */
    public static int soundVolume = SoundEngine.SOUND_VOLUME_LOW;
       
    private boolean    enableSound    = true;
    private boolean    enableSFX      = true;    
    
    public static final int SOUND_MAIN_MENU_SHOW = 0;
    public static final int SOUND_MAIN_MENU_HIDE = 1;
    public static final int SOUND_LEVEL_LOADED = 2;
    public static final int SOUND_COUNT_DOWN_STARTED = 3;
    public static final int SOUND_RACE_STARTED = 4;
    public static final int SOUND_GAME_PAUSED = 5;
    public static final int SOUND_GAME_RESUMED = 6;
    public static final int SOUND_RACE_FINISHED = 7;
    public static final int SOUND_SKATE_1 = 8;
    public static final int SOUND_SKATE_2 = 9;
    public static final int SOUND_ITEM_CHANGED = 10;
    public static final int SOUND_ITEM_SELECTED = 11;
    public static final int SOUND_NITRO_AVAILABLE = 12;
    public static final int SOUND_NITRO_LAUNCHED = 13;
    public static final int SOUND_ENABLED = 14;
    public static final int SOUND_DISABLED = 15;
    public static final int SOUND_BEEP_1 = 16;
    public static final int SOUND_BEEP_2 = 17;
    public static final int SOUND_RABBIT = 18;
    public static final int SOUND_VOLUME_CHANGED = 19;
    public static final int SOUND_RACE = 20;
    
    public  boolean isDeviceSupportMixing(){ return deviceIsMixCapable;}

    public SoundEngine()
    {
    }
    
    public void enableSound(){ enableSound = true;}
    
    public void disableSound(){ enableSound = false;}
    
    public boolean isSoundEnabled(){ return enableSound;}
   
    public void turnOnOrOff(){ enableSound = !enableSound;}
  
    /**
     * Parallel to soundNames and indexed by the same CROWD to START_2 constants; preCacheSounds
     * reads one flag for each soundNames entry, so both arrays must keep the same length.
     */
    private boolean[] preFetchable = new boolean[]{
    			true, //CROWD
    			true, //SKATE_1
    			true, //SKATE_2
    			true, //START_1
    			true //START_2
    			};
  
	public static String[] gameMusics =
	{
		"/skijump.mid",
		"/skijump.mid",
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",	
		"/skijump.mid",
		"/skijump.mid"	
	};
	
 	/**
 	 * Indices into soundNames and preFetchable, separate from the SOUND_ event codes that
 	 * onGameEvent receives.
 	 */
 	public static final int CROWD = 0;
 	public static final int SKATE_1 = 1;
 	public static final int SKATE_2 = 2;
 	public static final int START_1 = 3;
 	public static final int START_2 = 4;
 	
 	public static String[] soundNames =
 	{
		"/crowd_1.wav",
		"/snow_skate_1.wav",
		"/snow_skate_2.wav",
		"/beep_start_1.wav",
 		"/beep_start_2.wav"
 		
    }; 
 	
    /**
     * Returns at once while sound is disabled. The MIDI stream is loaded from the classpath, set
     * to loop until stopped (loop count -1), started, and only then given the current volume. Any
     * failure, such as a missing resource, is logged rather than thrown.
     */
    public void startMID(String midName) 
    {
    	if (!enableSound)
        {
            return;
        }
    	
    	System.out.println("SOUND TO LAUNCH: " + midName);
    	
        try 
        {
        	System.out.println("SOUND NAME: " + midName);
        	// Only one music player exists at a time; the previous one is stopped and closed before
        	// a new one replaces it.
        	if ( musicPlayer != null ) {
                musicPlayer.stop();
                musicPlayer.close();
                musicPlayer = null;
            }

            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream(midName),
                                                                        "audio/midi");
            musicPlayer.setLoopCount(-1);
            musicPlayer.start();

            VolumeControl vc;

            // getControl returns null when the player offers no volume control; the music then
            // plays at the player's own level.
            if ( ( vc = (VolumeControl) musicPlayer.getControl("VolumeControl") ) != null ) {
                vc.setLevel(soundVolume);
            }
            
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            Log.DEBUG_LOG(2, "Playing mid failed");
        }
    }
    
    /**
     * Reapplies soundVolume to the current music player; does nothing when no music exists or the
     * player has no volume control.
     */
    public void setVolume() {
        VolumeControl vc;
        if ( musicPlayer != null && (vc = (VolumeControl) musicPlayer.getControl("VolumeControl") ) != null ) {
            vc.setLevel(soundVolume);
        }
    }
    
    /**
     * Does nothing when no music exists. Exceptions from stop or close are ignored, and the field
     * is cleared only when both calls succeed.
     */
    public void stopMID() 
    {
       try 
       {
    	   if ( musicPlayer != null ) {
               musicPlayer.stop();
               musicPlayer.close();
               musicPlayer=null;
           }
       } catch (Exception e) {}
    }
           
    public void stopSound(int index) 
    {
    	
    }
    
    public void pauseSound(int index) 
    {
        
    }
      
    /**
     * Stops music first, then asks each effect slot from 0 to MAXIMUM_NUMBER_OF_SOUNDS minus one,
     * that is 0 to 14, to stop.
     */
    public void stopAllSounds()
    {
        //stop MIDI
        stopMID();
                
        //stop WAV
        for(int index = 0; index < MAXIMUM_NUMBER_OF_SOUNDS; index++)      
        {
        	stopSound(index); 
        }   
    }
    
    /**
     * Prefetches only the effects whose preFetchable flag is set; runs when a level loads.
     */
    private void preCacheSounds()
    {
    	for(int index = 0; index < soundNames.length; index++)
        {
    		if(preFetchable[index])
    			prefetchSound(index);
        }
    }
	
	/**
	 * Returns true once the mixing property has been read. Any exception makes it return false and
	 * leaves mixing support off, including the one compareTo raises when getProperty returns null
	 * for an absent property.
	 */
	public boolean initialize()
	{
		try
        {
            deviceIsMixCapable = System.getProperty("supports.mixing").compareTo("true") == 0;
            
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
	}
    
    public void prefetchSound(int index)
    {
    	
    }

    /**
     * Effects are dropped while sound is disabled; forcePlay is always passed as false from here.
     */
    private void playSound(int index)
    {
        if (enableSound)
            _playSound(index, false);
    }
    
    private void _playSound(int index, boolean forcePlay)
    {
    	
    }
    
    private Player musicPlayer;

    void playerUpdate(Player player, String event, Object eventData) {
    }
    
	/**
	 * Event codes without a case, such as SOUND_RACE_STARTED, are ignored.
	 */
	public void onGameEvent( int eventType, Object data ) 
	{
	  	switch(eventType)
	  	{   		
	      case SOUND_LEVEL_LOADED:
	      {
	    	  stopMID();
              preCacheSounds();
	          break;
	      }
            case SOUND_ENABLED:
	      {
	    	  enableSound=true;
	          break;
	      }        
            // Stops music and effects through the engine held in ApplicationData, then clears the
            // flag so later startMID and playSound calls return early.
            case SOUND_DISABLED:
	      {	   
	    	  ApplicationData.soundEngine.stopAllSounds();  
	    	  enableSound=false;
	          break;
	      }
            
            case SOUND_RACE_FINISHED:
            {
            	playSound(CROWD);
            	break;
            }
            case SOUND_BEEP_1:
            {
            	playSound(START_1);
            	break;
            }
            case SOUND_BEEP_2:
            {
            	playSound(START_2);
            	break;
            }
	      case SOUND_VOLUME_CHANGED:
	      {
	    	  // cycle through the volume levels; after the highest one the sound is muted
	    	  if(SOUND_VOLUME_SILENCE==soundVolume)
			  {
				  enableSound=true;
				  soundVolume=SOUND_VOLUME_LOW;
				  setVolume();
				  break;
			  }
			  // Moves the level from 50 to 75, and the next branch from 75 to 100; each break
			  // keeps one event from advancing more than one step.
			  if(SOUND_VOLUME_LOW==soundVolume)
			  {
				  soundVolume=SOUND_VOLUME_MEDIUM;
				  setVolume();
				  break;
			  }
			  if(SOUND_VOLUME_MEDIUM==soundVolume)
			  {
				  soundVolume=SOUND_VOLUME_HIGH;
				  setVolume();
				  break;
			  }
			  // Example: at 100 the next event stops all audio, disables sound and sets 0, and the
			  // event after that re-enables sound at 50. Music is not restarted there, so it stays
			  // silent until startMID runs again.
			  if(SOUND_VOLUME_HIGH==soundVolume)
			  {
				  ApplicationData.soundEngine.stopAllSounds();
		    	  enableSound=false;
				  soundVolume=SOUND_VOLUME_SILENCE;
			  }
			  break;
		  }
	  	}
	  }
}
