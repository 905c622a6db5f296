/*
 * Draws the road and the ground. SetImage reads a texture's pixels. Setup then builds one
 * RoadLineParams per ray, using textured rows for types 0 and 1 or a flat colour for other types,
 * and afterwards drops the pixel buffer. DrawLine draws one ray's scanline, centred and sized by
 * the camera scale, and DrawLand paints the ground gradient. For textured types, SetImage must
 * come before Setup, and the engine renderer's colours must be set before Setup because
 * RoadLineParams reads them.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.Graphic2D;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoadRenderer
{
	/**
	 * Texture size, 256×2 by default, replaced by the real size in PrepareBuffer.
	 */
	private int imageX,imageY;

    // tab utworzonych RoadLineParamsów	
	public RoadLineParams[] arrRoadLineParams;

	// domyślny kolor drogi
	public int m_R;
	public int m_G;
	public int m_B;
	
	public int m_Color1;
	public int m_Color2;
	public int m_nColor1_R;
	public int m_nColor1_G;
	public int m_nColor1_B;
	public int m_nColor2_R;
	public int m_nColor2_G;
	public int m_nColor2_B;
	
	public int m_nEnvironment;
	
    private int m_InitRoadSize;
    
    public RoadRenderer()
    {
    	imageX = 256;
    	imageY = 2;
    	
    	m_R = 255;
    	m_G = 128;
    	m_B = 64;

    	m_Color1 = 50;
    	m_Color2 = 65;
    	
    	m_nEnvironment = -1;
    }

    /**
     * DrawLand divides by this value, so it must be nonzero before drawing.
     */
    public int m_nLandShaftY; // Ilosc odcinków "paska grey scale"
    /**
     * This value grows to the engine's road size but never shrinks.
     */
    public int m_nLandAltitude = 0; // Lokalna "wysokosc" terenu
    
    /**
     * 0 selects the texture row by texture V, 1 alternates two rows, and 2 or more draws flat
     * colours.
     */
    public int m_nType = 0;
    
    // ==== Setup =====================================
    // =======================================
    // Setup(...)
    // =======================================
    // Funkcja inicjalizująca RoadLineParams
    // =======================================
  	public void Setup( int nInitRoadSize, long[] scaleArray, int nRaysCount )
  	{
        m_InitRoadSize = nInitRoadSize;
        
    	arrRoadLineParams = new RoadLineParams[ nRaysCount ];

    	for( int i = 0; i < nRaysCount; i++ )
    	{
    		// The ray width is the initial size × scale / 4096. For example, 200 with a scale of
    		// 2048 gives 100. scaleArray needs at least nRaysCount entries.
    		int nRoadSize = (int)( nInitRoadSize * scaleArray[ i ] ) / 4096;
			arrRoadLineParams[ i ] = new RoadLineParams();

    		if( m_nType < 2 )
    		{
    			// Uses the pixel buffer filled by PrepareBuffer.
    			arrRoadLineParams[ i ].Setup( i, nRaysCount, nRoadSize, imageX, imageY, imageBuff );
    		}
    		else
    		{
    			long fxBlend = 0;
    			int nT = 4096 * ( 3 * nRaysCount ) / 4;
    			if( i * 4096 > nT )
    			{	 
    				fxBlend = 4096 * ( 4096 * i - nT ) / ( 4096 * nRaysCount - nT );
    			}
    			
    			arrRoadLineParams[ i ].SetupColor( i, nRaysCount, nRoadSize );
    		}

    	}
    	

    	// The buffer is released, so another textured Setup needs a fresh SetImage first.
    	imageBuff = null;

    	
        
    }


	private int imageBuff[];

	public void PrepareBuffer( Image image )
	{
	    // Operacje na image
		if( m_nType < 2 )
		{
			int scanline = image.getWidth();
		  
			int srcw = image.getWidth();
			int srch = image.getHeight();
		  
			imageBuff = new int[srcw * srch];
		  	  
			// Pixels are read row-major with the stride equal to the width, which matches the k ×
			// width + x index used by RoadLineParams.
			image.getRGB( imageBuff, 0, scanline, 0, 0, srcw, srch );
			
			imageX = srcw;
			imageY = srch;
		}  
	}

