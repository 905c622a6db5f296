/*
 * Simulates one kart in a race, driven by the player or by the computer, in fixed point where 4096
 * is 1.0. It tracks distance along the road, a lateral offset across it (the "straight" fields),
 * velocity, steering, nitro, drift and lap timing. A car is built with its textures, given Setup,
 * SetupLaps and SetOpponents, started by Go, and then advanced by Step once per tick, which runs
 * StepHuman or StepAI according to m_nIsHuman. Between ticks, the Steering_ methods turn player
 * input into m_nStraight, m_nBrake and a target velocity, which StepHuman then uses. Cars read one
 * another's distance, offset and speed through the opponent array and can change an opponent's
 * speed on contact. The engine's track object supplies geometry and holds the shared checkpoint
 * and stone counters that the human step advances.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.util.Random;

/**
 * Time values use 4096 per second, as the millisecond conversions in the lap-time getters show.
 * Distances are scaled the same way: checkpoint and stone tables hold whole units and are
 * multiplied by 4096 before comparison, while radar distances are compared directly.
 */
public class CGBolid 
{
  /**
   * Lateral limits shared by every car: moving past ±__MAX_STRAIGHT__ counts as a barrier hit, and
   * the car is then placed at ±__AVAILABLE_MAX_STRAIGHT__. Both are public, static and not final,
   * so changing them affects all cars at once; with equal values the car is clamped exactly at the
   * limit.
   */
  public static long __MAX_STRAIGHT__ = 3481;
  public static long __AVAILABLE_MAX_STRAIGHT__ = 3481;
  
    protected int m_nSoonLapComplete = 0;
	public Vector3FX m_PosVector3D;
        public Vector2FX m_PosVector;
        public Vector2FX m_DirVector;
        /**
         * Acceleration and deceleration per second; each step adds or removes rate × deltaTime /
         * 4096. The constructor sets both, and Setup replaces only the acceleration.
         */
        protected long m_fxAppendVelocityPerSec;
        protected long m_fxDepriveVelocityPerSec;
        /**
         * Top speed from which targets, gear thresholds and speed ratios are derived; Setup sets
         * it, and GetRealVelocity divides by it, so it must not be zero.
         */
        protected long m_fxMaxVelocityPerSec;
        protected long m_fxDefaultStraight;
        protected long m_fxTargetVelocity;
        protected long m_fxCurrentVelocity;
        /**
         * Manual gear thresholds at one to four fifths of top speed, filled in Setup and refreshed
         * by GetTachoRPM; with a top speed of 500 units they are 100, 200, 300 and 400 units.
         */
        protected long[] m_fxMaxVelManual = new long[4];
        protected boolean m_bManualGear = false;
	/**
	 * m_fxTargetStraight is the lane the car aims for and m_fxCurrentStraight its actual lateral
	 * offset. StepAI eases the current offset toward the target, while for the human the target is
	 * only derived from where the current offset lies. Lane checks between AI cars compare target
	 * lanes; contact checks compare current offsets.
	 */
	protected long m_fxTargetStraight;
        protected long m_fxCurrentStraight;
        protected long m_fxLastStraight;
	/**
	 * A positive m_fxStartDriftTime means a drift is running and zero means none;
	 * m_fxStopDriftTime holds when the last drift ended, which blocks a new one for three seconds.
	 */
	protected long m_fxDriftAccumulatorTime = 0;
	protected long m_fxStartDriftTime = 0; // time of drift start ! not in millis !
	protected long m_fxStopDriftTime = 0; // time of drift stop ! not in millis !
	protected int  m_nDriftDir = 0; // -1 = left, 1 = right
        
        /**
         * Steering rate in [-4096, 4096], built up while a direction is held and decayed toward
         * zero when none is; each step it is added, scaled by deltaTime, to the lateral offset.
         */
        protected long m_fxCurrentSteeringStraight;
        /**
         * m_fxCurrentDistanceFromStart is wrapped per lap for the AI (taken modulo the finish
         * distance), while the real distance only grows, so gaps between cars are measured on the
         * real one.
         */
        protected long m_fxCurrentDistanceFromStart;
        protected long m_fxRealCurrentDistanceFromStart;
        /**
         * m_nBrake is 1 while braking, which selects the full deceleration rate; m_nStraight is
         * the held direction: -1 left, 0 none, 1 right.
         */
        protected int m_nBrake;
        protected int m_nStraight;
        /**
         * Steering times add up deltaTime while a side is held. The release times stamp when a
         * side was let go, and the Steering_ handlers compare against them to detect a quick
         * second press.
         */
        public long m_fxSteeringLeftTime;
        public long m_fxSteeringRightTime;
	public int m_nViewAngleVariant;
        public long m_fxReleaseLeftTime;
        public long m_fxReleaseRightTime;
        
        /** 1 - human, 0 - ai */
        protected int m_nIsHuman;
    
        /** Index for 2d engine */    
        protected int m_nEngine2DBolidIndex;
        
        protected CGTexture[] m_Textures;
	protected CGTexture[] m_TexturesShadow;
        /**
         * Horizontal pixel offsets of the smoke from the sprite centre, one per sprite view. They
         * are created only for the human car (colour 0).
         */
        protected int[] m_nSmokeOffsetX_R;
        protected int[] m_nSmokeOffsetX_L;
        
        /**
         * Previous sampled distance and travel angle, used by StepHuman to measure how far the
         * road turned since the last step. An angle of -10000 × 4096 marks that no angle has been
         * sampled yet.
         */
        protected long m_fxPrevDistance;
        protected long m_fxPrevAngle;
        /**
         * Race phases. During countdown StepAI only places the car, and a finished car is driven
         * to zero speed. StepHuman also returns early for any state value of 10 or more.
         */
        public static final int eStateCountDown = 0;
        public static final int eStateRiding = 1;
        public static final int eStateFinish = 2;
        protected int m_nState;
        protected int m_nNrOfLaps;
        protected int m_nCurrentLap;
        /**
         * Absolute current time at which each lap ended, in 4096-per-second units. A zero entry
         * means the lap is not finished, which GetFinishedLaps depends on.
         */
        protected long[] m_arrLapTimes;
        protected String m_szNick;
        /**
         * Human tuning multipliers with 4096 as 1.0. Power scales top speed and acceleration;
         * nitro scales top speed while nitro is active and sets its duration; handling scales how
         * fast the steering rate changes.
         */
        protected long m_fxPowerFactorHuman;
        protected long m_fxNitroFactorHuman;
	protected long m_fxHandlingFactorHuman;
        protected int m_nEndRacePosition;
        /**
         * Nitro cycle: positive means active and counting down, negative means cooling down and
         * counting up, and exactly zero means ready to fire.
         */
        protected long m_fxEnableNitroTimer;
		
        /* penalty, counted as seconds added to lap times */
        protected int m_nBadSticks = 0;
        
        protected CGAnimation m_NitroAnimation;
	    
        protected CGBillboardObject	m_BillboardObject;
	

	public void SetManualGear(boolean bManual)
	{
		m_bManualGear = bManual;
	}
	
	public boolean GetManualGear()
	{
		return m_bManualGear;
	}
	
        /**
         * Draws one smoke frame under the car when the smoke textures exist and speed exceeds 100
         * units. RandSync.nextInt(3) picks the frame: 0–2 drawn centred when going straight, 3–5
         * for right and 6–8 for left, shifted by the offset of sprite view 3.
         */
        public void DrawSmoke(int center_x, int bottom_y)
        {
            if (CGEngine.testApp.m_TexturesSmoke[0] == null)
            {
                return;
            }
            
            if (m_fxCurrentVelocity < 100*4096)
            {
                return;
            }
            
            int nIndex = RandSync.nextInt(4);
            if (m_nStraight == 0)
            {
                nIndex = RandSync.nextInt(3);
                // center
                Graphic2D.DrawCenter(CGEngine.testApp.m_TexturesSmoke[nIndex], center_x, bottom_y);
            }
            else if (m_nStraight == 1)
            {
                nIndex = RandSync.nextInt(3);
                Graphic2D.DrawCenter(CGEngine.testApp.m_TexturesSmoke[nIndex + 3], center_x + m_nSmokeOffsetX_R[3], bottom_y);
            }
            else if (m_nStraight == -1)
            {
                nIndex = RandSync.nextInt(3);
                Graphic2D.DrawCenter(CGEngine.testApp.m_TexturesSmoke[nIndex + 6], center_x + m_nSmokeOffsetX_L[3], bottom_y);
            }
            
        }
        
        public long GetDistanceFromStart()
        {
            return m_fxCurrentDistanceFromStart;
        }
        
        public void SetDistanceFromStart( long fxDistance )
        {
            m_fxCurrentDistanceFromStart = fxDistance;
        }
        
        public long GetRealDistanceFromStart()
        {
            return m_fxRealCurrentDistanceFromStart;
        }
        
        
        public long GetCurrentStraight()
        {
            return m_fxCurrentStraight;
        }

        public long GetTargetStraight()
        {
            return m_fxTargetStraight;
        }

        /**
         * Top speed for display and comparison: 9 units plus the top speed scaled by the power
         * factor, so 400 units at power 4096 gives 409 units.
         */
        public long GetMaxVelocity()
        {
            return 9*4096 + (m_fxMaxVelocityPerSec*m_fxPowerFactorHuman/4096);
        }
        
        public long GetCurrentVelocity()
        {
            return m_fxCurrentVelocity;
        }

        /**
         * Current speed as a fraction of top speed, multiplied by the power factor; at half of top
         * speed with power 4096 this returns 2048.
         */
        public long GetRealVelocity()
        {
            return m_fxCurrentVelocity * m_fxPowerFactorHuman / m_fxMaxVelocityPerSec;
        }
    
        public void SetBrake(int nBrake)
        {
            m_nBrake = nBrake;
        }
        
        // 1 - right, -1 - left, 0 - do not change
        public void SetStraight(int nStraight)
        {
            m_nStraight = nStraight;
        }

        /**
         * Returns 1 or 0 rather than a boolean; StepHuman uses this and IsStraightRight to end a
         * drift once no direction is held.
         */
        public int IsStraightLeft()
        {
            if (m_nStraight < 0)
            {
                return 1;
            }
            
            return 0;
        }
        
