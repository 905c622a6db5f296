package dormerix.project_gameplay;

/**
 * Fixed-point helpers (4096 = 1.0; angles in degrees * 4096) and 360-entry tables of whole
 * degrees.
 */
public class FXUtility {

	/** sin and cos of each whole degree, * 4096 */
	public static int[] m_SinX = new int[360];
	public static int[] m_CosX = new int[360];
	/** unit heading of each whole degree, measured from +Y towards +X */
	public static int[] m_VectorFromAngleX = new int[360];
	public static int[] m_VectorFromAngleY = new int[360];

	// the menus' animated buttons read the tables before the engine starts
	static {
		Init();
	}

	public static void Init() {
		for (int d = 0; d < 360; d++) {
			double r = Math.toRadians(d);
			// Rounded half up: sin 30 = 2048, sin 90 = 4096.
			m_SinX[d] = (int) Math.floor(Math.sin(r) * 4096 + 0.5);
			m_CosX[d] = (int) Math.floor(Math.cos(r) * 4096 + 0.5);
			// 0 degrees points along +Y and 90 along +X.
			m_VectorFromAngleX[d] = m_SinX[d];
			m_VectorFromAngleY[d] = m_CosX[d];
		}
	}

	/** Square root of a fixed-point value: Sqrt(16384) = 8192. 0 for values up to 0. */
	public static long Sqrt(long fxValue) {
		if (fxValue <= 0) return 0;
		// The extra 12 bits keep the root in fixed point: 16384 becomes 67108864, whose root is
		// 8192. Values must stay below 2^51.
		long n = fxValue << 12;
		// The loops correct the double's rounding, so r is the exact floor root.
		long r = (long) Math.sqrt((double) n);
		while (r * r > n) r--;
		while ((r + 1) * (r + 1) <= n) r++;
		return r;
	}

	/**
	 * Angle of a fixed-point cosine, 0..180 degrees * 4096, interpolated between whole degrees.
	 * Rounding can give cosines just past +-1, so the input is clamped.
	 */
	public static long ArcCos(long fxCos) {
		if (fxCos > 4096) fxCos = 4096;
		if (fxCos < -4096) fxCos = -4096;
		// Cosine falls from 0 to 180, so this finds the last whole degree whose cosine is at least
		// the input.
		int d = 0;
		while (d < 180 && m_CosX[d + 1] >= fxCos) d++;
		// Only -4096 gets here. It also keeps m_CosX[181] out of reach.
		if (d == 180) return 180L << 12;
		long c0 = m_CosX[d], c1 = m_CosX[d + 1];
		// For example, 0 stops at d = 90 with c0 = 0, giving 90 * 4096 = 368640.
		return ((long) d << 12) + ((c0 - fxCos) << 12) / (c0 - c1);
	}

	public static long abs(long v) {
		return v < 0 ? -v : v;
	}

	public static int abs(int v) {
		return v < 0 ? -v : v;
	}
}
