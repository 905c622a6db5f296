/*
 * Keeps particles whose count is set by Init and whose positions lie within the camera's screen
 * size, each with a depth of at least 1. StepRain moves every particle by a constant diagonal
 * offset and counts down a timer. StepSnow moves particles down according to depth and camera
 * scale. RenderSnow draws each particle as a one-pixel rectangle colored by depth. Init must run
 * first, and both step methods wrap particles back onto the screen.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.Graphic2D;

import java.util.Random;

public class CGSnowSystem
{
	public void Init(int nMaxDrops)
	{
		m_nMaxDrops = nMaxDrops;
			
		m_arrDropX = new int[m_nMaxDrops];
		m_arrDropY = new int[m_nMaxDrops];
		m_arrDropZ = new int[m_nMaxDrops];
		
		for (int i = 0; i < m_nMaxDrops; i++)
		{
			m_arrDropX[i] = FXUtility.abs(RandSync.nextInt()) % CGEngine.testApp.m_Camera.m_nScreenXSize;
			m_arrDropY[i] = FXUtility.abs(RandSync.nextInt()) % CGEngine.testApp.m_Camera.m_nScreenYSize;
			m_arrDropZ[i] = FXUtility.abs(RandSync.nextInt(5)) + 1;
		}
		
		m_nTime = 0;
	}
	
	public void StepRain()
	{
		
		int m_nDeltaX = -10;
		int m_nDeltaY = 23;
		
		for (int i = 0; i < m_nMaxDrops; i++)
		{
			m_arrDropX[i] += m_nDeltaX;
			// A single screen width restores the position because each step moves only 10 pixels.
			if (m_arrDropX[i] < 0)
				m_arrDropX[i] += CGEngine.testApp.m_Camera.m_nScreenXSize;
				
			m_arrDropY[i] += m_nDeltaY;
			if (m_arrDropY[i] > CGEngine.testApp.m_Camera.m_nScreenYSize)
				m_arrDropY[i] -= CGEngine.testApp.m_Camera.m_nScreenYSize;
		}
		
		m_nTime -= (int)(CGEngine.testApp.m_fxDeltaTime * 1000.0f);
		
		if (m_nTime <= 0)
		{
			m_nDropX = FXUtility.abs(RandSync.nextInt()) % CGEngine.testApp.m_Camera.m_nScreenXSize;
			m_nDropY = FXUtility.abs(RandSync.nextInt()) % CGEngine.testApp.m_Camera.m_nScreenYSize;
			m_nTime = 3000 + FXUtility.abs(RandSync.nextInt()) % 1000;
			m_nDropIndex = FXUtility.abs(RandSync.nextInt()) % 2;
		}
	}

	public void StepSnow()
	{
		
		for (int i = 0; i < m_nMaxDrops; i++)
		{
			// At camera scale 4096 a flake falls 2 pixels per depth unit, so depth 3 moves 6
			// pixels.
			m_arrDropY[i] += (m_arrDropZ[i] * (2 * CGEngine.testApp.m_Camera.m_fxCameraScale)) / 4096L;
			if (m_arrDropY[i] > CGEngine.testApp.m_Camera.m_nScreenYSize)
				m_arrDropY[i] -= CGEngine.testApp.m_Camera.m_nScreenYSize;
		}
	}

	
	public void RenderSnow()
	{
		int nDropSize = 1; 
		for (int i = 0; i < m_nMaxDrops; i++)
		{
			// colors has five entries, so depth must stay within 1 to 5.
			Graphic2D.FillRect(colors[m_arrDropZ[i] -1], m_arrDropX[i], m_arrDropY[i], nDropSize, nDropSize);
		}
	}		
	
	int							m_nMaxDrops;
	
	int[]						m_arrDropX = null;
	int[]						m_arrDropY = null;
	int[]						m_arrDropZ = null;
	Random								m_rnd = new Random();
	int							m_nDropIndex;
	int							m_nDropX, m_nDropY;
	int							m_nTime;
	private int[]	colors = {0xFFD0D0FF, 0xFFD8D8FF, 0xFFF0F0FF, 0xFFF8F8FF, 0xffffffff};
}
