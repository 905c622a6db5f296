/*
 * Static helpers for UI code: integer clamping, point-in-rectangle tests, parsing of '$'-delimited
 * name/score pairs, URL encoding, word wrapping to a pixel width, and drawing text or times
 * through the CustomFont that ApplicationData.getFontByID returns. Wrapping goes through
 * splitText, which cuts text at 0xff characters and passes the pieces to fitWidth. fitWidth packs
 * space-separated words into lines, measuring each with stringWidth. The resulting Vector of lines
 * can then be drawn with drawString(Vector ...) or drawLinedText.
 */
package dormerix.core;

import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

/**
 * Static helpers for clamping, hit tests, result parsing, URL encoding, text wrapping and drawing
 * through the font chosen by fontID.
 */
public class Utils 
{
	/**
	 * If min is greater than max, a value below min gives min and any other value gives max,
	 * because min is checked first; for example CLAMP_INT(12, 0, 10) gives 10.
	 */
	public static int CLAMP_INT (int value, int min, int max)
	{
		if (value < min)
			return (min);
		if (value > max)
			return (max);
		return (value);
	}
	
	/**
	 * All four edges are exclusive, so a point lying exactly on x0, xk, y0 or yk counts as
	 * outside; (0, 5) tested against 0,0,10,10 returns false.
	 */
	public static boolean isPointInRect(int x, int y, int x0, int y0, int xk, int yk)
	{
		return( (x > x0 && x < xk)&&( y > y0 && y < yk) );
	}
	
	/**
	 * Because the edges are exclusive, a width or height of 1 or less contains no integer point.
	 */
	public static boolean isPointInRect2(int x, int y, int x0, int y0, int w, int h)
	{
		return( isPointInRect(x, y, x0, y0, x0+w, y0+h));
	}

	/**
	 * Expects "nick$points$nick$points$" with every field ending in '$'; "ann$12$bob$7$" gives
	 * nicks [ann, bob] and points [12, 7] and returns true. Returns false when a nick has no '$'
	 * after its points, and that nick has already been added, so the vectors then differ in size
	 * by one. Text after the last complete pair is ignored, and an empty string returns true with
	 * nothing added.
	 */
	public static boolean parseNetResults(Vector nicks, Vector points, String parseString)
	{
		int dolPtr1 = 0, dolPtr2 = 0;
		for(;;)
		{
			dolPtr1 = parseString.indexOf('$', dolPtr1);
			if(dolPtr1 == -1)
				break;
			nicks.addElement(parseString.substring(dolPtr2, dolPtr1));
			dolPtr1++;
			dolPtr2 = dolPtr1;
			dolPtr1 = parseString.indexOf('$', dolPtr1);
			if(dolPtr1 == -1)
				return false;
			points.addElement(parseString.substring(dolPtr2, dolPtr1));
			dolPtr1++;
			dolPtr2 = dolPtr1;
		}
		return true;
	}

	/**
	 * Null input returns null. '&' becomes %26, a space becomes '+', and the characters 0x2c to
	 * 0x3b, A-Z, a-z, '_' and '?' are copied unchanged. Every other character becomes '%' followed
	 * by the lowercase hex of its value, so '=' becomes %3d.
	 */
	public static String urlEncoder(String s) 
	{
		if (s == null)
			return s;
		
		// Three characters per input character is enough room for the "%xx" form.
		StringBuffer sb = new StringBuffer(s.length()*3);
		try
		{

			int c;
			for (int i = 0; i < s.length(); i++) 
			{
				char ch = s.charAt(i);
				if (ch=='&')
				{
					sb.append("%26");
					continue;
				}
				if (ch==' ') 
				{
					sb.append('+');
					continue;
				}
				
				if (  (ch >= 0x2c && ch <= 0x3b)
					||(ch >= 0x41 && ch <= 0x5a) 
					||(ch >= 0x61 && ch <= 0x7a)
					||(ch == '_')  //musi byc
					||(ch == '?')) //musi byc
				{
					sb.append(ch);
				}
				else
				{		
					sb.append('%');
					if ((c = ch) > 0xf)
						sb.append(Integer.toHexString(c));
					else
						sb.append("0"+Integer.toHexString(c));
				}
			}
		}catch (Exception e) 
		{
			// Any exception makes the whole result null, never a partial string.
			return null;
		}
		
		return sb.toString();
	}
	
