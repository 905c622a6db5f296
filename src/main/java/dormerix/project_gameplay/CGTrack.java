/*
 * Builds a racing track as a linked list of nodes from serialized pieces, then answers position,
 * camera and timing queries against it. deSerialize reads the pieces and calls
 * CreateTrackFromPieces, which adds nodes for straight, turning and Bezier pieces, closes the list
 * into a loop and then runs CalculateVelocityFactors, which also sets the quarter-marker nodes
 * that the FindPlaceOnTrack searches start from. Every frame, PrepareTrackForCamera writes
 * camera-space coordinates into nodes and billboard objects, and GetXForZ and GetZForRay read them
 * afterwards. Coordinates, distances and angles use fixed-point with 4096 as one unit or one
 * degree.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Owns the node list, the pieces it was built from, and the checkpoint, turn-sign and
 * roadside-object tables derived from them.
 */
class CGTrack {

    /**
     * Scales fxRoadStraight into a sideways offset in FindPlaceOnTrack and FindPlaceOnTrack3D: the
     * shift is fxRoadStraight*190 along the unit perpendicular, so fxRoadStraight 4096 puts the
     * point 190 units off the road axis.
     */
    public static final int  eTrackHalfHeight    = ( 190 );
    
    public static boolean  m_bInvertTrackFlag = false;

    public static int  m_nLastTrackIndex = -1;

    public static final long  __DEFAULT_CAMERA_ANGLE__ = 12;

    /**
     * Leaves the track empty, so GetNodesSize returns 0 and the first AddStraightLine or
     * AddCurveLine creates the first node at the origin.
     */
    public CGTrack() {
        m_pFirstTrackNode = null;
    }
    
    // Return the track node for the given distance from start and calculate the position
    // shifted sideways by fxRoadStraight from the road axis
    public CGTrackNode FindPlaceOnTrack(long fxDistanceFromStart, long fxRoadStraight, CGTrackNode pStartTrackNode, Vector2FX posVector, Vector2FX dirVector) {
        long    fxCD;
        CGTrackNode   pCurNode;
        // With no start hint, the forward scan starts at a quarter-marker node set by
        // CalculateVelocityFactors. Example with a 4000-unit track and a target of 1100 units:
        // 1100 is not below 1000+50, but it is below 2000+50, so the scan starts at the second
        // marker. The 50-unit margin and the three-node step-back used when the markers are placed
        // keep the start at or before the target.
        if(pStartTrackNode==null) {

             if(fxDistanceFromStart<m_fxTrackLength/4+(50*4096))
                pCurNode = m_pFirstTrackNode;
             else
             {
                if(fxDistanceFromStart<m_fxTrackLength/2+(50*4096))
                    pCurNode = m_pSecondTrackNode;
                else
                {
                    if(fxDistanceFromStart<3*m_fxTrackLength/4+(50*4096))
                        pCurNode = m_pThirdTrackNode;
                    else
                        pCurNode = m_pFourthTrackNode;
                }
             }
        }
        else
            pCurNode = pStartTrackNode;
        CGTrackNode pSN = pCurNode;
        // Walks forward until a node lies past the target distance and then steps back one,
        // leaving the node whose segment contains the target. The walk also stops where the next
        // node's distance does not grow, which is the wrap from the last node back to the first
        // node (distance 0). Distances beyond the last node therefore land on the closing segment.
        // A caller's start node should not lie past the target, because only one step back is
        // taken.
        while(true) {
                if(pCurNode.m_fxDistanceFromStart>fxDistanceFromStart) {
                pCurNode = pCurNode.m_pPrev;
                break;
            }
            if(pCurNode.m_pNext==null) break;
            if(pCurNode.m_pNext.m_fxDistanceFromStart>pCurNode.m_fxDistanceFromStart) pCurNode = pCurNode.m_pNext;
            else break;
        }
        // Null comes from stepping back off a node that has no predecessor.
        if(pCurNode==null) return null;
        fxCD = fxDistanceFromStart - pCurNode.m_fxDistanceFromStart;

        // The heading uses only the ground plane: world X and Z go into the vector's x and y.
        dirVector.x = (pCurNode.m_pNext.m_fxX - pCurNode.m_fxX);
        dirVector.y = (pCurNode.m_pNext.m_fxZ - pCurNode.m_fxZ);
        dirVector.Normalize();
        // Advances fxCD along the unit heading from the segment's first node. The division by 4096
        // removes the scale of the normalized vector.
        posVector.x = pCurNode.m_fxX + (fxCD*dirVector.x)/4096;
        posVector.y = pCurNode.m_fxZ + (fxCD*dirVector.y)/4096;
        // (dir.y, -dir.x) is the heading turned by 90 degrees, so positive and negative
        // fxRoadStraight move the point to opposite sides of the axis.
        posVector.x += (fxRoadStraight*eTrackHalfHeight*dirVector.y)/4096;
        posVector.y += (fxRoadStraight*eTrackHalfHeight*(-dirVector.x))/4096;

        return pCurNode;
    }
    
    /**
     * Target camera pitch in degrees*4096, written by FindPlaceOnTrack3D and wrapped to at most
     * 180 degrees.
     */
    public long  m_fxCameraAngle = 0;
    
    /**
     * Smoothed pitch used for rendering. 4096*1000 is a sentinel meaning no frame has been
     * prepared yet, so PrepareTrackForCamera adopts the target directly.
     */
    public long  m_fxCurrentCameraAngle = 4096*1000;
    
    /**
     * Scratch vectors shared by every FindPlaceOnTrack3D call, so no vectors are allocated per
     * call, but calls must not overlap.
     */
    Vector3FX  g_v3 = new Vector3FX();
    Vector2FX    g_vSlope = new Vector2FX();

    // Return the track node for the given distance from start and calculate the 3D position
    // shifted sideways by fxRoadStraight from the road axis; also updates the camera pitch angle
    public CGTrackNode FindPlaceOnTrack3D( long fxDistanceFromStart, 
                                                long fxRoadStraight, 
                                                CGTrackNode pStartTrackNode, 
                                                Vector3FX posVector, 
                                                Vector2FX dirVector ) {
        long    fxCD;
        CGTrackNode   pCurNode;
        // Picks the start node the same way as FindPlaceOnTrack.
        if(pStartTrackNode==null) {
            if(fxDistanceFromStart<m_fxTrackLength/4+(50*4096))
                pCurNode = m_pFirstTrackNode;
            else
            {
                if(fxDistanceFromStart<m_fxTrackLength/2+(50*4096) )
                    pCurNode = m_pSecondTrackNode;
                else
                {
                    if(fxDistanceFromStart<3*m_fxTrackLength/4+(50*4096))
                        pCurNode = m_pThirdTrackNode;
                    else
                        pCurNode = m_pFourthTrackNode;
                }
            }
        }
        else
        {
             pCurNode = pStartTrackNode;
        }
         CGTrackNode pSN = pCurNode;
         while(true) {
             if(pCurNode.m_fxDistanceFromStart>fxDistanceFromStart) {
                 pCurNode = pCurNode.m_pPrev;
                 break;
             }
             if(pCurNode.m_pNext==null) break;
             if(pCurNode.m_pNext.m_fxDistanceFromStart>pCurNode.m_fxDistanceFromStart) pCurNode = pCurNode.m_pNext;
             else break;
        }
         if(pCurNode==null) return null;
        fxCD = fxDistanceFromStart - pCurNode.m_fxDistanceFromStart;

         // A full 3D direction is used here, so the interpolated position also climbs or drops
         // with the segment's height change.
         g_v3.x = (pCurNode.m_pNext.m_fxX - pCurNode.m_fxX);
         g_v3.y = (pCurNode.m_pNext.m_fxY - pCurNode.m_fxY);
         g_v3.z = (pCurNode.m_pNext.m_fxZ - pCurNode.m_fxZ);
         g_v3.Normalize();
        posVector.x = pCurNode.m_fxX + (fxCD*g_v3.x)/4096;
        posVector.y = pCurNode.m_fxY + (fxCD*g_v3.y)/4096;
        posVector.z = pCurNode.m_fxZ + (fxCD*g_v3.z)/4096;

         // The ground-plane heading is computed separately because the sideways offset and the
         // heading returned to the caller must ignore slope.
         dirVector.x = (pCurNode.m_pNext.m_fxX - pCurNode.m_fxX);
         dirVector.y = (pCurNode.m_pNext.m_fxZ - pCurNode.m_fxZ);
         dirVector.Normalize();

         // The slope vector holds rise in x and run in y. The run is the difference in stored
         // distance, and abs keeps it positive on the closing segment, where the next node is the
         // first node with distance 0.
         g_vSlope.y = Math.abs(pCurNode.m_pNext.m_fxDistanceFromStart - pCurNode.m_fxDistanceFromStart);
         g_vSlope.x = pCurNode.m_pNext.m_fxY - pCurNode.m_fxY;
         g_vSlope.Normalize();
        long fxSlopeAngle = Vector2FX.AngleFromVector(g_vSlope);
         // The pitch target is the slope angle minus 12 degrees, the same value as
         // __DEFAULT_CAMERA_ANGLE__. Any result above 180 degrees is moved down by 360, so a slope
         // angle of 350 gives 338 and then -22.
         m_fxCameraAngle = fxSlopeAngle - 4096*12;
         if(m_fxCameraAngle>180*4096) m_fxCameraAngle -= 360*4096;

         // Only x and z are offset, so the point keeps the road's height.
         posVector.x += (fxRoadStraight*eTrackHalfHeight*dirVector.y)/4096;
         posVector.z += (fxRoadStraight*eTrackHalfHeight*(-dirVector.x))/4096;

        return pCurNode;
    }

