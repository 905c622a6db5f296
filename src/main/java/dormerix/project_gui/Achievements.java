package dormerix.project_gui;

import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds completion flags for MAX_NUM_OTHER_ACHIEVEMENTS achievements and saves them to the
 * "Achievements" store.
 */
public class Achievements {
	
	public static final int ACHIEVEMENTS_ID_GAIN_50_POINTS			= 0;
	public static final int ACHIEVEMENTS_ID_GAIN_25_POINTS			= 1;
	public static final int ACHIEVEMENTS_ID_GAIN_FIRST_POINTS		= 2;
	public static final int ACHIEVEMENTS_ID_CAREER_MASTER			= 3;
	public static final int ACHIEVEMENTS_ID_WON_RACE				= 4;
	public static final int ACHIEVEMENTS_ID_NEWBY					= 5;
	public static final int ACHIEVEMENTS_ID_AGAINST_ALL_ODDS		= 6;
	public static final int ACHIEVEMENTS_ID_CIRCLE_RUNNER			= 7;
	public static final int ACHIEVEMENTS_ID_STOP_AND_GO				= 8;
	public static final int ACHIEVEMENTS_ID_PODIUM_STAND			= 9; 	//podium stand
	public static final int ACHIEVEMENTS_ID_TOP_STEP				= 10;   //top step
	public static final int ACHIEVEMENTS_ID_WORLD_CHAMPION			= 11;	//world champion
	public static final int ACHIEVEMENTS_ID_DOUBLE_WORLD_CHAMPION	= 12;	//double world champion
	public static final int ACHIEVEMENTS_ID_TRIPLE_WORLD_CHAMPION	= 13;	//triple world champion
	public static final int ACHIEVEMENTS_ID_LEGEND_DRIVER			= 14;	//legend driver
	public static final int ACHIEVEMENTS_ID_RAIN_MASTER				= 15;	//rain master
	public static final int ACHIEVEMENTS_ID_FAILURE_WHAT_FAILURE	= 16;	//failure what failure
	public static final int ACHIEVEMENTS_ID_SAND_STORM				= 17;	//sand storm
	public static final int ACHIEVEMENTS_ID_TEAM_PLAYER				= 18;    
	public static final int ACHIEVEMENTS_ID_HOT_CHAMPION			= 19; 
	public static final int ACHIEVEMENTS_RACE_NEWBY					= 20; 
	public static final int ACHIEVEMENTS_WAVE_THEM					= 21; 
	public static final int ACHIEVEMENTS_TIERS_UP					= 22; 

	/**
	 * Only IDs below this fit in the flag array; higher ID constants throw an index error in
	 * isAchievementCompleted and completeAchievement.
	 */
	public static final int MAX_NUM_OTHER_ACHIEVEMENTS = 6;

	private boolean other_achievements[] = new boolean [ MAX_NUM_OTHER_ACHIEVEMENTS ];

	/**
	 * Index is the achievement ID; the order must match the constants above.
	 */
	public static final String[] OpenFeintAchIDs =
	{
        "0",//GAIN_50_POINTS		
        "1",//GAIN_25_POINTS		
        "2",//GAIN_FIRST_POINTS	
        "3",//CAREER_MASTER        
        "4",//WON_RACE				
        "5",//NEWBY				
        "6",//AGAINST_ALL_ODDS		
        "7",//CIRCLE_RUNNER		
        "8",//STOP_AND_GO			
        "9",//podium stand			
        "10",//top step				
        "11",//world champion		
        "12",//double world champion
        "13",//triple world champion
        "14",//legend driver		
        "15",//rain master	        
        "16",//failure what failure 
        "17",//sand storm			
        "18",//team player
        "19",//hot champion   							
        "20",//race newby
        "21",//wave them
        "22"//tiers up
	};

	public static final String[] OpenFeintLBIDs =
	{
        "0",
        "1",
        "2",
        "3",
        "4",
        "5",
        "6",
        "7",
        "8",
        "9",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20",
        "21",
        "22"
	};

	/**
	 * achievementID must be 0 to MAX_NUM_OTHER_ACHIEVEMENTS-1.
	 */
	public boolean isAchievementCompleted (int achievementID)
	{
		return other_achievements[achievementID];
	}

	//return 1-completed 0-is already completed
	public int completeAchievement (int achievementID)
	{
		// Returns 1 only the first time an ID is completed, so a caller can show the notice once.
		System.out.println("==<<>> Achi ID = "+achievementID);
		if (!isAchievementCompleted(achievementID))
		{	
			other_achievements[achievementID] = true;
			return 1;
		}		
		return 0;
	}

	public void reset(boolean resetTrophy)
	{
		// A new array already holds false; the loop below only states it again. resetTrophy is not
		// used.
		other_achievements  = new boolean[MAX_NUM_OTHER_ACHIEVEMENTS];		

		for (int i = 0; i < other_achievements.length; ++ i)
		{
			other_achievements[i] = false;
		}
	}

	/**
	 * Returns false when the store cannot be opened or read; an empty store gives true.
	 */
	public boolean readFromStore()
	{
		BGStore readStore = BGStore.openStoreToRead("Achievements");
		if (readStore != null)
		{
			try 
			{
				DataInputStream	in = readStore.getInStream();
				// An empty store is skipped and the current flags are kept.
				if(in!=null&&in.available()>0)
				{
					deSerialize(in);						
				}
				
				readStore.close();

			} catch (IOException e) {
				try { readStore.close(); } catch (IOException e2) {}
				return false;
			}	
		}
		else return false;
		return true;
	}

	public void writeToStore()
	{
		BGStore writeStore = BGStore.openStoreToWrite("Achievements");
		if (writeStore != null)
		{
			try 
			{
				DataOutputStream	out = writeStore.getOutStream();

				serialize(out);						
				writeStore.close();

			} catch (IOException e) {}	
		}
		else return;
	}

	/**
	 * Reads exactly MAX_NUM_OTHER_ACHIEVEMENTS booleans in index order, the same layout serialize
	 * writes; changing the count breaks older saves.
	 */
	private void deSerialize(DataInputStream	in) throws IOException
	{
		for (int i = 0; i < MAX_NUM_OTHER_ACHIEVEMENTS; ++i)
		{
			other_achievements[i] = in.readBoolean();
		}
	}	

	private void serialize(DataOutputStream	out) throws IOException
	{
		for (int i = 0; i < MAX_NUM_OTHER_ACHIEVEMENTS; ++i)
		{
			out.writeBoolean(other_achievements[i]);
		}
	}
}