	public static Vector splitText(String newText, String separator) {
		// Wraps to the full screen width using font 0.
		return splitText(newText, separator, ApplicationData.screenWidth, 0);
	}
	
	public static Vector splitText(String newText, String separator, int screenWidth) {
		return splitText(newText, separator, screenWidth, 0);
	}

	public static Vector splitText(String newText, String separator, int screenWidth, int fontID) {
		int		textPos = 0;
		int		endOfLine = -1;
		Vector	textLines = new Vector();
		
		separator = ApplicationData.defaultFont.encodeDynamicString(separator);
		char	newSeparator = 0xff;

		for (;;)
		{
			endOfLine = newText.indexOf(newSeparator, textPos);
			if (endOfLine == -1)
				break;

			textLines.addElement(newText.substring(textPos, endOfLine));
			textPos = endOfLine + 1;
		}
		if (textPos < newText.length())
			textLines.addElement(newText.substring(textPos, newText.length()));
		
		// The list is empty here only when newText is empty, so empty input gives one empty line.
		if (textLines.size() == 0) // nie udalo sie podzielic
			textLines.addElement(newText);
		
		return fitWidth(textLines, screenWidth, fontID);
	}
	
	/**
	 * For each input line, words are added greedily, each with its trailing separator, while the
	 * joined width stays below screenWidth. When the next word would reach or exceed that width,
	 * the pending line is emitted and the word starts a new one. A word wider than screenWidth is
	 * never broken, so an output line can be wider than screenWidth.
	 */
	public static Vector fitWidth(Vector inputLines, int screenWidth, int fontID)
	{
		int		textPos = 0;
		int		endOfLine = -1;
		Vector	textLines = new Vector();
		// Words are found by the font's encoded form of a space, so the input must already use
		// that encoding.
		String separator = ApplicationData.defaultFont.encodeDynamicString(" ");
		String	newText;
		String	newLine = "";
		String	spare;
		
		
		for (int i = 0; i<inputLines.size(); )
		{
			newText = (String)inputLines.elementAt(i);
			textPos = 0;
			newLine = "";
			
			for (;;)
			{
				endOfLine = newText.indexOf(separator, textPos);
				if (endOfLine == -1)
				{
					// last word of the line: flush what is left
					spare = newLine + newText.substring(textPos);
					
					// If the last word does not fit with the pending words, the two are emitted as
					// separate lines; otherwise they form one line.
					if (stringWidth(spare, fontID) >= screenWidth)
					{
						textLines.addElement(newLine);
						textLines.addElement(newText.substring(textPos));
					} else
						textLines.addElement(spare);
					break;
				}
				
				// With screenWidth 100, if the pending line plus the next word and its space
				// measures 105 px, the pending line is emitted and the word starts the next line.
				if (stringWidth(newLine+newText.substring(textPos, endOfLine+1), fontID) >= screenWidth)
				{
					textLines.addElement(newLine);
					newLine = newText.substring(textPos, endOfLine+1);
				} else
					newLine += newText.substring(textPos, endOfLine+1);
				textPos = endOfLine + 1;
				
			}
			i++;
		}
		
		return textLines;
	}
	
	public static int stringWidth(String s, int fontID)
	{
		return ApplicationData.getFontByID(fontID).stringWidth(s);
	}
	
	public static void drawTimeString(long _currentTime, int x0, int y0, int anchor, int fontID)
	{
		ApplicationData.getFontByID(fontID).drawTimeString(_currentTime, x0, y0, anchor);
	}
	
	public static void drawTimeString2(long _currentTime, boolean isCountingDown, int x0, int y0, int anchor, int fontID)
	{
		ApplicationData.getFontByID(fontID).drawTimeString2(_currentTime, isCountingDown, x0, y0, anchor);
	}
	
