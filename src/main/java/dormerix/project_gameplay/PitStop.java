/*
 * Runs a pit stop as an on-screen overlay. init sets the stop length from the total damage and
 * saves the player's power factor. Each draw call then advances a timer by the frame step. First
 * it shows a filling bar while holding the car stopped, then it shows the go image with the power
 * cut to 75%, and finally it restores the power, repairs all damage and clears the shared isDraw
 * flag.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class PitStop
{
	public static boolean isDraw = false;
	
	/**
	 * Set once when the class is initialised, from the screen size at that time: 10% of the width
	 * and 34% of the height. On a 240×320 screen this gives (24,108).
	 */
	public static int pitStopButtonPosX = 10 * ApplicationData.screenWidth / 100;
	public static int pitStopButtonPosY = 34 * ApplicationData.screenHeight / 100;

	protected CGTexture bg;
	protected CGTexture fillBar;
	protected CGTexture stop;
	protected CGTexture go;
	
public PitStop()
{
bg = TextureManager.CreateTexture( "/pit/pitstop_bg.png" );
fillBar = TextureManager.CreateTexture( "/pit/pitstop_fill.png" );
stop = TextureManager.CreateTexture( "/pit/stop.png" );
go = TextureManager.CreateTexture( "/pit/go.png" );

// Default timings that hold until init recomputes them.
pitStopTime = 2000;
endTime = pitStopTime + 1000;
}	
	
	
	int accum;
	public void init()
	{
		if( isInit == false )
		{
			// The stop length is the damage sum × 100 ms, with a minimum of 2000. For example,
			// damage 35 gives 3500, with the end at 4500.
			pitStopTime = CGEngine.damageSystem.getDamagesSum() * 100;

			pitStopTime = pitStopTime < 2000 ? 2000 : pitStopTime;
			
			endTime = pitStopTime + 1000;
			
			accum = 0;
			isInit = true;

			// The power factor is saved so the last phase can restore it exactly.
			origPower = CGEngine.testApp.GetBolid( 0 ).GetPowerFactorHuman();
		}
	}
	
	public void draw()
	{
		if( isInit == false )
			return;
		
		accum += ApplicationData.stepDeltaTime;
		
		// Progress as a percentage of the stop phase. For example, 1000 of 2000 gives 50, so the
		// bar is drawn half its width.
		int ll = accum * 100 / pitStopTime;

		if( accum <= pitStopTime )
		{
			// do pit stopu

			// background
			Graphic2D.DrawImage( bg, ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER );

			int l = fillBar.GetWidth() * ll / 100;
			Graphic2D.DrawRegion( fillBar, 0, 0, l, fillBar.GetHeight(), Sprite.TRANS_NONE, ApplicationData.screenWidth / 2 - fillBar.GetWidth() / 2, ApplicationData.screenHeight / 2, Graphics.TOP | Graphics.LEFT );
			
			Graphic2D.DrawImage( stop, ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2 - stop.GetHeight() / 3, Graphics.BOTTOM | Graphics.HCENTER );
			
			// The car is stopped on every frame of the first phase.
			CGEngine.testApp.GetHumanBolid().Stop();
		}
		else if( accum > pitStopTime && accum <= endTime )
		{
			// ruszamy
			Graphic2D.DrawImage( bg, ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER );

			int l = fillBar.GetWidth() * 100 / 100;
			Graphic2D.DrawRegion( fillBar, 0, 0, l, fillBar.GetHeight(), Sprite.TRANS_NONE, ApplicationData.screenWidth / 2 - fillBar.GetWidth() / 2, ApplicationData.screenHeight / 2, Graphics.TOP | Graphics.LEFT );

			Graphic2D.DrawImage( go, ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2 - stop.GetHeight() / 3, Graphics.BOTTOM | Graphics.HCENTER );
			
			// 75% of the saved power is applied on every frame of this phase. For example, 8192
			// becomes 6144.
			CGEngine.testApp.GetHumanBolid().SetPowerFactorHuman( origPower * 75 / 100 );
		}
		else
		{
			// konczymmy
			CGEngine.testApp.GetHumanBolid().SetPowerFactorHuman( origPower );

			// Clearing isInit lets the next init recompute the timings.
			isInit = false;
			  
			CGEngine.damageSystem.repairAll();
			
			isDraw = false;
		}
		
	}

	int pitStopTime = 0;
	int endTime = 0;
	boolean isInit = false;
	
	long origPower;
	
	
}
