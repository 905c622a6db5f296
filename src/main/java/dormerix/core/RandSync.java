package dormerix.core;

/**
 * Seedable pseudo-random sequence (48-bit linear congruential generator), so the same seed gives
 * the same race. Values are never negative: callers take them modulo a count to index tables.
 */
public class RandSync {
	private static long seed = 1;

	public static void Init() {
		seed = 1;
	}

	public static void SetStartValue(int value) {
		seed = (value ^ 0x5DEECE66DL) & ((1L << 48) - 1);
	}

	/** Returns a value in 0..2^31-1. */
	public static int nextInt() {
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		// Keeps the top 31 of the 48 bits, so the value is never negative.
		return (int) (seed >>> 17);
	}

	/** Returns a value in 0..n-1. */
	public static int nextInt(int n) {
		// n must be positive: 0 throws ArithmeticException.
		return nextInt() % n;
	}
}
