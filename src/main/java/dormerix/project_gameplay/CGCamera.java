/*
 * Projects track-space positions onto the screen for a ground-plane renderer, using fixed-point
 * arithmetic (4096 = 1). The Prepare methods fill per-row lookup tables.
 * PreparePlaneDistanceForRay must run first, because PrepareScaleForRay reads its distances and
 * FindRayIndexForDistance searches them. PrepareMipMapForRay does not depend on the others. The
 * billboard projection methods combine camera height, distance and scale.
 * CalculateObjectScaleForDistance reads the scale table, so PrepareScaleForRay must run before it.
 */
package dormerix.project_gameplay;

class CGCamera
{
	public int m_nScreenXSize = 240;
	public int m_nScreenYSize = 320;
	public int m_nScreenHeight = 0;
	public int m_nCameraHeight = 105;
	public int m_nCameraDistance = 150;
	public int m_nRayCastingCount = 100;
	public long m_fxCameraScale = 1 * 4096;
	
	protected long     m_arrPlaneDistanceForRay[];
	public long     m_arrScaleForRay[];
	public int m_arrMipMapForRay[];
	
	protected long m_fxFirstPlaneScale = 4096;
	protected long m_fxLastPlaneScale = 4096;
	protected long      m_fxDeltaScale;
	protected long      m_fxLastDistance;
	protected CGTrackNode    m_pCurrentTrackNode;
	
	CGCamera ()
	{
		// With both plane scales at 4096 this delta is 0. It is computed only here, so later
		// changes to the scales or the ray count do not update it.
		m_fxDeltaScale = (m_fxFirstPlaneScale - m_fxLastPlaneScale) / m_nRayCastingCount;
		m_arrPlaneDistanceForRay = null;
		m_pCurrentTrackNode = null;
	}
	
	/**
	 * Returns the first row whose plane distance exceeds fD, or the last row when none does; the
	 * distance table must already be prepared.
	 */
	int FindRayIndexForDistance(long fD)
	{
		
		for (int i = 0; i < m_nRayCastingCount; i++)
		{
			if (m_arrPlaneDistanceForRay[i] > fD)
				return i;
		}
		
		return m_nRayCastingCount - 1;
	}
	
	public void ResetObj ()
	{
		m_pCurrentTrackNode = null;
	}
	public void SetCurrentTrackNode (CGTrackNode pT) {m_pCurrentTrackNode = pT;}
	public CGTrackNode GetCurrentTrackNode () {  return m_pCurrentTrackNode; }
	
	public void PreparePlaneDistanceForRay ()
	{
		int nEyeHeight = (m_nScreenHeight + m_nCameraHeight) ;
		
		int nSize = m_nRayCastingCount;
		m_arrPlaneDistanceForRay = new long[nSize];
		
		for (int i = 0; i < nSize; i++)
		{
			int nScreenPointHeight = (m_nScreenHeight + i) ;
			// Similar triangles: the ground distance grows sharply as a row nears the eye line.
			// With the defaults (screen height 0, camera height 105, distance 150), row 0 gives 0
			// and row 50 gives 50*150*4096/55 = 558545, about 136 units. The ray count must stay
			// below the eye height, or the divisor reaches zero.
			int z = (nScreenPointHeight * m_nCameraDistance * 4096) / (nEyeHeight - nScreenPointHeight);
			m_arrPlaneDistanceForRay[i] = z;
		}
			
		m_fxLastDistance = m_arrPlaneDistanceForRay[m_nRayCastingCount - 1];
	}
	
	public void PrepareScaleForRay ()
	{
		int nSize = m_nRayCastingCount;
		m_arrScaleForRay = new long[nSize];
		
		// Reference projection at row 0. After the divide by 4096, each entry becomes a
		// fixed-point ratio against that row: row 0 projects to 409600, xx becomes 100, and its
		// scale is exactly 4096.
		long xx = CalculateFloatScreenX (4096L * 100, m_arrPlaneDistanceForRay[0]);
		xx /= 4096L;
		
		for (int i = 0; i < nSize; i++)
		{
			long x1 = CalculateFloatScreenX (4096L * 100, m_arrPlaneDistanceForRay[i]);
			
			long fScale = x1 / xx;
			m_arrScaleForRay[i]  =  fScale;
		}
	}
	
	public long GetScaleForDistance(long dist)
	{
		// Projected width of 100 units divided by 100, giving the fixed-point scale at that
		// distance; at distance 0 it returns 4096.
		return CalculateFloatScreenX (4096L * 100, dist) / 100;
	}
	