        public int IsStraightRight()
        {
            if (m_nStraight > 0)
            {
                return 1;
            }
            
            return 0;
        }
    
	/**
	 * Colour 0 builds the human car from the career's current kart, with shadow sprites and smoke
	 * offsets; any other value builds an AI car with a random kart. The constructor also sets the
	 * billboard size, computes per-mipmap sizes and resets race fields to their starting values.
	 */
	public CGBolid( int nColor )
	{
		System.out.print("Initialize bolid colors" + nColor + "\n");
                // Setup overwrites this top speed and the acceleration; the deceleration set here
                // is kept.
                m_fxMaxVelocityPerSec = -0x78000000;
                m_fxAppendVelocityPerSec = 12800 * 64;
                m_fxDepriveVelocityPerSec = 48 * 25 * 1024;
                m_PosVector = new Vector2FX();
		m_PosVector3D = new Vector3FX();
                m_DirVector = new Vector2FX();
                m_BillboardObject = new CGBillboardObject();
                m_BillboardObject.m_fxW = 64*4096;
                m_BillboardObject.m_fxH = 60*4096;
                // The car index is colour + 1, so the human car gets 1.
                m_BillboardObject.m_nCarIndex = nColor + 1;
		
		// Changes a static CGTexture field, which stays set after this constructor returns.
		CGTexture.m_nNrOfMipMaps = CGTexture.m_NrOfMipMapsForBolids;
		
                m_BillboardObject.m_nLinearScale = 0;
                
                // Mipmap scales run from 80% of the engine's maximum object distance scale up to
                // 1.0 in equal steps. With a maximum of 4096 and four mipmaps, the minimum is 3276
                // and the step is 205.
                long fxScaleMin = 8 * CGEngine.testApp.GetMaxObjectsDistanceScale()/10;
                
                long fxDeltaScale = (0x1000 - fxScaleMin) / CGTexture.m_nNrOfMipMaps;
                // calculate scales
                int[] arrWidth = new int[CGTexture.m_nNrOfMipMaps];
                int[] arrHeight = new int[CGTexture.m_nNrOfMipMaps];
                
                for( int i = 0; i < CGTexture.m_nNrOfMipMaps; i++ )
                {
                    // Pixel size per mipmap is camera scale × billboard size × level scale. The
                    // code divides by 4096 after each product to drop one fixed-point factor and
                    // keep the long product in range, and casts to int last.
                    arrWidth[i] = (int) ((CGEngine.testApp.m_Camera.m_fxCameraScale)*m_BillboardObject.m_fxW/4096 * (fxScaleMin + i*fxDeltaScale)/4096 / 4096);
                    arrHeight[i] = (int) ((CGEngine.testApp.m_Camera.m_fxCameraScale)*m_BillboardObject.m_fxH/4096 * (fxScaleMin + i*fxDeltaScale)/4096 / 4096);
                }
		
                
		m_bManualGear = false;
                m_Textures = new CGTexture[4];
                if (nColor == 0)
                {
                        // Texture slot 0 gets the _4 sprite and slot 3 the _1 sprite, so slot
                        // order is the reverse of the file suffixes.
                        m_Textures[0] = TextureManager.AddTexture("/gameplay/car" + CGUserCareer.currentKart + "_4.png", 0, 1, arrWidth, arrHeight);
                        m_Textures[1] = TextureManager.AddTexture("/gameplay/car" + CGUserCareer.currentKart + "_3.png", 0, 1, arrWidth, arrHeight);
                        m_Textures[2] = TextureManager.AddTexture("/gameplay/car" + CGUserCareer.currentKart + "_2.png", 0, 1, arrWidth, arrHeight);
                        m_Textures[3] = TextureManager.AddTexture("/gameplay/car" + CGUserCareer.currentKart + "_1.png", 0, 1, arrWidth, arrHeight);
                        
                        System.out.println("CREATE HUMAN CAR INDEX = " + CGUserCareer.currentKart);
                        
			m_TexturesShadow = new CGTexture[4];
			// Shadow sprites come from the car1 files whatever kart is selected.
			m_TexturesShadow[0] = TextureManager.AddTexture("/gameplay/car1_4_s.png", 0, 1, arrWidth, arrHeight);
			m_TexturesShadow[1] = TextureManager.AddTexture("/gameplay/car1_3_s.png", 0, 1, arrWidth, arrHeight);
			m_TexturesShadow[2] = TextureManager.AddTexture("/gameplay/car1_2_s.png", 0, 1, arrWidth, arrHeight);
			m_TexturesShadow[3] = TextureManager.AddTexture("/gameplay/car1_1_s.png", 0, 1, arrWidth, arrHeight);
                        
			
			m_nSmokeOffsetX_R = new int[4];
			// Each smoke offset is a column given in ninetieths of the level-1 mipmap width, minus
			// half that width, so it is relative to the sprite centre. For a 90-pixel width, 77
			// gives 77 − 45 = 32 pixels right.
			m_nSmokeOffsetX_R[0] = (77 * m_Textures[0].m_MipMaps[1].getWidth()/90) - m_Textures[0].m_MipMaps[1].getWidth()/2;
			m_nSmokeOffsetX_R[1] = (73 * m_Textures[1].m_MipMaps[1].getWidth()/90) - m_Textures[1].m_MipMaps[1].getWidth()/2;
			m_nSmokeOffsetX_R[2] = (67 * m_Textures[2].m_MipMaps[1].getWidth()/90) - m_Textures[2].m_MipMaps[1].getWidth()/2;
			m_nSmokeOffsetX_R[3] = (62 * m_Textures[3].m_MipMaps[1].getWidth()/90) - m_Textures[3].m_MipMaps[1].getWidth()/2;
			
			m_nSmokeOffsetX_L = new int[4];
			m_nSmokeOffsetX_L[0] = (45 * m_Textures[0].m_MipMaps[1].getWidth()/90) - m_Textures[0].m_MipMaps[1].getWidth()/2;
			m_nSmokeOffsetX_L[1] = (34 * m_Textures[1].m_MipMaps[1].getWidth()/90) - m_Textures[1].m_MipMaps[1].getWidth()/2;
			m_nSmokeOffsetX_L[2] = (29 * m_Textures[2].m_MipMaps[1].getWidth()/90) - m_Textures[2].m_MipMaps[1].getWidth()/2;
			m_nSmokeOffsetX_L[3] = (25 * m_Textures[3].m_MipMaps[1].getWidth()/90) - m_Textures[3].m_MipMaps[1].getWidth()/2;
			
			
                }
                else
                {
                    // The AI kart is one of five. If it matches the human's kart it takes the next
                    // one, wrapping 4 to 0, so an AI car never loads the human's kart files.
                    int nC = RandSync.nextInt(5);
                    if (nC == CGUserCareer.currentKart)
                    {
                        nC++;
                        nC = nC%5;
                    }
                    m_Textures[0] = TextureManager.AddTexture("/gameplay/car" + nC + "_4.png", 0, 1, arrWidth, arrHeight);
                    m_Textures[1] = TextureManager.AddTexture("/gameplay/car" + nC + "_3.png", 0, 1, arrWidth, arrHeight);
                    m_Textures[2] = TextureManager.AddTexture("/gameplay/car" + nC + "_2.png", 0, 1, arrWidth, arrHeight);
                    m_Textures[3] = TextureManager.AddTexture("/gameplay/car" + nC + "_1.png", 0, 1, arrWidth, arrHeight);
                    
                    System.out.println("CREATE AI CAR INDEX = " + nC);
                }
                
                m_nState = eStateCountDown;
                m_nBadSticks = 0;
                
                // Every car starts as AI; SetHuman must be called before Go for the player car.
                m_nIsHuman = 0;
                m_nBrake = 0;
                m_fxStartDisplayCheckPointDeltaTime = 0;
		m_fxCheckPointDeltaTime = 0;
        // Power and handling start at 1.0; nitro starts at 0x14CD, which is 5325, about 1.3.
        m_fxPowerFactorHuman = 0x1000;
		m_fxHandlingFactorHuman = 0x1000;
                m_fxNitroFactorHuman = 0x14CD;
                // Held until the human reaches the final checkpoint, where StepHuman stores the
                // race position from the engine.
                m_nEndRacePosition = 100;
                m_nEngine2DBolidIndex = -1;
                m_NitroAnimation = null;
		m_bCheckPointFailed = false;
	}
	
        /**
         * Allocates one zeroed time slot per lap; call this before the race starts. The finish
         * code and GetTotalTime index the last slot, so at least one lap is needed.
         */
        public void SetupLaps(int nNrOfLaps)
        {
            m_nNrOfLaps = nNrOfLaps;
            m_arrLapTimes = new long[m_nNrOfLaps];
            for(int i=0;i < m_nNrOfLaps;i++)
            {
                m_arrLapTimes[i] = 0;
            }
        }
    
	/**
	 * Places the car on the grid: fxStartDist along the road and fxStartStraight across it, which
	 * also becomes the AI's default lane. It also sets top speed and acceleration. Gear thresholds
	 * are derived here, so a later top-speed change reaches them only through another Setup or
	 * GetTachoRPM.
	 */
	public void Setup(long fxStartDist, long fxStartStraight, long fxMaxVelocity, long fxAccelerate)
	{
		m_fxDefaultStraight = fxStartStraight;
		m_fxCurrentStraight = m_fxDefaultStraight;
		
                m_fxAppendVelocityPerSec = fxAccelerate;
                m_fxMaxVelocityPerSec = fxMaxVelocity;
                m_fxCurrentDistanceFromStart = fxStartDist;
                m_fxRealCurrentDistanceFromStart = fxStartDist;
                m_nState = eStateCountDown;
		m_nBadSticks = 0;
		
		m_bCheckPointFailed = false;
		
		m_fxStartDisplayCheckPointDeltaTime = 0;
		m_fxCheckPointDeltaTime = 0;
		
		m_fxMaxVelManual[0] = m_fxMaxVelocityPerSec/5;
		m_fxMaxVelManual[1] = 2*m_fxMaxVelocityPerSec/5;
		m_fxMaxVelManual[2] = 3*m_fxMaxVelocityPerSec/5;
		m_fxMaxVelManual[3] = 4*m_fxMaxVelocityPerSec/5;
		
		
	}
        