    /**
     * Pieces touched by the visible node range, rebuilt on each PrepareTrackForCamera call; their
     * objects join m_arrCurrentObjects.
     */
    Vector               arrCurrentPieces = new Vector(3,2);
    
    /**
     * Scratch transforms reused every frame: matTr turns world XZ offsets into the heading frame,
     * and g_matR applies the pitch.
     */
    Matrix22FX matTr = new Matrix22FX();
    Vector2FX vecIn = new Vector2FX();
    Vector2FX vecOut = new Vector2FX();
    Vector3FX vecPos3D = new Vector3FX();
    
    Matrix22FX g_matR = new Matrix22FX();
    
    /**
     * Places the camera at fxDistanceFromStart, smooths its pitch and heading, then writes
     * camera-space coordinates into the nodes ahead up to fxMaxDistance, into the caller's objects
     * and into the objects of every piece passed. Returns the node under the camera, or null when
     * none is found.
     */
    public CGTrackNode PrepareTrackForCamera(long fxDistanceFromStart, 
                                            long fxRoadStraight, 
                                            CGTrackNode pStartTrackNode, 
                                            long fxMaxDistance, 
                                            Vector2FX vecPos,
                                            Vector2FX vecDir, 
                                            CGBillboardObject[] arrObj, 
                                            int nObjCount) {
        // Fills vecPos3D and vecDir and refreshes m_fxCameraAngle as a side effect.
        CGTrackNode pTN = FindPlaceOnTrack3D(fxDistanceFromStart, fxRoadStraight, pStartTrackNode, vecPos3D, vecDir );
        if(pTN==null) return null;

        if(m_fxCurrentCameraAngle==4096*1000) {
            m_fxCurrentCameraAngle = m_fxCameraAngle;
        }
        else
        {
            // The stored angle is kept in [0,360) below, so it is moved into the same signed range
            // as the target before they are compared.
            if(m_fxCurrentCameraAngle>180*4096) m_fxCurrentCameraAngle -= 360*4096;
            // Limits the target to 12 degrees from the current pitch. Example: current 2 and
            // target 30 gives a target of 14.
            if(Math.abs(m_fxCurrentCameraAngle-m_fxCameraAngle)>4096*12)
            {
                if(m_fxCameraAngle>m_fxCurrentCameraAngle)
                    m_fxCameraAngle = m_fxCurrentCameraAngle + 4096*12;
                else
                    m_fxCameraAngle = m_fxCurrentCameraAngle - 4096*12;
            }
            // Moves a quarter of the way toward the target, with integer division. Example:
            // (3*2+14)/4 = 5 degrees.
            m_fxCurrentCameraAngle = (3*m_fxCurrentCameraAngle + m_fxCameraAngle)/4;
            // Brings the value back into [0,360). A second correction covers a value that is still
            // out of range after the first.
            if(m_fxCurrentCameraAngle<0) {
                m_fxCurrentCameraAngle += 360*4096;
                if(m_fxCurrentCameraAngle<0) m_fxCurrentCameraAngle += 360*4096;
            }
            else
            {
                if(m_fxCurrentCameraAngle>=360*4096) {
                    m_fxCurrentCameraAngle -= 360*4096;
                    if(m_fxCurrentCameraAngle>=360*4096) m_fxCurrentCameraAngle -= 360*4096;
                }
            }
            // Keeps pitch within 40 degrees down and 30 degrees up. Values between 180 and 320
            // snap to 320, and values between 30 and 180 snap to 30. Exactly 180 is left
            // unchanged.
            if(m_fxCurrentCameraAngle>4096*180 && m_fxCurrentCameraAngle<4096*320) m_fxCurrentCameraAngle = 4096*320;
            if(m_fxCurrentCameraAngle<4096*180 && m_fxCurrentCameraAngle>4096*30) m_fxCurrentCameraAngle = 4096*30;
        }
        // Calculate camera position
        vecPos3D.y += 5*4096;

        // Smooth the camera direction with the previous one
        if(m_vecLastCameraDir.x>-10*4096) {
            // The guard above is false only while m_vecLastCameraDir still holds the -100*4096
            // sentinel from InitFirstNode, because a normalized component stays within ±4096. The
            // 4096 factors cancel, leaving the mean of the new and previous headings, which is
            // then renormalized.
            vecDir.x = (1*4096*vecDir.x + 1*4096*m_vecLastCameraDir.x)/(2*4096);
            vecDir.y = (1*4096*vecDir.y + 1*4096*m_vecLastCameraDir.y)/(2*4096);
            vecDir.Normalize();
        }
        m_vecLastCameraDir.x = vecDir.x;
        m_vecLastCameraDir.y = vecDir.y;

        arrCurrentPieces.removeAllElements();
        // After this transform, a vector's y becomes depth (m_fxTrZ), which is compared with
        // fxMaxDistance.
        Matrix22FX.GetTransformMatrix(vecDir, matTr );
        CGTrackNode pN = pTN;
        // Starts one node behind the camera so the segment under the camera is transformed too;
        // GetXForZ reads a node's predecessor.
        if(pN.m_pPrev!=null) pN = pN.m_pPrev;
        arrCurrentPieces.addElement(pN.m_pTrackPiece);
        // A local variable despite its prefix. It holds the last piece added, so a run of nodes
        // from the same piece adds that piece once.
        CGTrackPiece m_pLastPiece = pN.m_pTrackPiece;
        CGTrackNode pInitTrack = pN;
        int nCount = 0;
        long fxD = 0;
        while( true )
        {
            // Step one: translate relative to the camera and rotate about the vertical axis into
            // the heading frame. Height is only offset.
            vecIn.x = pN.m_fxX - vecPos3D.x;
            vecIn.y = pN.m_fxZ - vecPos3D.z;
            matTr.MatrixF22_Mul_VectorF2(vecIn, vecOut);
            pN.m_fxTrX = vecOut.x;
            pN.m_fxTrY = pN.m_fxY - vecPos3D.y;
            pN.m_fxTrZ = vecOut.y;

            // Step two: rotate the (height, depth) pair by the smoothed pitch.
            g_matR.MatrixF22_Rot(m_fxCurrentCameraAngle);

            vecIn.x = pN.m_fxTrY;
            vecIn.y = pN.m_fxTrZ;
            g_matR.MatrixF22_Mul_VectorF2(vecIn, vecOut);
            pN.m_fxTrY = vecOut.x;
            pN.m_fxTrZ = vecOut.y;
            if(pN.m_pTrackPiece != m_pLastPiece) {
                arrCurrentPieces.addElement(pN.m_pTrackPiece);
                m_pLastPiece = pN.m_pTrackPiece;
            }
            // Stops at the first node whose depth, or whose accumulated path length fxD from the
            // start node, exceeds fxMaxDistance. It also stops at the end of an open list, or when
            // a full lap would return to the start node. That last node is still transformed.
            if(!(pN.m_fxTrZ<=fxMaxDistance
                                            &&  fxD<=fxMaxDistance
                                            && (pN.m_pNext!=null)
                                            && pN.m_pNext!=pInitTrack))
            {
                break;
            }
            pN = pN.m_pNext; nCount++;
            fxD += pN.m_fxDistanceFromPrev;
        }
        // The caller's objects come first, followed by every object of the pieces collected above.
        m_arrCurrentObjects.removeAllElements();
        for(int i=0;i<nObjCount;i++) m_arrCurrentObjects.addElement( arrObj[i] );
        int nS = arrCurrentPieces.size();
        for(int i=0;i<nS;i++) {
            int nSS = ((CGTrackPiece)arrCurrentPieces.elementAt(i)).GetObjectsSize();
            for(int j=0;j<nSS;j++) m_arrCurrentObjects.addElement(((CGTrackPiece)arrCurrentPieces.elementAt(i)).GetObject(j));
        }
        nS = m_arrCurrentObjects.size();
        // Applies the same two-step transform as the nodes and stores the result in each object's
        // m_fxTr fields.
        for(int i=0;i<nS;i++) {
            CGBillboardObject pO = (CGBillboardObject)m_arrCurrentObjects.elementAt(i);
            vecIn.x = pO.m_fxX - vecPos3D.x;
            vecIn.y = pO.m_fxZ - vecPos3D.z;
            matTr.MatrixF22_Mul_VectorF2(vecIn, vecOut);
            pO.m_fxTrX = vecOut.x;
            pO.m_fxTrY = pO.m_fxY - vecPos3D.y;
            pO.m_fxTrZ = vecOut.y;

            g_matR.MatrixF22_Rot(m_fxCurrentCameraAngle);

            vecIn.x = pO.m_fxTrY;
            vecIn.y = pO.m_fxTrZ;
            g_matR.MatrixF22_Mul_VectorF2(vecIn, vecOut);
            pO.m_fxTrY = vecOut.x;
            pO.m_fxTrZ = vecOut.y;
        }
        return pTN;
    }

