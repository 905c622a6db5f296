/*
 * Loads a binary language pack and serves translated strings from it. create opens the file and
 * calls deserializeLanguagePack, which reads a table of string keys and then one block per
 * language. Only the selected language's translations and font names are kept; other languages are
 * skipped using their length prefixes. Translations are stored as glyph indices of
 * ApplicationData.defaultFont, so that font must be loaded before create runs. The static read
 * buffers are shared by every call, and each String is built from them before the next read.
 */
package dormerix.core;

import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LanguagePack {

	private int numStringID;
	private int[] stringIDs = null;
    private int[] fontIDs = null;
    private int numLanguages;
    private String[] languageNames;

    private Vector stringTranslations;
    private Vector stringTranslationsFonts;
    private Vector stringHashIDs;

    public static int currentLanguageID = -1;

	public int getNumLanguages() {
		return numLanguages;
	}

    /**
     * Any exception during loading makes create return null. currentLanguageID is only set after
     * the whole pack has been read.
     */
    public static LanguagePack create( String langPackFilename, int selectedLanguage ) {
	    LanguagePack lp = new LanguagePack();
	    InputStream is = null;

	    try {
	        is = FileManager.OpenFile( langPackFilename );
			DataInputStream dis = new DataInputStream( is );

			lp.deserializeLanguagePack( dis, selectedLanguage );

            dis.close();
            
            currentLanguageID = selectedLanguage;
        } catch  ( Exception e  ){
            try { is.close(); } catch ( Exception e2 ) {}
            lp = null;
        }

		return lp;
	}

    /**
     * A languageID at or above numLanguages falls back to 0. The search itself runs over the
     * translations loaded for the language chosen in create. Keys are compared in order, and the
     * first match wins.
     */
    public String getTranslatedString( int languageID, String stringID ) {
        if( languageID >= numLanguages ) languageID = 0;

        int i = 0;
        try{
        	for( i = 0; i < stringHashIDs.size(); i++ ) {
            	String s = (String)stringHashIDs.elementAt(i);
                if(s.compareTo(stringID) == 0) {
                	return (String)stringTranslations.elementAt( i );
                }
        	}
        } catch (Exception ex) {
        	// This also covers a pack whose selected language was never read, which leaves
        	// stringTranslations null.
        	return "NO_STRING_FOUND";
        }

        return "NO_STRING_FOUND";
    }

    /**
     * Stream order: key count, then per key an int id, a byte string and a font id; then language
     * count, then per language a two-byte-char name, the translations and a length-prefixed list
     * of font names.
     */
    private void deserializeLanguagePack( DataInputStream dis, int selectedLanguage ) throws IOException
	{
		numStringID = dis.readInt();

		stringIDs = new int[ numStringID ];
        stringHashIDs = new Vector();
        fontIDs = new int[ numStringID ];

		for( int i = 0; i < numStringID; i++ ) {
			stringIDs[i] = dis.readInt();
            stringHashIDs.addElement(deSerializeString( dis ));
            fontIDs[i] = dis.readInt();
		}

		numLanguages = dis.readInt();
		languageNames = new String[ numLanguages ];
		stringTranslations = null;
        stringTranslationsFonts = null;

		for( int i = 0; i < numLanguages; i++ ) {
			String languageName = deSerializeString2( dis );
			languageNames[i] = languageName;

            // If selectedLanguage is outside 0..numLanguages-1, both vectors stay null.
            if(selectedLanguage == i) {
                stringTranslations = new Vector();
            }
			
			for( int k = 0; k < numStringID; k++ ) {
                if(selectedLanguage == i) {
					String stringTranslation = deSerializeAndDecodeString( dis );
					stringTranslations.addElement( stringTranslation );
                } else {
                	skipShortsString(dis);
                }
			}

            int numFonts = dis.readInt();
            if(selectedLanguage == i) {
                stringTranslationsFonts = new Vector();
            }
            for ( int j = 0; j < numFonts; j++ ) {
                if(selectedLanguage == i) {
                    String fontName = deSerializeString( dis );
				    stringTranslationsFonts.addElement( fontName );
                } else {
                	skipString( dis );
                }
            }
		}
	}

    /**
     * Strings longer than these buffers make readFully throw, which fails the whole create.
     */
    private static final int MAX_STRING_LETTERS = 2000;
    private static char[]	charBuffer	= new char[ MAX_STRING_LETTERS ];
    private static byte[] byteBuffer = new byte[MAX_STRING_LETTERS];
    private static byte[] byteBuffer2 = new byte[MAX_STRING_LETTERS*2];

    public static String deSerializeString( DataInputStream dis ) throws IOException
	{
		int nameStringLength = dis.readInt();

        dis.readFully( byteBuffer, 0, nameStringLength );

		return new String( byteBuffer, 0, nameStringLength );
	}

    /**
     * Each character takes two bytes, and the second byte of each pair is kept. For example, the
     * bytes 0,'E',0,'N' give "EN".
     */
    public static String deSerializeString2( DataInputStream dis ) throws IOException
	{
		int nameStringLength = dis.readInt();
		dis.readFully( byteBuffer2, 0, nameStringLength * 2 );

        for ( int i = 0; i < nameStringLength; i++ ) {
            // keep only the low byte of each two-byte character
            byteBuffer[i] = byteBuffer2[i * 2 + 1];
        }

		return new String( byteBuffer, 0, nameStringLength );
	}

	/**
	 * The returned String holds font glyph indices rather than text. A character missing from the
	 * font yields -1, which becomes the char 0xFFFF.
	 */
	public static String deSerializeAndDecodeString( DataInputStream dis ) throws IOException
	{
		int nameStringLength = dis.readInt();

		for ( int i = 0; i < nameStringLength; i++) {
			short charUnicode = dis.readShort();

            // if the character is 13, read the next one to check 13,10 (\n)
			if  ( charUnicode == 13 ) {
				// Example with length 3 and input 'A',13,10: i=0 stores A's index, i=1 stores 0xFF
				// and the length drops to 2, so the loop ends with two chars. A 13 followed by
				// anything else fills two slots and advances i past both.
				charUnicode = dis.readShort();

                // on 13,10 store a single 0xFF line-break marker
				if  ( charUnicode == 10 ) {
                    charBuffer[ i ] = (char) 0xFF;
					// decrease string length in order to omit the 13
					nameStringLength--;
				} else {
                    charBuffer[ i ] = (char) ApplicationData.defaultFont.getDecodedCharIndex( (short) 13 );
                    charBuffer[ i + 1 ] = (char) ApplicationData.defaultFont.getDecodedCharIndex( charUnicode );

					i++;
				}
			} else {
                charBuffer[i] = (char) ApplicationData.defaultFont.getDecodedCharIndex( charUnicode );
            }
		}

        return new String( charBuffer, 0, nameStringLength );
	}

    public static void skipString( DataInputStream dis ) throws IOException{
		int nameStringLength = dis.readInt();
		dis.readFully(new byte[nameStringLength]);
	}

	/**
	 * Each character takes two bytes, matching deSerializeAndDecodeString.
	 */
	public static void skipShortsString( DataInputStream dis ) throws IOException {
		int nameStringLength = dis.readInt();
		dis.readFully(new byte[nameStringLength * 2]);
	}
	
}
