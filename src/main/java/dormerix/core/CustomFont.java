package dormerix.core;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 *
 *  Font definition file structure:
 *	-> texture name
 *	-> texture resolution (original)
 *	-> dwNumberLetters (na NxN)
 *	-> [char[2]:cCharUnicode	int:NxX int:Y int:Width
 *
 */

public class CustomFont {

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;

    private int style;				// style bitmask
    private int size;				// font size
    private int baseline;			// distance from top of font to baseline
    private int height;				// height of character cells
    private int width;				// width of charactar cells
    public int alignTopOffset;
    public int alignBottomOffset;
    public int alignVCenterOffset;

    private CGTexture image;

    private int textureSize;
    private int NUM_COLUMNS;
    private int NUM_ROWS;

    private short[] charCodes = null;
    private int[] posXOnBMP = null;
    private int[] posYOnBMP = null;
    private int[] charWidths = null;
    private int fontSpacing = 0;

    /** returns the height of the font, plus spacing between letters */
    public int getFontHeight() {
        return height+getFontSpacing();
    }

    public int getFontSpacing() {
        return fontSpacing;
    }

    /** get font by using specified definition and bitmap */
    public static CustomFont getFont( String fontDefinitionFile, String bitmapFileName )
    {
        CustomFont newFont = new CustomFont();
        InputStream is = null;
        try {
            is = FileManager.OpenFile( fontDefinitionFile );
            DataInputStream dis = new DataInputStream( is );
            newFont.createFontFromStream( dis, bitmapFileName );
            dis.close();
        } catch  ( Exception e  ){
            try { is.close(); } catch ( Exception e2 ) {}
            return null;
        }
        return newFont;
    }

    /** get font by using specified definition (BMP and Definition file have same names) with specified spacing between letters in pixels */
    public static CustomFont getFont( String fontDefinitionFile, int spacing )
    {
        CustomFont f = getFont( fontDefinitionFile , "");
        if (f != null)
            f.fontSpacing = spacing;
        return f;
    }

    /** get font by using specified definition and bitmap with specified spacing between letters in pixels */
    public static CustomFont getFont( String fontDefinitionFile, int spacing, String bitmapFileName )
    {
        CustomFont f = getFont( fontDefinitionFile , bitmapFileName);
        if (f != null)
            f.fontSpacing = spacing;
        return f;
    }

    public CustomFont createFontFromStream( DataInputStream dis, String bitmapFileName ) throws IOException
    {
        int defaultTextureSize;
        String fontName = deSerializeString(dis);
        if(bitmapFileName != null && bitmapFileName.length() > 0) {
            image = TextureManager.AddTexture( bitmapFileName );
        } else {
            image = TextureManager.AddTexture( "/"+fontName );
        }
        defaultTextureSize = dis.readInt(); //texture size
        int textureSize = image.GetWidth();
        // Fixed-point ratio of the loaded texture width to the width recorded in the file, in
        // 1/4096 units. Example: texture 256, file 512 gives 256*4096/512 = 2048, so a stored x of
        // 100 becomes 100*2048/4096 = 50. The product is computed in int before widening, so
        // textures past roughly 524287 pixels overflow.
        long lScale = textureSize * 4096 / defaultTextureSize;

        // The grid is square: the single count read here sets both columns and rows, and zero rows
        // makes the next division throw.
        NUM_COLUMNS = NUM_ROWS = dis.readInt();
        // Cell size comes from the actual texture width, not the recorded size, so drawing matches
        // the loaded bitmap.
        width = height = textureSize / NUM_ROWS;
        int numLetters = NUM_COLUMNS * NUM_ROWS;
        charCodes = new short[numLetters];
        posXOnBMP = new int[numLetters];
        posYOnBMP = new int[numLetters];
        charWidths = new int[numLetters];

        for ( int i = 0; i < numLetters; i++) {
            charCodes[i] = dis.readShort();
            // Positions and widths are rescaled from the recorded resolution to the loaded texture
            // with the 1/4096 ratio above.
            posXOnBMP[i] = (int)(dis.readInt()*lScale)/4096;
            posYOnBMP[i] = (int)(dis.readInt()*lScale)/4096;
            charWidths[i] = (int)(dis.readInt()*lScale)/4096;
            if(charCodes[i] > 0) {
                System.out.println("Letter,x,y,w: "+charCodes[i]+","+posXOnBMP[i]+","+posYOnBMP[i]+","+charWidths[i]);
            }

        }
        // Fills this instance in place; the return value is always null, so callers must keep the
        // instance they called on.
        return null;
    }


    /**
     * Returns the distance in pixels from the top of the font to the position
     * of the base line of characters in this font.
     *
     * @return the distance of the baseline from the top of the font
     */
    public int getBaselinePosition() {
        return baseline;
    }


    /**
     * Gets the size of this font.
     *
     * @return the size of the font
     */
    public int getSize() {
        return size;
    }

    /**
     * Gets the style bitmask of the font.
     *
     * @return the style of the font
     */
    public int getStyle() {
        return style;
    }

    /**
     * Returns true if this font is bold, otherwise the font returned is not
     * bold.
     *
     * @return true if this font is bold
     */
    public boolean isBold() {
        return (style & STYLE_BOLD) != 0;
    }

    /**
     * Returns true if this font is italic, otherwise the font returned is not
     * italic.
     *
     * @return true if this font is italic.
     */
    public boolean isItalic() {
        return (style & STYLE_ITALIC) != 0;
    }

    /**
     * Returns true if this font has no styles set.
     *
     * @return true if this font has no styles set.
     */
    public boolean isPlain() {
        return style == STYLE_PLAIN;
    }

    public boolean isUnderlined() {
        return (style & STYLE_UNDERLINED) != 0;
    }

    /**
     * Code the dynamic buffer to display properly diacritics (special characters)
     * parameter : buffer to be decoded
     */
    public void encodeDynamicStringBuffer(StringBuffer in) {
        for (int i = 0; i < in.length(); i++) {
            in.setCharAt( i, (char)getDecodedCharIndex( (short)in.charAt(i) ) );
        }
    }

    /**
     * Code the dynamic string to display properly diacritics (special characters)
     * parameter : string to be decoded
     * return: string decoded
     */
    public String encodeDynamicString(String in) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<in.length(); i++) {
            sb.append( (char) getDecodedCharIndex( (short)in.charAt(i) ) );
        }
        return sb.toString();
    }

    /**
     * Decode the string before to display properly diacritics (special characters)
     * parameter : string to be decoded
     * return: string decoded
     */
    public String decodeString(String in) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<in.length(); i++) {
            sb.append( (char)getCharFromIndex( in.charAt(i) ) );
        }
        return sb.toString();
    }

    // FONT FIND
    /**
     * Getting the decoded char index from the actual unicode character.
     */
    public int getDecodedCharIndex ( short unicodeChar ) {
        for(int i = 0; i < charCodes.length; i++) {
            if (unicodeChar == charCodes[i]) {
                return i;
            }
        }
        return -1;
    }

    public short getCharFromIndex( int index ) {
        return charCodes[index];
    }

    /**
     * Identity mapping: the char passed in is already treated as a cell index, so text must be
     * encoded with getDecodedCharIndex first.
     */
    public int getCharOnBMPIndex( char character ) {
        return (int) character;
    }

    /**
     * Returns the sum of character widths for the specified characters in the
     * given font, this is equivalent to the total advance.
     *
     * @param str
     *            the characters to be measured
     * @param offset
     *            index of first character to measure
     * @param length
     *            number of characters to measure
     * @return the width of the specified characters
     */
    public int charsWidth( String str, int offset, int length ) {
        int i;
        int pixelLength = 0;

        for( i = offset; i < offset + length; i++ ) {
            char onBMPIndex = (char) getCharOnBMPIndex( str.charAt( i ) );
            pixelLength += charWidth( onBMPIndex );
        }

        return pixelLength;
    }

    /**
     * Returns the sum of character widths for the specified characters in the
     * given font, this is equivalent to the total advance.
     *
     * @param str
     *            the characters to be measured
     * @param offset
     *            index of first character to measure
     * @param length
     *            number of characters to measure
     * @return the width of the specified characters
     */
    public int charsWidth( StringBuffer str, int offset, int length ) {
        int i;
        int pixelLength = 0;

        for( i = offset; i < offset + length; i++ ) {
            char onBMPIndex = (char) getCharOnBMPIndex( str.charAt( i ) );
            pixelLength += charWidth( onBMPIndex );
        }

        return pixelLength;
    }

    /**
     * Returns the advance of the specified characters in this Font. The advance
     * is the distance from the leftmost point to the right-most point on the
     * baseline.
     *
     * @param ch
     *            the character
     * @return the advance of the char
     */
    public int charWidth( char ch ) {
        // Indexes past the grid measure as zero width instead of throwing.
        if ( ch >= charWidths.length ) return 0;
        return charWidths[ch];
    }

    /**
     * Returns the advance of the characters in the given string in this Font.
     * The advance is the distance from the leftmost point to the right-most,
     * point on the baseline.
     *
     * @param str
     *            the string to measure
     * @return the advance of the string
     */
    public int stringWidth( String str ) {
        return charsWidth( str, 0, str.length() );
    }

    /**
     * Draws a single character at the specified location.
     *
     * @param character
     *            the index of the character on the font bitmap.
     * @param x
     *            the x coordinate.
     * @param y
     *            the y coordinate.
     * @param anchor
     *            the anchor passed to the image drawing.
     */
    public void drawChar( char character, int x, int y, int anchor ) {
        drawCharInternal( character, x, y, anchor );
    }
    
    public void drawChars( String data, int offset, int length, int x, int y, int anchor ) {
        // TOP, BOTTOM and VCENTER add the font's configured vertical offsets; RIGHT right-aligns
        // and HCENTER centers, with right taking precedence. Glyphs are then drawn with fixed
        // anchor 20.
        if((anchor & Graphic2D.TOP) != 0) {
        	y += alignTopOffset;
        }
        if((anchor & Graphic2D.BOTTOM) != 0) {
        	y += alignBottomOffset;
        }
        if((anchor & Graphic2D.VCENTER) != 0) {
        	y += alignVCenterOffset;
        }
        if(( anchor & Graphic2D.RIGHT ) != 0) {
            x -= charsWidth( data, offset, length );
        } else if( ( anchor & Graphic2D.HCENTER ) != 0 ) {
            // center...
            x -= charsWidth( data, offset, length ) / 2;
        }

        for( int i = 0; i < length; i++ ) {
            char c = data.charAt( offset + i );
            drawCharInternal( (char) getCharOnBMPIndex( c ), x, y, 20 );
            x += charWidth( (char) getCharOnBMPIndex( c ) );
        }
    }

    // Reused buffers for the digit and separator characters of numeric displays.
    char[] characters = new char[8];
    char[] characters2 = new char[10];

    /**
     * Renders mm:ss:cc as eight cells, where digit d is cell 16+d and cell 26 is the separator.
     * Example: 83450 ms gives 01:23:45. Minutes above 99 produce cells past the digit range.
     */
    public void drawTimeChars( long _currentTime, int p, int x, int y, int anchor )
    {
        int index = 0;
        long seconds = _currentTime/1000;
        long m = seconds / 60;
        long s = seconds % 60;
        long mm = (_currentTime % 1000) / 10;

        characters[index++] = (char)(16+(m/10));
        characters[index++] = (char)(16+(m%10));
        characters[index++] = 26;
        characters[index++] = (char)(16+(s/10));
        characters[index++] = (char)(16+(s%10));
        characters[index++] = 26;
        characters[index++] = (char)(16+(mm/10));
        characters[index++] = (char)(16+(mm%10));

        int nH = 0;

        for( int i = 0; i < 8; i++ )
            nH += charWidth( (char) getCharOnBMPIndex( characters[i] ) );


        if( ( anchor & Graphic2D.RIGHT ) != 0 )
        {
            x -= nH;
        }
        else if( ( anchor & Graphic2D.HCENTER ) != 0 ) {
            // center...
            x -= nH / 2;
        }

        for( int i = 0; i < 8; i++ )
        {
            char c = characters[i];
            drawCharInternal( (char) getCharOnBMPIndex( c ), x, y, 20 );
            x += charWidth( (char) getCharOnBMPIndex( c ) );
        }
    }

    public void drawTimeChars2( long _currentTime, boolean lessThan0, int p, int x, int y, int anchor )
    {
        int index = 0;
        long seconds = _currentTime/1000;
        long m = seconds / 60;
        long s = seconds % 60;
        long mm = (_currentTime % 1000) / 10;

        // Two extra leading cells: cell 0, then cell 13 when lessThan0 is set or cell 11
        // otherwise.
        characters2[index++] = 0;
        characters2[index++] = lessThan0 ? (char)13 : (char)11;

        characters2[index++] = (char)(16+(m/10));
        characters2[index++] = (char)(16+(m%10));
        characters2[index++] = 26;
        characters2[index++] = (char)(16+(s/10));
        characters2[index++] = (char)(16+(s%10));
        characters2[index++] = 26;
        characters2[index++] = (char)(16+(mm/10));
        characters2[index++] = (char)(16+(mm%10));

        int nH = 0;

        for( int i = 0; i < 10; i++ )
            nH += charWidth( (char) getCharOnBMPIndex( characters2[i] ) );


        if( ( anchor & Graphic2D.RIGHT ) != 0 )
        {
            x -= nH;
        }
        else if( ( anchor & Graphic2D.HCENTER ) != 0 ) {
            // center...
            x -= nH / 2;
        }

        for( int i = 0; i < 10; i++ )
        {
            char c = characters2[i];
            drawCharInternal( (char) getCharOnBMPIndex( c ), x, y, 20 );
            x += charWidth( (char) getCharOnBMPIndex( c ) );
        }
    }

    public void drawSpeedChars( long _speed, int x, int y, int anchor )
    {
        if( _speed < 0 )
            _speed = 0;

        long h = _speed / 100;
        long d = ( _speed - ( h * 100 ) ) / 10;
        long u = _speed - ( h * 100 ) - ( d * 10 );

        // Digits are used directly as cell indexes 0 to 9, not offset by 16 as in the time
        // display. Values above 999 make the first digit exceed 9.
        characters[0] = (char)h;
        characters[1] = (char)d;
        characters[2] = (char)u;

        for( int i = 0; i < 3; i++ )
        {

            char c = characters[i];

            drawCharInternal( c, x, y, 20 );
            x += charWidth( (char) getCharOnBMPIndex( c ) );
        }

    }
    
    public void drawPointsChars( long _points, int x, int y, int anchor )
    {
        if( _points < 0 )
            _points = 0;

        long h = _points / 1000;
        long d = ( _points - h * 1000 ) / 100;
        long u = ( _points - h * 1000 - d * 100 ) / 10;
        long v = _points - h * 1000 - d * 100 - u * 10;

        characters[0] = (char)h;
        characters[1] = (char)d;
        characters[2] = (char)u;
        characters[3] = (char)v;

        for( int i = 0; i < 4; i++ )
        {

            char c = characters[ i ];

            drawCharInternal( c, x, y, 20 );
            x += charWidth( (char) getCharOnBMPIndex( c ) );
        }

    }

    public void drawPosChars( int _pos, int x, int y, int anchor )
    {
        if( _pos < 0 )
            _pos = 0;

        int h = _pos / 10;
        int d = ( _pos - ( h * 10 ) );

        characters[0] = (char)h;
        characters[1] = (char)d;

        // A single-digit position is drawn without a leading zero.
        if( h == 0 )
        {
            char c = characters[1];

            drawCharInternal( c, x, y, 20 );
        }
        else
        {
            for( int i = 0; i < 2; i++ )
            {

                char c = characters[i];

                drawCharInternal( c, x, y, 20 );
                x += charWidth( (char) getCharOnBMPIndex( c ) );
            }
        }

    }

    public void drawComboChars( long _combo, int x, int y, int anchor )
    {
        if( _combo < 0 )
            _combo = 0;

        long h = _combo / 100;
        long d = ( _combo - ( h * 100 ) ) / 10;
        long u = _combo - ( h * 100 ) - ( d * 10 );

        characters[0] = (char)h;
        characters[1] = (char)d;
        characters[2] = (char)u;

        for( int i = 0; i < 3; i++ )
        {

            char c = characters[i];

            // Leading zeros are suppressed; a zero tens digit after a nonzero hundreds digit is
            // drawn.
            if( c > 0 || i == 2 || h > 0 )
            {
                drawCharInternal( c, x, y, 20 );
                x += charWidth( (char) getCharOnBMPIndex( c ) );
            }
        }

    }

    public void drawValue( long _val, int x, int y, int anchor )
    {
        drawCharInternal( (char)_val, x, y, 20 );
    }

    public void drawChars( StringBuffer data, int offset, int length, int x, int y, int anchor ) {
        if(( anchor & Graphic2D.RIGHT ) != 0) {
            x -= charsWidth( data, offset, length );
        } else if( ( anchor & Graphic2D.HCENTER ) != 0 ) {
            // center...
            x -= charsWidth( data, offset, length ) / 2;
        }

        // This overload shifts y by the cell height for BOTTOM and VCENTER, instead of using the
        // align offsets. Glyphs are then drawn with fixed anchor 20, as x and y are already
        // aligned.
        if( ( anchor & Graphic2D.BOTTOM ) != 0 ) {
            y -= height;
        } else if( ( anchor & Graphic2D.VCENTER ) != 0 ) {
            y -= height / 2;
        }

        for( int i = 0; i < length; i++ ) {
            char c = data.charAt( offset + i );
            drawCharInternal( (char) getCharOnBMPIndex( c ), x, y, 20 );
            x += charWidth( (char) getCharOnBMPIndex( c ) );
        }
    }

    private void drawCharInternal(char character, int x, int y, int anchor) {
        int clipX = Graphic2D.GetClipX();
        int clipY = Graphic2D.GetClipY();
        int clipW = Graphic2D.GetClipWidth();
        int clipH = Graphic2D.GetClipHeight();

        // Cell row and column of the glyph in the grid; the texture is drawn offset so that cell
        // lands at x,y inside a one-cell clip.
        int charY = character / NUM_COLUMNS;
        int charX = character - ( charY * NUM_COLUMNS );


        // Italic draws the top half shifted one pixel right of the bottom half to fake a slant.
        if( ( style & STYLE_ITALIC ) != 0 ) {
            // draw it in two parts with a slant

            // top part
            Graphic2D.SetClip( x + 1, y, width, height / 2 );
            Graphic2D.ClipRect(clipX, clipY, clipW, clipH);
            Graphic2D.DrawImage( image, x - ( width * charX ) + 1, y - ( height * charY ), anchor );

            // bottom part
            Graphic2D.SetClip( x, y + ( height / 2), width, height / 2 );
            Graphic2D.ClipRect(clipX, clipY, clipW, clipH);
            Graphic2D.DrawImage( image, x - ( width * charX ), y - ( height * charY ), anchor );

            if ((style & STYLE_BOLD) != 0) {
                Graphic2D.SetClip(x, y, width, height / 2);
                Graphic2D.ClipRect(clipX, clipY, clipW, clipH);
                Graphic2D.DrawImage(image, x - (width * charX) + 2, y - (height * charY), anchor);

                Graphic2D.SetClip(x , y + (height / 2), width, height / 2);
                Graphic2D.ClipRect(clipX, clipY, clipW, clipH);
                Graphic2D.DrawImage(image, x - (width * charX) + 1, y - (height * charY), anchor);
            }
        } else {
            Graphic2D.SetClip( x, y, width, height );
            Graphic2D.ClipRect(clipX, clipY, clipW, clipH);

            Graphic2D.DrawImage( image, x - ( width * charX ), y - ( height * charY ), anchor );

            if( ( style & STYLE_BOLD ) != 0 ) {
                Graphic2D.DrawImage( image, x - ( width * charX ) + 1, y - ( height * charY ), anchor );
            }

        }

        // draw underline
        if( ( style & STYLE_UNDERLINED ) != 0 ) {
            Graphic2D.DrawLine( x, y + baseline + 2, x + width, y + baseline + 2 );
        }

        // Restores the caller's clip, which was read before any change.
        Graphic2D.SetClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws the characters of the specified string at the specified location,
     * aligned according to the anchor.
     *
     * @param str
     *            the string to be drawn.
     * @param x
     *            the x coordinate.
     * @param y
     *            the y coordinate.
     */
    public void drawString( String str, int x, int y, int anchor ) {
        drawChars( str, 0, str.length(), x, y, anchor );
    }

    public void drawSpeedString( long speed, int x, int y, int anchor ) {
        drawSpeedChars( speed, x, y, anchor );
    }
    
    public void drawPointsString( long points, int x, int y, int anchor ) {
        drawPointsChars( points, x, y, anchor );
    }

    public void drawTimeString( long _currentTime, int x, int y, int anchor ) {
        drawTimeChars( _currentTime, 0, x, y, anchor );
    }

    public void drawTimeString2( long _currentTime, boolean lessThan0, int x, int y, int anchor ) {
        drawTimeChars2( _currentTime, lessThan0, 0, x, y, anchor );
    }

    public void drawPosString( int pos, int x, int y, int anchor ) {
        drawPosChars( pos, x, y, anchor );
    }



    /**
     * Draws the characters of the specified string at the specified location,
     * aligned according to the anchor.
     *
     * @param str
     *            the string to be drawn.
     * @param x
     *            the x coordinate.
     * @param y
     *            the y coordinate.
     */
    public void drawString( StringBuffer str, int x, int y, int anchor ) {
        drawChars( str, 0, str.length(), x, y, anchor );
    }

    /**
     * One byte per character with a 32-bit length prefix.
     */
    public String deSerializeString( DataInputStream dis ) throws IOException {
		int nameStringLength = dis.readInt();
		byte[] rawName = new byte[nameStringLength];

		dis.readFully( rawName, 0, nameStringLength );

		return new String( rawName );
	}
}