    /**
     * Returns the mean velocity factor of the node at the distance and the three nodes after it,
     * or 4096 when no node is found. Example: factors 2048, 1024, 1024 and 0 give 1024. The three
     * following nodes must exist, which a closed loop provides.
     */
    public long GetVelocityFactorForDistance(long fxDistanceFromStart, long fxStraight, CGTrackNode pStartTrackNode, Vector2FX posVector, Vector2FX dirVector ) {
        CGTrackNode pTN = FindPlaceOnTrack(fxDistanceFromStart, fxStraight, pStartTrackNode, posVector, dirVector );
        if(pTN==null) return 4096;
        pStartTrackNode = pTN;
        return (pTN.m_fxVelocityFactor+pTN.m_pNext.m_fxVelocityFactor+pTN.m_pNext.m_pNext.m_fxVelocityFactor+pTN.m_pNext.m_pNext.m_pNext.m_fxVelocityFactor)/4;
    }

    /**
     * Reads the camera-space coordinates written by PrepareTrackForCamera. Scanning forward from
     * pStartNode over at most 61 nodes, it finds the first node deeper than z and interpolates x
     * and y linearly in depth against that node's predecessor. Example: z1=0, z2=100, x1=10,
     * x2=30, z=25 gives (10*75+30*25)/100 = 15. Returns the predecessor, or null if no node is
     * deeper than z.
     */
    public CGTrackNode GetXForZ(long z, CGTrackNode pStartNode, Vector2FX v) {
        CGTrackNode pNode = pStartNode;
        int nCount = 0;
        do
        {
            if(pNode.m_fxTrZ>z) {
                long x1 = pNode.m_pPrev.m_fxTrX;
                long y1 = pNode.m_pPrev.m_fxTrY;
                long z1 = pNode.m_pPrev.m_fxTrZ;
                long x2 = pNode.m_fxTrX;
                long y2 = pNode.m_fxTrY;
                long z2 = pNode.m_fxTrZ;
                v.x = (x1*(z2-z)+x2*(z-z1))/(z2-z1);
                v.y = (y1*(z2-z)+y2*(z-z1))/(z2-z1);
                return pNode.m_pPrev;
            }
            pNode = pNode.m_pNext; nCount++;
        } while(nCount<=60);
        return null;
    }

    /**
     * Intersects the segment from (startY,startZ) to (stopY,stopZ) in the camera's height/depth
     * plane with the track profile and returns the depth of the first hit, or -4096 for none. The
     * profile must have been transformed by PrepareTrackForCamera.
     */
    long GetZForRay(long startY, long startZ, long stopY, long stopZ, CGTrackNode pStartTrackNode) {
        CGTrackNode pNode = m_pFirstTrackNode;
        if(pStartTrackNode!=null) pNode = pStartTrackNode;
        CGTrackNode pInitNode = pNode;

        do
        {
            // Segments wholly behind the camera are skipped, as are segments whose depth does not
            // increase.
            if(pNode.m_fxTrZ>=0||pNode.m_pNext.m_fxTrZ>=0) {
                if(pNode.m_fxTrZ<pNode.m_pNext.m_fxTrZ) {
                    // A negative result is taken as no crossing, and a non-negative one as the
                    // 4096-scaled fraction along the ray. For example, 2048 returns the depth
                    // halfway between startZ and stopZ.
                    long fxV = MathEx.CheckSections(startY, startZ, stopY, stopZ, pNode.m_fxTrY, pNode.m_fxTrZ, pNode.m_pNext.m_fxTrY, pNode.m_pNext.m_fxTrZ);
                    if(fxV>=0) {
                        return startZ+(fxV*(stopZ-startZ))/4096;
                    }
                }
                else
                {
                    int b = 0;
                    b++;
                }
            }
            // Checked after the test so the segment starting at this node is still tried. Beyond
            // 900 units of depth the search gives up.
            if((pNode.m_fxTrZ>900*4096)) return -4096;
            pNode = pNode.m_pNext;
        } while(pNode!=null && pNode != pInitNode );
        return -4096;
    }

    /**
     * Only the head reference is dropped; length, quarter markers and pieces keep their values
     * until rebuilt.
     */
    protected void DeleteTrack() {
        m_pFirstTrackNode = null;
    }

    /**
     * Starts a fresh single-node list with a velocity factor of 4096 and no links.
     */
    protected void InitFirstNode(long x, long y, long z, CGTrackPiece pTrackPiece) {
        m_pFirstTrackNode = new CGTrackNode();
        (m_pFirstTrackNode).m_fxX = x;
        (m_pFirstTrackNode).m_fxY = y;
        (m_pFirstTrackNode).m_fxZ = z;
        (m_pFirstTrackNode).m_fxDistanceFromStart = 0;
        (m_pFirstTrackNode).m_pNext = null;
        (m_pFirstTrackNode).m_pPrev = null;
        (m_pFirstTrackNode).m_pTrackPiece = pTrackPiece;
        (m_pFirstTrackNode).m_fxVelocityFactor = 4096;
        // Track length grows again with each AddNode until a closing step sets the loop length.
        m_fxTrackLength = 0;
        // Sentinel that makes PrepareTrackForCamera skip heading smoothing on its first frame.
        m_vecLastCameraDir.x = -100*4096;
        m_vecLastCameraDir.y = -100*4096;
    }

    /**
     * Counts nodes until a null link or the wrap back to the first node, so it works on both open
     * and closed lists.
     */
    protected int GetNodesSize() {
        if(m_pFirstTrackNode==null) return 0;
        int nSize = 1;
        CGTrackNode pLastNode = m_pFirstTrackNode;
        while ( pLastNode.m_pNext != null && pLastNode.m_pNext != m_pFirstTrackNode ) {
            pLastNode = pLastNode.m_pNext;
            ++ nSize;
        }
        return nSize;
    }

