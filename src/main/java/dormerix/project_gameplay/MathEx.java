package dormerix.project_gameplay;

class MathEx {
		/**
	 * Crossing two sections
	 * @param Ax start point of first section in 2D space
	 * @param Ay
	 * @param Bx end point of first section in 2D space
	 * @param By
	 * @param Cx start point of second section in 2D space
	 * @param Cy
	 * @param Dx end point of second section in 2D space
	 * @param Dy
	 * @return The value of the crossing point of two sections. If sections do not
	 * cross the return value will be -4096 (fixed-point -1), in other case - <0,4096>. <0, 4096> 
	 * represents position on the first section
	*/
	public static long CheckSections( long Ax, long Ay,
            long Bx, long By,
            long Cx, long Cy,
            long Dx, long Dy )
	            {
		long A1=By-Ay;
		long B1=Ax-Bx;
		// Line coefficients in fixed point; the /4096 keeps C at the same scale as the
		// coordinates.
		long C1=-( (A1*Ax+B1*Ay)/4096L );
		long A2=Dy-Cy;
		long B2=Cx-Dx;
		long C2=-( (A2*Cx+B2*Cy)/4096L );
		// A zero determinant means parallel or coincident lines, reported as no crossing.
		long W=( (A1*B2-A2*B1)/4096L );
		if ( W == 0 )return -4096L;
		long Wx=-C1*B2 - -C2*B1;
		long Wy=A1*-C2-A2*-C1;
		long fCrossX=Wx/W;
		long fCrossY=Wy/W;
		// A vertical segment takes its x directly, avoiding rounding from the division.
		if ( Cx == Dx )fCrossX=Cx;
		if ( Ax == Bx )fCrossX=Ax;
		// The crossing must lie within the bounding boxes of both segments, not just on the
		// infinite lines.
		if ( !Check_QuickPointInSection( Ax, Ay, Bx, By, fCrossX, fCrossY ) )return -4096L;
		if ( !Check_QuickPointInSection( Cx, Cy, Dx, Dy, fCrossX, fCrossY ) )return -4096L;
		// Uses x when the first segment is not vertical, which avoids dividing by zero; for
		// example a crossing halfway gives 2048.
		if ( Ax != Bx ) return 4096L*( fCrossX-Ax )/( Bx-Ax );
		return 4096L*( fCrossY-Ay )/( By-Ay );
	            }
	
	public static boolean Check_QuickPointInSection( long Ax, long Ay,
            long Bx, long By,
            long Px, long Py )
	            {
		// Inclusive bounds, so endpoints and touching segments count as inside.
		if (  ( Px >=  Min( Ax, Bx ))   &&  ( Px <=  Max( Ax, Bx ))
			   && ( Py >=  Min( Ay, By ))  &&  ( Py <=  Max( Ay, By ))) {
				return true;
		}
		return false;
	            }
	
	public static long Min( long v1, long v2 )
	            {
		return ( v1<v2 ) ?v1: v2;
	            }
	
	public static long Max( long v1, long v2 )
	            {
		return ( v1>v2 ) ?v1: v2;
	            }
}