        /**
         * Returns 0 when any opponent is behind within fxDist on the real distance, whatever its
         * lane, and 1 otherwise; StepAI changes lane only when this is 1.
         */
        protected int CanIChangeStraight(long fxDist)
        {
            for(int i=0;i<m_nOpponentsCount;i++)
            {
                long fxD = m_fxRealCurrentDistanceFromStart - m_Opponents[i].GetRealDistanceFromStart();
                if ((fxD<fxDist) && (fxD > 0))
                {
                    return 0;
                }
            }
            return 1;
        }
    
        /**
         * Returns the speed of the first opponent found ahead within fxDist that has the same
         * target lane and is slower than this car, or 0 if there is none. An opponent standing
         * still also yields 0 and so counts as no obstacle.
         */
        protected long IsOpponentOnOurTrack(long fxDist)
        {
            for(int i=0;i<m_nOpponentsCount;i++)
            {
                long fxD = m_Opponents[i].GetRealDistanceFromStart() - m_fxRealCurrentDistanceFromStart;
                if ((fxD < fxDist) && (fxD > 0)
                    && (m_Opponents[i].GetTargetStraight() == m_fxTargetStraight)
                    && (m_Opponents[i].GetCurrentVelocity() < m_fxCurrentVelocity))
                {
                    return m_Opponents[i].GetCurrentVelocity();
                }
            }
            
            return 0;
        }
    
        /**
         * Returns 1 if any opponent ahead within fxDist has exactly the given target lane, and 0
         * otherwise; speed is not checked.
         */
        protected int IsOpponentOnNeighbourTrack(long fxTargetStraight, long fxDist)
        {
            for(int i=0;i<m_nOpponentsCount;i++)
            {
                long fxD = m_Opponents[i].GetRealDistanceFromStart() - m_fxRealCurrentDistanceFromStart;

                if ((fxD < fxDist) && (fxD > 0)
                    && (m_Opponents[i].GetTargetStraight() == fxTargetStraight))
                {
                    return 1;
                }
            }
            return 0;
        }
    
        protected CGBolid[] m_Opponents;
        protected int m_nOpponentsCount;
        /**
         * Copies every car except this one. opp must contain this car exactly once, since the
         * array holds only nCount − 1 slots.
         */
        public void SetOpponents(int nCount, CGBolid[] opp)
        {
            m_Opponents = new CGBolid[nCount-1];
            int nIndex = 0;
            for(int i=0;i<nCount;i++)
            {
                if (opp[i] != this)
                {
                    m_Opponents[nIndex] = opp[i];
                    nIndex++;
                }
            }
            m_nOpponentsCount = nIndex;
        }
    
        protected CGTrackNode m_pCurTrackNode;
	/**
	 * Starts the race: resets per-car motion through GoHuman or GoAI, sets the riding state and
	 * puts nitro on a full cooldown. An m_nIsHuman value other than 0 or 1 skips both resets.
	 */
	public void Go()
	{
            m_nEndRacePosition = 100;
             m_pCurTrackNode = CGEngine.testApp.GetTrack().m_pFirstTrackNode;
             m_nSoonLapComplete = 0;
             
             if (m_nIsHuman == 1)
             {
                GoHuman();
             }
             else
             if (m_nIsHuman == 0)
             {
                GoAI();
             }

             m_nState = eStateRiding;
	 	m_nBadSticks = 0;
			// A cooldown of -0xA000 is ten seconds at 4096 per second, so nitro is not ready at
			// the start; StepHuman counts it up to zero.
			m_fxEnableNitroTimer = -0xA000;
			// These counters belong to the shared track, so every call of Go, for any car,
			// restarts the checkpoint and stone sequence.
			CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex = 0;
			CGEngine.testApp.GetTrack().m_nCurrentStoneIndex = 0;
			m_nTrainerSide = 0;
			m_bCheckPointFailed = false;
			m_fxStartDisplayCheckPointDeltaTime = 0;
			m_fxCheckPointDeltaTime = 0;
            
             m_nCurrentLap = 0;
	}
        /**
         * Besides resetting motion, creates the nitro animation, which only human cars get, and
         * marks the previous travel angle as unsampled.
         */
        void GoHuman()
        {
            m_NitroAnimation = new CGAnimation();
            
            m_fxTargetStraight = m_fxDefaultStraight;
            m_fxCurrentStraight = m_fxDefaultStraight;
            m_fxCurrentSteeringStraight = 0;
            m_pCurTrackNode = CGEngine.testApp.GetTrack().m_pFirstTrackNode;
            m_fxCurrentVelocity = 0;
	    
		 m_fxCheckPointTime = 0;
		 m_fxStartDriftTime = 0;
		 m_fxStopDriftTime = 0;
		 m_nDriftDir = 0;
		 
            m_fxSteeringLeftTime = 0;
            m_fxSteeringRightTime = 0;
            m_fxReleaseLeftTime = 0;
            m_fxReleaseRightTime = 0;
			
             m_fxPrevDistance = m_fxCurrentDistanceFromStart;
             m_fxPrevAngle = -10000 * 4096;
             m_nViewAngleVariant = 3;
	    m_nJumpHeight = 0;
		m_fxStartDisplayCheckPointDeltaTime = 0;
		m_fxCheckPointDeltaTime = 0;
	    
        }
        /**
         * AI starting target speed is top speed × (1 − |velocity factor|) at the start position; a
         * factor of 0x400 gives three quarters of top speed.
         */
        void GoAI()
        {
            m_fxTargetStraight = m_fxDefaultStraight;
            m_fxCurrentStraight = m_fxDefaultStraight;
            m_pCurTrackNode = CGEngine.testApp.GetTrack().m_pFirstTrackNode;
            m_fxCurrentVelocity = 0;
            
            long fxVF = CGEngine.testApp.GetTrack().GetVelocityFactorForDistance(m_fxCurrentDistanceFromStart, m_fxCurrentStraight, m_pCurTrackNode, m_PosVector, m_DirVector);
            long fxVelF = fxVF;
            if (fxVelF < 0)
            {
                fxVelF = -fxVelF;
            }
            fxVelF = 0x1000 - fxVelF;
            m_fxTargetVelocity = fxVelF * m_fxMaxVelocityPerSec / 0x1000;
        }
        /**
         * Dispatches on m_nIsHuman; any other value leaves the car still.
         */
        public void Step()
        {
            if (m_nIsHuman == 1)
            {
                StepHuman();
            }
            else
            if (m_nIsHuman == 0)
            {
                StepAI();
            }
            
            
        }
        
        /**
         * Fires nitro only while riding and when the timer is exactly zero, and releases the
         * brake. The duration is 8192 + 2 × nitro factor, 18842 (about 4.6 s) with the default
         * factor. The target becomes top speed × power × nitro, so 400 units becomes 520 with the
         * defaults.
         */
        public void Steering_Nitro()
        {
            if (m_nIsHuman == 1)
            {
                if (m_nState == eStateRiding)
                {
			if (m_fxEnableNitroTimer == 0)
                    {
                            m_fxEnableNitroTimer = 8192 + 2 * m_fxNitroFactorHuman;
                            m_nBrake = 0;
                            m_fxTargetVelocity = ((m_fxMaxVelocityPerSec*m_fxPowerFactorHuman)/0x1000) * m_fxNitroFactorHuman/0x1000;
                            if (m_NitroAnimation != null)
                            {
                                m_NitroAnimation.Start();
                            }
                    }
                }
            }
        }
        /**
         * Accelerator: releases the brake and aims at top speed × power, unless the last
         * checkpoint was failed.
         */
        public void Steering_Up()
        {
            if (m_nIsHuman == 1)
            {
                if (m_nState == eStateRiding && !m_bCheckPointFailed)
                {
                        m_nBrake = 0;
                        m_fxTargetVelocity = ((m_fxMaxVelocityPerSec*m_fxPowerFactorHuman)/0x1000);
                }
            }
        }
        /**
         * Brake: sets the target to 0 and selects the full deceleration rate in StepHuman.
         */
        public void Steering_Down()
        {
            if (m_nIsHuman == 1)
            {
                if (m_nState == eStateRiding)
                {
                        m_nBrake = 1;
                        m_fxTargetVelocity = 0;
                }

            }
        }
	
	/**
	 * Halts at once by zeroing both target and current speed, bypassing deceleration.
	 */
	public void Stop()
	{
		m_fxTargetVelocity = 0;
		m_fxCurrentVelocity = 0;
	}
        /**
         * A drift starts on a quick second press: more than three seconds must have passed since
         * the last drift ended, and the right key must have been released less than 800 time units
         * (about 0.2 s) ago. Clearing the release stamp afterwards means holding the key does not
         * restart the drift. A cleared stamp of 0 gives no drift once race time exceeds 800.
         */
        public void Steering_Right()
        {
            if (m_nIsHuman == 1)
            {
                if (m_nState == eStateRiding)
                {
				if (CGEngine.testApp.m_fxCurrentTime - m_fxStopDriftTime > 4096 * 3)
				{
					if (CGEngine.testApp.m_fxCurrentTime - m_fxReleaseRightTime < 800)
					{
						m_fxStartDriftTime = CGEngine.testApp.m_fxCurrentTime;
						m_nDriftDir = 1;
					}
				}
					
                        m_fxReleaseRightTime = 0;
                        m_fxSteeringLeftTime = 0;
                        m_nStraight = 1;
                }
            }
        }
        
        /**
         * Mirror of Steering_Right for the left side.
         */
        public void Steering_Left()
        {
            if (m_nIsHuman == 1)
            {
                if (m_nState == eStateRiding)
                {
				if (CGEngine.testApp.m_fxCurrentTime - m_fxStopDriftTime > 4096 * 3)
				{
					if (CGEngine.testApp.m_fxCurrentTime - m_fxReleaseLeftTime < 800)
					{
						m_fxStartDriftTime = CGEngine.testApp.m_fxCurrentTime;
						m_nDriftDir = -1;
					}
				}

                        m_fxReleaseLeftTime = 0;
                        m_fxSteeringRightTime = 0;
                        m_nStraight = -1;
                }
            }
        }
        
