/*
 * Tracks eleven achievement flags and awards each one only once, with a popup. CompleteAll is
 * awarded automatically once indices 0 through 9 are all set. Load fills the flags from the
 * CGAchievements BGStore and Save writes them back, one boolean per achievement in index order.
 * Save does nothing until Load has run and set m_bLoaded, so stored flags are not replaced before
 * being read.
 */
package dormerix.project_gameplay;

import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CGAchievements 
{
//----------------------------------------------------------------
//----------------------------------------------------------------
//----------------------------------------------------------------
	public static final int eAchievements_50KicksInSurvival				= 0;
	public static final int eAchievements_150KicksInSurvival			= 1;
	public static final int eAchievements_10PointsOneKick				= 2;
	public static final int eAchievements_15PointsOneKick				= 3;
	public static final int eAchievements_CompleteBasketBall			= 4;
	public static final int eAchievements_CompleteBeachBall				= 5;	
	public static final int eAchievements_UnlockAllLevels 				= 6;
	public static final int eAchievements_50KicksInTimed 				= 7;
	public static final int eAchievements_100KicksInTimed 				= 8;
	public static final int eAchievements_BallDestroyed 				= 9;
	public static final int eAchievements_CompleteAll 					= 10;
	
	
	/**
	 * Index of the last achievement plus one, giving 11 flags.
	 */
	public static final int eMaxAchievements = eAchievements_CompleteAll + 1;

//----------------------------------------------------------------
//----------------------------------------------------------------
//----------------------------------------------------------------
	
	// Table containing values whether specific
	// achievement has been completed or not
	protected static boolean arrAchievementsCompleted[] = new boolean[eMaxAchievements];

//----------------------------------------------------------------
	
	public static void Reset()
	{
		for(int nA=0;nA<eMaxAchievements;nA++)
			arrAchievementsCompleted[nA] = false;
	}

//----------------------------------------------------------------
	
	public static void completeAchievement(int nIndex)
	{
		// The guard makes repeats no-ops and ends the recursion. Completing 9 as the last missing
		// flag calls checkAllAchievementsCompleted, which completes 10. That calls the check
		// again, and its call for 10 returns here at once.
		if(!arrAchievementsCompleted[nIndex])
		{
			// Set achievement as completed
			arrAchievementsCompleted[nIndex] = true;
			
			// Show popup that new achievement has been unlocked 
		    AchievementPopup.NewAchievement(nIndex);
		    
		    // Check whether this achievement has
		    // completed all dependants. Launch a special
		    // achievement if yes.
		    checkAllAchievementsCompleted();
		}
	}
		
//----------------------------------------------------------------

	public static boolean isAchievementCompleted(int nIndex)
	{
		// Valid indices are 0 to eMaxAchievements - 1; any other value throws
		// ArrayIndexOutOfBoundsException.
		return arrAchievementsCompleted[nIndex];
	}
	
//----------------------------------------------------------------
	
	protected static void checkAllAchievementsCompleted()
	{
		// Stop if any of the other achievements
		// is not completed yet
		for(int nA=eAchievements_50KicksInSurvival;nA<=eAchievements_BallDestroyed;nA++)
		{
			// Stops at BallDestroyed, so CompleteAll's own flag is not required.
			if(!arrAchievementsCompleted[nA])
				return;
		}
		
		completeAchievement(eAchievements_CompleteAll);
	}
	
//----------------------------------------------------------------
//----------------------------------------------------------------
//----------------------------------------------------------------
	
	public static void Load()
	{
		BGStore pS = BGStore.openStoreToRead("CGAchievements");
		
		if(pS==null)
		{
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			
			// A missing store counts as loaded, so the next Save can create it from the current
			// flags.
			m_bLoaded = true;
			
			return;
		}

		try
		{
			DataInputStream pD = pS.getInStream();
		
			// An empty stream keeps the current flags.
			if(pD!=null&&pD.available()>0)
			{
				for(int nA=0;nA<eMaxAchievements;nA++)
					arrAchievementsCompleted[nA] = pD.readBoolean(); 
			}

			pS.close();
			
			m_bLoaded = true;
		}
		catch (Exception e)
		{
			// Any read failure clears every flag and still marks the data loaded, so the next Save
			// stores all false.
			CGAchievements.Reset();

			m_bLoaded = true;
		}
	}
	
//----------------------------------------------------------------

	public static void Save()
	{
		if(!m_bLoaded)
		{
			System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
			return;
		}
		
		BGStore pS = BGStore.openStoreToWrite("CGAchievements");
		
		if(pS==null)
			return;
		
		try
		{
			DataOutputStream pD = pS.getOutStream();

			for(int nA=0;nA<eMaxAchievements;nA++)
				pD.writeBoolean(arrAchievementsCompleted[nA]);
		
			pS.close();
		}
		catch (IOException ioe) {}
	}
	
//----------------------------------------------------------------
	
	protected static boolean m_bLoaded = false;
}
