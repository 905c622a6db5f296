/*
 * Precomputes what one road ray draws. Setup builds one image per texture row, one pixel high and
 * nSize wide. Each image samples the texture scaled horizontally and is tinted toward the road's
 * first colour by the squared ray fraction. SetupColor instead derives a single flat colour from
 * the road's two colours. Both methods read the colours from the engine's m_RoadRenderer.
 */
package dormerix.project_gameplay;

import javax.microedition.lcdui.Image;

//============================================
// RoadLineParams
//============================================

class RoadLineParams
{
	public Image[] m_array;
	public int m_nSize;
	public int m_color;
	
	public RoadLineParams()
	{
	}
	
	void Setup( int nRayIndex, int nRaySize, int nSize, int nRoadTextureX, int nRoadTextureY, int[] imageBuff )
	{
		m_nSize = nSize;
		
		int[] scaleArray = new int[ m_nSize ];
		m_array = new Image[ nRoadTextureY ];
		
		// This is the squared ray fraction in 4096 units. For example, ray 50 of 100 gives 2048,
		// which becomes 1024 after squaring.
		long fxAlpha = ( 4096L * nRayIndex / nRaySize );
		fxAlpha = fxAlpha * fxAlpha / 4096L;
		
	    // Source pixels per output pixel, × 4096. For example, a 256-pixel texture drawn at 128
	    // gives 8192, so output pixel i samples source column 2i.
	    long fxWsp = nRoadTextureX * 4096 / m_nSize;

	    for( int k = 0; k < nRoadTextureY; k++ )
	    {
	    	for( int i = 0; i < m_nSize; i++ )
	    	{
	    		{
	    			scaleArray[ i ] = (int)( i * fxWsp ) / 4096;
	    			
	    			// The last column is used whenever rounding reaches past the texture width.
	    			if( scaleArray[ i ] >= nRoadTextureX )
	    			{
	    				scaleArray[ i ] = nRoadTextureX - 1;
	    			}
	    			
	    			// The row-major pixel at row k replaces the column index.
	    			scaleArray[ i ] = imageBuff[ k * nRoadTextureX + scaleArray[ i ] ];
	    		}
	    		
	    		int r = ( scaleArray[ i ] & 0x00FF0000 ) >> 16;
	    		int g = ( scaleArray[ i ] & 0x0000FF00 ) >> 8;
	    		int b = ( scaleArray[ i ] & 0x000000FF );
	    		
	    		// Blends each channel between colour1 and the texel with weights fxAlpha and
	    		// 4096-fxAlpha.
	    		r = (int)( ( fxAlpha * CGEngine.testApp.m_RoadRenderer.m_nColor1_R + ( 4096L - fxAlpha ) * r ) / 4096L );
	    		g = (int)( ( fxAlpha * CGEngine.testApp.m_RoadRenderer.m_nColor1_G + ( 4096L - fxAlpha ) * g ) / 4096L );
	    		b = (int)( ( fxAlpha * CGEngine.testApp.m_RoadRenderer.m_nColor1_B + ( 4096L - fxAlpha ) * b ) / 4096L );
	    		scaleArray[ i ] = ( r << 16 ) | ( g << 8 ) | b;
	    	}
	    	
	    	// The row image is created opaque because alpha processing is off.
	    	m_array[ k ] = Image.createRGBImage( scaleArray, m_nSize, 1, false );
	    }
	}

	void SetupColor( int nRayIndex, int nRaySize, int nSize )
	{
		m_nSize = nSize;
				
		long fxAlpha = ( 4096L * nRayIndex / nRaySize );
		fxAlpha = fxAlpha * fxAlpha / 4096L;
		
		// Both colours are darkened to 90%, so 200 becomes 180.
		int r1 = CGEngine.testApp.m_RoadRenderer.m_nColor1_R * 90; r1 /= 100;
		int g1 = CGEngine.testApp.m_RoadRenderer.m_nColor1_G * 90; g1 /= 100;
		int b1 = CGEngine.testApp.m_RoadRenderer.m_nColor1_B * 90; b1 /= 100;

		int r2 = CGEngine.testApp.m_RoadRenderer.m_nColor2_R * 90; r2 /= 100;
		int g2 = CGEngine.testApp.m_RoadRenderer.m_nColor2_G * 90; g2 /= 100;
		int b2 = CGEngine.testApp.m_RoadRenderer.m_nColor2_B * 90; b2 /= 100;

		// The result blends colour1 with weight fxAlpha and colour2 with the remainder.
		int r = (int)( ( fxAlpha * r1 + ( 4096L - fxAlpha ) * r2 ) / 4096L );
		int g = (int)( ( fxAlpha * g1 + ( 4096L - fxAlpha ) * g2 ) / 4096L );
		int b = (int)( ( fxAlpha * b1 + ( 4096L - fxAlpha ) * b2 ) / 4096L );
		
		m_color = ( r << 16 ) | ( g << 8 ) | b;
	}
	
};