// ==== DRAW LAND ======================================
// =======================================
// DrawLand(...)
// =======================================
// Funkcja renderująca podłoże
// =======================================
     
    void DrawLand( int nStartY )
    {
    	
    	long r1 = m_nColor1_R;
    	long g1 = m_nColor1_G;
    	long b1 = m_nColor1_B;
    	   	
    	long r2 = m_nColor2_R;
    	long g2 = m_nColor2_G;
    	long b2 = m_nColor2_B;
    	
		if( CGEngine.testApp.roadLineParamsSize > m_nLandAltitude )
		{
			m_nLandAltitude = CGEngine.testApp.roadLineParamsSize;
		}
    	
    	int nY = 0;

		long nIndex = 0;
    	
		// Draws m_nLandAltitude+1 lines, moving upward from nStartY.
		for( nY = nStartY; nY >= nStartY - m_nLandAltitude; nY-- )
    	{
    		// The line at nStartY gets colour2. The mix moves toward colour1 by 4096/m_nLandShaftY
    		// for each line.
    		long fxF = ( 4096L * nIndex / m_nLandShaftY );
  
    		int r = (int)( ( fxF * r1 + ( 4096L - fxF ) * r2 ) / 4096L );
    		int g = (int)( ( fxF * g1 + ( 4096L - fxF ) * g2 ) / 4096L );
    		int b = (int)( ( fxF * b1 + ( 4096L - fxF ) * b2 ) / 4096L );
    		
    		int color = ( r << 16 ) | ( g << 8 ) | b;

    		Graphic2D.DrawLine( color, 0, nY, CGEngine.testApp.m_Camera.m_nScreenXSize, nY );
    		
    		nIndex++;
    	}
    }
    
	
	

// ==== RENDER ROAD LINE ======================================
	// =======================================
	// RenderRoadLine2Image( ... )
	// =======================================
	public void RenderRoadLine2Image( Image image, int x, int y )
	{
		Graphic2D.DrawImage( image, x, y, Graphics.TOP | Graphics.LEFT );
	}
	
    
    // =======================================
    // DrawLine( ... )
    // =======================================
    // Funkcja renderująca linię
    // int nRayIndex - numer RoadLineParams, z którego ma zostac wyrenderowana
    // long fxTextureV - wspolrzedna V tekstury (FX)
    // =======================================
    void DrawLine( int nIndex, int nRayIndex, long dist, int nX, int nY, long fxTextureV )
    {
    	// The fractional part of V is scaled by imageX. For example, V=10240 keeps 2048, giving
    	// 128 when imageX is 256. The result is then wrapped by imageY.
    	int nTextureY = (int)( imageX * ( fxTextureV - 4096 * ( fxTextureV / 4096L ) ) / 4096L );
    	
    	long distScale = CGEngine.testApp.m_Camera.GetScaleForDistance( dist );
    	// The line width is the camera's scale for this distance × the initial road size / 4096.
    	int nRetImageSize = (int)( ( distScale * m_InitRoadSize / 4096L ) );
    	
	    if( m_nType == 0 )
	    {
	    	RenderRoadLine2Image( arrRoadLineParams[ nRayIndex ].m_array[ nTextureY % imageY ], nX - nRetImageSize / 2, nY );
	    }
	    else if( m_nType == 1 )
	    {
	    	// V mod 128 above 64 selects row 0; otherwise row 1 is used.
	    	if( fxTextureV % ( 128L ) > 64L )
	    	{
	    		RenderRoadLine2Image( arrRoadLineParams[ nRayIndex ].m_array[ 0 ], nX - nRetImageSize / 2, nY );
	    	}
	    	else
	    	{
	    		RenderRoadLine2Image( arrRoadLineParams[ nRayIndex ].m_array[ 1 ], nX - nRetImageSize / 2, nY );
	    	}
	    }
	    else
	    {
	    	// The flat line runs half the width to each side of nX.
	    	Graphic2D.DrawLine( arrRoadLineParams[ nRayIndex ].m_color, nX - nRetImageSize / 2, nY, nX + nRetImageSize / 2, nY );
	    }
    }

	// ==== settery / getery =======================================
	public void SetImage( Image im )
	{
		PrepareBuffer( im );
	}
	
	
}