		/**
		 * Unseeded java.util.Random used only for damage rolls, separate from the RandSync draws
		 * used for textures and smoke.
		 */
		Random rnd = new Random();
        /**
         * Per-step lateral physics for the human car, called first in StepHuman. It turns the held
         * direction into a steering rate, moves the lateral offset, handles barrier hits and picks
         * the target lane. Below 10 units of speed it returns with lateral state untouched;
         * outside the riding state, or for an AI car, it only clears the held direction.
         */
        public void Steering_LeftRight()
        {
            if (m_nIsHuman == 1 && m_nState == eStateRiding)
            {
		    
					if (m_fxCurrentVelocity < 10*4096)
					{
						return;
					}
					
                    long fxDT = CGEngine.testApp.m_fxDeltaTime;
                    
					if (m_fxStartDriftTime > 0)
					{
					}
                    
					// Release time is stamped once, on the first step the key is not held. The
					// Steering_ handlers clear it when the key is pressed again, which is what the
					// double-tap check measures.
					if ((m_nStraight >= 0) && (m_fxReleaseLeftTime == 0))
                    {
                        m_fxReleaseLeftTime = CGEngine.testApp.m_fxCurrentTime;
                    }
                    
                    if ((m_nStraight <= 0) && (m_fxReleaseRightTime == 0))
                    {
                        m_fxReleaseRightTime = CGEngine.testApp.m_fxCurrentTime;
                    }

                    
                    // With no key held, the steering rate decays toward zero by deltaTime × 3 ×
                    // handling / 4096 without crossing it; with handling 4096 and deltaTime 136
                    // that is 408 per step.
                    if (m_nStraight == 0)
                    {
                        m_fxSteeringRightTime = 0;
                        m_fxSteeringLeftTime = 0;
                        
                        if (m_fxCurrentSteeringStraight > 0)
                        {
                            m_fxCurrentSteeringStraight -= (fxDT * 3*m_fxHandlingFactorHuman/0x1000);
                            
                            if (m_fxCurrentSteeringStraight < 0)
                            {
                                m_fxCurrentSteeringStraight = 0;
                            }
                        }
                        else
                        if (m_fxCurrentSteeringStraight < 0)
                        {
                            m_fxCurrentSteeringStraight += (fxDT * 3*m_fxHandlingFactorHuman/0x1000);
                            
                            if (m_fxCurrentSteeringStraight > 0)
                            {
                                m_fxCurrentSteeringStraight = 0;
                            }
                        }
                    }
                    else
                    if (m_nStraight == 1)
                    {
                        // Holding right raises the rate by the same amount, capped at 4096, so
                        // full lock takes about ten steps at deltaTime 136.
                        m_fxSteeringRightTime += CGEngine.testApp.m_fxDeltaTime;
                        
                        {
                            m_fxCurrentSteeringStraight += (fxDT * 3*m_fxHandlingFactorHuman/0x1000);
                            if (m_fxCurrentSteeringStraight > 0x1000*1)
                            {
                                m_fxCurrentSteeringStraight = 0x1000*1;
                            }
                        }
                    }
                    else
                    if (m_nStraight == -1)
                    {
                        // Mirror for left, floored at -4096.
                        m_fxSteeringLeftTime += CGEngine.testApp.m_fxDeltaTime;
                        
                        {
                            m_fxCurrentSteeringStraight -= (fxDT * 3*m_fxHandlingFactorHuman/0x1000);
                            
                            if (m_fxCurrentSteeringStraight  < -0x1000*1)
                            {
                                m_fxCurrentSteeringStraight = -0x1000*1;
                            }
                        }
                    }
                    
					int nDisciplineFactor = 1;
					
                    {
                        // The lateral offset moves by deltaTime × rate / 4096. At full lock and
                        // deltaTime 136 that is 136 per step, so going from the centre to the 3481
                        // limit takes about 26 steps.
                        m_fxCurrentStraight += (fxDT*nDisciplineFactor * m_fxCurrentSteeringStraight / 4096);
						
						
						// Left barrier hit: vibrate, roll damage and clamp the offset. Above 30
						// units (30 × 4 × 1024 = 30 × 4096) it also cuts speed by 10% and ends any
						// drift.
						if (m_fxCurrentStraight < -__MAX_STRAIGHT__ )
						{
			    CGSoundSystem.Vibrate(300);
						    System.out.println("Zderzenie z banda L");
						    
						     // Java's % keeps the sign of nextInt(), so r ranges from -2 to 2;
						     // negative results match no case and add no damage.
						     int r = rnd.nextInt() % 3;
				
							switch(r)
							{
								case 0: {
									CGEngine.damageSystem.addDamage(1);
								} break;
								case 1:
								{
									CGEngine.damageSystem.addDamage(3);
								} break;
								case 2:
								{
									CGEngine.damageSystem.addDamage(0);
								} break;
								
							}
							m_fxCurrentStraight = -__AVAILABLE_MAX_STRAIGHT__;
							if (m_fxCurrentVelocity > 30*4*1024)
							{
								m_fxCurrentVelocity = 9000*m_fxCurrentVelocity/10000;
								m_fxStartDriftTime = 0;
								m_fxDriftAccumulatorTime = 0;
							}
						}
						else
						if (m_fxCurrentStraight > __MAX_STRAIGHT__)
						{
			    // Right barrier hit: same as the left, except case 0 adds damage 2 instead of 1.
			    CGSoundSystem.Vibrate(300);

						     System.out.println("Zderzenie z banda R");
							
							 int r = rnd.nextInt() % 3;
				
							switch(r)
							{
								case 0: {
									CGEngine.damageSystem.addDamage(2);
								} break;
								case 1:
								{
									CGEngine.damageSystem.addDamage(3);
								} break;
								case 2:
								{
									CGEngine.damageSystem.addDamage(0);
								} break;
								
							}
							
							
							m_fxCurrentStraight = __AVAILABLE_MAX_STRAIGHT__ ;
							if (m_fxCurrentVelocity > 30*4*1024)
							{
								m_fxCurrentVelocity = 9000*m_fxCurrentVelocity/10000;
								m_fxStartDriftTime = 0;
								m_fxDriftAccumulatorTime = 0;
							}
						}
                        
						
						// Target lane by band: beyond ±0x666 the target is ±0x99A, otherwise 0.
						// StepHuman later sets ±0x800 with the same bands whenever its curve code
						// runs in the same step.
						if (m_fxCurrentStraight < - 0x666)
						{
							m_fxTargetStraight = -0x99A;
						}
						else
						if (m_fxCurrentStraight > 0x666 )
						{
							m_fxTargetStraight = 0x99A;
						}
						else
						{
							m_fxTargetStraight = 0;
						}
                    }
                                        
            }
            else
            {
                m_nStraight = 0;
            }
            
        }
	
		/**
		 * True when speed sits exactly one below a gear threshold, which is where manual-gear
		 * acceleration in StepHuman holds it.
		 */
		public boolean IsMaxManualVelocity()
		{
			if ( (m_fxCurrentVelocity == m_fxMaxVelManual[0] - 1) ||
			     (m_fxCurrentVelocity == m_fxMaxVelManual[1] - 1) ||
				 (m_fxCurrentVelocity == m_fxMaxVelManual[2] - 1) ||
				 (m_fxCurrentVelocity == m_fxMaxVelManual[3] - 1) )
			{
				return true;
			}
			
			return false;
		}
		
		/**
		 * Moves speed from one below a threshold to one above it, so the next acceleration step
		 * works in the next band; with a 100-unit threshold, 409599 becomes 409601. At any other
		 * speed nothing changes.
		 */
		public void ChangeGear() 
		{

            if (m_fxCurrentVelocity == m_fxMaxVelManual[0] - 1)
            {
				m_fxCurrentVelocity = m_fxMaxVelManual[0] + 1;
			}
			else
            if (m_fxCurrentVelocity == m_fxMaxVelManual[1] - 1)
            {
				m_fxCurrentVelocity = m_fxMaxVelManual[1] + 1;
			}
			else
            if (m_fxCurrentVelocity == m_fxMaxVelManual[2] - 1)
            {
				m_fxCurrentVelocity = m_fxMaxVelManual[2] + 1;
			}
			else
            if (m_fxCurrentVelocity == m_fxMaxVelManual[3] - 1)
            {
				m_fxCurrentVelocity = m_fxMaxVelManual[3] + 1;
			}
		}
    /**
     * Progress as a 4096-based fraction of the last checkpoint distance. That table holds whole
     * units, so dividing the fixed-point real distance by it yields the fraction directly. For
     * example, 500 units along a 1000-unit course gives 2048; the result is capped at 4096.
     */
    long GetRaceProgress()
    {
        long nFullDist = CGEngine.testApp.GetTrack().m_arrCheckPointsDistance[CGEngine.testApp.GetTrack().m_arrCheckPointsDistance.length - 1];
        long fxP = m_fxRealCurrentDistanceFromStart/nFullDist;
        if (fxP > (4096))
            return (4096);
        return fxP;
    }
        
        /**
         * Scratch vectors that StepHuman overwrites every step while sampling the centre line.
         */
        Vector2FX Dir = new Vector2FX();
        Vector2FX prevPos = new Vector2FX();
        Vector2FX curPos = new Vector2FX();
        Vector2FX DirPrev = new Vector2FX();

        /**
         * Speed limit at the radars: 350 units.
         */
        public long GetMaxHumanRadarVelocity()
        {
			return 350*4096;
        }
		
		/**
		 * Speedometer needle from 0 to 4096 over 0 to 700 units; dividing fixed-point speed by 700
		 * gives 4096 at exactly 700 units.
		 */
		public long GetTachoVelocity()
		{
            if (m_fxCurrentVelocity >= 700*4096)
            {
				return 4096;
			}
            return (m_fxCurrentVelocity/700);
		}
	
