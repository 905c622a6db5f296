/*
 * Fills the track with billboard scenery. One method covers each of the three levels, and two
 * static methods add far buildings and huts. Each generator walks along the track in fixed-point
 * distance (4096 = 1.0), asks FindPlaceOnTrack3D for the 3D position at a signed lateral offset,
 * creates a billboard of a chosen type there and adds it to the track piece that was found. When
 * no track node is found at a distance, nothing is placed there. Spacing, side and type come from
 * RandSync, so the layout depends on that generator's sequence. GenerateObjects_Level3 also calls
 * genAddObj to add a second layer of objects.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

/**
 * testApp here is the ILevel constant, read once from CGEngine.testApp when the interface is
 * initialized, so CGEngine.testApp must be set before then.
 */
public class LowLevel1 implements ILevel
{
    
    public void GenerateObjects_Level1()
    {
        // posVector and dirVector are output buffers that FindPlaceOnTrack3D fills; one pair is
        // reused for every placement.
        Vector3FX posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();
        
        CGTrackNode pTN = null;
        
        // A type 1 billboard on the track center line (offset 0), 2000 units from the start.
        pTN =  testApp.GetTrack().FindPlaceOnTrack3D(2000 * 4096, 0, null, posVector, dirVector);
        if(pTN != null) {
            CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(1, posVector.x ,posVector.y,posVector.z);
            pO.m_fxDistanceFromStart = 2000 * 4096;
            pTN.m_pTrackPiece.AddObject(pO);            
        }
        
        // Places a pair of billboards at each checkpoint from index 1 on, 4300 units to each side.
        // The code's comments call the positive offset the right side.
        int nS = testApp.GetTrack().m_arrCheckPointsDistance.length;
        for(int i = 1; i < nS; i++) {
            //right side
            pTN =  testApp.GetTrack().FindPlaceOnTrack3D(testApp.GetTrack().m_arrCheckPointsDistance[i] * 4096, 4300 , null, posVector, dirVector);
            if(pTN != null) {
                CGBillboardObject pO = null;
                if(i == 0) {
                    pO = CGBillboardObject.CreateBillboardObject(0, posVector.x ,posVector.y,posVector.z);
                }
                else if( i == nS - 1 ) {
                    // At the last checkpoint the right-side spot is looked up again at offset 0,
                    // so its type 1 billboard stands on the center line.
                    pTN =  testApp.GetTrack().FindPlaceOnTrack3D(testApp.GetTrack().m_arrCheckPointsDistance[i] * 4096, 0 , null, posVector, dirVector);
                    pO = CGBillboardObject.CreateBillboardObject(1, posVector.x ,posVector.y,posVector.z);
                }
                else pO = CGBillboardObject.CreateBillboardObject(24, posVector.x ,posVector.y,posVector.z);
                // The billboard keeps its fixed-point distance from the start, using the same
                // scaling as the lookup.
                pO.m_fxDistanceFromStart = testApp.GetTrack().m_arrCheckPointsDistance[i] * 4096;
                pTN.m_pTrackPiece.AddObject(pO);
            }
            //left side
            pTN =  testApp.GetTrack().FindPlaceOnTrack3D(testApp.GetTrack().m_arrCheckPointsDistance[i] * 4096, -4300 , null, posVector, dirVector);
            if(pTN != null) {
                CGBillboardObject pO = null;
                if(i == 0) {
                    pO = CGBillboardObject.CreateBillboardObject(0, posVector.x ,posVector.y,posVector.z);
                }
                else if( i == nS - 1 ) {
                    // At the last checkpoint no left-side billboard is placed; this also ends the
                    // loop there.
                    continue;
                }
                else
                    pO = CGBillboardObject.CreateBillboardObject(23, posVector.x ,posVector.y,posVector.z);
                if(pO != null) {
                    pO.m_fxDistanceFromStart = testApp.GetTrack().m_arrCheckPointsDistance[i] * 4096;
                    pTN.m_pTrackPiece.AddObject(pO);
                }
            }
        }

    }

