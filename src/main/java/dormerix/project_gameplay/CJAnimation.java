/*
 * Loads a numbered run of fall-animation frames for one bike and plays them across a fixed time
 * span. The constructor first builds per-mipmap width and height arrays from the camera scale and
 * the maximum object distance scale. init passes those arrays to TextureManager for every frame.
 * startAnim rewinds the clock, and getFrame advances it by the frame step and maps elapsed time to
 * a frame index.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.util.Vector;

public class CJAnimation 
{
	public CJAnimation()
	{
		// Forces at least one mip level before the count is used as a divisor and array length.
		if(CGTexture.m_nNrOfMipMaps == 0)
		{
			CGTexture.m_nNrOfMipMaps ++;
		}
		
		// fixed-point values, 4096 == 1.0
		long fxScaleMin = (CGEngine.testApp.GetMaxObjectsDistanceScale() * 8L)/10L;
		
		long fxDeltaScale = 4096L - fxScaleMin;
		fxDeltaScale /= CGTexture.m_nNrOfMipMaps;

		for(int i=0; i<CGTexture.m_nNrOfMipMaps; i++)
		{
			arrWidth[i] = (int)(CGEngine.testApp.m_Camera. m_fxCameraScale * 64L * (fxScaleMin + i*fxDeltaScale) / 4096L / 4096L);
		}

		// Allocated after the count bump, so its length matches the level count used by the loop
		// below.
		arrHeight = new int[0+(CGTexture.m_nNrOfMipMaps == 0 ? 1 :CGTexture.m_nNrOfMipMaps)  ];

		if(CGTexture.m_nNrOfMipMaps == 0)
		{
			CGTexture.m_nNrOfMipMaps ++;
		}
		long fxScaleMinHeight = (CGEngine.testApp.GetMaxObjectsDistanceScale() * 8L)/10L;
		long fxDeltaScaleHeight = 4096L - fxScaleMinHeight;
		fxDeltaScaleHeight /= CGTexture.m_nNrOfMipMaps;

		for(int i=0; i<CGTexture.m_nNrOfMipMaps; i++)
		{
			arrHeight[i] = (int)(CGEngine.testApp.m_Camera.m_fxCameraScale * 64L * (fxScaleMinHeight + i*fxDeltaScaleHeight) / 4096L / 4096L);
		}



	}


	public void init( int bikeID)
	{
		// Bikes are 0-based, while folders count from 1, so bike 0 loads from "fall1". Frame files
		// also start at 1.png.
		bikeID ++;
		int idx = 1;		
		String fileToLoad;

		// load numbered frames until the next one is missing
		while(true)
		{
			fileToLoad= ("/gameplay/fall"+bikeID+"/"+idx+".png"); 
			try{
				CGTexture tex =    TextureManager.AddTexture(fileToLoad, 0, 1, arrWidth, arrHeight);  
				// A null texture or any exception ends loading, so a gap in the numbering drops
				// every later frame.
				if(tex == null)
					break;
				frames.addElement(tex);
				
				System.out.println( "Loaded file = "+ fileToLoad );

				idx++;
			}catch (Exception e) {break;}

		}

	}


	public CGTexture getCurrentFrameTexture(int frame)
	{

		return (CGTexture) frames.elementAt(frame);
	}

	public int getNumFrames()
	{
		return frames.size();
	}
	public void startAnim()
	{
		nTime = 0;
	}


	int nTime;

	/**
	 * Needs at least one loaded frame. Time is clamped so the last frame holds once the span ends.
	 * For example, with 5 frames, 1000 of 2000 gives 0.5 * 4 = index 2.
	 */
	public CGTexture getFrame()
	{
		nTime += ApplicationData.stepDeltaTime; 
		if (nTime > nMaxAnimTime) nTime = nMaxAnimTime;
		int frameID = (int)(nTime/(float)nMaxAnimTime *(frames.size() - 1));
		if(frameID + 1 == frames.size() - 1)
		{
		}
		return (CGTexture) frames.elementAt( frameID  );
	}

	/**
	 * Total playback span, in the same units as ApplicationData.stepDeltaTime.
	 */
	int nMaxAnimTime = 500 * 4;

	private Vector frames = new Vector();



	/**
	 * Initialised before the constructor body runs, so its length comes from the mip count at that
	 * moment, at least 1.
	 */
	int [] arrWidth =  new int[0+(CGTexture.m_nNrOfMipMaps == 0 ? 1 :
		CGTexture.m_nNrOfMipMaps) ] ; 

	int [] arrHeight;

}
