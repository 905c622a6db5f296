/*
 * Records a sequence of fixed-point (4096 = 1) distance and straight pairs, then plays them back
 * by time. Add appends one sample per call. Get maps a time to a sample index, interpolates
 * between neighbours, and clamps to the last sample once time runs past the end. The total time is
 * stored separately, and Get does not use it.
 */
package dormerix.project_gameplay;

import java.util.Vector;

class CGBolidRecord
{
	private Vector m_arrRecord = null;
	private long     m_fxTotalTime;
	
	public CGBolidRecord()
	{
		
		m_arrRecord = new Vector();
		m_fxTotalTime = 0;
	}
	
	public  int GetRecordSize()
	{
		return m_arrRecord.size();
	}
	
	public void Reset()
	{		
		// Only the samples are cleared; the total time keeps its value.
		m_arrRecord.removeAllElements();
	}
	
	public void SetTotalTime(long f)
	{
		m_fxTotalTime = f;
	}
	
	public long GetTotalTime()
	{
		return m_fxTotalTime;
	}

	public void Add(long fxDist, long fxStraight)
	{
		Vector2FX v = new Vector2FX();
		v.x = fxDist;
		v.y = fxStraight;
		
		m_arrRecord.addElement(v);
	}

	// One sample per fixed-point time unit; values between samples are interpolated linearly.
	public void Get(long fxTime, Vector2FX vec)
	{
		// Example: fxTime 10240 gives index 2 and fxWsp 2048, so the result lies halfway between
		// samples 2 and 3.
		int nIndex = (int)fxTime / 4096;
		
		// This also covers a record with one sample; at least one sample must have been added
		// before Get is called.
		if (nIndex >= m_arrRecord.size() - 1)
		{
			vec.x = ((Vector2FX) m_arrRecord.elementAt(m_arrRecord.size() - 1)).x;
			vec.y = ((Vector2FX) m_arrRecord.elementAt(m_arrRecord.size() - 1)).y;
			
			return;
		}
		
		long fxWsp =  fxTime - nIndex * 4096;
		
		Vector2FX v1 = (Vector2FX)m_arrRecord.elementAt(nIndex);
		Vector2FX v2 = (Vector2FX)m_arrRecord.elementAt(nIndex + 1);
		
		vec.x = v1.x + (fxWsp * (v2.x - v1.x)) / 4096L;
		vec.y = v1.y + (fxWsp * (v2.y - v1.y)) / 4096L;
	}
}
