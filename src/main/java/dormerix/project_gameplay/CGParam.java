/*
 * Key and value string pair; the no-argument constructor sets both to empty strings.
 */
package dormerix.project_gameplay;

class CGParam
{
	public String m_szKey;
	public String m_szValue;
	
	public CGParam ()
	{
		m_szKey = "";
		m_szValue = "";
	}
	
	public CGParam (String k, String v)
	{
		m_szKey = k;
		m_szValue = v;
	}
}
