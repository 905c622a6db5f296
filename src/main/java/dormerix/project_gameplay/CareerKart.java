/*
 * Holds one career kart's tuning stats and four upgrade levels. It writes or reads them as binary
 * in a fixed order: two longs, five ints, then the four levels. serialize and deSerialize must
 * stay symmetric, because CGUserCareer chains several karts back to back in one stream.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CareerKart
{
	public long stat_power;
	public long stat_weight;
	
	public int stat_drive;
	public int gearratio;
	public int suspension;
	public int brakebias;
	public int brakepower;
	
	/**
	 * Each slot starts at -1. Both stream methods hard-code four entries, so resizing this array
	 * means changing them too.
	 */
	public int[] upgradeLevels = {-1,-1,-1,-1};
	
	public CareerKart(long _power, long _weight, int _drive, int _gearratio, int _suspension, int _brakebias, int _brakepower)
	{
		stat_power = _power;
		stat_weight = _weight;
		
		stat_drive = _drive;
		gearratio = _gearratio;
		suspension = _suspension;
		brakebias = _brakebias;
		brakepower = _brakepower;
	}
	
	/**
	 * Writes 2*8 + 5*4 + 4*4 = 52 bytes per kart.
	 */
	public void serialize(DataOutputStream dos) throws IOException
	{
		dos.writeLong(stat_power);
		dos.writeLong(stat_weight);
		
		dos.writeInt(stat_drive);
		dos.writeInt(gearratio);
		dos.writeInt(suspension);
		dos.writeInt(brakebias);
		dos.writeInt(brakepower);
		
		for(int i=0; i<4; i++)
		{
			dos.writeInt(upgradeLevels[i]);
		}
	}
	
	/**
	 * Reads exactly the 52 bytes serialize writes; a short stream throws and leaves the kart
	 * partly overwritten.
	 */
	public void deSerialize(DataInputStream dis) throws IOException
	{
		stat_power = dis.readLong();
		stat_weight = dis.readLong();
		
		stat_drive = dis.readInt();
		gearratio = dis.readInt();
		suspension = dis.readInt();
		brakebias = dis.readInt();
		brakepower = dis.readInt();
		
		for(int i=0; i<4; i++)
		{
			upgradeLevels[i] = dis.readInt();
		}
	}
	
}