		/**
		 * Rev needle: the position within the current gear band, 0 to 4096, after refreshing the
		 * thresholds from top speed. With a 500-unit top speed and 250 units of speed, the car is
		 * in the 200–300 band and the result is 4096 × 50 / 100 = 2048. Above the top threshold it
		 * returns the speedometer value.
		 */
		public long GetTachoRPM()
		{
            
            m_fxMaxVelManual[0] = m_fxMaxVelocityPerSec/5;
            m_fxMaxVelManual[1] = 2*m_fxMaxVelocityPerSec/5;
            m_fxMaxVelManual[2] = 3*m_fxMaxVelocityPerSec/5;
            m_fxMaxVelManual[3] = 4*m_fxMaxVelocityPerSec/5;
            
            if (m_fxCurrentVelocity < m_fxMaxVelManual[0])
            {
                return (4096*m_fxCurrentVelocity)/m_fxMaxVelManual[0];
            }
            
            if (m_fxCurrentVelocity < m_fxMaxVelManual[1])
            {
                return (4096*(m_fxCurrentVelocity - m_fxMaxVelManual[0]))/(m_fxMaxVelManual[1]-m_fxMaxVelManual[0]);
            }
            
            if (m_fxCurrentVelocity < m_fxMaxVelManual[2])
            {
                return (4096*(m_fxCurrentVelocity - m_fxMaxVelManual[1]))/(m_fxMaxVelManual[2]-m_fxMaxVelManual[1]);
            }
            
            if (m_fxCurrentVelocity < m_fxMaxVelManual[3])
            {
                return (4096*(m_fxCurrentVelocity - m_fxMaxVelManual[2]))/(m_fxMaxVelManual[3]-m_fxMaxVelManual[2]);
            }
            
			if (m_fxCurrentVelocity >= 700*4096)
			{
				return 4096;
			}
            return (m_fxCurrentVelocity/700);

		}
	
	public int CheckHumanRadar()
	{
		return 0;
	}
        