    /**
     * Returns the first node, scanning forward from the head, whose piece is pTP, or null when the
     * list is empty or a null link is reached.
     */
    CGTrackNode FindFirstNodeOfTrackPiece(CGTrackPiece pTP) {
        if(m_pFirstTrackNode==null) return null;
        CGTrackNode pNode = m_pFirstTrackNode;
        do
        {
            if(pNode.m_pTrackPiece==pTP) {
                return pNode;
            }
            pNode = pNode.m_pNext;
            if(pNode==null) return null;
        } while(pNode!=null);
        return null;
    }

    /**
     * Walks nIndex links from the head. On an open list an index past the end gives null; on a
     * closed loop it wraps, so an index equal to the node count returns the head again.
     */
    CGTrackNode GetNode(int nIndex) {
        if(m_pFirstTrackNode==null) return null;
        int nCurIndex = 0;
        CGTrackNode pNode = m_pFirstTrackNode;
        do
        {
            if(nCurIndex == nIndex) {
                return pNode;
            }
            pNode = pNode.m_pNext;
            if(pNode==null) return null;
            ++nCurIndex;
        } while(true);
    }

    protected CGTrackNode GetLastNode() {
        if(m_pFirstTrackNode==null) return null;
        CGTrackNode pN = m_pFirstTrackNode;
        while(pN.m_pNext!=null && pN.m_pNext!=m_pFirstTrackNode) pN = pN.m_pNext;
        return pN;
    }

    /**
     * Appends to the end of the open list. The walk follows links until null, so it must be called
     * before the track is closed into a loop.
     */
    protected CGTrackNode AddNode(long x, long y, long z) {
        if(m_pFirstTrackNode==null) System.out.println("ERROR: m_pFirstTrackNode is null...");
        CGTrackNode pLastNode = m_pFirstTrackNode;
        while (pLastNode.m_pNext != null)
            pLastNode = pLastNode.m_pNext;
        // Each squared difference is divided by 4096 so the sum is a squared length in the same
        // fixed-point scale. Example: dx=3*4096 and dz=4*4096 sum to 25*4096, whose root is
        // 5*4096.
        long fxD = FXUtility.Sqrt( (x-pLastNode.m_fxX)*(x-pLastNode.m_fxX)/4096
                                    + (y-pLastNode.m_fxY)*(y-pLastNode.m_fxY)/4096
                                    + (z-pLastNode.m_fxZ)*(z-pLastNode.m_fxZ)/4096 );
        pLastNode.m_pNext = new CGTrackNode();
        pLastNode.m_pNext.m_fxX = x;
        pLastNode.m_pNext.m_fxY = y;
        pLastNode.m_pNext.m_fxZ = z;
        pLastNode.m_pNext.m_fxVelocityFactor = 4096;    // max velocity factor
        // Cumulative distance is measured in 3D, so height changes lengthen the track.
        pLastNode.m_pNext.m_fxDistanceFromStart = pLastNode.m_fxDistanceFromStart + fxD;
        pLastNode.m_pNext.m_fxDistanceFromPrev = fxD;
        pLastNode.m_pNext.m_pNext = null;
        pLastNode.m_pNext.m_pPrev = pLastNode;
        m_fxTrackLength = pLastNode.m_pNext.m_fxDistanceFromStart;
        return pLastNode.m_pNext;
    }

    /**
     * Spacing, in whole units, between nodes laid by AddStraightLine.
     */
    public static long __MAX_DISTANCE__ = 50;

    /**
     * Lays nodes every 50 units, with the last step clipped to fxLength, and eases the height
     * change by GetBezierValueFor. Example: a 120-unit piece with height 10 adds nodes at 50, 100
     * and 120. Their fractions are 1706, 3413 and 4096, and the first of these eases to about 3.8
     * units of rise.
     */
    protected void AddStraightLine(long  fxLength, long  fxHeight, CGTrackPiece pTrackPiece) {
        int nNodeSize = GetNodesSize();
        if(nNodeSize==0) {
            InitFirstNode( 0, 0, 0, pTrackPiece );
            nNodeSize = 1;
        }

        long  fxLastX = GetLastNode().m_fxX;
        long fxLastY = GetLastNode().m_fxY;
        long fxLastZ = GetLastNode().m_fxZ;
        long fxElementLength = __MAX_DISTANCE__ * 4096;
        int nL = (int)(fxLength/fxElementLength);
        long fxCurrentLength = 0;
        long fxNewY = fxLastY;
        CGTrackNode pN;
        // With a single node there is no heading yet, so the line runs along +Z from x=0.
        if(nNodeSize==1) {
            do
            {
                fxCurrentLength += fxElementLength;
                if(fxCurrentLength>fxLength) fxCurrentLength = fxLength;

                long fxValue2 = 4096*(fxCurrentLength)/fxLength;
                long fxNewY2 = GetBezierValueFor(fxValue2);
                fxNewY = fxNewY2*fxHeight/4096;

                pN = AddNode(0, fxLastY + fxNewY, fxCurrentLength);
                pN.m_pTrackPiece = pTrackPiece;
            } while(fxCurrentLength<fxLength);
        }
        else
        {
            // Continues along the heading of the last segment. Each node is placed from pT2 by the
            // full current length rather than by one step from the previous node.
            CGTrackNode pT1 = GetNode(nNodeSize-2);
            CGTrackNode pT2 = GetNode(nNodeSize-1);
            Vector2FX vec = new Vector2FX();
            vec.x = pT2.m_fxX - pT1.m_fxX;
            vec.y = pT2.m_fxZ - pT1.m_fxZ;
            vec.Normalize();
            do
            {
                fxCurrentLength += fxElementLength;
                if(fxCurrentLength>fxLength) fxCurrentLength = fxLength;
                long fxValue2 = 4096*(fxCurrentLength)/fxLength;
                long fxNewY2 = GetBezierValueFor(fxValue2);
                fxNewY = fxNewY2*fxHeight/4096;

                pN = AddNode(pT2.m_fxX+(vec.x*fxCurrentLength)/4096, pT2.m_fxY+fxNewY, pT2.m_fxZ+(vec.y*fxCurrentLength)/4096);
                pN.m_pTrackPiece = pTrackPiece;
            } while(fxCurrentLength<fxLength);
        }
    }

