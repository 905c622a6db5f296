/*
 * Loads a texture atlas made of two files. A text file lists one sub-image per line, and a PNG
 * holds all of them. loadFile parses the text into PackedTextureData entries appended to m_vector,
 * and LoadFrom cuts each new entry's region out of the PNG and registers it in TextureManager
 * under the name built from its line. Coordinates from the text are divided by the static
 * m_nHalfSize before copying.
 */
package dormerix.graphic2d;

import dormerix.system.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class PackedTexture
{
	/**
	 * Integer divisor for every coordinate read from the text: with 2, an entry at x = 64 with
	 * width 30 is cut from x = 32 with width 15.
	 */
	public static int m_nHalfSize = 1;

	public PackedTexture()
	{
		m_vector = null;
	}
	
	protected boolean loadFile(String fileName)
	{
		StringBuffer sb = new StringBuffer();
		InputStream is = FileManager.OpenFile(fileName);
		if (is == null)
			return false;
		
		try
		{
			int ch;
			// Each byte becomes one char directly, with no character-set decoding.
			while((ch = is.read()) != -1)
			{
				sb.append((char)ch);
			}
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
			try { is.close(); } catch (IOException e) {}
			return false;
		}

		try
		{
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		
		Vector<String> vector = new Vector<String>();

		int nLength;
		int i;
		String s;
		StringBuffer sub = new StringBuffer();
		char c;
		
		nLength = sb.length();
		for (i=0; i<nLength; i++)
		{
			c = sb.charAt(i);
			// The character after a line break is skipped, so a \r\n pair ends just one line. A
			// blank line adds an empty entry, which parseInt later rejects with
			// NumberFormatException.
			if (c == '\r' || c == '\n')
			{
				s = sub.toString();
				vector.addElement(s);
				// Deleting up to sb.length() clears sub, because delete clamps the end to sub's
				// own length.
				sub.delete(0, sb.length());
				++i;
			}
			else
			{
				sub.append(c);
			}
		}
		if (sub.length() > 0)
		{
			s = sub.toString();
			vector.addElement(s);
			sub.delete(0, sb.length());
		}
		
		if (m_vector == null)
		{
			m_vector = new Vector<PackedTextureData>();
		}
		
		int nL, j, nOffset;
		for (i = 0; i < vector.size(); ++i)
		{
			String str = vector.elementAt(i);

			nL = str.length();
			PackedTextureData pid = new PackedTextureData();
			nOffset = 0;

			for (j = nOffset; j < nL; j++)
			{
				char cc = str.charAt(j);
				if (cc == ' ')
				{
					// The name is the text before the first space, made into a resource path: hero
					// becomes /hero.png. nOffset = j + 3 skips the space and the two characters
					// after it before x starts.
					pid.szName = "/" + sub + ".png";
					nOffset = j+3;
					sub.delete(0, sub.length());
					break;
				}
				else
				{
					sub.append(cc);
				}
			}

			// x, y and w each end at the next single space, and h takes the rest of the line.
			for (j = nOffset; j < nL; j++)
			{
				char cc = str.charAt(j);
				if (cc == ' ')
				{
					String szX = sub.toString();
					
					nOffset = j+1;
					pid.x = Integer.parseInt(szX);
					sub.delete(0, sub.length());
					break;
				}
				else
				{
					sub.append(cc);
				}
			}

			for (j = nOffset; j < nL; j++)
			{
				char cc = str.charAt(j);
				if (cc == ' ')
				{
					String szY = sub.toString();

					nOffset = j+1;
					pid.y = Integer.parseInt(szY);
					sub.delete(0, sub.length());
					break;
				}
				else
				{
					sub.append(cc);
				}
			}

			for (j = nOffset; j < nL; j++)
			{
				char cc = str.charAt(j);
				if (cc == ' ')
				{
					String szW = sub.toString();

					nOffset = j+1;
					pid.w = Integer.parseInt(szW);
					sub.delete(0, sub.length());
					break;
				}
				else
				{
					sub.append(cc);
				}
			}
	
			for (j = nOffset; j < nL; j++)
			{
				char cc = str.charAt(j);
				sub.append(cc);
			}
			String szH = sub.toString();

			pid.h = Integer.parseInt(szH);
			sub.delete(0, sub.length());

			m_vector.addElement(pid);
		}
		
		return true;
	}

	public void LoadFrom(String szTextFile, String szPngFile)
	{
		// Entries already in m_vector from earlier calls are skipped by starting at its current
		// size, so several atlases can be loaded into one instance.
		int	nStartVectorIndex = 0;
		if (m_vector != null)
		{
			nStartVectorIndex = m_vector.size();
		}
		
		boolean ret = loadFile(szTextFile);
		if (ret == false)
		{
			return;
		}

		Image image = null;
		try 
		{
			image = Image.createImage(szPngFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		int i, imageBuffW = image.getWidth(), imageBuffH = image.getHeight();
		int[] imageBuff = new int[imageBuffW*imageBuffH];
		// The whole PNG is read once into an ARGB array, and prepareImage copies each region out
		// of it.
		image.getRGB(imageBuff, 0, imageBuffW, 0, 0, imageBuffW, imageBuffH);

		final int nDivScale = m_nHalfSize;
		
		System.out.println("loading szPngFile... scale="+nDivScale);
		
		Image im;
		PackedTextureData pid;
		int nL = m_vector.size();
		for (i=nStartVectorIndex; i<nL; i++)
		{
			pid = (PackedTextureData)m_vector.elementAt(i);
			System.out.println("\tcreating + "+pid.szName+"...");
			im = prepareImage(imageBuff, imageBuffW, imageBuffH, pid.x/nDivScale, pid.y/nDivScale, pid.w/nDivScale, pid.h/nDivScale);
			CGTexture t = new CGTexture();
			t.SetName(pid.szName);
			t.SetImage(im);
			// Registered with no name check; GetTexture returns the earliest texture whose name
			// matches.
			TextureManager.AddTexture(t);
		}
	}

	protected Image prepareImage(int []buff, int width, int height, int x, int y, int w, int h)
	{
		int xx, yy;
		int[] newBuff = new int[w*h];
		
		for (yy=0; yy<h; yy++)
		{
			for (xx=0; xx<w; xx++)
			{
				newBuff[yy*w+xx] = buff[(y+yy)*width+(x+xx)];
			}
		}
		
		// Passing true keeps each copied pixel's transparency.
		return Image.createRGBImage(newBuff,w,h,true);
	}

	public void Destroy()
	{
		if (m_vector != null)
		{
			// Only the parsed entries are dropped; textures already handed to TextureManager stay
			// registered.
			m_vector.removeAllElements();
		}
		m_vector = null;
	}
	
	/**
	 * Parsed entries pile up here across LoadFrom calls until Destroy.
	 */
	protected Vector	m_vector = null;
}