    /**
     * Human step, in order: checkpoint timer, nitro timer, steering and lateral physics, outward
     * push from road curvature, target speed, acceleration or braking, and forward movement with
     * contact. Then come the radar, checkpoint and stone checks, placing the billboard, ending
     * drifts and timing out the checkpoint display. Each part reads state that earlier parts
     * updated in the same step.
     */
    void StepHuman()
    {

        if (m_nState >= 10)
        {
            m_nViewAngleVariant = 3;
            return;
        }

        if (m_nState == eStateRiding && CGEngine.testApp.GetTrack().m_arrCheckPointsTime != null)
        {
            // Time since the last checkpoint, compared with the track's allowance, which is given
            // in seconds and multiplied by 4096.
            m_fxCheckPointTime += CGEngine.testApp.m_fxDeltaTime;

            if (m_fxCheckPointTime >= CGEngine.testApp.GetTrack().m_arrCheckPointsTime[CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex] * 4096)
            {
            }
        }
        
        // While nitro is active the animation runs and the timer counts down; on expiry it jumps
        // to the ten-second cooldown. The cooldown counts up and stops at zero, the ready state.
        if (m_fxEnableNitroTimer > 0)
        {
            if (m_NitroAnimation != null)
            {
                m_NitroAnimation.Step();
            }
            
            m_fxEnableNitroTimer -= CGEngine.testApp.m_fxDeltaTime;
            if (m_fxEnableNitroTimer < 0)
            {
                m_fxEnableNitroTimer = -0xA000;
                if (m_NitroAnimation != null)
                {
                    m_NitroAnimation.Stop();
                }
            }
        }
        else
        if (m_fxEnableNitroTimer < 0)
        {
            m_fxEnableNitroTimer += CGEngine.testApp.m_fxDeltaTime;
            if (m_fxEnableNitroTimer > 0)
            {
                m_fxEnableNitroTimer = 0;
            }
        }
        
        // Steering runs before the curve push, so both act on the same step's lateral offset.
        Steering_LeftRight();
        
        long fxVelFactor = 0;
        
        // Curvature: the centre line (offset 0) is sampled at the previous and current distance,
        // and the difference gives the travel direction. The track's velocity factor at the
        // current point is kept for the target speed. Nothing happens while stopped or when the
        // distance has not changed.
        if (m_fxCurrentVelocity > 0)
        {
            if (m_fxPrevDistance != m_fxCurrentDistanceFromStart)
            {
                CGEngine.testApp.GetTrack().GetVelocityFactorForDistance(m_fxPrevDistance, 0, null, prevPos, DirPrev);
                fxVelFactor = CGEngine.testApp.GetTrack().GetVelocityFactorForDistance(m_fxCurrentDistanceFromStart, 0, m_pCurTrackNode, curPos, Dir);

                curPos.x -= prevPos.x;
                curPos.y -= prevPos.y;
                
                
                curPos.Normalize();

                long fxAngle = Vector2FX.AngleFromVector(curPos);

                // The first sample after Go only records the angle, since the previous one still
                // holds the unsampled marker.
                if (m_fxPrevAngle > -10000 * 4096)
                {
                    long fxDeltaAngle = m_fxPrevAngle - fxAngle;

                    // Angles are degrees × 4096. A jump of 300° or more means the heading crossed
                    // 0/360, so 360° is taken off or added: going from 359° to 1° gives a delta of
                    // 358°, corrected to -2°.
                    if (fxDeltaAngle >= 300*4096)
                    {
                        fxDeltaAngle -= 360*4096;
                    }
                    else
                    if (fxDeltaAngle <= -300*4096)
                    {
                        fxDeltaAngle += 360*4096;
                    }
                    
                    {
                        // The car is pushed outward by a fortieth of the turn; the -2° example
                        // moves it by -8192 / 40 = -204.
                        long fxOutwardShift = fxDeltaAngle/40;
                        
                        m_fxCurrentStraight += fxOutwardShift;
                        
                        
                        // Same barrier clamp and speed cut as in Steering_LeftRight, without
                        // vibration or damage.
                        if (m_fxCurrentStraight < -__MAX_STRAIGHT__ )
                        {
                            m_fxCurrentStraight = -__AVAILABLE_MAX_STRAIGHT__;
							
							if (m_fxCurrentVelocity > 30*4*1024)
							{
								m_fxCurrentVelocity = 9000*m_fxCurrentVelocity/10000;
								m_fxStartDriftTime = 0;
								m_fxDriftAccumulatorTime = 0;
							}
						}
						else
						if (m_fxCurrentStraight > __MAX_STRAIGHT__)
						{
							m_fxCurrentStraight = __AVAILABLE_MAX_STRAIGHT__ ;
							
							if (m_fxCurrentVelocity > 30*4*1024)
							{
								m_fxCurrentVelocity = 9000*m_fxCurrentVelocity/10000;
								m_fxStartDriftTime = 0;
								m_fxDriftAccumulatorTime = 0;
							}
                        }
						
						// Human target lane by band: ±0x800 beyond ±0x666, otherwise 0. This
						// overrides the value Steering_LeftRight set this step.
						if (m_fxCurrentStraight < - 0x666)
						{
							m_fxTargetStraight = -0x800;
						}
						else
						if (m_fxCurrentStraight > 0x666 )
						{
							m_fxTargetStraight = 0x800;
						}
						else
						{
							m_fxTargetStraight = 0;
						}
                        
						//Drift
						if (m_fxStartDriftTime == 0)
						{
							if (FXUtility.abs(fxDeltaAngle) > 409)
							{
								if (fxDeltaAngle > 0)
								{
									m_fxCurrentVelocity -= m_fxCurrentStraight*15;
								}
								else
								{
									m_fxCurrentVelocity += m_fxCurrentStraight*15;
								}
								
							}
						}
                        
                        
                    }
                    
                }
                
                m_fxPrevDistance = m_fxCurrentDistanceFromStart;
                m_fxPrevAngle = fxAngle;
                
            }
        }
        
        
        // The finish state forces a target of 0 and braking. While riding unbraked, the target is
        // nitro speed or top speed × power × (1 − velocity factor), scaled to 80%. Damage then
        // scales it again: over 60 to 70%, over 40 to 80%, over 20 to 90%. For example, 500 units
        // at factor 0 and damage 50 goes 500 → 400 → 320. A braked car keeps the target its input
        // set.
        if (m_nState == eStateFinish)
        {
            m_fxTargetVelocity = 0;
            m_nBrake = 1;
        }
        else
        {
            if (m_nState == eStateRiding)
            {
                if (m_nBrake == 0)
                {

                    
                    if (m_fxEnableNitroTimer > 0)
                    {
                        m_fxTargetVelocity = ((m_fxMaxVelocityPerSec*m_fxPowerFactorHuman)/4096) * m_fxNitroFactorHuman/4096;
                    }
                    else
                    {
                
                        m_fxTargetVelocity = (0x1000 - fxVelFactor)*m_fxMaxVelocityPerSec*m_fxPowerFactorHuman/(0x1000*0x1000);
                    }
					
					m_fxTargetVelocity *= 800;
					m_fxTargetVelocity /= 1000;
					
					if ( CGEngine.damageSystem.getTotalDamage() > 60)
					{
						m_fxTargetVelocity *= 700;
						m_fxTargetVelocity /= 1000;
					}
					else if ( CGEngine.damageSystem.getTotalDamage() > 40)
					{
						m_fxTargetVelocity *= 800;
						m_fxTargetVelocity /= 1000;
					}
					else if ( CGEngine.damageSystem.getTotalDamage() > 20)
					{
						m_fxTargetVelocity *= 900;
						m_fxTargetVelocity /= 1000;
					}
                }
            }
        }
        
		// An active drift halves the target in every state.
		if (m_fxStartDriftTime > 0)
		{
			m_fxTargetVelocity *= 50;
			m_fxTargetVelocity /= 100;
		}
		
        if (m_fxCurrentVelocity < m_fxTargetVelocity)
        {
            // Acceleration per step is deltaTime × acceleration / 4096, scaled by power. With
            // deltaTime 136 and the constructor's 819200, that is 27200 (about 6.6 units) at power
            // 4096.
            long fxAdd = CGEngine.testApp.m_fxDeltaTime*m_fxAppendVelocityPerSec/4096*m_fxPowerFactorHuman/4096;
            
            // With manual gears, speed within each band stops one below the next threshold until
            // ChangeGear lifts it over. Only above the top threshold is it capped at the target;
            // below that, an overshoot of the target is removed by the deceleration branch on a
            // later step.
            if (m_bManualGear)
            {
				 
				
				if (m_fxCurrentVelocity < m_fxMaxVelManual[0])
				{    	
					if (m_fxCurrentVelocity + fxAdd >= m_fxMaxVelManual[0])
					{
						m_fxCurrentVelocity = m_fxMaxVelManual[0]-1;
					}
					else
					{
						m_fxCurrentVelocity += fxAdd;
					}
				}
				else
				if (m_fxCurrentVelocity < m_fxMaxVelManual[1])
				{
					if (m_fxCurrentVelocity + fxAdd >= m_fxMaxVelManual[1])
					{
						m_fxCurrentVelocity = m_fxMaxVelManual[1]-1;
					}
					else
					{
						m_fxCurrentVelocity += fxAdd;
					}
				}
				else
				if (m_fxCurrentVelocity < m_fxMaxVelManual[2])
				{
					if (m_fxCurrentVelocity + fxAdd >= m_fxMaxVelManual[2])
					{
						m_fxCurrentVelocity = m_fxMaxVelManual[2]-1;
					}
					else
					{
						m_fxCurrentVelocity += fxAdd;
					}
				}
				else
				if (m_fxCurrentVelocity < m_fxMaxVelManual[3])
				{
					if (m_fxCurrentVelocity + fxAdd >= m_fxMaxVelManual[3])
					{
						m_fxCurrentVelocity = m_fxMaxVelManual[3]-1;
					}
					else
					{
						m_fxCurrentVelocity+=fxAdd;
					}
				}
				else
				{
					m_fxCurrentVelocity+=fxAdd;
						
					if (m_fxCurrentVelocity > m_fxTargetVelocity)
					{
						m_fxCurrentVelocity = m_fxTargetVelocity;
					}
				}
				
            }
			else
			{
				m_fxCurrentVelocity += fxAdd;
            
				if (m_fxCurrentVelocity > m_fxTargetVelocity)
				{
					m_fxCurrentVelocity = m_fxTargetVelocity;
				}
			}
            
        }
        else
        if (m_fxCurrentVelocity > m_fxTargetVelocity)
        {
            // Deceleration uses the full rate when braking and 25% when coasting, then doubles it.
            // With the default 1228800 and deltaTime 136, that is 81600 per step braking and 20400
            // coasting, never going below the target.
            long fxAdd = CGEngine.testApp.m_fxDeltaTime;
            if (m_nBrake > 0)
            {
                fxAdd *= m_fxDepriveVelocityPerSec;
            }
            else
            {
                        fxAdd *= (25 * m_fxDepriveVelocityPerSec/100);
            }
            
            fxAdd /= 4096;
            m_fxCurrentVelocity -= fxAdd*2;
            
            if (m_fxCurrentVelocity < m_fxTargetVelocity)
            {
                m_fxCurrentVelocity = m_fxTargetVelocity;
            }
        }
        
        
        
        // Steering slows forward movement: 20 × |rate| is taken off speed (20 units at full lock),
        // not below zero. The remainder × deltaTime / 4096 is this step's distance.
        long fxCC = m_fxCurrentVelocity - FXUtility.abs(m_fxCurrentSteeringStraight)*20;
        if (fxCC < 0)
        {
            fxCC = 0;
        }
        
        long fxAddRoad = (fxCC)*CGEngine.testApp.m_fxDeltaTime/4096;

        
        
        int nStop = 0;
        
        // Contact: an opponent 0–35 units ahead after this step's movement and less than 0x666
        // apart laterally blocks the car. Each such opponent triggers a damage roll every step,
        // and nStop holds the last match plus one, so zero means the car is free.
        for(int i=0;i<m_nOpponentsCount;i++)
        {
            long fxDi = m_Opponents[i].GetRealDistanceFromStart() - (m_fxRealCurrentDistanceFromStart + fxAddRoad);
            
            if (fxDi > 0*4096 && (fxDi < 35 * 4096))
            {
                if (FXUtility.abs(m_fxCurrentStraight - m_Opponents[i].GetCurrentStraight()) < 0x666)
                {
                    nStop = i + 1;
							
							// Here % can again give -2 to 2; negative results fall to default and
							// add 0.
							int res = rnd.nextInt() % 3;
				
							switch(res)
							{
								case 0: {
									CGEngine.damageSystem.addDamage(0);
								} break;
								case 1:
								{
									CGEngine.damageSystem.addDamage(1);
								} break;
								case 2:
								{
									CGEngine.damageSystem.addDamage(2);
								} break;
								default:
								{
									CGEngine.damageSystem.addDamage(0);
								} break;
							}
							
						}
                    
                }
            
            
        }
        
        // Only an unblocked car moves, passes radars, and crosses checkpoints and stones.
        if (nStop == 0)
        {
                
	    // Radar check in races: crossing a radar distance during this step (before it, then at or
	    // past it) above 350 units costs 15 fame points, not going below zero, and raises the
	    // radar event. Two radar entries must exist.
	    if (CGEngine.selectedRaceType == CGEngine.RACE_TYPE_RACE)
	    {
			if ( (m_fxCurrentDistanceFromStart < CGEngine.testApp.GetTrack().arrRadarDistance[0]) &&
				 (m_fxCurrentDistanceFromStart + fxAddRoad >= CGEngine.testApp.GetTrack().arrRadarDistance[0]))
			{
				if (m_fxCurrentVelocity > GetMaxHumanRadarVelocity())
				{
					CGEngine.m_nCurrentFamePoints -= 15;
					
					if (CGEngine.m_nCurrentFamePoints < 0)
					{
						CGEngine.m_nCurrentFamePoints = 0;
					}
					CGEngine.RadarEvent();
				}
			}

			
			if ( (m_fxCurrentDistanceFromStart < CGEngine.testApp.GetTrack().arrRadarDistance[1]) &&
				 (m_fxCurrentDistanceFromStart + fxAddRoad >= CGEngine.testApp.GetTrack().arrRadarDistance[1]))
			{
				if (m_fxCurrentVelocity > GetMaxHumanRadarVelocity())
				{
					CGEngine.m_nCurrentFamePoints -= 15;
					
					if (CGEngine.m_nCurrentFamePoints < 0)
					{
						CGEngine.m_nCurrentFamePoints = 0;
					}
					CGEngine.RadarEvent();
				}
			}
	    }
            
            m_fxCurrentDistanceFromStart += fxAddRoad;
            m_fxRealCurrentDistanceFromStart += fxAddRoad;
            
            if (CGEngine.testApp.GetTrack().m_arrCheckPointsDistance != null)
            {
                // Checkpoint distances are whole units, hence the × 4096. The index lives on the
                // shared track and is advanced only here.
                long nCurrentDist = CGEngine.testApp.GetTrack().m_arrCheckPointsDistance[CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex]*4096;

                if ( (m_fxCurrentDistanceFromStart - fxAddRoad < nCurrentDist ) && ( m_fxCurrentDistanceFromStart >= nCurrentDist ) )
                {
                    
                    // A positive delta means the car is late against the checkpoint allowance and
                    // a negative one means it is ahead; the delta is shown for four seconds.
                    m_fxCheckPointDeltaTime = m_fxCheckPointTime - CGEngine.testApp.GetTrack().m_arrCheckPointsTime[CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex] * 4096;
                    
                    // The last checkpoint ends the human race: its time is stored only in the
                    // final lap slot, the state becomes finished, and the position is read from
                    // the engine. StepHuman never wraps distance or advances m_nCurrentLap.
                    if (CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex == CGEngine.testApp.GetTrack().m_arrCheckPointsDistance.length - 1)
                    {
                        // complete lap
                        
                        m_arrLapTimes[m_nNrOfLaps-1] = CGEngine.testApp.m_fxCurrentTime;
                        m_nState = eStateFinish;
                        
                        if (CGEngine.testApp.GetBolidRecord() != null)
                        {
                            CGEngine.testApp.GetBolidRecord().SetTotalTime(CGEngine.testApp.m_fxCurrentTime);
                        }
                        
                        m_nEndRacePosition = CGEngine.testApp.GetHumanRacePosition();
			    m_bCheckPointFailed = false;
                        
                    }
                    else
                    {                        
                        // Checkpoint 0 advances without showing a delta; later checkpoints start
                        // the delta display.
                        if (CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex > 0)
                        {
                                m_fxStartDisplayCheckPointDeltaTime = CGEngine.testApp.m_fxCurrentTime;
                                m_nCheckPointNumber = CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex;
                        }
                        
                        CGEngine.testApp.GetTrack().m_nCurrentCheckPointIndex++;
			    m_fxCheckPointTime = 0;
			    m_bCheckPointFailed = false;
						
                        
                    }
                }
                
            }
            
			if (m_nJumpHeight > 0)
			{
				m_nJumpHeight -= 2;
                if (m_nJumpHeight < 0)
				{
					m_nJumpHeight = 0;
				}
			}
			
			m_nJumpHeight = 0;
			
            // The sign of the stone distance encodes the side and the absolute value the position.
            // The stone index advances whenever the car crosses a stone, whether or not it was
            // hit; past the last entry no stone is left to cross.
            long nCurrentDist = CGEngine.testApp.GetTrack().m_nCurrentStoneIndex < CGEngine.testApp.GetTrack().m_arrStonesDistance.length
                    ? Math.abs(CGEngine.testApp.GetTrack().m_arrStonesDistance[CGEngine.testApp.GetTrack().m_nCurrentStoneIndex])*4096 : Long.MAX_VALUE;

                // On crossing a stone's distance this step, a car more than 1300 over to the
                // stone's side drops to 40% speed, starts a jump and ends any drift; 300 units
                // becomes 120.
                if ( (m_fxCurrentDistanceFromStart - fxAddRoad < nCurrentDist ) && ( m_fxCurrentDistanceFromStart >= nCurrentDist ) )
                {
				System.out.println("AAA");
                    // negative stone distance: stone on the left side, otherwise on the right side
					if (CGEngine.testApp.GetTrack().m_arrStonesDistance[CGEngine.testApp.GetTrack().m_nCurrentStoneIndex] < 0)
					{
					    System.out.println("BBB");
						if ( m_fxCurrentStraight < -1300 )
						{
						    System.out.println("CCC");
							m_fxCurrentVelocity = m_fxCurrentVelocity * 4/10;
							m_nJumpHeight = 15;
							// Jump height depends on screen height: 12 for heights 201–319, 10
							// below 200, and 15 otherwise, including exactly 200.
							if ((ApplicationData.screenHeight < 320) && (ApplicationData.screenHeight > 200))
							{
								m_nJumpHeight = 12;
							}
							else
							if (ApplicationData.screenHeight < 200)
							{
								m_nJumpHeight = 10;
							}
							m_fxStartDriftTime = 0;
						}
					}
					else
					{
						if ( m_fxCurrentStraight > 1300 )
						{
						System.out.println("CCC2");
							m_fxCurrentVelocity = m_fxCurrentVelocity * 4/10;
							m_nJumpHeight = 15;
							if ((ApplicationData.screenHeight < 320) && (ApplicationData.screenHeight > 200))
							{
								m_nJumpHeight = 12;
							}
							else
							if (ApplicationData.screenHeight < 200)
							{
								m_nJumpHeight = 10;
							}
							m_fxStartDriftTime = 0;
						}
					}
                    CGEngine.testApp.GetTrack().m_nCurrentStoneIndex++;
			}
            
                
            
        }
        else
        {
            // When blocked, this car's target and speed drop to 70% and the car in front is pushed
            // to 120%. A car at 200 units behind one at 180 ends up at 140, the one in front at
            // 216.
            m_fxTargetVelocity *= 7;
            m_fxTargetVelocity /= 10;
            
            m_fxCurrentVelocity *= 7;
            m_fxCurrentVelocity /= 10;
            
            m_Opponents[nStop-1].m_fxCurrentVelocity *= 12;
            m_Opponents[nStop-1].m_fxCurrentVelocity /= 10;
        }
	    
        
        // The 2D placement runs first. If the 3D lookup finds a node, its position replaces it,
        // and only that path sets the height.
        CGEngine.testApp.GetTrack().GetVelocityFactorForDistance(m_fxCurrentDistanceFromStart, m_fxCurrentStraight, m_pCurTrackNode, m_PosVector, m_DirVector);

        m_BillboardObject.m_fxX = m_PosVector.x;
        m_BillboardObject.m_fxZ = m_PosVector.y;
	CGTrackNode pTN = CGEngine.testApp.GetTrack().FindPlaceOnTrack3D(m_fxCurrentDistanceFromStart, m_fxCurrentStraight, m_pCurTrackNode, m_PosVector3D, m_DirVector );
		if (pTN != null)
		{
			m_BillboardObject.m_fxX = m_PosVector3D.x;
			m_BillboardObject.m_fxY = m_PosVector3D.y;
			m_BillboardObject.m_fxZ = m_PosVector3D.z;
		}
        // A drift ends as soon as no direction is held; the stop time starts the three-second wait
        // before the next one.
        if ((m_fxStartDriftTime > 0) && (IsStraightLeft() == 0) && (IsStraightRight() == 0))
        {
            m_fxStartDriftTime = 0;
			m_fxStopDriftTime = CGEngine.testApp.m_fxCurrentTime;
			m_fxDriftAccumulatorTime = 0;
        }
            
        m_fxLastStraight = m_fxCurrentStraight;
        
        // Clears the checkpoint delta display four seconds after it started.
        if (m_fxStartDisplayCheckPointDeltaTime > 0)
        {
            if (CGEngine.testApp.m_fxCurrentTime - m_fxStartDisplayCheckPointDeltaTime > 4096*4)
            {
                m_fxStartDisplayCheckPointDeltaTime = 0;
                m_fxCheckPointDeltaTime = 0;
            }
        }
    }
    
	
	/**
	 * AI step. The car is placed before the countdown check, so its position updates during
	 * countdown too. It then picks a speed from the road, decides lanes around slower opponents,
	 * eases across, and moves forward, counting laps by wrapping distance at the finish.
	 */
	void StepAI()
    {
        
        long fxVF = CGEngine.testApp.GetTrack().GetVelocityFactorForDistance(m_fxCurrentDistanceFromStart, m_fxCurrentStraight, m_pCurTrackNode, m_PosVector, m_DirVector);
        m_BillboardObject.m_fxX = m_PosVector.x;
	    m_BillboardObject.m_fxZ = m_PosVector.y;
	CGTrackNode pTN = CGEngine.testApp.GetTrack().FindPlaceOnTrack3D(m_fxCurrentDistanceFromStart, m_fxCurrentStraight, m_pCurTrackNode, m_PosVector3D, m_DirVector );
		if (pTN != null)
		{
			m_BillboardObject.m_fxX = m_PosVector3D.x;
			m_BillboardObject.m_fxY = m_PosVector3D.y;
			m_BillboardObject.m_fxZ = m_PosVector3D.z;
		}
        
              if (m_nState == eStateCountDown)
              {
                  return;
              }
        
        
            long fxVelF = fxVF;
            if (fxVelF < 0)
            {
                fxVelF = -fxVelF;
            }
        
        
            fxVelF = 0x1000 - fxVelF;

            // AI target is top speed × (1 − |velocity factor|) × 0x14CD / 4096, about 130% at a
            // factor of 0, so 400 units gives 520.
            m_fxTargetVelocity = 0x14CD*fxVelF/0x1000 * m_fxMaxVelocityPerSec / 0x1000;
            
            if (m_nState == eStateFinish)
            {
                m_fxTargetVelocity = 0;
                m_nStraight = 0;
            }


                // nCan is 1 when nobody is within 400 units behind; fxOp is the speed of a slower
                // car in the same lane within 400 units ahead.
                int nCan = CanIChangeStraight(400*4096);
            long fxOp = IsOpponentOnOurTrack(400*4096);

                // Behind a slower car, if free to change lane: a car off centre heads for the
                // centre if that is clear for 60 units, otherwise it follows at 3686/4096 (90%) of
                // the leader's speed. A centred car moves to the positive side if that is clear,
                // otherwise it drops at once to 80% of the leader. If not free to change lane, it
                // drops at once to 80%.
                if (fxOp > 0)
                {
                    if (nCan > 0)
                    {
                    if (m_fxTargetStraight != 0)
                    {
                        if (IsOpponentOnNeighbourTrack(0, 60*4096) == 0)
                        {
                            m_fxTargetStraight = 0;
                        }
                        else
                        {
                            m_fxTargetVelocity = fxOp * 3686 / 4096;
                        }
                    }
                    else
                    {
                        if (IsOpponentOnNeighbourTrack(0x0999, 60*4096) == 0)
                        {
                            m_fxTargetStraight = 0x4CC;
                        }
                        else
                        {
                            m_fxTargetVelocity = fxOp * 8/10;
                            m_fxCurrentVelocity = m_fxTargetVelocity;
                            
                        }
                    }
                    }
                    else
                    {
                        m_fxTargetVelocity = fxOp * 8/10;
                        m_fxCurrentVelocity = m_fxTargetVelocity;
                    
                    }
                }


                // With no obstacle, a factor above 0x4CC shifts cars whose default is -0x800 or 0
                // one lane toward the positive side. A factor below -0x4CC shifts cars whose
                // default is 0x800 or 0 one lane toward the negative side. Otherwise the car
                // returns to its default lane once that lane is clear for 1000 units ahead.
                if ((fxOp == 0) && (nCan > 0))
                {
            
                    if (fxVF > 0x4CC)
                    {
                        if (m_fxDefaultStraight == -0x800)
                        {
                            m_fxTargetStraight = 0;
                        }
                        else
                        if (m_fxDefaultStraight == 0)
                        {
                                m_fxTargetStraight = 0x0800;
                        }
                    }
                    else
                    if (fxVF < -0x4CC)
                    {
                        if (m_fxDefaultStraight == 0x800)
                        {
                            m_fxTargetStraight = 0;
                        }
                        else
                        if (m_fxDefaultStraight == 0)
                        {
                                m_fxTargetStraight = -0x0800;
                        }
                    }
                    else
                    if (m_fxTargetStraight != m_fxDefaultStraight)
                    {
                        int nIsOnDefault = IsOpponentOnNeighbourTrack(m_fxDefaultStraight, 1000*4096);
                        {
                            if (nIsOnDefault == 0)
                            {
                                m_fxTargetStraight = m_fxDefaultStraight;
                            }
                        }
                    }
                }

                
                
            
		
        // Lateral easing moves 0.8 × deltaTime per step and stops at the target; with deltaTime
        // 136 that is 108, so 0 to 0x800 takes 19 steps.
        if (m_fxCurrentStraight < m_fxTargetStraight)
        {
            long fxAdd = 8*CGEngine.testApp.m_fxDeltaTime/10;
            m_fxCurrentStraight += fxAdd;

            if (m_fxCurrentStraight > m_fxTargetStraight)
            {
                m_fxCurrentStraight = m_fxTargetStraight;
            }

        }
        else
        if (m_fxCurrentStraight > m_fxTargetStraight)
        {
            long fxAdd = 8*CGEngine.testApp.m_fxDeltaTime/10;
            m_fxCurrentStraight -= fxAdd;

            if (m_fxCurrentStraight < m_fxTargetStraight)
            {
                m_fxCurrentStraight = m_fxTargetStraight;
            }
        }
        
        
	    if (CGEngine.selectedRaceType == CGEngine.RACE_TYPE_RACE)
	    {
    	    // In a race the AI halves its target speed within 2000 units before each radar.
    	    if (m_fxCurrentDistanceFromStart < CGEngine.testApp.GetTrack().arrRadarDistance[0] && m_fxCurrentDistanceFromStart > CGEngine.testApp.GetTrack().arrRadarDistance[0] - 2000*4096)
        	    m_fxTargetVelocity /= 2;

    	    if (m_fxCurrentDistanceFromStart < CGEngine.testApp.GetTrack().arrRadarDistance[1] && m_fxCurrentDistanceFromStart > CGEngine.testApp.GetTrack().arrRadarDistance[1] - 2000*4096)
        	    m_fxTargetVelocity /= 2;
	    }    
            
        // AI acceleration ignores the power factor, and deceleration applies the full rate once,
        // unlike the human car's doubled rate.
        if (m_fxCurrentVelocity < m_fxTargetVelocity)
        {
            long fxAdd = CGEngine.testApp.m_fxDeltaTime*m_fxAppendVelocityPerSec/4096;
            m_fxCurrentVelocity += fxAdd;

            if (m_fxCurrentVelocity > m_fxTargetVelocity)
            {
                m_fxCurrentVelocity = m_fxTargetVelocity;
            }

        }
        else
        if (m_fxCurrentVelocity > m_fxTargetVelocity)
        {
            long fxAdd = CGEngine.testApp.m_fxDeltaTime*m_fxDepriveVelocityPerSec/4096;
            m_fxCurrentVelocity -= fxAdd;

            if (m_fxCurrentVelocity < m_fxTargetVelocity)
            {
                m_fxCurrentVelocity = m_fxTargetVelocity;
            }
        }



        
        
        // AI distance adds speed × deltaTime / 4096 plus a fixed 4096 × (1 + 4 × difficulty) per
        // step, independent of deltaTime. Difficulty 2 adds 9 units, so a riding AI car moves even
        // at zero speed.
        long fxAddRoad = (m_fxCurrentVelocity) * CGEngine.testApp.m_fxDeltaTime/4096;
        
        fxAddRoad +=  (4096 + (4096 * CGUserCareer.difficultyLevel*4));
        
        int nStop = 0;
        // Same contact test as the human car, but without damage.
        for(int i=0;i<m_nOpponentsCount;i++)
        {
            long fxDi = m_Opponents[i].GetRealDistanceFromStart() - (m_fxRealCurrentDistanceFromStart + fxAddRoad);
            
            if (fxDi > 0*4096 && (fxDi < 35 * 4096))
            {
                if (FXUtility.abs(m_fxCurrentStraight - m_Opponents[i].GetCurrentStraight()) < 0x666)
                {
                    nStop = i + 1;
                }
                    
            }
        }
        
        if (nStop == 0)
        {
            m_fxCurrentDistanceFromStart += fxAddRoad;
            m_fxRealCurrentDistanceFromStart += fxAddRoad;
        
        // Passing the finish distance while riding wraps the distance (1003 units on a 1000-unit
        // track becomes 3), stamps the lap, and ends the race after the last lap. The real
        // distance is not wrapped, and a finished car's distance stops being wrapped.
        if (m_fxCurrentDistanceFromStart > CGEngine.testApp.GetTrack().m_fxTrackFinishDist)
            {
                if (m_nState == eStateRiding)
                {
                    m_fxCurrentDistanceFromStart %= CGEngine.testApp.GetTrack().m_fxTrackFinishDist;
                    m_arrLapTimes[m_nCurrentLap] = CGEngine.testApp.m_fxCurrentTime;
                    
                    m_nCurrentLap++;
                    
                    if (m_nCurrentLap >= m_nNrOfLaps)
                    {
                    
                        m_nState = eStateFinish;
                        m_nStraight = 0;
                    
                    System.out.println("AI complete");
                    }
                }
            }
        }
        else
        {
            m_fxTargetVelocity *= 7;
            m_fxTargetVelocity /= 10;
            
            m_fxCurrentVelocity *= 7;
            m_fxCurrentVelocity /= 10;
            
            
            m_Opponents[nStop-1].m_fxCurrentVelocity *= 12;
            m_Opponents[nStop-1].m_fxCurrentVelocity /= 10;
        }
            
    }
    
    
    public int GetState()
    {
        return m_nState;
    }
    
