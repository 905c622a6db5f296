/*
 * Keeps one process-wide list of CGTexture objects that is searched by name. The AddTexture
 * overloads that take a name return a texture already registered under it. Otherwise they create
 * one through CGTexture.Create and register it only when Create returns nonzero, giving null on
 * failure. The overloads taking a CGTexture append it with no check. Removal either drops one
 * entry without clearing it, or clears and removes entries starting from the end.
 */
package dormerix.graphic2d;

import java.io.InputStream;
import java.util.Vector;

public class TextureManager
{

	public static CGTexture	AddTexture(String szName, int bCreateBuffer, int bCreateMipMaps, int[] arrWidth, int[] arrHeight)
	{
		CGTexture t = GetTexture(szName);
		if (t != null)
			return t;

		int nRes;

		t = new CGTexture();
		t.m_szName = szName;

		nRes = 0;
		try
		{
			// An exception from Create is swallowed and leaves nRes at 0, so it gives null without
			// registering, just like a zero result.
			nRes = t.Create(szName, bCreateBuffer, bCreateMipMaps, arrWidth, arrHeight);
		} catch (Exception e)
		{
		}
		if (nRes == 0)
		{
			return null;
		}

		m_arrTextures.addElement(t);

		return t;
	}
	public static CGTexture	AddTexture(String str)
	{
		return AddTexture(str, 0, 0, null, null);
	}
	/**
	 * CreateTexture and CreateFilteredTexture pass the same arguments as AddTexture and behave the
	 * same.
	 */
	public static CGTexture	CreateTexture(String str)
	{
		return AddTexture(str, 0, 0, null, null);
	}
	
	public static CGTexture	CreateFilteredTexture(String str)
	{
		return AddTexture(str, 0, 0, null, null);
	}
	
	public static CGTexture	AddTexture(String szName, int bCreateBuffer, int bCreateMipMaps, int[] arrWidth, int[] arrHeight, boolean bNotDelete)
	{
		CGTexture t = GetTexture(szName);
		if (t != null)
			return t;

		int nRes;

		t = new CGTexture();
		t.m_szName = szName;
		// The lock flag is set before Create, and it decides which textures ClearTextures removes.
		t.m_bLockDelete = bNotDelete;
		
		nRes = 0;
		try
		{
			nRes = t.Create(szName, bCreateBuffer, bCreateMipMaps, arrWidth, arrHeight);
		} catch (Exception e)
		{
		}
		if (nRes == 0)
		{
			return null;
		}

		m_arrTextures.addElement(t);

		return t;
	}
	public static CGTexture	AddTexture(String str, boolean bNotDelete)
	{
		return AddTexture(str, 0, 0, null, null, bNotDelete);
	}
	public static CGTexture	CreateTexture(String str, boolean bNotDelete)
	{
		return AddTexture(str, 0, 0, null, null, bNotDelete);
	}
	
	public static CGTexture	CreateFilteredTexture(String str, boolean bNotDelete)
	{
		return AddTexture(str, 0, 0, null, null, bNotDelete);
	}
	

	public static CGTexture	AddTexture(InputStream is, String szName, int bCreateBuffer, int bCreateMipMaps, int[] arrWidth, int[] arrHeight)
	{
		CGTexture t = GetTexture(szName);
		if (t != null)
			return t;

		int nRes;

		t = new CGTexture();
		t.m_szName = szName;

		nRes = 0;
		try
		{
			nRes = t.Create(is, szName, bCreateBuffer, bCreateMipMaps, arrWidth, arrHeight);
		} catch (Exception e)
		{
		}
		if (nRes == 0)
		{
			return null;
		}

		m_arrTextures.addElement(t);

		return t;
	}
	
	/**
	 * No name check here: a duplicate name is appended, and GetTexture keeps returning the earlier
	 * texture.
	 */
	public static void AddTexture(CGTexture t)
	{
		m_arrTextures.addElement(t);
	}
	public static void AddTexture(CGTexture t, boolean bNotDelete)
	{
		t.m_bLockDelete = bNotDelete;
		m_arrTextures.addElement(t);
	}
	
	public static CGTexture GetTexture(String szName)
	{
		int i, nSize = m_arrTextures.size();
		// Linear scan from the front, where the first name match wins.
		for(i=0; i<nSize; i++)
			if(((CGTexture)m_arrTextures.elementAt(i)).m_szName.equals(szName))
				return (CGTexture)m_arrTextures.elementAt(i);

		return null;
	}
	
	public static void DeleteTexture(CGTexture t)
	{
		int i, nSize = m_arrTextures.size();
		for(i=0; i<nSize; i++)
			if(m_arrTextures.elementAt(i) == t)
			{
				m_arrTextures.removeElementAt(i);
				return;
			}
	}
	public static void DeleteTexture(String str)
	{
		int i, nSize = m_arrTextures.size();
		for(i=0; i<nSize; i++)
			if(((CGTexture)m_arrTextures.elementAt(i)).m_szName.equals(str))
			{
				m_arrTextures.removeElementAt(i);
				return;
			}
	}
	
	public static void ClearAllTextures()
	{
		int i, nS = m_arrTextures.size();
		// Walking backwards keeps removeElementAt from shifting entries not yet visited.
		for(i=nS-1; i>=0; i--)
		{
			((CGTexture)m_arrTextures.elementAt(i)).Clear();
			m_arrTextures.removeElementAt(i);
		}
		m_arrTextures.removeAllElements();
	}

	public static void ClearTextures()
	{
		int i, nS = m_arrTextures.size();
		for (i=nS-1; i>=0; i--)
		{
			// Only textures whose m_bLockDelete is true are cleared and removed; the rest are
			// kept.
			if(!((CGTexture)m_arrTextures.elementAt(i)).m_bLockDelete)
				continue;
			((CGTexture)m_arrTextures.elementAt(i)).Clear();
			m_arrTextures.removeElementAt(i);
		}
	}

	public static void Destroy()
	{
		int i, nS = m_arrTextures.size();
		for(i=nS-1; i>=0; i--)
		{
			((CGTexture)m_arrTextures.elementAt(i)).Clear();
			m_arrTextures.removeElementAt(i);
		}
		m_arrTextures.removeAllElements();
	}

	/**
	 * Initial capacity 3, growing by 2 when full.
	 */
	private static Vector	m_arrTextures = new Vector(3, 2);


}
