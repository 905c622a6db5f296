package dormerix.project_gameplay;

/**
 * One point of the track line; the nodes form a doubly linked ring once the track is closed.
 * Positions and distances are fixed point (4096 = 1 unit).
 */
public class CGTrackNode {

	long m_fxX, m_fxY, m_fxZ;
	/**
	 * For example, 2.5 units along is 10240.
	 */
	long m_fxDistanceFromStart;
	/**
	 * Length of the segment from m_pPrev.
	 */
	long m_fxDistanceFromPrev;
	/** slow-down for curves, 4096 until the track computes it */
	long m_fxVelocityFactor;
	/** position in camera space */
	long m_fxTrX, m_fxTrY, m_fxTrZ;

	CGTrackNode m_pNext, m_pPrev;
	CGTrackPiece m_pTrackPiece;

	/** Drops the piece it belongs to; the links stay, as the track walks them while resetting. */
	void ResetObj() {
		m_pTrackPiece = null;
	}
}