    /**
     * Heading change per node in AddCurveLine: one degree.
     */
    public static long __MAX_DELTA_ANGLE__ = 4096 * 1;
    /**
     * Turns by fxAngle degrees*4096 over fxLength, one degree per node, easing the height from the
     * height at the curve's start. A node that comes back within about 0.2 units of the first node
     * in every axis closes the loop.
     */
    protected void AddCurveLine(long fxAngle, long fxLength, long fxHeight, CGTrackPiece pTrackPiece) {
        
        // fxC is the number of one-degree steps, scaled by 4096. Example: a 90-degree, 180-unit
        // turn gives fxC = 90*4096 and fxOneLength = 180*4096*4096/(90*4096) = 2*4096, so 2 units
        // per step.
        long fxC = fxAngle*4096/__MAX_DELTA_ANGLE__;
        long fxOneLength = FXUtility.abs((fxLength*4096)/fxC);

        long fxStartAngle = 0;
        int nNodeSize = GetNodesSize();
        if(nNodeSize==
            0) {
            InitFirstNode( 0, 0, 0, pTrackPiece );
            nNodeSize = 1;
        }
        // The start heading comes from the last segment; a lone first node leaves it at 0.
        if(nNodeSize!=1) {
            CGTrackNode pT1 = GetNode(nNodeSize-2);
            CGTrackNode pT2 = GetNode(nNodeSize-1);
            Vector2FX vec = new Vector2FX();
            vec.x = pT2.m_fxX - pT1.m_fxX;
            vec.y = pT2.m_fxZ - pT1.m_fxZ;
            vec.Normalize();
            fxStartAngle = Vector2FX.AngleFromVector(vec);
        }
        long fxStopAngle = fxStartAngle + fxAngle;
        
        CGTrackNode pLN;
        CGTrackNode pCurrentLastNode = GetNode(nNodeSize-1);
        CGTrackNode pLastNode = GetNode(nNodeSize-1);
        Vector2FX vec;

        long fxTurned = 0;
        long fxValue2 = 0;
        do
        {
            // The heading advances before the check, so a 90-degree turn adds nodes at 1 through
            // 90 degrees and returns at 91 without closing the track. A fractional remainder of a
            // degree is dropped.
            fxTurned += __MAX_DELTA_ANGLE__;
            if(fxAngle>0) {
                fxStartAngle += __MAX_DELTA_ANGLE__;
                if(fxStartAngle>fxStopAngle) return;
            }
            else
            {
                fxStartAngle -= __MAX_DELTA_ANGLE__;
                if(fxStartAngle<fxStopAngle) return;
            }
            vec = new Vector2FX();
            Vector2FX.VectorFromAngle(fxStartAngle, vec);
            
            // The eased height uses the fraction of the turn completed, not the distance
            // travelled.
            fxValue2 = 4096*(fxTurned)/Math.abs(fxAngle);
            
            long fxNewY2 = GetBezierValueFor(fxValue2);
            long fxNewY = fxNewY2*fxHeight/4096;
            
            // Each node steps fxOneLength from the previous one along the new heading. Height is
            // always measured from the node where the curve began.
            pLN = AddNode(pLastNode.m_fxX + (vec.x*fxOneLength)/4096, pCurrentLastNode.m_fxY + fxNewY, pLastNode.m_fxZ + (vec.y*fxOneLength)/4096);
            
            pLN.m_pTrackPiece = pTrackPiece;
            
            pLastNode = pLN;
            // Stop once the curve has come back to the first node
            if(FXUtility.abs(pLN.m_fxX - m_pFirstTrackNode.m_fxX)<819
                &&FXUtility.abs(pLN.m_fxY - m_pFirstTrackNode.m_fxY)<819
                &&FXUtility.abs(pLN.m_fxZ - m_pFirstTrackNode.m_fxZ)<819) {
                break;
            }
        } while(true);

        // The node that met the first node is unlinked: its predecessor is joined to the first
        // node, and the closing gap, measured in the ground plane, is added to give the loop
        // length.
        CGTrackNode pPrevL = pLN.m_pPrev;
        pPrevL.m_pNext = m_pFirstTrackNode;
        m_pFirstTrackNode.m_pPrev = pPrevL;

        long fxL = FXUtility.Sqrt( (pPrevL.m_fxX - m_pFirstTrackNode.m_fxX)*(pPrevL.m_fxX - m_pFirstTrackNode.m_fxX)/4096
                                    + (pPrevL.m_fxZ - m_pFirstTrackNode.m_fxZ)*(pPrevL.m_fxZ - m_pFirstTrackNode.m_fxZ)/4096 );

        m_fxTrackLength = pPrevL.m_fxDistanceFromStart + fxL;
    }

    /**
     * Closes the track with a cubic Bezier from the last node back to the first, matching the
     * direction of the last segment at one end and of the first segment at the other. It needs at
     * least two nodes and returns otherwise. The first node must already have a successor.
     */
    protected void AddBezierCurve(int nPieces, CGTrackPiece pTrackPiece) {
        int nS = GetNodesSize();
        if(nS<2) return;
        CGTrackNode pLastNode = GetLastNode();
        Vector3FX v1 = new Vector3FX();
        v1.x = pLastNode.m_fxX;
        v1.y = pLastNode.m_fxY;
        v1.z = pLastNode.m_fxZ;
        Vector3FX v4 = new Vector3FX();
        v4.x = m_pFirstTrackNode.m_fxX;
        v4.y = m_pFirstTrackNode.m_fxY;
        v4.z = m_pFirstTrackNode.m_fxZ;

        // Calculate len
        Vector3FX v = new Vector3FX();
        v.x = v4.x - v1.x;
        v.y = v4.y - v1.y;
        v.z = v4.z - v1.z;
        // The return value of Normalize is used as the chord length that sizes both control
        // points.
        long fxLength = v.Normalize();

        // Calculate control points
        Vector3FX v2 = new Vector3FX();
        v2.x = v1.x - pLastNode.m_pPrev.m_fxX;
        v2.y = v1.y - pLastNode.m_pPrev.m_fxY;
        v2.z = v1.z - pLastNode.m_pPrev.m_fxZ;
        v2.Normalize();
        // (4*4096/10) is 1638, so each control point lies about 0.4 of the chord from its end
        // along the matched direction.
        v2.x *= (4*4096/10)*fxLength/4096;
        v2.x /= 4096;
        v2.y *= (4*4096/10)*fxLength/4096;
        v2.y /= 4096;
        v2.z *= (4*4096/10)*fxLength/4096;
        v2.z /= 4096;
        v2.x += v1.x;
        v2.y += v1.y;
        v2.z += v1.z;

        Vector3FX v3 = new Vector3FX();
        // Reversing the first segment's direction makes the curve arrive at the first node heading
        // along the first segment.
        v3.x = v4.x - m_pFirstTrackNode.m_pNext.m_fxX;
        v3.y = v4.y - m_pFirstTrackNode.m_pNext.m_fxY;
        v3.z = v4.z - m_pFirstTrackNode.m_pNext.m_fxZ;
        v3.Normalize();
        v3.x *= (4*4096/10)*fxLength/4096;
        v3.x /= 4096;
        v3.y *= (4*4096/10)*fxLength/4096;
        v3.y /= 4096;
        v3.z *= (4*4096/10)*fxLength/4096;
        v3.z /= 4096;
        v3.x += v4.x;
        v3.y += v4.y;
        v3.z += v4.z;

        long fxLastPointX = v1.x;
        long fxLastPointY = v1.y;
        long fxLastPointZ = v1.z;

        long fxMaxDist = 2*4096;
        long fxMaxDelta = fxMaxDist/10;

        // Curve parameter step. Example: nPieces 4 samples t = 1024, 2048, 3072 and 4096. When
        // 4096 is not divisible, the last sample falls short, for example 4095 for nPieces 3.
        long fxSample = 4096 / nPieces;
        // Create track approximation
        for(long t=fxSample;t<=4096;t+=fxSample) {
            long fx_t2 = t*t/4096;
            long fx_t3 = t*fx_t2/4096;
            long fx_1_t = 4096 - t;
            long fx_1_t2 = fx_1_t*fx_1_t/4096;
            long fx_1_t3 = fx_1_t*fx_1_t2/4096;

            // Bernstein form of the cubic. The end terms are scaled by 4096 squared, and the
            // middle terms divide once to match, so dividing by 4096 below gives coordinates. At
            // t=4096 the point is exactly the first node.
            long fxX = (fx_1_t3*v1.x + 3*t*fx_1_t2*v2.x/4096 + 3*fx_t2*fx_1_t*v3.x/4096 + fx_t3*v4.x);
            long fxY = (fx_1_t3*v1.y + 3*t*fx_1_t2*v2.y/4096 + 3*fx_t2*fx_1_t*v3.y/4096 + fx_t3*v4.y);
            long fxZ = (fx_1_t3*v1.z + 3*t*fx_1_t2*v2.z/4096 + 3*fx_t2*fx_1_t*v3.z/4096 + fx_t3*v4.z);

            fxX /= 4096;
            fxY /= 4096;
            fxZ /= 4096;

            long fxD = FXUtility.Sqrt( (fxX-fxLastPointX)*(fxX-fxLastPointX)/4096 + (fxZ-fxLastPointZ)*(fxZ-fxLastPointZ)/4096 );

            fxLastPointX = fxX; fxLastPointY = fxY; fxLastPointZ = fxZ;

            // Add node and close the track once it gets near the first node
            CGTrackNode pLN = AddNode(fxX, fxY, fxZ);
            pLN.m_pTrackPiece = pTrackPiece;

            // Ground-plane distance from the new node to the first node; within 30 units the loop
            // is sealed.
            long fxDistanceToStart = FXUtility.Sqrt( (pLN.m_fxX - m_pFirstTrackNode.m_fxX)*(pLN.m_fxX - m_pFirstTrackNode.m_fxX)/4096
                                    + (pLN.m_fxZ - m_pFirstTrackNode.m_fxZ)*(pLN.m_fxZ - m_pFirstTrackNode.m_fxZ)/4096 );
            // As in AddCurveLine, the node that came close is unlinked, and its predecessor is
            // linked to the first node. Length and the first node's distance-from-previous come
            // from the ground-plane gap.
            if (fxDistanceToStart <= 30*4096) {
                // seal track
                CGTrackNode pPLN = pLN.m_pPrev;

                fxDistanceToStart = FXUtility.Sqrt(  (pPLN.m_fxX - m_pFirstTrackNode.m_fxX)*(pPLN.m_fxX - m_pFirstTrackNode.m_fxX)/4096
                                        + (pPLN.m_fxZ - m_pFirstTrackNode.m_fxZ)*(pPLN.m_fxZ - m_pFirstTrackNode.m_fxZ)/4096 );
                m_fxTrackLength = pPLN.m_fxDistanceFromStart + fxDistanceToStart;
                pPLN.m_pNext = m_pFirstTrackNode;
                m_pFirstTrackNode.m_pPrev = pPLN;
                m_pFirstTrackNode.m_fxDistanceFromPrev = fxDistanceToStart;
                break;
            }
        }
    }