	public void PrepareMipMapForRay ()
	{
		int nSize = m_nRayCastingCount;
		
		m_arrMipMapForRay = new int[nSize];
		
		// Each boundary is a fixed-point fraction of the ray count. With 100 rays, rows 91 to 99
		// get level 0, rows 85 to 90 get level 1, and rows 0 to 14 get level 7.
		int nLevel1 = nSize - (int) (nSize *409L / 4096L);
		for (int i = nSize - 1; i >=  nLevel1; i--)
			m_arrMipMapForRay[i] = 0;
				
		int nLevel2 = nSize - (int) (nSize *655L / 4096L);
		for (int i = nLevel1 - 1; i >= nLevel2; i--)
			m_arrMipMapForRay[i] = 1;

       	int nLevel3 = nSize - (int) (nSize *1024L / 4096L);
		for (int i = nLevel2 - 1; i >= nLevel3; i--)
			m_arrMipMapForRay[i] = 2;

		int nLevel4 = nSize - (int) (nSize *1638L / 4096L);
		for (int i = nLevel3 - 1; i >= nLevel4; i--)
			m_arrMipMapForRay[i] = 3;
		
		int nLevel5 = nSize - (int) (nSize * 2253L / 4096L);
		for (int i = nLevel4 - 1; i >= nLevel5; i--)
			m_arrMipMapForRay[i] = 4;
		
		int nLevel6 = nSize - (int) (nSize * 2867L / 4096L);
		for (int i = nLevel5 - 1; i >= nLevel6; i--)
			m_arrMipMapForRay[i] = 5;
		
		int nLevel7 = nSize - (int) (nSize * 3482L / 4096L);
		for (int i = nLevel6 - 1; i >= nLevel7; i--)
			m_arrMipMapForRay[i] = 6;
		
		for (int i = nLevel7 - 1; i >= 0; i--)
			m_arrMipMapForRay[i] = 7;
	}

	public long CalculateScreenX(long x, long z)
	{
		long nL = m_nCameraDistance * x ;
		// Integer division drops the fractional part of the depth before it becomes the divisor.
		long nM = (m_nCameraDistance * 4096L + z) / 4096L;
		
		return nL / nM;
	}
	
	public long CalculateFloatScreenX(long x, long z)
	{
		long nL = m_nCameraDistance * x;
		long nM = (m_nCameraDistance * 4096L + z) / 4096L;
		return nL / nM;
	}

	public int CalculateObjectScreenPosition(CGBillboardObject pO, int[] arrScreen )
	{
		int nEyeHeight = (m_nScreenHeight + m_nCameraHeight) ;
		
		// Base row of the object, found by inverting the row-to-distance formula of
		// PreparePlaneDistanceForRay and measuring from the screen height.
		long fxScreenPointHeight = (4096 *  nEyeHeight * pO.m_fxTrZ) / (4096 * m_nCameraDistance + pO.m_fxTrZ);
		arrScreen[3] = (int) ((fxScreenPointHeight / 4096L) - m_nScreenHeight);
		
		// The scale comes from the combined TrY and TrZ distance, not from depth alone.
		long fxD = FXUtility.Sqrt(pO.m_fxTrY * pO.m_fxTrY / 4096L +
				pO.m_fxTrZ * pO.m_fxTrZ / 4096L);
		long fxScale;
			fxScale = GetScaleForDistance(fxD);

		// dX is half the scaled width and dY the full scaled height; both are multiplied by the
		// camera scale next.
		long dX = (pO.m_fxW * (fxScale /2)) / 4096L;
		long dY = (pO.m_fxH * fxScale) / 4096L;
		
		long fxPivotY = (pO.m_fxTrY * fxScale) / 4096L;

		dX = dX * m_fxCameraScale;
		dX /= 4096L;
		
		dY = dY * m_fxCameraScale;
		dY /= 4096L;

		// arrScreen gets left, base plus height, right, and base in slots 0 to 3, with both
		// vertical values shifted by the pivot offset.
		arrScreen[1] = arrScreen[3] + ((int) (dY / 4096L));
		arrScreen[1] += (int) (fxPivotY / 4096L);
		arrScreen[3] += (int) (fxPivotY / 4096L);
		
		
		long fxX = (CalculateFloatScreenX (pO.m_fxTrX, pO.m_fxTrZ));
		fxX = fxX * m_fxCameraScale;
		fxX /= 4096L;
		fxX /= 4096L;
		int nX =(int)fxX;
		
		arrScreen[0] = nX - (int)dX / 4096;
		arrScreen[2] = nX + (int)dX / 4096;

		// Returns 1 whatever the row; unlike the centre-bottom variant, it never rejects a row.
		return 1;
	}
	
	public int CalculateObjectScreenCenterBottomPosition(CGBillboardObject pO, int[] arrScreen)
	{
		int nEyeHeight = (m_nScreenHeight + m_nCameraHeight) ;
		
		long fxScreenPointHeight = (4096 *  nEyeHeight * pO.m_fxTrZ) / (4096 * m_nCameraDistance + pO.m_fxTrZ);

		arrScreen[1] = (int) ((fxScreenPointHeight / 4096L) - m_nScreenHeight );
		
		// Returns 0 when the base row lies beyond the ray table, leaving arrScreen[0] untouched.
		if (arrScreen[1] >= this.m_nRayCastingCount)
			return 0;
		
		long fxX = (CalculateFloatScreenX (pO.m_fxTrX, pO.m_fxTrZ));
		fxX = fxX * m_fxCameraScale;
		fxX /= 4096L;
		fxX /= 4096L;

		arrScreen[0] = (int)fxX;


		return 1;
	}
	
	public long CalculateObjectScaleForDistance(long fxObjectDistance)
	{
		int nEyeHeight = (m_nScreenHeight + m_nCameraHeight) ;
		
		long fxScreenPointHeight = (4096 *  nEyeHeight * fxObjectDistance) / (4096 * m_nCameraDistance + fxObjectDistance);	
		int nScreenPosBottomY = (int) ((fxScreenPointHeight / 4096L) - m_nScreenHeight );
		
		// beyond the last ray: no valid scale
		if (nScreenPosBottomY >= this.m_nRayCastingCount)
			return -1 * 4096L;
		
		// Example: row 0 with camera scale 4096 returns 4096.
		return	(m_fxCameraScale * m_arrScaleForRay[nScreenPosBottomY]) / 4096L;
	}
}
