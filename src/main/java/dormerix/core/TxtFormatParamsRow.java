/*
 * Holds one row of string columns, usually built by splitting a tab-delimited line, with lookup by
 * position or by value.
 */
package dormerix.core;

import java.util.Vector;

class TxtFormatParamsRow
{
    public TxtFormatParamsRow()
	{
		m_Row= new Vector();
	}
	/**
	 * After Destroy, every other method throws a NullPointerException.
	 */
	public void Destroy()
	{
		m_Row.removeAllElements();
		m_Row=null;
	}
	public int AddColumn(String str)
	{
		m_Row.addElement( str );
		return m_Row.size()-1;		
	}
	public String GetColumn(int nColumn)
	{
		// An index past the end gives "", while a negative index throws.
		if(nColumn>=m_Row.size())return "";
		return (String)m_Row.elementAt(nColumn);
	}
	public int Find(String str)
	{
		int nS=m_Row.size();
		for(int i = 0; i < nS; i++)
			if(this.GetColumn( i ).equals(str))
				return i;
		return -1;
	}
	/**
	 * Each tab closes a column, and the text after the last tab is always added. For example,
	 * "a\t\tb" adds "a", "", "b", and "" adds a single empty column. The row's total size is
	 * returned.
	 */
	public int CreateFromString(String str)
	{
		int nL = str.length();
		String szX;
		int nOffset=0;
		StringBuffer sub=new StringBuffer();
		for(int j=nOffset;j<nL;j++)
		{
			char cc=str.charAt( j );
			if(cc=='\t')
			{//new column
				szX=sub.toString();
				nOffset=j+1;//skip delimiter
				m_Row.addElement(szX);
				sub.delete( 0, sub.length() );
			}
			else
				sub.append( cc );
		}

		//last column
		szX=sub.toString();
		m_Row.addElement(szX);				
		return m_Row.size();
	}
	public int GetSize()
	{
		return m_Row.size();
	}
	private Vector m_Row = null;
}
