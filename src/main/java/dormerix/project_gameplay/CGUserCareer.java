/*
 * Keeps the player's whole career as static state: unlocked tracks, karts, outfits and events,
 * best track times, points, classification and the kart setups. Several reset methods clear
 * different subsets, and Load and Save persist it all to the "UserCareer" store, along with fields
 * owned by EventScreen, CareerScreen and TrophyStatistic. Load calls Reset first and then reads
 * fields in exactly the order Save writes them. Reset, NextEventReset and ResetCareer test
 * isAnyGameStored (m_nRaceID >= 0). When a race is stored they only clear the race ID, points and
 * classification; otherwise they also rebuild defaults.
 */
package dormerix.project_gameplay;

import dormerix.project_gui.CareerScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.TrophyStatistic;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CGUserCareer
{
	/**
	 * -1 means no race is in progress; isAnyGameStored treats any value of 0 or more as a stored
	 * game.
	 */
	public static int m_nRaceID = -1;	
	public static int currentBabe = 0;
	public static int currentKart = 0;	

	/**
	 * Save and Load skip index 0, so the first event is never persisted and no reset changes it.
	 */
	public static boolean [] availableEvents = { true, false, false, false };

    public static final int eMaxLevels = 9;
	public static int difficultyLevel = 0;
	public static int availableDifficultyLevel  = 0;

	public static final int LEVEL_ROOKIE = 0;
	public static final int LEVEL_SEMIPRO = 1;
	public static final int LEVEL_WORLD_CLASS = 2;

	public static final int NUM_KARTS = 6;
	public static final int NR_OF_TRACKS = 9;

	public static int m_nFamePoints = 0;

	/** important flags for player for current/old-finished cup */
	protected static int m_nPoints;
	/**
	 * Sizes generalClassification, while the loops over it use NUM_KARTS; both are 6.
	 */
	public static final int eNrOfBolids		= 6;

	/** positio in the clasification list (6 entries for 6 players at most)*/
	public static int[] generalClassification = new int[eNrOfBolids];

	/** flag for tracks that player has unlocked */
	public static boolean[] tracksUnlocked = new boolean [NR_OF_TRACKS];

	/** for every track player has a time record */
	public static int[] tracksTime = new int[]{Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE,
		Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE, Integer.MAX_VALUE,Integer.MAX_VALUE, Integer.MAX_VALUE};

	/** flag to show what outfit has player currenly unlocked */
	public static int[] babeUnlockState = new int[4];

	/** all karts that player has unlocked */
	private static boolean[] availableKarts = {true,true,false,false,false,false,false,false,false,false};

	/** player's karts that he gets in his career mode N=#babeInCurrentEvent*/
	public static CareerKart[] playerKarts = new CareerKart[NUM_KARTS];


	/**
	 * Three consecutive races share a city, numbered 1 to 5; for example, race 7 maps to city 3.
	 */
	private static int [] raceIDtoCityID = new int [] 
	                                                {1,1,1,2,2,2,3,3,3,4,4,4,5,5,5};

	private static int[] eventIDtoCityID = new int[] {0,0,0,0,0,0,0,0,0};



	/**
	 * Static default is null until a reset or Load assigns it; Save writes it with writeUTF.
	 */
	protected  static String m_szNick;
	protected  static String m_szDevicePlatform;

	/**
	 * Index 0 of generalClassification is the human. The method finds the three highest distinct
	 * scores and returns 0, 1 or 2 for the one matching the human, or 3 otherwise. A tie shares a
	 * rank. For example, {10,25,25,5,0,0} gives max1 = 25; max2 stays 10 because 25 equals max1;
	 * the result is 1.
	 */
	public static int FindHumanPosition()
	{
		int max1, max2, max3 =  generalClassification[0];

		max1 = generalClassification[0];
		max2 = generalClassification[0];
		max3 = generalClassification[0];

		for(int i=0; i<NUM_KARTS; i++)
		{
			if(max1 < generalClassification[i])
			{
				max1 = generalClassification[i];
			}
		}

		for(int i=0; i<NUM_KARTS; i++)
		{
			if(max2 < generalClassification[i])
				if(generalClassification[i]!=max1)
				{
					max2 = generalClassification[i];
				}
		}

		for(int i=0; i<NUM_KARTS; i++)
		{
			if(max3 < generalClassification[i])
				if(generalClassification[i]!=max1 && generalClassification[i]!=max2)
				{
					max3 = generalClassification[i];
				}
		}
		if(max1==  generalClassification[0]  ) return 0;
		if(max2== generalClassification[0]) return 1;
		if(max3 == generalClassification[0])return  2;

		return 3;

	}

	public static void UnlockAllCars(){
		for ( int  i=0; i<availableKarts.length; i++){
			availableKarts[i]= true;
		}
	}
	/**
	 * Unlocks are cumulative by the highest difficulty reached. Rookie opens karts 0-2, semipro
	 * opens 0-3, and world class opens 0-4. Higher karts need unlockKart or UnlockAllCars.
	 */
	public static void unlockCar() //cars are unlocked gradualy  with the difficulty
	{
		switch (availableDifficultyLevel )
		{
		case LEVEL_ROOKIE:           availableKarts[2] = availableKarts[1] =  availableKarts[0] =  true; break;
		case LEVEL_SEMIPRO:          availableKarts[3]= availableKarts[2] = availableKarts[1] =  availableKarts[0] =  true;  break;
		case LEVEL_WORLD_CLASS:      availableKarts[4]=availableKarts[3]=availableKarts[2] = availableKarts[1] =  availableKarts[0] =  true;
		default: availableKarts[2] = availableKarts[1] =  availableKarts[0] =  true;
		}
	}

	/**
	 * Clears points and classification in every case. Tracks, times, kart selection, strings and
	 * kart setups are rebuilt only when no race is stored; otherwise the race ID is dropped
	 * instead.
	 */
	public static void Reset()
	{
		m_nPoints = 0;
		m_nFamePoints = 0;

		boolean bGameStored = isAnyGameStored();
		if(bGameStored) m_nRaceID = -1;
		if(!bGameStored)
		{
			for(int i=0; i<NR_OF_TRACKS; i++)
			{
				tracksUnlocked[i] = false; 
			}

			// player always starts with the ability to play the first track

			tracksUnlocked[0] = true;
			for(int i=1; i<tracksUnlocked.length; i++)
			{
				tracksUnlocked[i] = false;
			}


			for (int i = 0 ; i < tracksTime.length ; i++) tracksTime [i] = Integer.MAX_VALUE;

			currentKart = 0;
			m_szNick =  "";
			m_szDevicePlatform = "";
			
			// Arguments are power, weight, drive, gear ratio, suspension, brake bias and brake
			// power. Power and weight rise by 12 per kart from 2048, and karts 1 and 4 use drive
			// 1.
			playerKarts[0] = new CareerKart(2048,2048, 0, 0, 1, 2, 3);
			playerKarts[1] = new CareerKart(2060,2060, 1, 0, 1, 2, 3);
			playerKarts[2] = new CareerKart(2072,2072, 0, 0, 1, 2, 3);
			playerKarts[3] = new CareerKart(2084,2084, 0, 0, 1, 2, 3);
			playerKarts[4] = new CareerKart(2096,2096, 1, 0, 1, 2, 3);
			playerKarts[5] = new CareerKart(2108,2108, 0, 0, 1, 2, 3);

		}
		// Runs whether or not a game was stored.
		for(int i=0; i<NUM_KARTS; i++)
		{
			generalClassification[i] = 0;
		}

	}


	/**
	 * Unlike Reset, this leaves unlocked tracks, best times, nick and current kart alone. With no
	 * stored game it only rebuilds the platform string and the kart setups.
	 */
	public static void NextEventReset()
	{
		System.out.println("NextEventReset()");
		m_nPoints = 0;
		m_nFamePoints = 0;

		boolean bGameStored = isAnyGameStored();
		if(bGameStored) m_nRaceID = -1;
		if(!bGameStored)
		{


			m_szDevicePlatform = "";


			playerKarts[0] = new CareerKart(2048,2048, 0, 0, 1, 2, 3);
			playerKarts[1] = new CareerKart(2060,2060, 1, 0, 1, 2, 3);
			playerKarts[2] = new CareerKart(2072,2072, 0, 0, 1, 2, 3);
			playerKarts[3] = new CareerKart(2084,2084, 0, 0, 1, 2, 3);
			playerKarts[4] = new CareerKart(2096,2096, 1, 0, 1, 2, 3);
			playerKarts[5] = new CareerKart(2108,2108, 0, 0, 1, 2, 3);
		}
		for(int i=0; i<NUM_KARTS; i++)
		{
			generalClassification[i] = 0;
		}

	}

	/**
	 * Like Reset, but with no stored game every track ends unlocked: the loop from index 1 sets
	 * each to true. Best times and current kart are left unchanged.
	 */
	public static void ResetCareer()
	{
		m_nPoints = 0;
		m_nFamePoints = 0;
		boolean bGameStored = isAnyGameStored();
		if(bGameStored) m_nRaceID = -1;
		if( !bGameStored )
		{
			for(int i=0; i< NR_OF_TRACKS ; i++)
			{ 
				System.out.println("Unlock, reset to false:"+(i));
				tracksUnlocked[i] = false;
			}
			// player always starts with the track
			tracksUnlocked[0] = true;
			for(int i=1; i<tracksUnlocked.length; i++)
			{
				tracksUnlocked[i] = true;
			}
			m_szNick =  "";
			m_szDevicePlatform = "";
			playerKarts[0] = new CareerKart(2048,2048, 0, 0, 1, 2, 3);
			playerKarts[1] = new CareerKart(2060,2060, 1, 0, 1, 2, 3);
			playerKarts[2] = new CareerKart(2072,2072, 0, 0, 1, 2, 3);
			playerKarts[3] = new CareerKart(2084,2084, 0, 0, 1, 2, 3);
			playerKarts[4] = new CareerKart(2096,2096, 1, 0, 1, 2, 3);
			playerKarts[5] = new CareerKart(2108,2108, 0, 0, 1, 2, 3);
		}
		for(int i=0; i<NUM_KARTS; i++)
		{
			generalClassification[i] = 0;
		}

	}

	/**
	 * Runs regardless of any stored game. It clears outfits, strings, kart setups, classification
	 * and every event but the first. It keeps unlocked tracks, kart availability, best times and
	 * the race-won totals.
	 */
	public static void ResetAllNewChamp() {     //Resets almost all achivements, when new champ
		m_nPoints = 0;
		m_nFamePoints = 0;
		m_nRaceID = -1;
		babeUnlockState[0] = babeUnlockState[1] = babeUnlockState[2] = babeUnlockState[3] = 0;
		currentBabe = 0;
		m_szNick =  "";
		m_szDevicePlatform = "";
		playerKarts[0] = new CareerKart(2048,2048, 0, 0, 1, 2, 3);
		playerKarts[1] = new CareerKart(2060,2060, 1, 0, 1, 2, 3);
		playerKarts[2] = new CareerKart(2072,2072, 0, 0, 1, 2, 3);
		playerKarts[3] = new CareerKart(2084,2084, 0, 0, 1, 2, 3);
		playerKarts[4] = new CareerKart(2096,2096, 1, 0, 1, 2, 3);
		playerKarts[5] = new CareerKart(2108,2108, 0, 0, 1, 2, 3);

		for(int i=0; i<NUM_KARTS; i++)
		{
			generalClassification[i] = 0;
		}

		for(int i=1; i<availableEvents.length ; i++)
		{ 
			availableEvents[i] = false;
		}


	}

	/**
	 * The fullest wipe. It also zeroes the TrophyStatistic totals and racesWon, leaves only track
	 * 0 and karts 0-1 open, and resets best times. Difficulty and medals are not touched here; the
	 * Load error path clears those itself.
	 */
	public static void ResetAll()
	{
		m_nPoints = 0;
		m_nFamePoints = 0;
			m_nRaceID = -1;

			TrophyStatistic.allPoints = 0;
			TrophyStatistic.raceFinished= 0;
			
			resetRacesWon();
			for(int i=0; i<NR_OF_TRACKS; i++)
			{
				tracksUnlocked[i] = false;
			}
			// player always starts with the track
			tracksUnlocked[0] = true;
			// player always starts with the outfit
			babeUnlockState[0] = babeUnlockState[1] = babeUnlockState[2] = babeUnlockState[3] = 0;
			currentBabe = 0;
			// player always start with the kart
			availableKarts[0] = true;
			availableKarts[1] = true;
			availableKarts[2] = false;
			availableKarts[3] = false;
			for (int i = 4; i < availableKarts.length; i++) availableKarts[i] = false;
			for (int i = 0 ; i < tracksTime.length ; i++) tracksTime [i] = Integer.MAX_VALUE;
			currentKart = 0;
			m_szNick =  "";
			m_szDevicePlatform = "";

			playerKarts[0] = new CareerKart(2048,2048, 0, 0, 1, 2, 3);
			playerKarts[1] = new CareerKart(2060,2060, 1, 0, 1, 2, 3);
			playerKarts[2] = new CareerKart(2072,2072, 0, 0, 1, 2, 3);
			playerKarts[3] = new CareerKart(2084,2084, 0, 0, 1, 2, 3);
			playerKarts[4] = new CareerKart(2096,2096, 1, 0, 1, 2, 3);
			playerKarts[5] = new CareerKart(2108,2108, 0, 0, 1, 2, 3);
		for(int i=0; i<NUM_KARTS; i++)
		{
			generalClassification[i] = 0;
		}

		for(int i=1; i<availableEvents.length ; i++)
		{ 
			availableEvents[i] = false;
		}
	}

	/**
	 * Reset runs first so every field has its default when the store is absent or empty.
	 */
	public static  void Load()
	{
		Reset();

		BGStore store =BGStore.openStoreToRead("UserCareer");
		// A missing store leaves the defaults from Reset in place.
		if(store == null) return;

		try 
		{       
			DataInputStream dis = store.getInStream();
			if(dis != null)
			{  
				// An empty stream skips all reads, so a first run keeps the defaults.
				if((dis.available() > 0)  )
				{

					// Save writes medalEvents.length ints here. The two array lengths must agree,
					// or every later field is read from the wrong offset.
					for(int i=0;i<EventScreen.eventsNames.length;i++ )
						EventScreen.medalEvents[i] = dis.readInt(); 

					for(int i=1; i<availableEvents.length ; i++)
						availableEvents[i] = dis.readBoolean();

					availableDifficultyLevel = dis.readInt();
					difficultyLevel = dis.readInt();	

					// A stored race ID of 0 or more makes later resets keep progress.
					m_nRaceID 	= dis.readInt();
					m_nPoints       = dis.readInt();	
					m_nFamePoints   = dis.readInt();
					for(int i=0; i<NR_OF_TRACKS; i++) //true false for tracks
						tracksUnlocked[i] = dis.readBoolean(); 

					// Reads one flag for each of the ten kart slots, matching Save.
					for(int i=0; i<availableKarts.length; i++)  
						availableKarts[i] = dis.readBoolean();

					for(int i=0; i<tracksTime.length; i++) //times for tracks
						tracksTime[i] = dis.readInt() ;

					currentKart = dis.readInt();
					
					CareerScreen.nextEvent=dis.readInt();

					m_szNick =  dis.readUTF();
					m_szDevicePlatform =  dis.readUTF();

					// Only the first three kart setups are persisted; karts 3-5 keep whatever
					// Reset built.
					for(int i=0; i<3; i++ )
						playerKarts[i].deSerialize(dis);
					                                  
					for( int i=0; i<NUM_KARTS; i++   )
						generalClassification[i]   = dis.readInt();
					
					racesWon  =dis.readInt();

					TrophyStatistic.allPoints	  = dis.readInt();

					TrophyStatistic.raceFinished = dis.readInt();             

					// the riders' outfits won, and the rider chosen
					for(int i=0; i<babeUnlockState.length; i++)
						babeUnlockState[i] = dis.readInt();
					currentBabe = dis.readInt();

				}
			}
			// Reached on a normal read or an empty stream; the exception path closes the store
			// separately.
			store.close();
	}
	catch (Exception e)   
	{ 
		// A short or broken stream lands here; the store is closed and ResetAll clears the
		// half-loaded progress.
		System.out.println("============================================================================================================================Career not loaded");
		try { store.close(); } catch (IOException ioe) {}
		ResetAll();
		// ResetAll leaves difficulty and medals untouched, so the failure path zeroes them here.
		availableDifficultyLevel = difficultyLevel = 0;
		for(int i=0;i<EventScreen.medalEvents.length;i++ )
			EventScreen.medalEvents[i] = 0;
	}  

}

	/**
	 * Writes each field in the same order Load reads it, so any field added or moved must change
	 * both methods together. An IOException stops writing at that point and is ignored.
	 */
	public static void Save()
	{
		BGStore store =BGStore.openStoreToWrite("UserCareer");
		if(store == null) return ;
		try 
		{                    
			DataOutputStream dos = store.getOutStream();

			for(int i=0;i<EventScreen.medalEvents.length;i++ )
				dos.writeInt(EventScreen.medalEvents[i]); 

			// Index 0 is skipped, matching Load.
			for(int i=1; i<availableEvents.length ; i++) 
				dos.writeBoolean(availableEvents[i]);

			dos.writeInt(availableDifficultyLevel);
			dos.writeInt(difficultyLevel);

			dos.writeInt(m_nRaceID);
			dos.writeInt(m_nPoints);
			dos.writeInt(m_nFamePoints);

			for(int i=0; i<NR_OF_TRACKS; i++)
				dos.writeBoolean(tracksUnlocked[i]);

			for(int i=0; i<availableKarts.length; i++)
				dos.writeBoolean(availableKarts[i]);

			for(int i=0; i<tracksTime.length; i++)
				dos.writeInt(tracksTime[i]);

			dos.writeInt(currentKart);
			
			dos.writeInt(CareerScreen.nextEvent);
			
			dos.writeUTF(m_szNick);
			dos.writeUTF(m_szDevicePlatform);

			// Only the first three kart setups are saved, 52 bytes each from CareerKart.serialize.
			for(int i=0; i<3; i++)
			     playerKarts[i].serialize(dos);   

			for(int i=0; i<NUM_KARTS; i++)
				dos.writeInt(generalClassification[i]);
			
			dos.writeInt(racesWon);
			dos.writeInt(TrophyStatistic.allPoints);
			dos.writeInt(TrophyStatistic.raceFinished);
			for(int i=0; i<babeUnlockState.length; i++)
				dos.writeInt(babeUnlockState[i]);
			dos.writeInt(currentBabe);
			
			
			store.close();
		}
		catch (IOException e) {}
	}

	public static int getRacesWon()
	{
		return racesWon;
	}
	
	public static void resetRacesWon()
	{
		racesWon=0;
	}
	
	public static void setRacesWon()
	{
		racesWon++;
	}
	
	
	/**
	 * The event a race belongs to: its city counted from 0, so races 0-2 make event 0.
	 */
	public static int getEventFromRaceID(int raceID){
		// Has no bounds check, so an ID outside 0-14 throws, unlike getCityFromRaceID.
		return raceIDtoCityID[raceID] - 1;
	} 
	/**
	 * Any failure is printed and returns 0, a value no table entry holds, since cities run 1 to 5.
	 */
	public static int getCityFromRaceID(int raceID)
	{
		try {
			return raceIDtoCityID[raceID];    
		} catch (Exception e) { e.printStackTrace(); return 0;}
	}

	/**
	 * Stores the level as given; babeID must be 0-3, the size of babeUnlockState.
	 */
	public static void unlockBabe(int babeID, int level)
	{
		babeUnlockState[babeID] = level;
	}
	public static boolean isKartAvailable(int kartID)
	{
		return availableKarts[kartID];	
	}

	/**
	 * id must be within the ten kart slots.
	 */
	public static void unlockKart(int id)
	{

		availableKarts[ id ]  = true;
	}

	public static boolean isAnyGameStored() 
	{
		return (m_nRaceID >= 0);
	}

	public static int GetPoints()
	{
		return m_nPoints;
	}
	/**
	 * Unlike fame points, these are not clamped and may go negative.
	 */
	public static void AddPoints(int n)
	{
		m_nPoints += n;
	}

	public static int GetFamePoints()
	{
		return m_nFamePoints;
	}


	/**
	 * Clamps at zero; for example, 5 plus -8 leaves 0.
	 */
	public static void AddFamePoints(int n)
	{
		m_nFamePoints += n;

		if(m_nFamePoints < 0)
		{
			m_nFamePoints = 0;
		}
	}

	public static void SetRaceID(int i)
	{
		m_nRaceID = i;
	}

	public static int GetRaceID()
	{
		return m_nRaceID;
	}


	public static void SetNick(String s)
	{
		m_szNick = s;
	}

	public static String GetNick()
	{
		return m_szNick;
	}


	public static void SetDevicePlatform(String s)
	{
		m_szDevicePlatform = s;
	}
	public static String GetDevicePlatform()
	{
		return m_szDevicePlatform;
	}
	
	/**
	 * Persisted by Save; only ResetAll and resetRacesWon clear it, and setRacesWon adds one per
	 * call.
	 */
	protected static int racesWon = 0;



}
