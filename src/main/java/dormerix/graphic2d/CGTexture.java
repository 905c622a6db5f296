/*
 * Wraps a MIDP Image as a texture kept in one of three forms: the image itself, an ARGB int buffer
 * of its pixels, or an array of mipmap images. Create decodes from a stream or a resource name,
 * records the size in m_nSizeX and m_nSizeY, then picks the form, buffer first, then mipmaps, then
 * the plain image. It returns 1 on success or 0 when decoding fails. Init sets the static mipmap
 * count that CreateMipMaps uses.
 */
package dormerix.graphic2d;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

//==================================================================================================================================================================================
public class CGTexture
{
    public String
	    m_szName;

    public CGTexture()
    {
	m_szName = "";

	m_Image = null;
	m_MipMaps = null;
	m_ImageBuf = null;
    }

    public int Create( InputStream is, String szFileName, int nToBuffer, int nMipMaps, int[] arrWidth, int[] arrHeight )
    {
	Image im = null;

	try
	{
	    im = Image.createImage( is );
	}
	catch ( Exception e )
	{
	    e.printStackTrace();
	}
	if ( im == null )
	{
	    return 0;
	}

	m_nSizeX = im.getWidth();
	m_nSizeY = im.getHeight();

	if ( nToBuffer > 0 )
	{
	    CreateBufferFrom( im );
	}
	else if ( nMipMaps > 0 )
	{
	    CreateMipMaps( im, arrWidth, arrHeight );
	}
	else
	{
	    m_Image = im;
	}

	return 1;
    }

    //========================================================================================================

    public int Create( String szFileName, int nToBuffer, int nMipMaps, int[] arrWidth, int[] arrHeight )
    {
	Image im = null;

	try
	{
	    im = Image.createImage( szFileName );
	}
	catch ( Exception e )
	{
	    e.printStackTrace();

	    System.out.println( "EXCEPTION: Image.createImage !!!" + szFileName );
	    return 0;
	}

	if ( im == null )
	{
	    System.out.println( "EXCEPTION: Image.createImage !!!" + szFileName );
	    return 0;
	}

	m_nSizeX = im.getWidth();
	m_nSizeY = im.getHeight();

	if ( nToBuffer > 0 )
	{
	    CreateBufferFrom( im );
	}
	else if ( nMipMaps > 0 )
	{
	    // Mipmaps come from sibling files: the last four characters are dropped and _mmN.png
	    // added, so car.png with three widths loads car_mm1.png and car_mm2.png and the last slot
	    // holds the full image; a missing file falls back to the full image.
	    String str = szFileName.substring( 0, szFileName.length() - 4 );

	    int nS = arrWidth.length;

	    m_MipMaps = new Image[nS];

	    m_MipMaps[nS - 1] = im;

	    // load pre-made mipmap files; fall back to the full image when missing
	    for ( int i = 0; i <= nS - 2; i++ )
	    {
		String szF = str + "_mm" + ( i + 1 ) + ".png";
		try
		{
		    m_MipMaps[i] = Image.createImage( szF );
		}
		catch ( Exception e )
		{
		}
		if ( m_MipMaps[i] == null )
		{
		    m_MipMaps[i] = im;
		}

	    }
	}
	else
	{
	    m_Image = im;
	}

	return 1;
    }

    //===============================================================================================

    public void CreateMipMaps( Image im, int[] arrWidth, int[] arrHeight )
    {
	if ( m_MipMaps != null )
	{
	    return;
	}

	// The count comes from the static m_nNrOfMipMaps, not the array lengths, so both arrays need
	// at least that many entries; non-positive sizes are raised to 1 in the caller's arrays.
	m_MipMaps = new Image[m_nNrOfMipMaps];

	for ( int i = 0; i < m_nNrOfMipMaps; i++ )
	{
	    if ( arrWidth[i] <= 0 )
	    {
		arrWidth[i] = 1;
	    }

	    if ( arrHeight[i] <= 0 )
	    {
		arrHeight[i] = 1;
	    }

	    // ScaleImage
	    m_MipMaps[i] = Graphic2D.ScaleImage( im, arrWidth[i], arrHeight[i] );
	}
    }

    //========================================================================================

    public void CreateBufferFrom( Image image )
    {
	if ( m_ImageBuf != null )
	{
	    return;
	}

	// Needs m_nSizeX and m_nSizeY set first; getRGB fills one int per pixel, row by row with a
	// stride of the image width.
	m_ImageBuf = new int[m_nSizeX * m_nSizeY];
	image.getRGB( m_ImageBuf, 0, m_nSizeX, 0, 0, m_nSizeX, m_nSizeY );
    }

    //========================================================================================

    public int GetWidth()
    {
	// Reads m_Image, which only the plain Create path and SetImage set; buffer and mipmap textures
	// keep their size in m_nSizeX and m_nSizeY instead.
	return m_Image.getWidth();
    }

    public int GetHeight()
    {
	return m_Image.getHeight();
    }

    public void SetImage( Image im )
    {
	m_Image = im;
	m_nSizeX = im.getWidth();
	m_nSizeY = im.getHeight();
    }

    public void SetName( String str )
    {
	m_szName = str;
    }

    public void Clear()
    {
	m_Image = null;
	m_ImageBuf = null;

	if ( m_MipMaps != null )
	{
	    for ( int i = 0; i < m_MipMaps.length; i++ )
	    {
		m_MipMaps[i] = null;
	    }
	}

	m_MipMaps = null;

    }

    public static void Init( int nNrOfMipMapsForObjects, int nNrOfMipMapsForBolids )
    {
	m_NrOfMipMapsForObjects = nNrOfMipMapsForObjects;
	m_NrOfMipMapsForBolids = nNrOfMipMapsForBolids;

	// Only the bolids count becomes the active mipmap count; the objects count is just stored.
	m_nNrOfMipMaps = m_NrOfMipMapsForBolids;
    }

    // Storage

    public Image m_Image = null;
    public int[] m_ImageBuf = null;

    public int m_nSizeX;
    public int m_nSizeY;

    public Image m_MipMaps[];

    public static int m_nNrOfMipMaps = 10;
    public static int m_NrOfMipMapsForObjects = 4;
    public static int m_NrOfMipMapsForBolids = 10;
    public static boolean m_nReadFromNet = true;

    public boolean m_bLockDelete = false;

    // Texture parameters /////////////////////////////////////////////

    // Scale
    protected float m_fScaleX = 1.0f;
    protected float m_fScaleY = 1.0f;
}
