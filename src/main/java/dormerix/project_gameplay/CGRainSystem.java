/*
 * Draws weather over the screen. Streaks or flakes live in fixed arrays and wrap at the screen
 * edges. Larger drops appear at random intervals and grow through three sizes before removal. Init
 * must run before Step or Render, because it loads the textures and allocates the arrays. Step
 * moves everything and Render draws it; both return early in modeNone. Step spawns growing drops
 * in rain and snow modes, but Render draws them only in rain mode. Reset clears the growing drops
 * and schedules the next one.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.util.Vector;

public class CGRainSystem
{
	private int[] tabColor = {0x555566, 0x444455, 0x666677, 0x333344};
	public static final int modeNone = 0;
	public static final int modeRain = 1;
	public static final int modeSnow = 2;
	
	public void Init(int nMaxDropsRain, int nMaxDropsSnow)
	{
		if (rainTextures == null) {
			rainTextures = new CGTexture[3];
		}
		rainTextures[0] = TextureManager.AddTexture("/gameplay/rain_drop_1.png");
		rainTextures[1] = TextureManager.AddTexture("/gameplay/rain_drop_2.png");
		rainTextures[2] = TextureManager.AddTexture("/gameplay/rain_drop_3.png");

		if (dropTextures == null) {
			dropTextures = new CGTexture[3];
		}
		dropTextures[0] = TextureManager.AddTexture("/gameplay/scr_rain_1.png");
		dropTextures[1] = TextureManager.AddTexture("/gameplay/scr_rain_2.png");
		dropTextures[2] = TextureManager.AddTexture("/gameplay/scr_rain_3.png");
		m_nMaxDropsRain = nMaxDropsRain;
		m_nMaxDropsSnow = nMaxDropsSnow;
	
		int nD = m_nMaxDropsRain;
		// The arrays are sized for the larger count, so the loops in either mode stay within
		// bounds.
		if (m_nMaxDropsSnow > m_nMaxDropsRain) {
			nD = m_nMaxDropsSnow;
		}
		m_arrDropX = new int[nD];
		m_arrDropY = new int[nD];
		m_arrDropZ = new int[nD];
		for (int i = 0; i < nD; i++)
		{
			m_arrDropX[i] = Math.abs(RandSync.nextInt()) % ApplicationData.screenWidth;
			m_arrDropY[i] = Math.abs(RandSync.nextInt()) % ApplicationData.screenHeight;
			// Depth is at least 1 and multiplies each particle's movement per step.
			m_arrDropZ[i] = Math.abs(RandSync.nextInt(5)) + 1;
		}
		m_nTime = 0;
	}
	
	public void Step(long deltaTime)
	{
		if( m_nMode == modeNone ){ return; }

		int m_nDeltaX = -5;
		int m_nDeltaY = 8;
		// speed is fixed at 3, so only the speed >= 3 branch applies: dx -1 and dy 8 per depth
		// unit.
		long speed = 3;
		if( speed >= 4 ){
			m_nDeltaX = -1; m_nDeltaY = 8;
		} else if( speed >= 3 ){
			m_nDeltaX = -1; m_nDeltaY = 8;
		} else if( speed >= 2 ){
			m_nDeltaX = -2; m_nDeltaY = 8;
		} else if( speed >= 1 ){
			m_nDeltaX = -3; m_nDeltaY = 8;
		}

		if( m_nMode == modeSnow ){
			// Halving truncates dx from -1 to 0, so flakes fall straight down 4 pixels per depth
			// unit.
			m_nDeltaX /= 2; m_nDeltaY /= 2;

			for (int i = 0; i < m_nMaxDropsSnow; i++)
			{
				m_arrDropX[i] += m_nDeltaX * m_arrDropZ[i];
				// One added screen width is enough only while a single step moves less than a
				// screen.
				if (m_arrDropX[i] < 0)
					m_arrDropX[i] += ApplicationData.screenWidth;

				m_arrDropY[i] += m_nDeltaY * m_arrDropZ[i];
				if (m_arrDropY[i] > ApplicationData.screenHeight)
					m_arrDropY[i] -= ApplicationData.screenHeight;
			}
		} else {
			// Rain doubles dx and triples dy: a depth-3 drop moves 6 pixels left and 72 down per
			// step.
			m_nDeltaX *= 2; 
			m_nDeltaY *= 3;
			for (int i = 0; i < m_nMaxDropsRain; i++)
			{
				m_arrDropX[i] += m_nDeltaX * m_arrDropZ[i];
				if (m_arrDropX[i] < 0)
					m_arrDropX[i] += ApplicationData.screenWidth;

				m_arrDropY[i] += m_nDeltaY * m_arrDropZ[i];
				if (m_arrDropY[i] > ApplicationData.screenHeight)
					m_arrDropY[i] -= ApplicationData.screenHeight;
			}
		}

		// deltaTime is fixed point and becomes milliseconds here; when the countdown expires, it
		// restarts at 3000 to 3999.
		m_nTime -= deltaTime * 1000 / 4096L;

		if (m_nTime <= 0)
		{
			m_nDropX = Math.abs(RandSync.nextInt()) % ApplicationData.screenWidth;
			m_nDropY = Math.abs(RandSync.nextInt()) % ApplicationData.screenHeight;
			m_nTime = 3000 + Math.abs(RandSync.nextInt()) % 1000;
			m_nDropIndex = Math.abs(RandSync.nextInt()) % 2;
		}
		// Once app time passes newDropTime, a drop spawns and the next one is scheduled 400 to 799
		// ms later.
		if( ApplicationData.getAppTime() > newDropTime ){
			CGRainDrop dr = new CGRainDrop();
			dr.x = Math.abs(RandSync.nextInt() % ApplicationData.screenWidth);
			// y is stored in fixed point so that CGRainDrop.Step can add sub-pixel motion.
			dr.y = ((Math.abs(RandSync.nextInt() % ApplicationData.screenHeight))*4096);
			dr.startSize = Math.abs(RandSync.nextInt() % 2);
			dr.startTime = 0;
			dropsVector.addElement(dr); 

			lastDropTime = ApplicationData.getAppTime();
			newDropTime = lastDropTime + (400+Math.abs(RandSync.nextInt() % 400));
		}
		{
			int nSize = dropsVector.size();
			// The loop runs backwards so that removeElementAt shifts only elements already
			// visited. Each drop advances by the engine's delta time in milliseconds, not by the
			// deltaTime parameter.
			for (int i = nSize - 1; i >=0; i--) 
			{
				CGRainDrop dr = (CGRainDrop)dropsVector.elementAt(i);
				dr.Step( (1000L*CGEngine.testApp.m_fxDeltaTime)/4096L );
				// A drop is removed once it grows past size 2, the last texture index.
				if( dr.startSize > 2 ){
					dropsVector.removeElementAt(i);
				}
			}
		}
	}

	public void Reset(){
		dropsVector.removeAllElements();
		lastDropTime = ApplicationData.getAppTime();
		// The remainder keeps the sign of nextInt(), so the delay ranges from -1699 to 2299 ms; a
		// past time spawns a drop on the next Step.
		newDropTime = lastDropTime + (300+RandSync.nextInt()%2000);
	}

	public void Render()
	{
		if( m_nMode == modeNone ){ return; }

		int nDropSize = 1;
		int nDX = 4;
		int nDY = 12;
		int nAdd = 2;
		long speed = 3;

		if( speed >= 4 ){
			nAdd = 1; nDX = 1; nDY = 7;
		} else if( speed >= 3 ){
			nAdd = 2; nDX = 1; nDY = 9;
		} else if( speed >= 2 ){
			nAdd = 2; nDX = 2; nDY = 10;
		} else if( speed >= 1 ){
			nAdd = 2; nDX = 3; nDY = 11;
		}
		if( m_nMode == modeSnow ){
			Graphic2D.SetColor(0xffffff);
			nDropSize = 2;
			// Snow draws every nAdd-th flake (every second one at speed 3) as a 2x2 white square.
			for (int i = 0; i < m_nMaxDropsSnow; i+=nAdd)

			{

				Graphic2D.FillRect(m_arrDropX[i], m_arrDropY[i], nDropSize, nDropSize);
			}
		} else
		{
			if (rainTextures[0] != null)
			{
				for (int i = 0; i < m_nMaxDropsRain; i+=nAdd)
				{
					int nScale = 1;
					if (m_arrDropZ[i] < 2)
						nScale = 2;
					int nC;
					// Each streak picks a random texture every frame, so streaks flicker between
					// the three images.
					nC = RandSync.nextInt(3);
					Graphic2D.DrawImage(rainTextures[nC], 
							m_arrDropX[i],
							m_arrDropY[i],
							20);


				}
			}

			if (dropTextures[0] != null)
			{

				{
					int nSize = dropsVector.size();
					for (int i = nSize - 1; i >=0; i--) 
					{
						CGRainDrop dr = (CGRainDrop)dropsVector.elementAt(i);
						if( dr.startSize <= 2 )
						{
							// startSize selects the texture, and y is converted back from fixed
							// point to pixels.
							Graphic2D.DrawImage(dropTextures[dr.startSize], 
									dr.x,
									(int)dr.y/4096,
									36
							);
						}
					}
				}

			}
		}
	}

	/**
	 * Values other than modeNone and modeSnow are not checked, and both Step and Render treat them
	 * as rain.
	 */
	public void SetMode(int b){ m_nMode = b; }

	int						m_nMaxDropsRain;
	int							m_nMaxDropsSnow;
	int[]						m_arrDropX = null;
	int[]						m_arrDropY = null;
	int[]						m_arrDropZ = null;
	int							m_nDropIndex;
	int							m_nDropX, m_nDropY;
	int							m_nTime;
	int							m_nMode = modeRain;
	CGTexture[]				  rainTextures = null;
	CGTexture[]				  dropTextures = null;
	private Vector dropsVector = new Vector();
	private long lastDropTime = 0;
	private long newDropTime = 0;
}
