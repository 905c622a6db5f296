/*
 * Populates the track with billboard scenery for three level variants, walking it the same way as
 * LowLevel2 but with a different set of billboard types. Each placement scales a distance in whole
 * units by 4096, asks the track for a node and position there, and hands a new CGBillboardObject
 * to that node's track piece. Level 1 flanks each checkpoint after index 0. Levels 2 and 3 advance
 * by random gaps until the track length is exceeded. Level 2 chains GenerateFarBuildings and
 * CreateOtherObjects, so all three loops share one RandSync sequence in that order.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

public class LowLevel3 implements ILevel {

	public void GenerateObjects_Level1() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// Type 1 object at 500 units (2048000 / 4096), looked up with a second argument of 0.
		pTN = testApp.GetTrack().FindPlaceOnTrack3D(2048000, 0, null,
				posVector, dirVector);
		if (pTN != null) {
			CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(1,
					posVector.x, posVector.y, posVector.z);
			pO.m_fxDistanceFromStart = 2048000;
			pTN.m_pTrackPiece.AddObject(pO);
		}

		// Index 0 is skipped. Each later entry is a distance in whole units, multiplied by 4096
		// for the lookup; for example, 800 becomes 3276800.
		int nS = testApp.GetTrack().m_arrCheckPointsDistance.length;
		for (int i = 1; i < nS; i++) {
			// The positive second argument (4300) gives type 24 objects, and the negative one
			// below gives type 23.
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(
					testApp.GetTrack().m_arrCheckPointsDistance[i]
							* 4096, 4300,
					null, posVector, dirVector);
			if (pTN != null) {
				CGBillboardObject pO = null;
				if (i == 0) {
					pO = CGBillboardObject.CreateBillboardObject(0, posVector.x,
							posVector.y, posVector.z);
				} else if (i == nS - 1) {
					// For the last checkpoint, the lookup is repeated with 0, replacing pTN and
					// posVector, so a type 1 object is placed there.
					pTN = testApp.GetTrack().FindPlaceOnTrack3D(
							testApp.GetTrack().m_arrCheckPointsDistance[i]
									* 4096, 0, null,
							posVector, dirVector);

					pO = CGBillboardObject.CreateBillboardObject(1, posVector.x,
							posVector.y, posVector.z);
				} else {
					pO = CGBillboardObject.CreateBillboardObject(24,
							posVector.x, posVector.y, posVector.z);
				}
				// Both sides record 4096000 (1000 units) as the distance from start, whatever
				// checkpoint they belong to.
				pO.m_fxDistanceFromStart = 4096000;
				pTN.m_pTrackPiece.AddObject(pO);
			}
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(
					testApp.GetTrack().m_arrCheckPointsDistance[i]
							* 4096, -4300,
					null, posVector, dirVector);
			if (pTN != null) {
				CGBillboardObject pO = null;
				if (i == 0) {
					pO = CGBillboardObject.CreateBillboardObject(0, posVector.x,
							posVector.y, posVector.z);
				} else if (i != nS - 1) {
					// the last checkpoint gets no object on this side
					pO = CGBillboardObject.CreateBillboardObject(23,
							posVector.x, posVector.y, posVector.z);
				}

				if (pO != null) {
					pO.m_fxDistanceFromStart = 4096000;
					pTN.m_pTrackPiece.AddObject(pO);
				}
			}
		}
	}

	@Override
	public void GenerateObjects_Level2() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// Begins at 2000 units. The do-while places this first type 21 object before the length
		// test runs.
		long fxCurDist = 8192000;
		do {
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist,
					-2000, null, posVector, dirVector);
			if (pTN != null) {
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						21, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}
			// For a non-negative draw, the next object is 3200 to 4199 units further on. A missed
			// lookup still advances the distance.
			fxCurDist += (3200 + RandSync.nextInt() % 1000)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);

		// These run after the loop above and keep drawing from the same RandSync sequence, so
		// their order fixes every placement they make.
		GenerateFarBuildings();
		CreateOtherObjects();

	}

	@Override
	public void GenerateObjects_Level3() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		long fxCurDist = 400 * 4096;
		do {
			// A random magnitude of about 8000 and a random sign; here the sign never affects the
			// chosen type.
			long fxDir = 8000 + RandSync.nextInt() % 4000;
			if (RandSync.nextInt() % 2 == 0) {
				fxDir = -fxDir;
			}
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null,
					posVector, dirVector);
			if (pTN != null) {
				final int nR = RandSync.nextInt() % 2;
				int nT = -1;
				// nR 0 picks type 31 and 1 picks 32.
				if (nR == 0) {
					nT = 31;
					if (fxDir < 0) {
						nT = 31;
					}
				} else if (nR == 1) {
					nT = 32;
					if (fxDir < 0) {
						nT = 32;
					}
				}
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						nT, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}

			// Dense spacing: 400 to 499 units per step for a non-negative draw.
			fxCurDist += (400 + RandSync.nextInt() % 100)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);

	}

	public static void GenerateFarBuildings() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// Starts at 1500 units, with second arguments near ±18000.
		long fxCurDist = 6144000;
		do {
			long fxDir = 18000 + RandSync.nextInt() % 2000;
			if (RandSync.nextInt() % 2 == 0) {
				fxDir = -fxDir;
			}
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null,
					posVector, dirVector);
			if (pTN != null) {
				final int nR = RandSync.nextInt() % 3;
				int nT = -1;
				// Three-way choice: nR 0 gives 34, 1 gives 33 and anything else gives 44.
				if (nR == 0) {
					nT = 34;
					if (fxDir < 0) {
						nT = 34;
					}
				} else if (nR == 1) {
					nT = 33;
					if (fxDir < 0) {
						nT = 33;
					}
				} else {
					nT = 44;
					if (fxDir < 0) {
						nT = 44;
					}
				}
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						nT, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}
			// Steps of 1500 to 1999 units for a non-negative draw, until m_fxTrackLength is
			// passed.
			fxCurDist += (1500 + RandSync.nextInt() % 500)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
	}

	public void CreateOtherObjects() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// Starts at 1000 units. The magnitude is fixed at 7000, and one draw decides its sign.
		long fxCurDist = 4096000;
		do {
			long fxDir = 7000;
			if (RandSync.nextInt() % 2 == 0) {
				fxDir = -fxDir;
			}
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null,
					posVector, dirVector);
			if (pTN != null) {
				final int nR = RandSync.nextInt() % 2;
				int nT = -1;
				// nR 0 gives type 33 and 1 gives 34, the same pair used by the far buildings.
				if (nR == 0) {
					nT = 33;
					if (fxDir < 0) {
						nT = 33;
					}
				} else if (nR == 1) {
					nT = 34;
					if (fxDir < 0) {
						nT = 34;
					}
				}
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						nT, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}
			// Steps of 1000 to 1499 units for a non-negative draw; the loop stops once the
			// distance exceeds the track length.
			fxCurDist += (1000 + RandSync.nextInt() % 500)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
	}

}
