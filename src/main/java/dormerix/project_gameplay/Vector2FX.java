/*
 * A 2D vector in 4096-scale fixed point. It normalises in place, maps a whole-degree angle to a
 * unit vector through lookup tables, and maps a vector back to an angle using arccos against the
 * +y axis.
 */
package dormerix.project_gameplay;

public class Vector2FX
{
public long x, y;

public Vector2FX()
{
	x = y = 0; 
}

// normalize to 1
public long Normalize()
{
	// Squared components in fixed point. A vector is normalised only when its squared length is
	// above 1 unit.
	long xx = x * x / 4096L;
	long yy = y * y / 4096L;
	
	if( xx + yy > 1 )
	{
		long fxL = FXUtility.Sqrt( xx + yy );
		{
			x *= 4096L;
			x /= fxL;

			y *= 4096L;
			y /= fxL;
			
			// Returns the length before normalising, or 0 when the vector was left unchanged.
			return fxL;
		}
	}
	return 0;
}
// ==== VectorFromAngle =============================================
// ***** statyczne *****
// ==================================================================
public static void VectorFromAngle( long fxAngle, Vector2FX dst )
{
	// Only whole degrees are kept. A single wrap brings -360..719 into 0..359 for the table index.
	int nAngle = (int)( fxAngle / 4096L );
	
	if( nAngle >= 360 ) nAngle -= 360;
	if( nAngle < 0 ) nAngle += 360;

	dst.x = FXUtility.m_VectorFromAngleX[ nAngle ];
	dst.y = FXUtility.m_VectorFromAngleY[ nAngle ];
}

// ==== AngleFromVector =============================================
public static long AngleFromVector( Vector2FX src )
{
	if( src.x == 0 && src.y == 0 )
	{
		// -12288000 is returned as a sentinel for a zero vector.
		return -12288000; // = -3000 (FX)
	}
	
	// wektor przyjety/const jako punkt 0 stopni
	long vec1_X = 0L;
	long vec1_Y = 1L * 4096;

	// normalizacja wektora src
		long fxLength = ( src.x * src.x + src.y * src.y ) / 4096L;
		if( fxLength <= 1 ) // tolerancja na bledy
		{
			return -12288000; // = -3000 (FX)
		}

		fxLength = FXUtility.Sqrt( fxLength );

		long vec2_X = 4096L * src.x / fxLength;
		long vec2_Y = 4096L * src.y / fxLength;

		// The dot product with (0,1) gives the cosine of the angle from +y.
		long fxCos = ( vec1_X * vec2_X + vec1_Y * vec2_Y ) / 4096L;
		
		long fxAngle = FXUtility.ArcCos( fxCos );

		if( fxAngle < 0 ) fxAngle += (360 << 12);
		// For negative x the angle is mirrored to 360 minus itself, so results cover the whole
		// circle.
		if( src.x < 0 ) fxAngle = (360 << 12) - fxAngle;

		return fxAngle ;
}

}