    public void GenerateObjects_Level2() {
        Vector3FX posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();

        CGTrackNode pTN = null;

        // Type 21 billboards sit 7000 units to the negative side, starting at 2000 units. The step
        // is 3200 plus a random remainder of magnitude below 1000. The do-while tries at least one
        // placement even if the track is shorter than the start distance.
        long fxCurDist = 2000 * 4096;
        do {
            pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, -7000, null, posVector, dirVector);
            if (pTN != null) {
                CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(21, posVector.x, posVector.y, posVector.z);
                pO.m_fxDistanceFromStart = fxCurDist;
                pTN.m_pTrackPiece.AddObject(pO);
            }
            fxCurDist += (3200 + RandSync.nextInt() % 1000) * 4096;
        }
        while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);

    }

    public void GenerateObjects_Level3() {
        Vector3FX posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();

        CGTrackNode pTN = null;

        long fxCurDist = 100 * 4096;
        do {
            // Offset magnitude is 8000 plus a random remainder of magnitude below 4000; a second
            // random draw picks the side.
            long fxDir =  8000 + RandSync.nextInt() % 4000;
            if (RandSync.nextInt() % 2 == 0) fxDir = -fxDir;

            pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null, posVector, dirVector);
            if (pTN != null) {
                // A random remainder of 0 selects type 22, and 1 selects type 14.
                int nR =  RandSync.nextInt() % 2;
                int nT = -1;
                if (nR == 0) {
                    nT = 22;
                    if (fxDir < 0) nT = 22;
                }
                else if(nR == 1) {
                    nT = 14;
                    if (fxDir < 0) nT = 14;
                }
                CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(nT, posVector.x, posVector.y, posVector.z);
                pO.m_fxDistanceFromStart = fxCurDist;
                pTN.m_pTrackPiece.AddObject(pO);
            }
            // Dense spacing of 400 units plus a random remainder of magnitude below 100, for a
            // much denser row than level 2.
            fxCurDist += (400 + RandSync.nextInt() % 100) * 4096;
        }
        while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
        
        // Runs a second pass over the same stretch so level 3 gets two interleaved layers.
        genAddObj();
    }

    public void genAddObj() {
        Vector3FX posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();

        CGTrackNode pTN = null;

        long fxCurDist = 100 * 4096;
        do {
            // Objects sit closer to the road than in level 3: 6000 plus a random remainder of
            // magnitude below 2000, on a random side.
            long fxDir =  6000 + RandSync.nextInt() % 2000;
            if (RandSync.nextInt() % 2 == 0) fxDir = -fxDir;

            pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null, posVector, dirVector);
            if (pTN != null) {
                // A random remainder from 0 to 5 maps to types 36 through 41 in order.
                int nR =  RandSync.nextInt() % 6;
                int nT = -1;
                if (nR == 0) {
                    nT = 36;
                    if (fxDir < 0) nT = 36;
                }
                else if(nR == 1) {
                    nT = 37;
                    if (fxDir < 0) nT = 37;
                }
                else if(nR == 2) {
                    nT = 38;
                    if (fxDir < 0) nT = 38;
                }
                else if(nR == 3) {
                    nT = 39;
                    if (fxDir < 0) nT = 39;
                }
                else if(nR == 4) {
                    nT = 40;
                    if (fxDir < 0) nT = 40;
                }
                else if(nR == 5) {
                    nT = 41;
                    if (fxDir < 0) nT = 41;
                }
                CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(nT, posVector.x, posVector.y, posVector.z);
                pO.m_fxDistanceFromStart = fxCurDist;
                pTN.m_pTrackPiece.AddObject(pO);
            }
            fxCurDist += (400 + RandSync.nextInt() % 100) * 4096;
        }
        while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
    }

    public static void GenerateFarBuildings() {

        Vector3FX posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();

        CGTrackNode pTN = null;

        // Far objects start at 1500 units, 18000 plus a random remainder of magnitude below 2000
        // from the center, and are spaced 1500 plus a random remainder of magnitude below 500
        // apart.
        long fxCurDist = 1500 * 4096;
        do {
            long fxDir =  18000 + RandSync.nextInt() % 2000;
            if (RandSync.nextInt() % 2 == 0) fxDir = -fxDir;

            pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null, posVector, dirVector);
            if (pTN != null) {
                int nR =  RandSync.nextInt() % 2;
                int nT = -1;
                // A remainder of 0 on the negative side selects type 35; every other placed case
                // uses type 25.
                if (nR == 0) {
                    nT = 25;
                    if (fxDir < 0) nT = 35;
                }
                else if(nR == 1) {
                    nT = 25;
                    if (fxDir < 0) nT = 25;
                }

                CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(nT, posVector.x, posVector.y, posVector.z);
                pO.m_fxDistanceFromStart = fxCurDist;
                pTN.m_pTrackPiece.AddObject(pO);
            }
            fxCurDist += (1500 + RandSync.nextInt() % 500) * 4096;
        }
        while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
    }

    public static void GenerateHuts() {

        Vector3FX posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();

        CGTrackNode pTN = null;

        long fxCurDist = 1000 * 4096;
        do {
            // Huts always sit at 7000 units from the center on a random side: type 8 on the
            // positive side and type 9 on the negative side.
            long fxDir =  7000;
            if (RandSync.nextInt() % 2 == 0) fxDir = -fxDir;

            pTN = testApp.GetTrack().FindPlaceOnTrack3D(fxCurDist, fxDir, null, posVector, dirVector);
            if (pTN != null) {
                int nT = -1;
                nT = 8;
                if (fxDir < 0) nT = 9;

                CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(nT, posVector.x, posVector.y, posVector.z);
                pTN.m_pTrackPiece.AddObject(pO);
            }
            // Spacing is 1000 plus a random remainder of magnitude below 500, starting at 1000
            // units.
            fxCurDist += (1000 + RandSync.nextInt() % 500) * 4096;
        }
        while (fxCurDist <= testApp.GetTrack().m_fxTrackLength);
    }

}