    /**
     * Evaluates a cubic easing curve whose control points sit on its ends, which reduces to
     * 3t²−2t³ in 4096 scale. Examples: 2048 gives 2048 and 1024 gives 640. The input is clamped so
     * 0 and below give 0 and 4096 and above give 4096.
     */
    long GetBezierValueFor(long fxParam) {
        long v1_x = 0;
        long v1_y = 0;
        long v4_x = 4096;
        long v4_y = 4096; 

        long v2_x = v1_x;
        long v2_y = v1_y;

        long v3_x = v4_x;
        long v3_y = v4_y;

        if(fxParam<=0) return v1_x;
        if(fxParam>=4096) return v4_y;

        // Evaluate the easing curve at t
        long t = fxParam;
        long fx_t2 = t*t/4096;
        long fx_t3 = t*fx_t2/4096;
        long fx_1_t = 4096 - t;
        long fx_1_t2 = fx_1_t*fx_1_t/4096;
        long fx_1_t3 = fx_1_t*fx_1_t2/4096;

        long fxX = (fx_1_t3*v1_x + 3*t*fx_1_t2*v2_x/4096 + 3*fx_t2*fx_1_t*v3_x/4096 + fx_t3*v4_x);
        long fxY = (fx_1_t3*v1_y + 3*t*fx_1_t2*v2_y/4096 + 3*fx_t2*fx_1_t*v3_y/4096 + fx_t3*v4_y);

        fxY /= 4096;

        return fxY;
    }


    /**
     * Rebuilds the whole track from m_arrTrackPieces in order, records a turn sign for each turn
     * piece, fixes the final loop length and then computes velocity factors and quarter markers.
     */
    protected void CreateTrackFromPieces() {
        System.out.println("CreateTrackFromPieces...");
        // The turn-sign tables have room for 50 turn pieces.
        m_arrTurnSignDistances = new long[50];
        m_arrTurnSignValue = new int[50];
        m_nTurnSignIndex = 0;
        int nDropPosX = 3;
        int nDropPosY = 10;
        DeleteTrack();
        int nSize = m_arrTrackPieces.length;
        for(int i=0;i<nSize;i++) {
            CGTrackPiece pTP = m_arrTrackPieces[i];
            if(pTP.m_nPieceType==CGTrackPiece.TRACK_PIECE_LINE) {
                AddStraightLine(pTP.m_nPieceLength*4096, pTP.m_nPieceHeight*4096, pTP);
            }
            else if(pTP.m_nPieceType==CGTrackPiece.TRACK_PIECE_TURN) {
                // The sign is placed a fixed distance before the node where the turn starts, so it
                // can be negative for an early turn; CheckTurnSign compares against its absolute
                // value.
                m_arrTurnSignDistances[m_nTurnSignIndex] = GetLastNode().m_fxDistanceFromStart-2456400;
                // Turns of at least 80 degrees that are longer than 500 units get ±2, other turns
                // get ±1, and the sign follows the turn's direction.
                if(Math.abs(pTP.m_nPieceAngle)>=80 && pTP.m_nPieceLength>500) {
                    if(pTP.m_nPieceAngle>0) m_arrTurnSignValue[m_nTurnSignIndex] = 2;
                    else m_arrTurnSignValue[m_nTurnSignIndex] = -2;
                }
                else {
                    if(pTP.m_nPieceAngle>0) m_arrTurnSignValue[m_nTurnSignIndex] = 1;
                    else m_arrTurnSignValue[m_nTurnSignIndex] = -1;
                }
                m_nTurnSignIndex++;

                System.out.println("Now: Length "+pTP.m_nPieceLength+"   Angle = "+pTP.m_nPieceAngle+"   Height = "+pTP.m_nPieceHeight);
                AddCurveLine(pTP.m_nPieceAngle*4096, pTP.m_nPieceLength*4096, pTP.m_nPieceHeight*4096, pTP);
            }
            else if(pTP.m_nPieceType==CGTrackPiece.TRACK_PIECE_BEZIER) {
                AddBezierCurve(pTP.m_nPieceBezierSize, pTP);
            }
        }
        // Requires a closed loop, because the first node's predecessor supplies the closing
        // segment. The gap is measured in the ground plane.
        m_fxTrackLength = m_pFirstTrackNode.m_pPrev.m_fxDistanceFromStart +
              FXUtility.Sqrt(   (m_pFirstTrackNode.m_fxX - m_pFirstTrackNode.m_pPrev.m_fxX)*(m_pFirstTrackNode.m_fxX - m_pFirstTrackNode.m_pPrev.m_fxX)/4096
                              +   (m_pFirstTrackNode.m_fxZ - m_pFirstTrackNode.m_pPrev.m_fxZ)*(m_pFirstTrackNode.m_fxZ - m_pFirstTrackNode.m_pPrev.m_fxZ)/4096 );

        System.out.println("CalculateVelocityFactors...");
        // Must run after the length is final, because the quarter markers are placed by fractions
        // of m_fxTrackLength.
        CalculateVelocityFactors();
        System.out.println("...OK");
    }

    /**
     * Stores the finish in fixed-point and places the two radar marks at one and two thirds of it.
     */
    void SetFinishDistance(long l) {
        m_fxTrackFinishDist = l;
        arrRadarDistance[0] = m_fxTrackFinishDist/3;
        arrRadarDistance[1] = 2*m_fxTrackFinishDist/3;
    }


