/*
 * Static sound facade in which every method except PlayMusic is empty. PlayMusic stops the current
 * MIDI track on the application's sound engine and then starts the named one.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;

public class CGSoundSystem {
	public static void Init()
	{
		
		
	}
	
	public static void Destroy()
	{
		
	}
	
	public static void Play(String szName)
	{
	}
	
	public static void Play(int nID, boolean looped)
	{
	}

	public static void PlayLooped(String szName)
	{
		
	}

	public static void StopAll()
	{
		
	}

	
	public static void Vibrate(int nMilliseconds)
	{
		
	}
	

	public static void ForceVibrate(int nMilliseconds)
	{
		
	}
	
	public static void PlayMusic(String string) 
	{
		ApplicationData.soundEngine.stopMID();
		ApplicationData.soundEngine.startMID(string);
	}
}
