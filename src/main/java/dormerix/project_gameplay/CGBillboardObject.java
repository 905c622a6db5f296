/*
 * Describes a flat sprite placed in the 3D scene, with position and size in fixed point where 4096
 * is 1.0, plus a mirror flag, a scale value and a texture. An object comes either from a stream
 * through deSerialize or from a type index through CreateBillboardObject, which reads parallel
 * tables. Both paths compute one pre-scaled pixel size per mip level from the camera scale and the
 * engine's maximum object distance scale. They then register the texture with TextureManager under
 * those sizes.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

public class CGBillboardObject
{
	/**
	 * Type indices for CreateBillboardObject. Each of the five tables below holds 45 entries, one
	 * per index 0 to 44, so adding a type means extending all five.
	 */
	static final int __OBJECT_START_LEFT__			= 0;
	static final int __OBJECT_START_RIGHT__			= 1;
	
	static final int __OBJECT_FINISH_LEFT__				= 2;
	static final int __OBJECT_FINISH_RIGHT__			= 3;

	static final int __OBJECT_LAMP_LEFT__				= 4;
	static final int __OBJECT_LAMP_RIGHT__				= 5;

	static final int __OBJECT_SIGN1__							= 6;
	static final int __OBJECT_SIGN2__							= 7;

	static final int __OBJECT_HUT_S1_RIGHT__				= 8;
	static final int __OBJECT_HUT_S1_LEFT__					= 9;
	static final int __OBJECT_TREE2_S1_RIGHT__				= 10;
	static final int __OBJECT_TREE2_S1_LEFT__					= 11;
	static final int __OBJECT_BUILDING3_RIGHT__				= 12;
	static final int __OBJECT_BUILDING3_LEFT__					= 13;
	static final int __OBJECT_TREES2__									= 14;
	static final int __OBJECT_HOUSE_RIGHT__						= 15;
	static final int __OBJECT_HOUSE_LEFT__							= 16;
	static final int __OBJECT_TRYBUNY_RIGHT__						= 17;
	static final int __OBJECT_TRYBUNY_LEFT__						= 18;
	static final int __OBJECT_CONST_RIGHT__						= 19;
	static final int __OBJECT_CONST_LEFT__							= 20;
	static final int __OBJECT_BALT_SIGN_LEFT__					= 21;
	static final int __OBJECT_PALM__										= 22;
	static final int __OBJECT_LIGHTS_RIGHT__						= 23;
	static final int __OBJECT_LIGHTS_LEFT__						= 24;
	static final int __OBJECT_S1_HUNT__								= 25;
	static final int __OBJECT_S1_TREE__								= 26;
	static final int __OBJECT_S2_HUT__									= 27;
	static final int __OBJECT_S2_SCARE__							= 28;
	static final int __OBJECT_S2_TOWER__							= 29;
	static final int __OBJECT_S2_TREE__								= 30;
	static final int __OBJECT_S3_SOME1__								= 31;
	static final int __OBJECT_S3_SOME2__								= 32;
	static final int __OBJECT_S3_TENT__								= 33;
	static final int __OBJECT_S3_TRAILER__							= 34; 
	static final int __OBJECT_TREE__										= 35;

	static final int __LVL_2_SOME_2__								= 36;
	
	static final int __LVL_1_USA_PLANT__							= 37;
	static final int __LVL1_USA_ST2__									= 38;
	static final int __LVL1_USA_ST2A__								= 39;
	static final int __LVL1_USA_ST3__								= 40;
	static final int __LVL1_USA_STONE1__							= 41;
	static final int __LVL2_2_TRAILER								= 42;
	static final int __LVL2_S3TENT__									= 43;
	static final int __LVL3_LAMP1__										= 44;
	
	//! Constructor
	public CGBillboardObject()
	{
		m_nMirrored = 0;
	}
	
	public void deSerialize(DataInputStream dis)  throws IOException
	{
		
		// The name is stored as an int length followed by one byte per character; a leading slash
		// turns it into a resource path, e.g. s1_hut.png becomes /s1_hut.png.
		int nL = dis.readInt();
		char szTextureName[] = new char[nL];
		
		for(int i = 0; i < nL; i++)
		{
			char ch = (char) dis.readByte();
            szTextureName[i] = ch;
		}
		String szName = new String(szTextureName);
		String szFullName = "/" + szName;
		
		// Shifting by 12 converts whole units to fixed point, e.g. 5 becomes 20480.
		m_fxX = dis.readInt()<<12;
		m_fxZ = dis.readInt()<<12;
		m_fxW = dis.readInt()<<12;
		m_fxH = dis.readInt()<<12;
		m_fxY = dis.readInt()<<12;
		m_nLinearScale = dis.readInt();
		m_nMirrored = dis.readInt();
		// Any positive mirror value is stored as 2, the same value table-built objects get.
		if(m_nMirrored > 0) m_nMirrored = 2;
				
		// Texture sizes for each mip map level
		long fxScaleMin = CGEngine.testApp.GetMaxObjectsDistanceScale();
		// Spreads the levels evenly from fxScaleMin at level 0 to 4096 at the last one, e.g. a
		// minimum of 1024 with three levels gives 1024, 2560 and 4096. At least two levels are
		// needed, or the division by zero throws.
		long fxDeltaScale = (4096L - fxScaleMin)/(CGTexture.m_nNrOfMipMaps-1);
		int[] arrWidth = new int[CGTexture.m_nNrOfMipMaps];
		int[] arrHeight = new int[CGTexture.m_nNrOfMipMaps];

		for(int i=0; i<CGTexture.m_nNrOfMipMaps; i++)
		{
			// Camera scale and level scale are both fixed point, so their product is divided by
			// 4096*4096 = 16777216, after m_fxW/4096 restores whole pixels. Example: a 100-pixel
			// width with camera scale 4096 and level scale 2048 gives 50.
			arrWidth[i] = (int)(CGEngine.testApp.m_Camera.m_fxCameraScale*(m_fxW/4096)*(fxScaleMin + i*fxDeltaScale)/16777216L);
			arrHeight[i] = (int)(CGEngine.testApp.m_Camera.m_fxCameraScale*(m_fxH/4096)*(fxScaleMin + i*fxDeltaScale)/16777216L);
		}
		
		m_Texture = TextureManager.AddTexture(szFullName, 0, 1, arrWidth, arrHeight);
	}

	static String[] billboardsFilename =
		{
		"/gameplay/common/start.png",
		"/gameplay/common/start.png",
		"/gameplay/common/finish.png",
		"/gameplay/common/finish.png",
		"/gameplay/lamp1.png",
		"/gameplay/lamp1.png",
		"/gameplay/sign1.png",
		"/gameplay/sign2.png",
		"/gameplay/s1_hut.png",
		"/gameplay/s1_hut.png",
		"/gameplay/s1_tree.png",
		"/gameplay/s1_tree.png",
		"/gameplay/building_3.png",
		"/gameplay/building_3.png",
		"/gameplay/lvl_1/s3_some1.png",
		"/gameplay/house.png",
		"/gameplay/house.png",
		"/gameplay/trybuny.png",
		"/gameplay/trybuny.png",
		"/gameplay/common/baltoro_const.png",
		"/gameplay/common/baltoro_const.png",
		"/gameplay/lvl_1/baltoro_sign.png",
		"/gameplay/lvl_1/s1_hut.png",
		"/gameplay/common/lights.png",
		"/gameplay/common/lights.png",
		"/gameplay/s1_hut.png",
		"/gameplay/s1_tree.png",
		"/gameplay/lvl_2/palm.png",
		"/gameplay/lvl_2/s2_scare.png",
		"/gameplay/lvl_2/s1_tree.png",
		"/gameplay/lvl_2/s2_tree.png",
		"/gameplay/lvl_3/sign1.png",
		"/gameplay/lvl_3/sign2.png",
		"/gameplay/s3_tent.png",
		"/gameplay/s3_trailer.png",
		"/gameplay/tree.png",
		"/gameplay/lvl_1/s3_some2.png",
		"/gameplay/lvl_1/usa_plant.png",
		"/gameplay/lvl_1/usa_st2.png",
		"/gameplay/lvl_1/usa_st2a.png",
		"/gameplay/lvl_1/usa_st3.png",
		"/gameplay/lvl_1/usa_stone1.png",
		"/gameplay/lvl_2/s3_trailer.png",
		"/gameplay/lvl_2/s3_tent.png",
		"/gameplay/lvl_3/lamp1.png"
	};
	
	static int[] billboardsWidths =
		{
		309,206,167,167,85,85,173,173,120,120,120,
		120,147,147,63,176,176,198,198,22,21,187,82,34,34,120,120,
		93,54,50,45,83,82,50,80,53,46,91,54,54,28,68,160,101,82
	};
	
	static int[] billboardsHeights =
		{
		134,89,67,67,150,150,150,150,102,102,85,85,250,250,120,133,133,132,		132,14,13,107,102,28,28,102,85,120,
		50,120,120,50,50,60,41,122,120,64,
		57,108,48,64,76,120,150
	};
	
	/**
	 * Every entry is 0, so each table-built object gets m_nLinearScale 0.
	 */
	static int[] billboardsScale =
		{
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0
	};
	
	static int[] billboardsIsMirrored =
		{
			0,1,0,1,1,0,0,0,0,1,0,1,0,1,0,0,1,0,1,0,1,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1 
	};
	
	
	public static CGBillboardObject CreateBillboardObject(int nType, long x, long y, long z)
	{
		String szFullName = null;
		CGBillboardObject pO = new CGBillboardObject();
		
		pO.m_fxX = x;
		pO.m_fxY = y;
		pO.m_fxZ = z;
	
		// Table sizes are in whole pixels and are shifted into fixed point.
		pO.m_fxW = billboardsWidths[nType]<<12;
		pO.m_fxH = billboardsHeights[nType]<<12;
		pO.m_nLinearScale = billboardsScale[nType];
		pO.m_nMirrored = billboardsIsMirrored[nType];
	
			szFullName = billboardsFilename[nType];
				
			if(szFullName != null)
			{
				if(pO.m_nMirrored > 0) pO.m_nMirrored = 2;

				// Overwrites the shared mip count, so this load and later ones, deSerialize
				// included, use the object count until something else sets it.
				CGTexture.m_nNrOfMipMaps = CGTexture.m_NrOfMipMapsForObjects;

				// The smallest level is 1.3 times the maximum distance scale. Dividing the gap by
				// the level count rather than the count minus one leaves the top level one step
				// below 4096. Example: a maximum distance scale of 1000 gives 1300, and four
				// levels give 1300, 1999, 2698 and 3397.
				long fxScaleMin = 13L * CGEngine.testApp.GetMaxObjectsDistanceScale()/10;
				long fxDeltaScale = (4096L - fxScaleMin)/CGTexture.m_nNrOfMipMaps;
				int[] arrWidth = new int[CGTexture.m_nNrOfMipMaps];
				int[] arrHeight = new int[CGTexture.m_nNrOfMipMaps];
			
				for(int i=0; i<CGTexture.m_nNrOfMipMaps; i++)
				{
					arrWidth[i] = (int)(CGEngine.testApp.m_Camera.m_fxCameraScale*(pO.m_fxW/4096)*(fxScaleMin + i*fxDeltaScale)/16777216L);
					arrHeight[i] = (int)(CGEngine.testApp.m_Camera.m_fxCameraScale*(pO.m_fxH/4096)*(fxScaleMin + i*fxDeltaScale)/16777216L);
				}
			 
				pO.m_Texture = TextureManager.AddTexture(szFullName, 0, 1, arrWidth, arrHeight);
			}

			return pO;
	}
	
	/**
	 * Position is fixed point; CreateBillboardObject stores the caller's x, y, z unchanged, while
	 * deSerialize shifts stream integers by 12.
	 */
	public long m_fxX;		//!< X-	position
	public long m_fxY;		//!< Y-	position
	public long m_fxZ;		//!< Z-	position
	public long m_fxH;
	public long m_fxW;
	public long m_fxTrX;	//!< translation X
	public long m_fxTrY;	//!< translation Y
	public long m_fxTrZ;	//!< translation Z

	/**
	 * 0 when unmirrored; after either creation path a mirrored object holds 2.
	 */
	public int		m_nMirrored;
	public int		m_nCarIndex = 0;

	public int		m_nLinearScale;
	public CGTexture m_Texture;

	public long m_fxDistanceFromStart;
}
