/*
 * Holds the frame list, texture, frame size, timer and screen position of a sprite animation. Only
 * the position and timer change here, since Init, Add, Step and Render have empty bodies.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;

import java.util.Vector;

public class CGAnimation {
	
	public CGAnimation()
	{
	    m_Texture = null;
	}
	
	public void Init(String szFileName, int nFrameWidth, int nFrameHeight)
	{
	}
	
	public void Add(int nBitmapIndex, int nTime, int nDX, int nDY)
	{

	}
	
	public void SetXY(int x, int y)
	{
		m_nPosX = x;
		m_nPosY = y;
	}
	
	public void Start()
	{
		m_nTimer = 0;
	}
	
	public void Stop()
	{
		m_nTimer = -1;

	}
	
	public void Destroy()
	{
		m_arrFrames.removeAllElements();

		m_nTimer = -1;

	}
	
	public void Step()
	{
	}
	
	public void Render()
	{
	}
	
	private Vector m_arrFrames = new Vector(3, 2);     // animation frames

	private CGTexture m_Texture;
	private int m_nFrameWidth;
	private int m_nFrameHeight;
	private int m_nGridX;
	private int m_nGridY;

	/**
	 * -1 means stopped; Start sets 0, and Stop and Destroy set it back to -1.
	 */
	private int m_nTimer = -1;
	private int m_nCurrentFrame;
	private int m_nCurrentAnimIndex;
	
	private int m_nPosX;
	private int m_nPosY;
}
