package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.RandSync;

import org.junit.Test;

/** The fixed-point rules the track builder and the cars rest on. */
public class EngineMathTest {

	@Test
	public void sqrtTakesAndGivesFixedPoint() {
		// Values are 12-bit fixed point, 4096 being 1.0: the root of 4.0 (16384) is 2.0 (8192).
		assertEquals(4096, FXUtility.Sqrt(4096));
		assertEquals(8192, FXUtility.Sqrt(16384));
		// A negative input gives 0.
		assertEquals(0, FXUtility.Sqrt(-4096));
		// 2^50 is 2^38 in real terms; its root 2^19 is 2^31 in fixed point, past the int range.
		assertEquals(1L << 31, FXUtility.Sqrt(1L << 50));
	}

	@Test
	public void arcCosClampsRoundingAndInterpolates() {
		// Inputs just beyond ±1.0 from rounding clamp to 0° and 180°.
		assertEquals(0, FXUtility.ArcCos(4097));
		assertEquals(180L << 12, FXUtility.ArcCos(-4097));
		assertEquals(90L << 12, FXUtility.ArcCos(0), 40);
		assertEquals(60L << 12, FXUtility.ArcCos(2048), 40);
	}

	/** The track turns a heading into a vector and back, degree by degree (12 bits of cosine blur the first degree). */
	@Test
	public void headingSurvivesVectorAndBack() {
		Vector2FX v = new Vector2FX();
		for (int degree = 0; degree < 360; degree++) {
			Vector2FX.VectorFromAngle((long) degree << 12, v);
			assertEquals(degree, Vector2FX.AngleFromVector(v) / 4096.0, 1.5);
		}
	}

	/** Callers take the values modulo a count to index tables, so none may be negative. */
	@Test
	public void randomValuesAreNeverNegativeAndRepeatForASeed() {
		// A negative seed must still yield only values of 0 and above.
		RandSync.SetStartValue(-999);
		int first = RandSync.nextInt();
		for (int i = 0; i < 100000; i++) {
			assertTrue(RandSync.nextInt() >= 0);
			int n = RandSync.nextInt(5);
			assertTrue(n >= 0 && n < 5);
		}
		RandSync.SetStartValue(-999);
		assertEquals(first, RandSync.nextInt());
	}
}
