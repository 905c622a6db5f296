/*
 * Places billboard scenery along the current track for three level variants. Each loop turns a
 * distance in whole units into 4096-per-unit fixed point, asks the track for a node and position
 * there, and attaches a new CGBillboardObject to that node's track piece. Level 1 marks the
 * checkpoint distances with pairs of objects. Levels 2 and 3 step forward by random gaps until the
 * track length is passed. Level 2 also runs GenerateFarBuildings and then GenerateObjects, so all
 * three loops draw from RandSync in that order, and posVector and dirVector are reused as output
 * buffers by every FindPlaceOnTrack3D call.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

public class LowLevel2 implements ILevel {
	public void GenerateObjects_Level1() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// An opening type 1 object sits at 500 units (2048000 / 4096) with a second argument of 0;
		// if no node is found there, nothing is added.
		pTN = testApp.GetTrack().FindPlaceOnTrack3D(2048000, 0, null,
				posVector, dirVector);
		if (pTN != null) {
			CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(1,
					posVector.x, posVector.y, posVector.z);
			pO.m_fxDistanceFromStart = 2048000;
			pTN.m_pTrackPiece.AddObject(pO);
		}

		// Checkpoint distances are held in whole units and scaled by 4096 below, so 1200 becomes
		// 4915200. The loop starts at index 1, so entry 0 gets no markers.
		int nS = testApp.GetTrack().m_arrCheckPointsDistance.length;
		for (int i = 1; i < nS; i++) {
			// Each checkpoint is looked up twice, with second arguments 4300 and -4300, so its two
			// objects are placed at the same distance but with opposite signs.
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
					// The final checkpoint is looked up again with a second argument of 0. This
					// overwrites both pTN and posVector, so its type 1 object goes to that spot
					// instead of the 4300 one.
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
				pO.m_fxDistanceFromStart = testApp.GetTrack().m_arrCheckPointsDistance[i] * 4096;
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
		// Starts at 2000 units (8192000 / 4096). The do-while places one object before it compares
		// against m_fxTrackLength, so even a shorter track gets this first one.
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
			// The gap is in whole units before scaling. Java's % keeps the sign of nextInt, so for
			// a non-negative draw the gap is 3200 to 4199 units. The step is taken even when no
			// node was found.
			fxCurDist += (3200 + RandSync.nextInt() % 1000)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);

		// Both helpers consume RandSync draws after this loop, so reordering these calls shifts
		// where every later object lands.
		GenerateFarBuildings();
		GenerateObjects();

	}

	@Override
	public void GenerateObjects_Level3() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		long fxCurDist = 400 * 4096;
		do {
			// The magnitude is 8000 plus a random part, and a second draw picks the sign. Only for
			// nR 0 does the sign change the type.
			long fxDir = 8000 + RandSync.nextInt() % 4000;
			if (RandSync.nextInt() % 2 == 0) {
				fxDir = -fxDir;
			}
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null,
					posVector, dirVector);
			if (pTN != null) {
				final int nR = RandSync.nextInt() % 3;
				int nT = -1;
				// nR 0 gives type 30, or 42 when fxDir is negative; 1 gives 28 and 2 gives 43 on
				// either side.
				if (nR == 0) {
					nT = 30;
					if (fxDir < 0) {
						nT = 42;
					}
				} else if (nR == 1) {
					nT = 28;
					if (fxDir < 0) {
						nT = 28;
					}
				} else if (nR == 2) {
					nT = 43;
					if (fxDir < 0) {
						nT = 43;
					}
				}
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						nT, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}

			// For a non-negative draw, objects come every 400 to 499 units, much more densely than
			// in the other loops.
			fxCurDist += (400 + RandSync.nextInt() % 100)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);

	}

	public static void GenerateFarBuildings() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// Starts at 1500 units, with second arguments of about ±18000, far larger in magnitude
		// than the ±7000 used by GenerateObjects.
		long fxCurDist = 6144000;
		do {
			long fxDir = 18000 + RandSync.nextInt() % 2000;
			if (RandSync.nextInt() % 2 == 0) {
				fxDir = -fxDir;
			}
			pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null,
					posVector, dirVector);
			if (pTN != null) {
				final int nR = RandSync.nextInt() % 2;
				int nT = -1;
				// nR 0 gives type 27 and 1 gives 29; any other value falls through to 28. The sign
				// of fxDir never changes the type.
				if (nR == 0) {
					nT = 27;
					if (fxDir < 0) {
						nT = 27;
					}
				} else if (nR == 1) {
					nT = 29;
					if (fxDir < 0) {
						nT = 29;
					}
				} else {
					nT = 28;
					if (fxDir < 0) {
						nT = 28;
					}
				}
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						nT, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}
			fxCurDist += (1500 + RandSync.nextInt() % 500)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
	}

	public static void GenerateObjects() {
		Vector3FX posVector = new Vector3FX();
		Vector2FX dirVector = new Vector2FX();
		CGTrackNode pTN = null;
		// Starts at 1000 units with a fixed magnitude of 7000; only its sign is random.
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
				if (nR == 0) {
					nT = 27;
					if (fxDir < 0) {
						nT = 27;
					}
				} else if (nR == 1) {
					nT = 29;
					if (fxDir < 0) {
						nT = 29;
					}
				}
				CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(
						nT, posVector.x, posVector.y, posVector.z);
				pO.m_fxDistanceFromStart = fxCurDist;
				pTN.m_pTrackPiece.AddObject(pO);
			}
			// Gaps are 1000 to 1499 units for a non-negative draw. The walk ends once the next
			// distance passes m_fxTrackLength.
			fxCurDist += (1000 + RandSync.nextInt() % 500)
					* 4096;
		} while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
	}
}