    public void EndBraking()
    {
        m_fxTargetVelocity = 0;
    }
    
    public CGBillboardObject GetBillboardObject()
    {
        return m_BillboardObject;
    }

    public void SetHuman(int nHuman)
    {
        m_nIsHuman = nHuman;
        
    }
	
	public int IsHuman()
	{
		return m_nIsHuman;
	}

    public long GetCurrentSteeringStraight()
    {
        return m_fxCurrentSteeringStraight;
    }

    /**
     * Counts laps up to the first zero time slot.
     */
    public int GetFinishedLaps()
    {
        for (int i=0;i<m_nNrOfLaps;i++)
        {
            if (m_arrLapTimes[i] == 0)
            {
                return i;
            }
        }
        
        return m_nNrOfLaps;
    }
    
    public boolean IsShowFinishFlag()
    {
        return false;
    }
    
    /**
     * Milliseconds since the last finished lap's stamp (or since time 0), plus 1000 per bad stick.
     * At 65 s, with a 60 s stamp and 2 sticks, this gives 7000.
     */
    public int GetCurrentLapTime()
    {
        int nLastTime = GetFinishedLaps();
        long fxT = 0;
        if (nLastTime > 0)
        {
            fxT = m_arrLapTimes[nLastTime - 1];
        }
        
        return m_nBadSticks*1000 + (int)(1000*(CGEngine.testApp.m_fxCurrentTime - fxT)/4096);
    }
    
