/*
 * Holds one track segment loaded from a binary stream: its type, length, angle, height and bezier
 * size, plus the billboard objects placed along it. deSerialize reads the piece fields in a fixed
 * order, then a byte count of objects, each read by CGBillboardObject itself. AddObject keeps the
 * list ordered by distance from start, while deSerialize appends in stream order.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGTrackPiece
{
	
	
	public int m_nPieceType;
	public int m_nPieceLength;
	public int m_nPieceAngle;
	public int m_nPieceHeight;
	public int m_nPieceBezierSize;
	
	
	public static int TRACK_PIECE_LINE =0 ;
	public static int TRACK_PIECE_TURN = 1;
	public static int TRACK_PIECE_BEZIER =2;
	
	public Vector m_arrObjects = new Vector();
	
	public CGTrackPiece()
	{
	}
	
	public void ResetObj()
	{
		m_arrObjects.removeAllElements();	
	}
	
	public int GetObjectsSize()
	{
		return m_arrObjects.size();
	}
	
	public CGBillboardObject GetObject(int nIndex)
	{
		return (CGBillboardObject)m_arrObjects.elementAt(nIndex);
	}
	
	/**
	 * Inserts before the first object strictly farther from the start, so equal distances land
	 * after existing ones. For example, distances 10 and 30 plus a new 20 puts the new object at
	 * index 1.
	 */
	public void AddObject(CGBillboardObject pO)
	{
		// keep objects sorted by their distance from the start
		int nS = m_arrObjects.size();
		for (int i=0; i<nS; i++)
		{
			CGBillboardObject pOO = GetObject(i);
			if(pOO.m_fxDistanceFromStart > pO.m_fxDistanceFromStart)
			{
				m_arrObjects.insertElementAt(pO, i);
				
				return;
			}
		}
		m_arrObjects.addElement(pO);
		
	}
	
	public void deSerialize(DataInputStream dis) throws IOException
	{
		m_nPieceType = dis.readByte();
		
		
			m_nPieceLength = dis.readInt();
			//read also the slope...
			m_nPieceAngle = - 5 * dis.readByte();
			m_nPieceHeight = dis.readInt();
			m_nPieceHeight = 0;
			// A globally inverted track mirrors the piece by flipping the sign of angle and
			// height.
			if(CGTrack.m_bInvertTrackFlag)
			{
				m_nPieceAngle = - m_nPieceAngle;
				m_nPieceHeight = - m_nPieceHeight;
			}
			// Bezier size is stored in units of 10, so a stored 4 gives 40.
			m_nPieceBezierSize = 10 * dis.readByte();
		
		//read objects info
		int numObjects = dis.readByte();
		// The count is a signed byte, so zero or a negative value reads no objects.
		if(numObjects > 0)
		{
			for(int i=0; i<numObjects; i++)
			{
				CGBillboardObject pO = new CGBillboardObject();
				pO.deSerialize(dis);
				// Appends without the distance ordering that AddObject applies.
				m_arrObjects.addElement(pO);
			}
		}
	}

}
