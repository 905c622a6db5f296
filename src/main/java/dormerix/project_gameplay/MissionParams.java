/*
 * Keeps mission parameters as an ordered list of key/value string pairs. deSerialize replaces the
 * list, and GetValue searches it linearly, returning the first match or an empty string.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MissionParams {

	public void deSerialize( DataInputStream dis ) throws IOException
	{
		m_array.removeAllElements();
		int nSize = dis.readInt();
		char b;
		for( int k = 0; k < nSize; k++ )
		{
			int nL = dis.readInt();
			char[] szName = new char[nL];
			for( int i = 0; i < nL; i++ )
			{
				// Each signed byte is widened to a char, so bytes above 0x7F become chars from
				// 0xFF80 up.
				b = (char) dis.readByte();
				szName[i] = b;
			}
			String szKey = new String( szName );

			nL = dis.readInt();
			szName = new char[nL];
			for( int i = 0; i < nL; i++ )
			{
				b = (char) dis.readByte();
				szName[i] = b;
			}
			String szValue = new String( szName );
			
			this.Add(szKey, szValue);
		}
	}
	
	public void Add( String szKey, String szValue )
	{
		CGParam p = new CGParam( szKey, szValue );
		m_array.addElement( p );
	}
	
	public String GetValue( String szKey )
	{
		int nSize = m_array.size();
		for (int i=0; i<nSize; i++ )
		{
			if ( ((CGParam)m_array.elementAt(i)).m_szKey.equals( szKey ) )
				return ((CGParam)m_array.elementAt(i)).m_szValue;
		}
		return "";
	}


	private Vector m_array = new Vector(3, 2);
}
