/*
 * Keeps which tracks are unlocked in a static flag array and persists it as record 1 of the
 * BestResults record store, one boolean per track in index order. initDefaultBestScores unlocks
 * only track 0. readBestResultsFromStore overwrites the flags when the store has any record.
 * writeBestResultsToStore replaces record 1, or adds it to an empty store. resetBestScores sets
 * the defaults and then writes.
 */
package dormerix.project_gameplay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BestScores {
	
    public int currentTrackToShowBS = 0;
    
    /**
     * Static, so every instance reads and changes the same flags.
     */
    public static boolean []tracksUnlocked = new boolean[CGUserCareer.NR_OF_TRACKS];
	
	public static void unlockNextLevel(int currID){
		// The last track has no successor: with currID equal to NR_OF_TRACKS - 1 nothing changes.
		if((currID+1)<tracksUnlocked.length){
			tracksUnlocked[currID+1]=true;
		}
	}
	
	public static void unlockAllLevelsAndKarts(){
		for (int i = 0; i < tracksUnlocked.length; i++) {
			tracksUnlocked[i] = true;
		}
		for (int i = 1; i < CGUserCareer.tracksUnlocked.length; i++) {
			CGUserCareer.tracksUnlocked[i] = true;
		}
	}
	
	
	
	
	public void initDefaultBestScores(){
		// Only the first track is unlocked by default
		for (int i = 0; i < CGUserCareer.NR_OF_TRACKS; i++) {
			tracksUnlocked[i] = i<1;
		}
	}

	
	
	
public void readBestResultsFromStore()
    {
	 RecordStore recordStore = null;
   
     try
     {
        recordStore = RecordStore.openRecordStore("BestResults", true);

        // An empty store leaves the flags untouched, so defaults must be set before reading.
        // Storage and read errors are swallowed, and a read that fails part way keeps the flags it
        // already overwrote.
        if (recordStore != null && recordStore.getNumRecords() != 0)
        {
        	// record with unlocked levels
        	   ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
        	    DataInputStream inputStream = new DataInputStream(bais);
           readLockUnlockState(inputStream);
        }

        recordStore.closeRecordStore();
        
      }
     catch (RecordStoreException rse) {}
     catch (IOException ioe) {}
    }
    
    public void resetBestScores()
    {
        this.initDefaultBestScores();
        this.writeBestResultsToStore();
    }
	
    public void writeBestResultsToStore()
    {
    	RecordStore recordStore = null;

		try
		{
		    recordStore = RecordStore.openRecordStore("BestResults", true);
        }
        catch (RecordStoreException rse) {}

        if (recordStore != null)
        {
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	DataOutputStream outputStream = new DataOutputStream(baos);
        	   try
               {
				writeLockUnlockState(outputStream);
               }
               catch (IOException ioe) {}
               byte[] b = baos.toByteArray();
		try
		{
				// On an empty store addRecord yields ID 1, the ID that both this update and the
				// read side address.
				if (recordStore.getNumRecords() != 0)
		    {
		        recordStore.setRecord(1, b, 0, b.length);
		    }
		    else
		    {
			recordStore.addRecord(b, 0, b.length);
		    }

		    recordStore.closeRecordStore();
				}
		        catch (RecordStoreException rse) {
		            try { recordStore.closeRecordStore(); } catch (RecordStoreException e) {}
		        }
		    }
	
	}

	// =================== READ ======================		
	private void readLockUnlockState(DataInputStream inputStream)throws IOException
    {
   // Must read the same count in the same order as writeLockUnlockState writes.
   for (int i = 0; i < CGUserCareer.NR_OF_TRACKS; i++) {
	tracksUnlocked[i] = inputStream.readBoolean();
  }
	
	}

			
	// =================== WRITE ======================		
	private void writeLockUnlockState(DataOutputStream outputStream)throws IOException
	{
		for (int i = 0; i < CGUserCareer.NR_OF_TRACKS; i++) {
			outputStream.writeBoolean(tracksUnlocked[i]);
		}
	}
	
	
}
