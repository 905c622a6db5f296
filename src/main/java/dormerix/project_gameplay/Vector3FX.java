/*
 * Holds a 3D vector of longs; Normalize rescales the components by 4096 over the length
 * FXUtility.Sqrt returns.
 */
package dormerix.project_gameplay;

public class Vector3FX
{
	public long x;
	public long y;
	public long z=0;

	public Vector3FX()
	{
		y=x=0;
	}

	public long Normalize()
	{
		long x2=(x*x)/4096;
		long y2=(y*y)/4096;
		long z2=(z*z)/4096;
		// Tiny vectors stay unchanged and return 0.
		if(x2+y2+z2>1)
		{
			long length=FXUtility.Sqrt(x2+y2+z2);
			x*=4096;
			x/=length;
			y*=4096;
			y/=length;
			z*=4096;
			z/=length;
			return length;
		}
		return 0;
	}
	}