    /**
     * Reads checkpoints from keys ChP_Dist_n and ChP_Time_n, where n counts from 1. Distances are
     * whole units and are scaled by 4096 where a fixed-point value is needed.
     */
    void CreateCheckPointsFromMissionParams(MissionParams mission) {
        String szKey = "";
        String szValue = "";
        int nSize = 0;
        // Counts consecutive distance keys. The first empty value ends the count, and at most 1000
        // are read.
        for(int i=0;i<1000;i++) {
            szKey = "ChP_Dist_"+(i+1);
            szValue = mission.GetValue(szKey);
            if(szValue.length()==0) {
                nSize = i;
                break;
            }
        }
        System.out.println("CreateCheckPointsFromMissionParams: size = "+nSize);
        // With no keys, two checkpoints are made: one at 500 units and one 3000 units before the
        // loop's end, for example 17000 on a 20000-unit track. Both get a time limit of 99999999.
        if(nSize==0) {
            m_arrCheckPointsDistance = new int[2];
            m_arrCheckPointsTime = new int[2];
            m_arrCheckPointsDistance[0] = 500;
            m_arrCheckPointsTime[0] = 99999999;
            m_arrCheckPointsDistance[1] = (int)(m_fxTrackLength/(4096)) - 3000;
            m_arrCheckPointsTime[1] = 99999999;
            SetFinishDistance(m_arrCheckPointsDistance[1]*4096);
            return;
        }
        m_arrCheckPointsDistance = new int[nSize];
        m_arrCheckPointsTime = new int[nSize];
        for(int i=0;i<nSize;i++) {
            szKey = "ChP_Dist_"+(i+1);
            szValue = mission.GetValue(szKey);
            int nV = Integer.parseInt(szValue);
            szKey = "ChP_Time_"+(i+1);
            szValue = mission.GetValue(szKey);
            int nT = Integer.parseInt(szValue);
            System.out.println("CheckPoint: dist = "+ nV +"  Time = "+nT);
            m_arrCheckPointsDistance[i] = nV;
            m_arrCheckPointsTime[i] = nT;
        }
        
        if ( CGEngine.selectedTrack == 0 )
        {
            // Times at indices 1 to 4 are replaced for track indices 0 to 11, so index 0 keeps the
            // mission's time and at least five checkpoints must exist for those tracks.
            m_arrCheckPointsTime[1] = 45;
            m_arrCheckPointsTime[2] = 45;
            m_arrCheckPointsTime[3] = 50;
            m_arrCheckPointsTime[4] = 45;
        }
        else if ( CGEngine.selectedTrack == 1 )
        {
            m_arrCheckPointsTime[1] = 40;
            m_arrCheckPointsTime[2] = 50;
            m_arrCheckPointsTime[3] = 45;
            m_arrCheckPointsTime[4] = 40;
        }
        else if ( CGEngine.selectedTrack == 2 )
        {
            m_arrCheckPointsTime[1] = 38;
            m_arrCheckPointsTime[2] = 38;
            m_arrCheckPointsTime[3] = 32;
            m_arrCheckPointsTime[4] = 38;
        }
        else if ( CGEngine.selectedTrack == 3 )
        {
            m_arrCheckPointsTime[1] = 37;
            m_arrCheckPointsTime[2] = 35;
            m_arrCheckPointsTime[3] = 30;
            m_arrCheckPointsTime[4] = 39;
        }
        else if ( CGEngine.selectedTrack == 4 )
        {
            m_arrCheckPointsTime[1] = 42;
            m_arrCheckPointsTime[2] = 39;
            m_arrCheckPointsTime[3] = 40;
            m_arrCheckPointsTime[4] = 32;
        }
        else if ( CGEngine.selectedTrack == 5 )
        {
            m_arrCheckPointsTime[1] = 40;
            m_arrCheckPointsTime[2] = 37;
            m_arrCheckPointsTime[3] = 41;
            m_arrCheckPointsTime[4] = 33;
        }
        else if ( CGEngine.selectedTrack == 6 )
        {
            m_arrCheckPointsTime[1] = 39;
            m_arrCheckPointsTime[2] = 38;
            m_arrCheckPointsTime[3] = 42;
            m_arrCheckPointsTime[4] = 44;
        }
        else if ( CGEngine.selectedTrack == 7 )
        {
            m_arrCheckPointsTime[1] = 39;
            m_arrCheckPointsTime[2] = 45;
            m_arrCheckPointsTime[3] = 37;
            m_arrCheckPointsTime[4] = 46;
        }
        else if ( CGEngine.selectedTrack == 8 )
        {
            m_arrCheckPointsTime[1] = 43;
            m_arrCheckPointsTime[2] = 37;
            m_arrCheckPointsTime[3] = 34;
            m_arrCheckPointsTime[4] = 33;
        }
        else if ( CGEngine.selectedTrack == 9 )
        {
            m_arrCheckPointsTime[1] = 38;
            m_arrCheckPointsTime[2] = 37;
            m_arrCheckPointsTime[3] = 36;
            m_arrCheckPointsTime[4] = 37;
        }
        else if ( CGEngine.selectedTrack == 10 )
        {
            m_arrCheckPointsTime[1] = 40;
            m_arrCheckPointsTime[2] = 44;
            m_arrCheckPointsTime[3] = 34;
            m_arrCheckPointsTime[4] = 36;
        }
        else if ( CGEngine.selectedTrack == 11 )
        {
            m_arrCheckPointsTime[1] = 39;
            m_arrCheckPointsTime[2] = 44;
            m_arrCheckPointsTime[3] = 34;
            m_arrCheckPointsTime[4] = 35;
        }
        // The finish is the last checkpoint's distance.
        SetFinishDistance(m_arrCheckPointsDistance[m_arrCheckPointsDistance.length-1]*4096);
    }

    /**
     * Sets each node's velocity factor from how sharply the track turns there and from its slope.
     * It also places the three quarter markers used by the FindPlaceOnTrack searches.
     */
    protected void CalculateVelocityFactors() {
        boolean bEnd;
        long fxAngle, fxV;
        m_pSecondTrackNode = null;
        m_pThirdTrackNode = null;
        m_pFourthTrackNode = null;
        
        CGTrackNode pLastNode = m_pFirstTrackNode;
        do
        {
            bEnd = false;
            // The node before the wrap, or before a null link, is the last one processed.
            if(pLastNode.m_pNext==null || pLastNode.m_pNext==m_pFirstTrackNode) bEnd = true;
            // Each marker is the node three links before the first node past 1/4, 1/2 or 3/4 of
            // the length. This lets the forward scan start at or before those points.
            if(m_pSecondTrackNode==null&&pLastNode.m_fxDistanceFromStart>m_fxTrackLength/4) m_pSecondTrackNode = pLastNode.m_pPrev.m_pPrev.m_pPrev;
            if(m_pThirdTrackNode==null&&pLastNode.m_fxDistanceFromStart>m_fxTrackLength/2) m_pThirdTrackNode = pLastNode.m_pPrev.m_pPrev.m_pPrev;
            if(m_pFourthTrackNode==null&&pLastNode.m_fxDistanceFromStart>3*m_fxTrackLength/4) m_pFourthTrackNode = pLastNode.m_pPrev.m_pPrev.m_pPrev;
            fxV = 4096;
            // Nodes without both neighbours keep their current factor, which is 4096 from AddNode.
            // On a closed loop, every node has both neighbours.
            if(!(pLastNode.m_pPrev==null||pLastNode.m_pNext==null) ) {
                Vector2FX v1 = new Vector2FX();
                v1.x = pLastNode.m_fxX - pLastNode.m_pPrev.m_fxX;
                v1.y = pLastNode.m_fxZ - pLastNode.m_pPrev.m_fxZ;
                long fxD1 = v1.Normalize();
                Vector2FX v2 = new Vector2FX();
                v2.x = pLastNode.m_pNext.m_fxX - pLastNode.m_fxX;
                v2.y = pLastNode.m_pNext.m_fxZ - pLastNode.m_fxZ;
                long fxD2 = v2.Normalize();
                // The dot product of the two unit ground-plane directions goes to ArcCos; a result
                // above 180 degrees is folded back.
                fxAngle = (v1.x*v2.x + v1.y*v2.y)/4096;
                fxAngle = FXUtility.ArcCos(fxAngle);

                if(fxAngle>180*4096)
                {
                    fxAngle= (360*4096)-fxAngle;
                }

                // Turn per unit of the two adjoining segment lengths. Example: 3 degrees between
                // two 50-unit segments gives 4096*12288/(100*4096) = 122.
                fxV = 4096*FXUtility.abs(fxAngle)/(fxD2+fxD1);

                long a1 = Vector2FX.AngleFromVector(v1);
                long a2 = Vector2FX.AngleFromVector(v2);

                pLastNode.m_fxVelocityFactor = FXUtility.abs(fxV);
                // Slope of the track adjusts the velocity factor: the rise over the horizontal
                // length of the next segment
                Vector2FX vvv = new Vector2FX();
                // The slope vector holds rise against the next segment's ground length. Angles
                // above 200 degrees are shifted down by 360 so descents become negative.
                vvv.y = fxD2;
                vvv.x = pLastNode.m_pNext.m_fxY - pLastNode.m_fxY;
                vvv.Normalize();
                fxAngle = Vector2FX.AngleFromVector(vvv);
                if(fxAngle>200*4096)
                {
                    fxAngle-=360*4096;
                }

                // Climbs are divided by 180 and descents by 120, so a descent changes the factor
                // more than a climb of the same angle.
                if(fxAngle>0)
                {
                    fxAngle/=180;
                }
                else
                {
                    fxAngle/=120;
                }

                pLastNode.m_fxVelocityFactor+=(int)fxAngle;

                // Scales the sum by 2/3. The flat 3-degree example gives 122*2/3 = 81. The result
                // is then clamped to 0..2048, so a straight flat segment gives 0.
                pLastNode.m_fxVelocityFactor*=2;
                pLastNode.m_fxVelocityFactor/=3;

                if(pLastNode.m_fxVelocityFactor>2048)
                    pLastNode.m_fxVelocityFactor = 2048;
                if(pLastNode.m_fxVelocityFactor<0)
                    pLastNode.m_fxVelocityFactor = 0;
            }
            if(bEnd) break;
            pLastNode = pLastNode.m_pNext;
        } while(pLastNode!=null);
    }

    
    