	/**
	 * If s is wider than maxWidth, it is split at the first encoded space at or after its middle
	 * character, and the second part, which keeps that space, is drawn one font height lower.
	 * Neither part is checked again against maxWidth, and with no such space the text is drawn on
	 * one line.
	 */
	public static void drawStringML(String s, int x0, int y0, int anchor, int fontID, int maxWidth)
	{
		int width = stringWidth(s, fontID);
		
		if (width > maxWidth)
		{
			int index = s.indexOf(ApplicationData.defaultFont.encodeDynamicString(" "), s.length()/2);
			if (index == -1)
			{
				drawString(s, x0, y0, anchor, fontID);
				return;
			}
			String s1 = s.substring(0, index);
			String s2 = s.substring(index);
			int height = ApplicationData.getFontByID(fontID).getFontHeight();
			drawString(s1, x0, y0, anchor, fontID);
			drawString(s2 , x0, y0+height, anchor, fontID);
		}
		else
		{
			drawString(s, x0, y0, anchor, fontID);
		}
		
	}
	
	public static void drawString(String s, int x0, int y0, int anchor, int fontID)
	{
		ApplicationData.getFontByID(fontID).drawString(s, x0, y0, anchor);
	}
	
	public static void drawString(StringBuffer s, int x0, int y0, int anchor, int fontID)
	{
		ApplicationData.getFontByID(fontID).drawString(s, x0, y0, anchor);
	}
	
	/**
	 * Lines are one font height apart. BOTTOM is tested first and wins over VCENTER: it draws the
	 * last element at y0 and earlier ones above it. With VCENTER, 3 lines and height 10 give
	 * vCenter 15 and lines at y0-15, y0-5 and y0+5; otherwise lines run down from y0.
	 */
	public static void drawString(Vector s, int x0, int y0, int anchor, int fontID)
	{
		CustomFont font = ApplicationData.getFontByID(fontID);
		int height = font.getFontHeight();
		
		int linesCount=0;
		int i;
		// bottom: lines are drawn upward from y0, last line first.
		if ((anchor & Graphic2D.BOTTOM) != 0)
		{
			i = s.size()-1;
			while (i>=0)
			{
				font.drawString((String)s.elementAt(i), x0, y0-(linesCount * height), anchor);
				i--;
				linesCount++;
			}
		}
		else 
		{
			if ((anchor & Graphic2D.VCENTER) != 0)
			{
				int vCenter = s.size()*height/2;
				for (i=0; i<s.size(); i++)
				{
					font.drawString((String)s.elementAt(i), x0, y0 + i * height - vCenter, anchor);
				}
			}
			else 
				{
				for (i=0; i<s.size(); i++)
				{
					font.drawString((String)s.elementAt(i), x0, y0 + i * height, anchor);
				}
			}
		}
	}
	
	/**
	 * Produces minutes:seconds:hundredths, each padded to two digits. 83456 ms gives 83 s, so 1
	 * minute, 23 seconds and 456/10 = 45, which prints as "01:23:45". Minutes are not wrapped at
	 * 60.
	 */
	public static String formatTimeAsc(long timeInMs) {
		StringBuffer resultStr = new StringBuffer();
		long timeInSec = timeInMs /1000;
		long minutes   = timeInSec / 60;
		long seconds   = timeInSec%60; // reszta z dzielenia przez 60
		long setnki    = (timeInMs % 1000) / 10;
		
		if(minutes < 10)
		{
			resultStr.append(0);
		}
		resultStr.append(minutes);
		resultStr.append(":");
		if(seconds < 10)
		{
			resultStr.append(0);
		}
		resultStr.append(seconds);
		resultStr.append(":");
		if(setnki< 10)
		{
			resultStr.append(0);
		}
		resultStr.append(setnki);
		return resultStr.toString();
	}
	
	/**
	 * Centres the block on posY using the default font's height: with 3 lines of height 10, size/2
	 * is 1, so the offsets are -10, 0 and +10. With 4 lines they are -20, -10, 0 and +10.
	 */
	public static void drawLinedText(Vector textLines, int posX, int posY) {
		
		int fontHeight = ApplicationData.defaultFont.getFontHeight();
		
		for (int i=0; i<textLines.size(); i++)
		{
			drawString((String)(textLines.elementAt(i)),
					posX,
					posY + (i-textLines.size()/2)*fontHeight,
					3,
					0);
		}
	}
}