    /**
     * Finish time in milliseconds from the last lap slot, without penalty.
     */
    public int GetTotalTime()
    {
        return (int)(1000*m_arrLapTimes[m_nNrOfLaps-1]/4096);
    }
    
    /**
     * Milliseconds for a finished lap: lap 0 is measured from time 0, later laps as the gap
     * between stamps, each with the full bad-stick penalty. Unfinished laps return 0.
     */
    public int GetLapTime(int nLap)
    {
        int nLast = GetFinishedLaps();
        if (nLap < nLast)
        {
            if (nLap == 0)
            {
                return m_nBadSticks*1000 + (int)(1000*m_arrLapTimes[nLap]/4096);
            }
            else
            {
                return m_nBadSticks*1000 + (int)(1000*(m_arrLapTimes[nLap] - m_arrLapTimes[nLap-1])/4096);
            }
        }
        return 0;
    }
    
    public long GetLastLapTime()
    {
        return GetLapTime(m_nNrOfLaps-1);
    }
    
    /**
     * Fastest finished lap in milliseconds; the search starts from 1000000 and returns 0 when no
     * lap is finished.
     */
    int GetBestLapTime()
    {
        int nLast = GetFinishedLaps();
        int nMin = 1000000;
        
        for(int i=0;i<nLast;i++)
        {
            int nC = GetLapTime(i);
            if (nC < nMin)
            {
                nMin = nC;
            }
        }
        
        if (nMin < 1000000)
        {
            return nMin;
        }
        
        return 0;
    }
    
    public void SetNick( String sz )
    {
        m_szNick = new String(sz);
        System.out.println("[" + sz + "]");
    }
    
    public String GetNick()
    {
        return m_szNick;
    }

    public void SetPowerFactorHuman(long fxPowerFactor)
    {
        m_fxPowerFactorHuman = fxPowerFactor;
    }
    
    public long GetPowerFactorHuman()
    {
        return m_fxPowerFactorHuman;
    }

    public void SetNitroFactorHuman(long fxNitroFactor)
    {
        m_fxNitroFactorHuman = fxNitroFactor;
    }
    
    public long GetNitroFactorHuman()
    {
        return m_fxNitroFactorHuman;
    }
	
	
   public void SetHandlingFactorHuman(long fxHandlingFactor)
   {
        m_fxHandlingFactorHuman = fxHandlingFactor;
   }
    
   public long GetHandlingFactorHuman()
   {
        return m_fxHandlingFactorHuman;
   }
    
    public int GetEndRacePosition()
    {
        return m_nEndRacePosition;
    }
    
    public void SetBolidIndex(int nIndex)
    {
        m_nEngine2DBolidIndex = nIndex;
    }
    
    public CGTrackNode GetCurrentTrackNode()
    {
        return m_pCurTrackNode;
    }
    
    public long GetCurrentNitroLevel()
    {
        // A timer of exactly 0 is the only state where nitro can fire (see Steering_Nitro), so it
        // reads full.
        if (m_fxEnableNitroTimer == 0)
        {
            return 4096;
        }
        // During cooldown the level grows from 0 at -0xA000 to 4096 at zero. While nitro is
        // active, the remaining time is divided by the whole seconds of its duration.
        if (m_fxEnableNitroTimer < 0)
        {
            return (m_fxEnableNitroTimer + 0xA000)/10;
        }
        
        return m_fxEnableNitroTimer/((8192 + 2 * m_fxNitroFactorHuman)/4096);
    }
	
	public CGAnimation GetNitroAnimation()
	{
		// Returns the animation only while nitro is active, and null otherwise.
		if (m_fxEnableNitroTimer > 0)
		{
			return m_NitroAnimation;
		}
		
		return null;
	}
    
    /**
     * Clears the node reference; Go sets it again.
     */
    public void ResetObj()
    {
        m_pCurTrackNode = null;
    }
	
	// -1 - left, 1 - right, 0 - no drift
	int IsDrift()
	{
		// The direction is reported only while a drift is running; m_nDriftDir keeps its last
		// value otherwise.
		if (m_fxStartDriftTime > 0)
		{
            return m_nDriftDir;
		}
		
        return 0;
	}
	
   	public int m_nTrainerSide = 0;
	/**
	 * Time since the last checkpoint; GoHuman and each checkpoint crossing reset it.
	 */
	public long m_fxCheckPointTime = 0;
	/**
	 * Blocks Steering_Up; Setup, Go and each checkpoint crossing clear it.
	 */
	public boolean m_bCheckPointFailed = false;
	
	
	/**
	 * Jump height from a stone hit, 10 to 15 depending on screen height.
	 */
	public int m_nJumpHeight = 0;
	/**
	 * Time the checkpoint delta display started, 0 when none is shown; m_nCheckPointNumber holds
	 * which checkpoint it refers to.
	 */
	public long m_fxStartDisplayCheckPointDeltaTime = 0;
	public long m_fxCheckPointDeltaTime = 0;
	public int m_nCheckPointNumber = 0;
	
}