    /**
     * Scatters roadside objects of type 20+nEnvironment along the loop at random gaps, alternating
     * sides at random. Each object is attached to the piece of the node beneath it so
     * PrepareTrackForCamera picks it up.
     */
    public void GenerateObjects_Env( int nEnvironment )
    {
        long    fxCurDist;
        Vector3FX   posVector = new Vector3FX();
        Vector2FX dirVector = new Vector2FX();
        CGTrackNode pTN = null;
        System.out.println("Start generating stones");
        // 1000000 marks an unused slot in the table of object distances.
        for(int i=0;i<m_arrStonesDistance.length;i++) m_arrStonesDistance[i] = 1000000;
        m_nCurrentStoneIndex = 0;
        long fxDir = 0;
        // Java's remainder keeps the dividend's sign, so the first object lands between 1 and 1999
        // units.
        fxCurDist = (1000+(RandSync.nextInt()%1000))*4096;
        long fxD = ( 1000 );
        do
        {
            int nType = 20 + nEnvironment;

            // ±1900 as fxRoadStraight puts the object about 1900*190/4096 ≈ 88 units to either
            // side.
            if(FXUtility.abs( RandSync.nextInt() ) % 100 > 50)
                fxDir = -( 1900 );
            else
                fxDir =  ( 1900 );
            
            // The table holds 900 entries; past that, no further objects are created.
            if( m_nCurrentStoneIndex < m_arrStonesDistance.length ) {
                
                // Whole-unit distance, negative for objects placed on the negative side.
                if(fxDir>0) m_arrStonesDistance[m_nCurrentStoneIndex] = (int)(fxCurDist/4096);
                else m_arrStonesDistance[m_nCurrentStoneIndex] = (int)((-fxCurDist)/4096);
                m_nCurrentStoneIndex++;

                pTN = FindPlaceOnTrack3D(fxCurDist, fxDir, null, posVector, dirVector);
                if(pTN != null)
                {
                    // FindPlaceOnTrack3D also overwrites m_fxCameraAngle here;
                    // PrepareTrackForCamera recomputes it each frame.
                    CGBillboardObject pO = CGBillboardObject.CreateBillboardObject(nType,  posVector.x, posVector.y, posVector.z );
                    pO.m_fxDistanceFromStart = fxCurDist;
                    pTN.m_pTrackPiece.AddObject( pO );
                }
            }
            else
            {
                int a = 0;
                a++;
            }
            
            // The next gap is 550 to 1099 units.
            fxCurDist += ( FXUtility.abs( RandSync.nextInt())%( 550 )+( 550 ))*4096;
        } while( fxCurDist <= m_fxTrackLength );
        System.out.println("Break = "+fxCurDist+" l = "+m_fxTrackLength);
        // Rewound so readers of m_arrStonesDistance start from the first entry.
        m_nCurrentStoneIndex = 0;
        System.out.println("End GenerateObjects_Env...");
    }

    
    
    
    /**
     * Reads the piece count as a single signed byte, lets each piece read its own data in order
     * and then builds the track.
     */
    public void deSerialize( DataInputStream dis )
            throws IOException
    {
        System.out.println("Track.deSerialize");
        System.out.println("int bTrackPieces = (int)dis.readByte();");
        int bTrackPieces = (int)dis.readByte();
        System.out.println("...OK");
        m_arrTrackPieces = new CGTrackPiece[bTrackPieces];
        for(int i=0;i<bTrackPieces;i++) {
            System.out.println("deSerialize piecetrack "+(i+1)+" / "+bTrackPieces);
            m_arrTrackPieces[i] = new CGTrackPiece();
            m_arrTrackPieces[i].deSerialize( dis );
        }
        CreateTrackFromPieces();
    }

    
    
    /**
     * Tears the track down: resets and drops every piece, resets each node while clearing its back
     * link, and finally breaks the loop at the first node. The walk assumes a closed loop, since
     * it stops only on returning to the start.
     */
    public void ResetObj() {
        m_pSecondTrackNode = null;
        m_pThirdTrackNode = null;
        m_pFourthTrackNode = null;

        m_arrCurrentObjects.removeAllElements();
        int nS = m_arrTrackPieces.length;
        for(int i=0;i<nS;i++) { 
            m_arrTrackPieces[i].ResetObj();
            m_arrTrackPieces[i] = null;
        }
        
        m_arrTrackPieces = null;
        
        CGTrackNode pStartNode = m_pFirstTrackNode; 
        CGTrackNode pCurNode = pStartNode;
        do
        {

            // Each iteration clears the current node's back link, moves on, resets that node and
            // clears its back link. The start node is therefore reset on the last pass.
            pCurNode.m_pPrev = null;
            pCurNode = pCurNode.m_pNext;
            pCurNode.ResetObj();
            pCurNode.m_pPrev = null;
        } while( pCurNode != pStartNode );
        pCurNode.m_pNext = null;
        pCurNode = null;
        m_pFirstTrackNode = null;
    }

    /**
     * Returns the sign value of the first turn marker crossed since the last frame, where last <
     * marker ≤ current, or 0 when none is crossed. Example: a marker at 1000 units with last 990
     * and current 1005 returns that turn's ±1 or ±2.
     */
    public int CheckTurnSign(long fxLastDist, long fxCurrentDist) {
        if(m_arrTurnSignDistances!=null) {
            for(int i=0;i<m_nTurnSignIndex;i++) {
                long fxD = Math.abs(m_arrTurnSignDistances[i]);
                if(fxLastDist<fxD && fxCurrentDist>=fxD) return m_arrTurnSignValue[i];
            }
        }
        return 0;
    }


   
    /**
     * Finish distance in fixed-point, set by SetFinishDistance.
     */
    public long       m_fxTrackFinishDist = 0;
    public int        m_nCurrentCheckPointIndex = 0;
    /**
     * Checkpoint distances in whole units, paired by index with their time limits.
     */
    public int[]      m_arrCheckPointsDistance = null;
    public int[]      m_arrCheckPointsTime = null;
    
    /**
     * Turn-sign distances and values, valid up to m_nTurnSignIndex.
     */
    public long []m_arrTurnSignDistances = null;
    public int[] m_arrTurnSignValue = null;
    public int m_nTurnSignIndex = 0;
    
    public int        m_nCurrentStoneIndex = 0;
    /**
     * Signed whole-unit distances of roadside objects, filled by GenerateObjects_Env.
     */
    public int[]      m_arrStonesDistance = new int[900];
    
    /**
     * Radar marks at one and two thirds of the finish distance.
     */
    public long arrRadarDistance[] = new long[2];
    
    /**
     * Head of the node list and the three quarter markers set by CalculateVelocityFactors.
     */
    public CGTrackNode    m_pFirstTrackNode, m_pSecondTrackNode, m_pThirdTrackNode, m_pFourthTrackNode;
    /**
     * Loop length in fixed-point; it includes the closing segment once the track is sealed.
     */
    public long       m_fxTrackLength;
    public CGTrackPiece[]  m_arrTrackPieces;
    /**
     * Objects transformed on the last PrepareTrackForCamera call.
     */
    public Vector           m_arrCurrentObjects = new Vector();
    /**
     * Heading of the previous frame, or the -100*4096 sentinel before the first frame.
     */
    public Vector2FX      m_vecLastCameraDir = new Vector2FX();
}
