/*
 * Holds a 2x2 matrix in 4096-scaled fixed point and fills it as an identity, scale, rotation,
 * product or direction-aligning transform. Vectors multiply as rows, so dst.x uses the column
 * _00/_10.
 */
package dormerix.project_gameplay;

class Matrix22FX {
	public long _00;
	public long _01;
	public long _10;
	public long _11;
	
	public void MatrixF22_Mul_VectorF2( Vector2FX vec, Vector2FX dst )
	{
	    dst.x = ( (vec.x * _00) + (vec.y * _10) ) / 4096L;
	    dst.y = ( (vec.x * _01) + (vec.y * _11) ) / 4096L;
	}
	
	public void Matrix22FX_Copy(Matrix22FX pSrc)
	{
	    _00=pSrc._00;_01=pSrc._01;
	    _10=pSrc._10;_11=pSrc._11;
	}

	public void Matrix22FX_Identity()
	{
		_00=4096L;_01=0;
		_10=0;_11=4096L;
	}

	public void Matrix22FX_Scale(long fxX,long fxY)
	{
		_00=fxX; _01=0;
		_10=0;_11=fxY;
	}

	public void MatrixF22_Rot( long fxAngle )
	{
	    // Truncates to whole degrees. A single wrap is applied, covering -360 to 719.
	    int nAngle = (int)(fxAngle / 4096L);
	    if ( nAngle >= 360 ) nAngle -= 360; if ( nAngle < 0 ) nAngle += 360;
	    
	    // this should give results correct with standard vector representation ( +x (right), +y (up) )
	    this._00 =  FXUtility.m_CosX[nAngle]; 
	    this._10 = -FXUtility.m_SinX[nAngle];
	    this._01 =  FXUtility.m_SinX[nAngle];
	    this._11 =  FXUtility.m_CosX[nAngle];
	}

	/**
	 * _00 and _10 are written before a is read again, so this must be neither a nor b.
	 */
	public void Matrix22FX_Multiply( Matrix22FX a, Matrix22FX b)
	{
		_00 = (a._00*b._00 + a._10*b._01) / 4096L;
		_10 = (a._00*b._10 + a._10*b._11) / 4096L;
		_01 = (a._01*b._00 + a._11*b._01) / 4096L;
		_11 = (a._01*b._10 + a._11*b._11) / 4096L;
	}
	
	/**
	 * Shared scratch copy, so GetTransformMatrix calls must not overlap.
	 */
	static Vector2FX v = new Vector2FX();

	public static void GetTransformMatrix( Vector2FX vec, Matrix22FX dst )
	{	
	    v.x = vec.x;  v.y = vec.y; 
	    v.Normalize();
	    if ( v.x == 0 )
	    {
	        dst._00 = 4096L * 4096L / v.y;
	        dst._10 = 0;
	        dst._01 = 0;
	        dst._11 = 4096L * 4096L / v.y;
	    }
	    else
	    {
	        // For unit (4096, 0), fxL2 is 4096, _10 is -4096 and _01 is 4096, which maps that
	        // vector to (0, 4096).
	        long fxL2 = ( v.x * v.x + v.y * v.y ) / 4096L;
	        dst._00 =  4096L * v.y / fxL2;
	        dst._10 = -4096L * v.x / fxL2;
	        dst._01 =  4096L * v.x / fxL2;
	        dst._11 =  4096L * v.y / fxL2;
	    }
	}
}
