/*
 * Runs one race of a pseudo-3D road view in 12-bit fixed point, where 0x1000 stands for 1.0: it
 * loads a level's track, mission and textures, creates the cars, advances them each frame and
 * draws the scene. The methods rely on a call order. SetCameraSettings builds the camera that
 * PrepareRoad and AfterLoad read, Load may drop the car array so SetupBolids must follow it, and
 * Go then switches to driving. Each Step advances the clock by m_fxDeltaTime and moves the cars
 * and camera. It then fills a per-row road table and draws the background, the horizon, the
 * objects interleaved with road rows, and the rain. After a race, PrepareFinishTimes, Sort and the
 * ranking methods order up to twelve finish times.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gui.EditChampionshipsUserName;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main class for game engine.
 *
 */
public class CarEngine2D {

    /**
     * Count of fractional bits in the fx values: 0x1000 is 1 << 12, i.e. 1.0, and a right shift by
     * 12 keeps the integer part, as PrepareRoad does with the road half size.
     */
    public static final int SHIFT = 12;
    public static final int MAX_TO_BAND_DISTANCE = 5;
    /**
     * Packed 0xRRGGBB colours, nine per table, read by PrepareRoad at index nEnvironment - 1 and
     * split into channels for the road renderer; levelEnvironment only holds values 1 to 9, so
     * every level maps inside the table.
     */
    public static final int[] backgroundColor1 = {9212504, 5864065, 7692378, 11247148, 8484438, 5728384, 5932373,
        6717313, 9861474};
    /**
     * Second colour of the same environment, indexed the same way as backgroundColor1.
     */
    public static final int[] backgroundColor2 = {5409920, 6049131, 5198914, 2196017, 4411959, 5455194, 3625800,
        4275537, 4808760};
    /**
     * Twelve entries per table; at each index the value here is below the matching m_MaxTimeAI
     * value.
     */
    public static final int[] m_MinTimeAI = {128000, 132000, 114000, 113000, 125000, 123000, 139000, 119000, 130000,
        132000, 136000, 139000};
    public static final int[] m_MaxTimeAI = {180000, 175000, 145000, 140000, 152000, 150000, 162000, 165000, 145000,
        150000, 152000, 150000};

    public void SetGameState(int nState) {
        m_nGameState = nState;
    }

    public int GetGameState() {
        return m_nGameState;
    }

    public CGBolid GetHumanBolid() {
        return m_Bolid[0];
    }

    CGTrack GetTrack() {
        return m_Track;
    }

    public CGBolid GetBolid(int nIndex) {
        return m_Bolid[nIndex];
    }

    //----------------------------------------------------------------------------
    public class RoadLineParam {

        /**
         * Distance of this row from the camera along the track, in fixed point, as returned by
         * GetZForRay; Step compares object depths against it.
         */
        public long depth;
        /**
         * Ray slot from CGCamera.FindRayIndexForDistance; DrawRoadToTable keeps these
         * non-decreasing from one stored row to the next.
         */
        public int nRayIndex;
        /**
         * Screen x of the road centre for this row, already shifted by half the screen width.
         */
        public int nX;
        /**
         * Screen y of the row, with m_nTranslateScreenY already subtracted.
         */
        public int nY;
        /**
         * Texture row 0 to 255: the integer part of (camera distance + depth) modulo 256, so the
         * road texture repeats every 256 track units and scrolls as the camera advances.
         */
        public long uv;
    }

    //----------------------------------------------------------------------------
    /**
     * Constructor.
     */
    CarEngine2D() {
        // Loads the road textures, allocates the per-frame scratch objects and initialises rain;
        // the camera, track and cars are created later by SetCameraSettings, Load and SetupBolids.
        m_CloudTexture = TextureManager.AddTexture("/gameplay/clouds.png");

        m_BestBolidRecord = null;
        m_BolidRecord = null;

        m_TexturesSmoke = null;
        m_nNrOfPlayers = 0;
        m_nCurrentPlayer = 0;
        // Twelve slots: index 0 for the human, 1 to 11 for generated or other players' times.
        m_FinishTimes = new int[12];
        m_SortIndexFinishTimes = null;

        // Nine road textures; PrepareRoad picks one with the level index modulo 9.
        roadTex = new CGTexture[9];

        roadTex[0] = TextureManager.AddTexture("/gameplay/Road1.png", 0, 0, null, null);
        roadTex[1] = TextureManager.AddTexture("/gameplay/Road2.png", 0, 0, null, null);
        roadTex[2] = TextureManager.AddTexture("/gameplay/Road3.png", 0, 0, null, null);
        roadTex[3] = TextureManager.AddTexture("/gameplay/Road4.png", 0, 0, null, null);
        roadTex[4] = TextureManager.AddTexture("/gameplay/Road5.png", 0, 0, null, null);
        roadTex[5] = TextureManager.AddTexture("/gameplay/Road6.png", 0, 0, null, null);
        roadTex[6] = TextureManager.AddTexture("/gameplay/Road7.png", 0, 0, null, null);
        roadTex[7] = TextureManager.AddTexture("/gameplay/Road8.png", 0, 0, null, null);
        roadTex[8] = TextureManager.AddTexture("/gameplay/Road9.png", 0, 0, null, null);

        g_vecDir = new Vector2FX();
        g_vecPos3D = new Vector3FX();
        vecOut = new Vector2FX();
        rnd = new Random();

        // Scratch arrays sized MAX_NUM_BOLIDS that Step refills every frame with car billboards in
        // race order.
        arrObj = new CGBillboardObject[MAX_NUM_BOLIDS];
        arrObjIndexes = new int[MAX_NUM_BOLIDS];
        bol = new CGBolid[MAX_NUM_BOLIDS];
        vecPos = new Vector2FX();
        vecCameraDir = new Vector2FX();
        arrPixels = new int[4];

        m_RainSystem = new CGRainSystem();
        m_RainSystem.Init(180, 90);
    }

    public void PrepareFinishTimes(int nMinTime, int nMaxTime) {
        // Slot 0 takes the human's total time; slots 1 to 11 are spread linearly from near
        // nMaxTime toward nMinTime plus a random term, so higher slots get faster times.
        m_FinishTimes[0] = GetBolid(0).GetTotalTime();
        for (int i = 1; i < 12; i++) {
            // fAlpha is i/12 in fixed point: for i = 6 it is 2048 (0.5), so with nMinTime 128000
            // and nMaxTime 180000 the slot gets (128000*2048 + 180000*2048)/4096 = 154000 plus the
            // random part divided by 4096.
            long fAlpha = (i << 12) / 12;
            long fAdd1 = RandSync.nextInt(250) - 500;
            long fAdd2 = RandSync.nextInt(250) - 500;
            // The weighted sum is computed as long; for times of this size (180000 * 4096 =
            // 737280000) it still fits the int cast before the division by 0x1000.
            m_FinishTimes[i] = (int) (nMinTime * fAlpha + nMaxTime * (0x1000 - fAlpha) + fAdd1);
            m_FinishTimes[i] /= 0x1000;
            m_FinishTimes[i] = (int) (nMinTime * fAlpha + nMaxTime * (0x1000 - fAlpha) + fAdd2);
            m_FinishTimes[i] /= 0x1000;
        }
    }

    /**
     * Returns the 0-based place of one slot among the finish times by repeated minimum search.
     * With one player all twelve slots compete and slot 0 is the human; otherwise only slots
     * 0..m_nCurrentPlayer are compared, and the result is the current player's place among those
     * who have already raced.
     */
    public int GetRankingPos() {
        int nCurPlayer = 0;
        int nSize = m_nNrOfPlayers;

        if (nSize == 1) {
            nSize = 12;
        } else {
            nSize = m_nCurrentPlayer + 1;
            nCurPlayer = m_nCurrentPlayer;
        }

        int[] arrTmpTimes = new int[nSize];

        for (int i = 0; i < nSize; i++) {
            arrTmpTimes[i] = m_FinishTimes[i];
        }

        int[] m_IndexesArray = new int[nSize];
        // find min

        for (int j = 0; j < nSize; j++) {
            // Each pass picks the smallest remaining time, and the strict < keeps the lowest index
            // on ties. Example: times {130000, 120000, 140000} with current player 0: pass 0 picks
            // index 1, pass 1 picks index 0 and returns 1.
            int nMinValue = arrTmpTimes[0];
            int nMinIndex = 0;
            for (int i = 1; i < nSize; i++) {
                if (arrTmpTimes[i] < nMinValue) {
                    nMinValue = arrTmpTimes[i];
                    nMinIndex = i;
                }
            }

            m_IndexesArray[j] = nMinIndex;
            if (nMinIndex == nCurPlayer) {
                return j;
            }
            // Marks a picked entry so later passes skip it; this relies on real times staying
            // below 1000000.
            arrTmpTimes[nMinIndex] = 1000000;
        }

        // Reached only if no pass picks nCurPlayer.
        return -1;
    }

    public int GetSummaryRankingPos() {
        // Ranks exactly like GetRankingPos over the same slots and returns the same place.
        int nCurPlayer = 0;
        int nSize = m_nNrOfPlayers;
        if (nSize == 1) {
            nSize = 12;
        } else {
            nSize = m_nCurrentPlayer + 1;
            nCurPlayer = m_nCurrentPlayer;
        }

        int[] arrTmpTimes = new int[nSize];

        for (int i = 0; i < nSize; i++) {
            arrTmpTimes[i] = m_FinishTimes[i];
        }

        int[] m_IndexesArray = new int[nSize];
        // find min

        for (int j = 0; j < nSize; j++) {
            int nMinValue = arrTmpTimes[0];
            int nMinIndex = 0;
            for (int i = 1; i < nSize; i++) {
                if (arrTmpTimes[i] < nMinValue) {
                    nMinValue = arrTmpTimes[i];
                    nMinIndex = i;
                }
            }

            m_IndexesArray[j] = nMinIndex;
            if (nMinIndex == nCurPlayer) {
                return j;
            }
            arrTmpTimes[nMinIndex] = 1000000;
        }

        return -1;
    }

    public void Sort() {
        // Fills m_SortIndexFinishTimes with slot indexes from fastest to slowest: all twelve in
        // single-player mode, otherwise the first m_nNrOfPlayers. No early return happens, so the
        // whole order is built.
        int nCurPlayer = 0;
        int nSize = m_nNrOfPlayers;
        if (nSize == 1) {
            nSize = 12;
        } else {
            nSize = m_nNrOfPlayers;
            nCurPlayer = -1;
        }

        // Sized 12 so any player count up to twelve fits; only the first nSize entries are filled
        // and compared.
        int[] arrTmpTimes = new int[12];

        for (int i = 0; i < nSize; i++) {
            arrTmpTimes[i] = m_FinishTimes[i];
        }

        m_SortIndexFinishTimes = new int[nSize];

        // find min

        for (int j = 0; j < nSize; j++) {
            int nMinValue = arrTmpTimes[0];
            int nMinIndex = 0;
            for (int i = 1; i < nSize; i++) {
                if (arrTmpTimes[i] < nMinValue) {
                    nMinValue = arrTmpTimes[i];
                    nMinIndex = i;
                }
            }

            // Example: times {150000, 140000, 160000} give the order {1, 0, 2}.
            m_SortIndexFinishTimes[j] = nMinIndex;
            arrTmpTimes[nMinIndex] = 1000000;
        }
        arrTmpTimes = null;
    }

    //----------------------------------------------------------------------------
    public void CreateAllTextures() {
    }

    protected void DeleteIngameTextures() {
    }

    //----------------------------------------------------------------------------
    /**
     * Load textures for current environmnet
     */
    public void PrepareRoad(int nEnvironment) {
        // Skips all reloading when the renderer is already set up for this environment and this
        // level's road texture, so calling this twice per level costs nothing.
        if (m_RoadRenderer != null && m_RoadRenderer.m_nEnvironment == nEnvironment
                && m_RoadTexture == roadTex[m_nCurrentLevelIndex % roadTex.length]) {
            return;
        }
        // Reload path: smoke frames, the row table, a fresh RoadRenderer and its colours are
        // rebuilt. m_nCurrentLevelIndex must already hold the level, which Load sets first, and
        // m_Camera must exist, because the final Setup reads its scale and ray tables.
        DeleteIngameTextures();

        m_TexturesSmoke = new CGTexture[9];

        // Smoke frames come in three groups of three: slots 0-2 are dust, 3-5 right-side and 6-8
        // left-side images.
        m_TexturesSmoke[0] = TextureManager.AddTexture("/gameplay/dust1_1.png", 0, 0, null, null);
        m_TexturesSmoke[1] = TextureManager.AddTexture("/gameplay/dust1_2.png", 0, 0, null, null);
        m_TexturesSmoke[2] = TextureManager.AddTexture("/gameplay/dust1_3.png", 0, 0, null, null);
        m_TexturesSmoke[3] = TextureManager.AddTexture("/gameplay/s_right_1.png", 0, 0, null, null);
        m_TexturesSmoke[4] = TextureManager.AddTexture("/gameplay/s_right_2.png", 0, 0, null, null);
        m_TexturesSmoke[5] = TextureManager.AddTexture("/gameplay/s_right_3.png", 0, 0, null, null);
        m_TexturesSmoke[6] = TextureManager.AddTexture("/gameplay/s_left_1.png", 0, 0, null, null);
        m_TexturesSmoke[7] = TextureManager.AddTexture("/gameplay/s_left_2.png", 0, 0, null, null);
        m_TexturesSmoke[8] = TextureManager.AddTexture("/gameplay/s_left_3.png", 0, 0, null, null);

        int i = 0;
        // Creates all 320 rows that DrawRoadToTable writes into; before this call the array holds
        // only nulls.
        for (i = 0; i < 320; i++) {
            roadLineParams[i] = new RoadLineParam();
        }

        m_RoadRenderer = new RoadRenderer();
        m_RoadRenderer.m_nType = 0;

        System.out.println("Prepare road env = " + nEnvironment);

        m_RoadTexture = roadTex[m_nCurrentLevelIndex % roadTex.length];
        m_RoadRenderer.m_nType = 1;

        m_RoadRenderer.m_Color1 = 50;
        m_RoadRenderer.m_Color2 = 60;
        int nRoadBlendColor = 0;
        // With nRoadBlendColor 0, all three blend channels come out 0.
        m_RoadRenderer.m_R = (nRoadBlendColor & 0x00FF0000) >> 16;
        m_RoadRenderer.m_G = (nRoadBlendColor & 0x0000FF00) >> 8;
        m_RoadRenderer.m_B = (nRoadBlendColor & 0x000000FF);

        m_RoadRenderer.m_nEnvironment = nEnvironment;

        // The colour tables are indexed from environment 1, and the modulo keeps the index within
        // their nine entries.
        int color1 = backgroundColor1[(nEnvironment - 1) % backgroundColor1.length];
        int color2 = backgroundColor2[(nEnvironment - 1) % backgroundColor2.length];

        // Splits 0xRRGGBB into 0..255 channels: for 0x102030, R is 0x10, G is 0x20 and B is 0x30.
        m_RoadRenderer.m_nColor1_R = (color1 >> 16) & 0xFF;
        m_RoadRenderer.m_nColor1_G = (color1 >> 8) & 0xFF;
        m_RoadRenderer.m_nColor1_B = (color1) & 0xFF;
        m_RoadRenderer.m_nColor2_R = (color2 >> 16) & 0xFF;
        m_RoadRenderer.m_nColor2_G = (color2 >> 8) & 0xFF;
        m_RoadRenderer.m_nColor2_B = (color2) & 0xFF;

        if (m_RoadTexture != null) {
            m_RoadRenderer.SetImage(m_RoadTexture.m_Image);
        }

        // 380 units times the camera scale in fixed point; the shift by 12 passes the integer
        // part, e.g. a scale of 0x1000 gives 380.
        long fxRoadHalfSize = 380 * m_Camera.m_fxCameraScale;
        m_RoadRenderer.Setup((int) (fxRoadHalfSize >> 12),
                m_Camera.m_arrScaleForRay, m_Camera.m_nRayCastingCount);
    }

    //----------------------------------------------------------------------------
    public void SaveBolidRecord() {
        // Keeps the faster of the current and best records and then drops the current one; with no
        // current record the best one is cleared too. A current record replaces the best only when
        // its total time is strictly lower.
        if (m_BolidRecord == null) {
            m_BestBolidRecord = null;
        } else {
            if (m_BestBolidRecord == null) {
                m_BestBolidRecord = m_BolidRecord;
            } else if (m_BolidRecord.GetTotalTime() < m_BestBolidRecord.GetTotalTime()) {
                m_BestBolidRecord = m_BolidRecord;
            }

            m_BolidRecord = null;
        }
    }

    //----------------------------------------------------------------------------
    public CGBolidRecord GetBestBolidRecord() {
        return m_BestBolidRecord;
    }

    //----------------------------------------------------------------------------
    public void ResetBestBolidRecord() {
        // Calls Reset on the old record before dropping the reference.
        if (m_BestBolidRecord != null) {
            m_BestBolidRecord.Reset();
        }

        m_BestBolidRecord = null;
    }

    //----------------------------------------------------------------------------
    public CGBolidRecord GetBolidRecord() {
        return m_BolidRecord;
    }

    //----------------------------------------------------------------------------
    public void ResetBolidRecord() {
        // Does nothing when no record exists.
        if (m_BolidRecord != null) {
            m_BolidRecord.Reset();
            m_BolidRecord = null;
        }
    }

    //----------------------------------------------------------------------------
    static final public int ENGINE2D_STATE_PREPARE = 0;
    /**
     * Go enters DRIVE; StepBolids enters ON_FINISH only from DRIVE, once car 0 reaches
     * eStateFinish; SetupLaps, SetupBolids and AfterLoad return to PREPARE.
     */
    static final public int ENGINE2D_STATE_DRIVE = 1;
    static final public int ENGINE2D_STATE_ON_FINISH = 2;

    //----------
    // Render:
    //----------
    public int m_nCurrentLevelIndex = -1;
    /**
     * Vertical offset subtracted from every y this class draws, set by SetCameraSettings.
     */
    public int m_nTranslateScreenY = 0;

    //----------------------------------------------------------------------------
    public void Load(DataInputStream dis, int nLevelNr) {
        // The level index must be stored before PrepareRoad and AfterLoad run, since they read it
        // for the road texture and the weather.
        m_nCurrentLevelIndex = nLevelNr;

        // levelEnvironment has 15 entries, so nLevelNr must be 0..14.
        int nEnvironment = levelEnvironment[nLevelNr];

        System.out.println("Level ID = " + m_nCurrentLevelIndex + " Ev ID =  " + nEnvironment);

        m_BackGroundTexture = null;
        m_HorizTexture = null;
        m_Horiz2Texture = null;
        m_RoadTexture = null;

        // Releases the previous cars; when car 0 exists the whole array is dropped, so SetupBolids
        // must run before Go or Step.
        if (m_Bolid != null) {
            if (m_Bolid[0] != null) {
                m_Bolid[0].ResetObj();
                m_Bolid[0] = null;
                m_Bolid = null;
            }
        }

        int nTrackIndex = nLevelNr;
        // The quarter mile always uses track slot 10, whatever the level.
        if (CGEngine.selectedRaceType == CGEngine.RACE_TYPE_14MILE) {
            nTrackIndex = 10;
        }

        // Track, mission and road are rebuilt only when the slot differs from the static
        // CGTrack.m_nLastTrackIndex; otherwise the stream is not read and the current track and
        // renderer stay.
        if (nTrackIndex != CGTrack.m_nLastTrackIndex) {
            if (m_Track != null) {
                m_Track.ResetObj();
                m_Track = null;
            }
            m_Track = new CGTrack();

            if (m_Mission == null) {
                m_Mission = new MissionParams();
            }
            // Any exception from reading is swallowed, leaving the track as far as it was filled.
            try {
                deSerialize(dis);
            } catch (Exception e) {
            }

            PrepareRoad(nEnvironment);
        }

        // Collapses environments 1..9 into three art sets: 1-3 become 1, 4-6 become 2, and 7 and
        // above become 3, e.g. environment 5 loads BackGround2.png.
        if (nEnvironment <= 3) {
            nEnvironment = 1;
        } else if (nEnvironment <= 6) {
            nEnvironment = 2;
        } else {
            nEnvironment = 3;
        }

        CGTexture bgTexture = TextureManager.AddTexture("/gameplay/BackGround" + nEnvironment + ".png", 0, 0, null, null);
        if (bgTexture != null) {
            // A separate texture holds a copy scaled to the full screen height with the source
            // width unchanged, so DrawBackground only has to tile horizontally.
            m_BackGroundTexture = new CGTexture();
            m_BackGroundTexture.m_nSizeX = bgTexture.m_Image.getWidth();
            m_BackGroundTexture.m_nSizeY = ApplicationData.screenHeight;
            m_BackGroundTexture.m_szName = bgTexture.m_szName;
            m_BackGroundTexture.m_Image = Graphic2D.ScaleImage(bgTexture.m_Image, m_BackGroundTexture.m_nSizeX, m_BackGroundTexture.m_nSizeY);
        }

        m_HorizTexture = TextureManager.AddTexture("/gameplay/Horiz1Texture" + nEnvironment + ".png", 0, 0, null, null);
        m_Horiz2Texture = TextureManager.AddTexture("/gameplay/Horiz2Texture" + nEnvironment + ".png", 0, 0, null, null);

        // AfterLoad needs m_Track, which exists once a track has been loaded.
        AfterLoad();
        m_fxCurrentTime = 0;
    }

    //-------------------
    public void AfterLoad() {

        // Puts the camera back at one unit from the start and restarts its node lookup at the
        // track's first node.
        m_fxCameraDistanceFromStart = 0x1000;
        m_fxCameraStraight = 0;

        m_Camera.SetCurrentTrackNode(null);
        // Both track camera fields are overwritten here, so no direction or angle from a previous
        // race carries over.
        m_Track.m_vecLastCameraDir.x = -100 * 0x1000;
        m_Track.m_vecLastCameraDir.y = -100 * 0x1000;

        m_Camera.SetCurrentTrackNode(m_Track.m_pFirstTrackNode);

        m_nGameState = ENGINE2D_STATE_PREPARE;

        m_Track.m_nCurrentCheckPointIndex = 0;
        m_Track.m_nCurrentStoneIndex = 0;

        m_Track.m_fxCurrentCameraAngle = 1000 * 0x1000;

        // levelWeather has 15 entries like levelEnvironment; its value selects the rain mode for
        // this level.
        m_RainSystem.SetMode(levelWeather[m_nCurrentLevelIndex]);

    }
    public static final int ENVIRONMENT_SAFARI = 1;
    public static final int ENVIRONMENT_WINTER = 2;
    public static final int ENVIRONMENT_HALLOWEEN = 3;
    /**
     * Per-level tables indexed by level number 0..14.
     */
    public static final int levelWeather[] = {1, 0, 1, 1, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0};
    /**
     * Environment per level, from 1 to 9; PrepareRoad indexes the colour tables by value - 1, and
     * Load groups the values into three art sets.
     */
    public static final int levelEnvironment[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 4, 4, 4, 5, 5, 5};

    //----------------------------------------------------------------------------
    /**
     * Reads the track and mission data, then builds the checkpoints from the mission.
     */
    private void deSerialize(DataInputStream dis) throws IOException {
        // The stream is read in sequence, so the track must be read before the mission, and
        // checkpoints are built only after both.
        System.out.println("m_Track.deSerialize(dis) start...");
        m_Track.deSerialize(dis);
        System.out.println("m_Mission.deSerialize(dis) start...");
        m_Mission.deSerialize(dis);
        System.out.println("m_Track.CreateCheckPointsFromMissionParams start...");
        m_Track.CreateCheckPointsFromMissionParams(m_Mission);
    }

    //----------------------------------------------------------------------------
    public void Go() {
        int i;
        // Starts every car; this must follow SetupBolids, since it walks m_Bolid up to
        // m_nNrOfBolids.
        for (i = 0; i < m_nNrOfBolids; i++) {

            m_Bolid[i].Go();
        }
        m_nGameState = ENGINE2D_STATE_DRIVE;

        m_fxCurrentTime = 0;
    }

    //-------------------
    public long GetMaxObjectsDistanceScale() {
        // Converts the 900-unit object cut-off to fixed point and asks the camera for the scale
        // objects have at that distance.
        return m_Camera.CalculateObjectScaleForDistance(m_nMaxObjectsDistance * 0x1000);
    }

    //----------------------------------------------------------------------------
    /**
     * Set up camera:
     *   We will calculate rays`s zones
     *   We will call functions for preprocess camera coordinates
     */
    public void SetCameraSettings(int nScreenX, int nScreenY,
            int nRayCount, int nCameraY, int nCameraDeep,
            long fxScale, int nTranslateScreenY) {
        // A new camera replaces any earlier one; the three Prepare calls build per-ray tables from
        // these sizes, so the fields must be set first. PrepareRoad later reads the scale and the
        // ray tables.
        m_Camera = new CGCamera();

        m_Camera.m_nScreenXSize = nScreenX;
        m_Camera.m_nScreenYSize = nScreenY;
        m_Camera.m_nCameraHeight = nCameraY;
        m_Camera.m_nCameraDistance = nCameraDeep;
        m_Camera.m_nRayCastingCount = nRayCount;
        m_Camera.m_fxCameraScale = fxScale;

        m_Camera.PreparePlaneDistanceForRay();
        m_Camera.PrepareScaleForRay();
        m_Camera.PrepareMipMapForRay();

        m_fxCameraDistanceFromStart = 0x1000;
        m_fxCameraStraight = 0;

        m_Camera.SetCurrentTrackNode(null);

        m_nTranslateScreenY = nTranslateScreenY;
    }

    //----------------------------------------------------------------------------
    public int GetHumanRacePosition() {
        // Counts opponents that have finished or are further along by real distance, so 0 means
        // the human leads. A finished car counts as ahead whatever its distance. Example: human at
        // 500 and cars at 600 and 400 give 1.
        long fxHumanDist = m_Bolid[0].GetRealDistanceFromStart();
        int nPos = 0;
        for (int i = 1; i < m_nNrOfBolids; i++) {
            if (m_Bolid[i].GetState() == CGBolid.eStateFinish
                    || m_Bolid[i].GetRealDistanceFromStart() > fxHumanDist) {
                nPos++;
            }
        }
        return nPos;
    }

    //----------------------------------------------------------------------------
    public int GetBolidRacePosition(int nIndex) {
        // Same rule as GetHumanRacePosition, for any car, skipping the car itself.
        long fxHumanDist = m_Bolid[nIndex].GetRealDistanceFromStart();
        int nPos = 0;
        for (int i = 0; i < m_nNrOfBolids; i++) {
            if (nIndex == i) {
                continue;
            }
            if (m_Bolid[i].GetState() == CGBolid.eStateFinish
                    || m_Bolid[i].GetRealDistanceFromStart() > fxHumanDist) {
                nPos++;
            }
        }
        return nPos;
    }

    //----------------------------------------------------------------------------
    public void SetupLaps(int n) {
        // Debug builds force a single lap.
        if (Platform.IS_DEBUG_MODE) {
            n = 1;
        }
        for (int i = 0; i < m_nNrOfBolids; i++) {
            m_Bolid[i].SetupLaps(n);
        }
        m_nGameState = ENGINE2D_STATE_PREPARE;
    }

    //----------------------------------------------------------------------------
    void StepBolids() {
        // All cars step before the finish check, so car 0's state is current.
        for (int i = 0; i < m_nNrOfBolids; i++) {
            m_Bolid[i].Step();
        }

        // Switches to the finish state only once, from drive, when the human car finishes.
        if (m_nGameState == ENGINE2D_STATE_DRIVE
                && m_Bolid[0].GetState() == CGBolid.eStateFinish) {
            m_nGameState = ENGINE2D_STATE_ON_FINISH;
            System.out.println("Change state to ENGINE2D_STATE_ON_FINISH");
        }

        // The camera trails the human car by 25 track units and copies its lateral position.
        m_fxCameraDistanceFromStart = m_Bolid[0].GetDistanceFromStart() - 25 * 0x1000;
        m_fxCameraStraight = m_Bolid[0].GetCurrentStraight();

        // Sets the human billboard's height from the track at the car's distance, so it follows
        // slopes.
        m_Track.FindPlaceOnTrack3D(m_Bolid[0].GetDistanceFromStart(), 0, null, g_vecPos3D, g_vecDir);
        m_Bolid[0].GetBillboardObject().m_fxY = g_vecPos3D.y;

        // Wraps the camera distance into one lap. Above the length it subtracts a lap and restarts
        // the node lookup at the first node; below zero it adds a lap. Example: length 1000 units
        // and the car at 10 give -15, which becomes 985.
        if (m_fxCameraDistanceFromStart > m_Track.m_fxTrackLength) {
            m_fxCameraDistanceFromStart -= m_Track.m_fxTrackLength;
            m_Camera.SetCurrentTrackNode(m_Track.m_pFirstTrackNode);
        } else if (m_fxCameraDistanceFromStart < 0) {
            m_fxCameraDistanceFromStart = m_Track.m_fxTrackLength + m_fxCameraDistanceFromStart;
        }
    }
    //-------------------
    int m_nMaxObjectsDistance = 900;

    //----------------------------------------------------------------------------
    void DrawWeather() {
        // Rain advances by the same delta as the race clock, and only while weather drawing is
        // enabled.
        if (m_bDrawWeather && m_RainSystem != null) {
            m_RainSystem.Step(m_fxDeltaTime);
            m_RainSystem.Render();
        }
    }

    //----------------------------------------------------------------------------
    void DrawBackground() {
        // Tiles the pre-scaled background with width / image width plus one copies, e.g. a
        // 240-pixel screen with a 100-pixel image draws at 0, 100 and 200. Without a background
        // texture it fills a white band as tall as the ray count at the bottom and the sky colour
        // above it.
        if (m_BackGroundTexture != null) {
            int nW = m_BackGroundTexture.m_Image.getWidth();
            int numHorizonStrips = m_Camera.m_nScreenXSize / nW;
            for (int i = 0; i <= numHorizonStrips; i++) {
                Graphic2D.DrawImage(m_BackGroundTexture, i * nW, 0 - m_nTranslateScreenY, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            Graphic2D.FillRect(0xFFFFFFFF, 0, m_Camera.m_nScreenYSize - m_Camera.m_nRayCastingCount - m_nTranslateScreenY, m_Camera.m_nScreenXSize, m_Camera.m_nRayCastingCount);
            Graphic2D.FillRect(0xFF8FAFFF, 0, 0 - m_nTranslateScreenY, m_Camera.m_nScreenXSize, m_Camera.m_nScreenYSize - m_Camera.m_nRayCastingCount);
        }
    }

    //----------------------------------------------------------------------------
    public void RenderObject(Image t, int CenterX, int BottomY, int transf) {
        // Anchors the image at its bottom centre; transf goes straight to DrawRegion, and Step
        // passes 0 or 2.
        int nX = CenterX - t.getWidth() / 2;
        int nY = BottomY - t.getHeight();

        Graphic2D.DrawRegion(t, 0, 0, t.getWidth(), t.getHeight(), transf, nX, nY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Brings the start x into (-width, 0] and tiles rightward until past dx. Example: width 128
     * and start 200 give 72, then -72, so on a 240-pixel screen tiles go at -72, 56 and 184.
     * Java's % keeps a negative start negative, so such a start is used as it is.
     */
    public void RenderHoriz(CGTexture t, int dx, int dy, int nStartX, int nStartY) {
        int nMaxX = t.GetWidth();
        nStartX = nStartX % nMaxX;
        if (nStartX > 0) {
            nStartX = -nStartX;
        }
        do {
            Graphic2D.DrawImage(t, nStartX, nStartY, Graphics.TOP | Graphics.LEFT);
            nStartX += nMaxX;
        } while (nStartX < dx);
    }

    //-----------------------------------------------------------------------
    void DrawHorizonsAndClouds() {
        if (m_bDrawHorizonsAndClouds) {
            int nStartX = 0;
            int nStartY = 0;
            if (m_Horiz2Texture != null) {
                // nRC is clamped by roadLineParamsSize, which at this point still holds the
                // previous frame's row count, since Step resets it only after this call.
                int nRC = m_Camera.m_nRayCastingCount;
                if (roadLineParamsSize < nRC) {
                    nRC = roadLineParamsSize;
                }

                // Places the strip's bottom 3 pixels below the top road row so the two overlap,
                // which makes m_nLandShaftY equal nRC - 3. Example: screen 320, nRC 120 and strip
                // 40 give nStartY 163 and a land-shaft of 117. DrawRoadToTable overwrites this
                // value later in the same frame.
                nStartY = m_Camera.m_nScreenYSize - nRC - m_Horiz2Texture.GetHeight() + 3;
                m_RoadRenderer.m_nLandShaftY = m_Camera.m_nScreenYSize - nStartY - m_Horiz2Texture.GetHeight();

                // The strip starts at x 0.
                RenderHoriz(m_Horiz2Texture, m_Camera.m_nScreenXSize, m_Camera.m_nScreenYSize,
                        nStartX / 2, nStartY);
            }
        }
    }

    //----------------------------------------------------------------------------
    void DrawRoadToTable() {
        // Builds the road table from the bottom row upward. For each screen row, a ray from the
        // row height toward the camera point is intersected with the track, and the hit depth,
        // screen x and texture row are stored for Step. The lookup starts at the camera's current
        // node and hands each found node to the next row.
        long fxRoadHalfSize = 190 * m_Camera.m_fxCameraScale;

        CGTrackNode pNN = m_Camera.GetCurrentTrackNode();
        CGTrackNode pOutNode = null;
        int g_lastRayNumber = 0;
        long fxLastV = -0x1000;

        long fxV, fxZ, fxX;

        int nLastRayIndex = -1;

        roadLineParamsSize = 0;

        //----------------------------------
        int TmrMinY = 300;
        // Rows 0..300 give at most 301 entries, which fits the 320-entry table.
        int nStepSize = 1;

        if (m_bDrawRoad) {
            for (int i = 0; i <= TmrMinY; i += nStepSize) {
                int nScreenY = m_Camera.m_nScreenYSize - 1 - i;

                long fxStartRayZ = 0;
                // The ray starts at z 0 and height i and heads toward (camera distance, i - camera
                // height); e.g. distance 100, height 60 and row 0 give the direction (100, -60).
                long fxStartRayY = i * 0x1000;
                long fxStopRayZ = m_Camera.m_nCameraDistance * 0x1000;
                long fxStopRayY = (i - m_Camera.m_nCameraHeight) * 0x1000;

                // Length in fixed point: each square is divided by 0x1000 to keep 12 fractional
                // bits; for (100, -60) it is about 116.6.
                long fxDlg = FXUtility.Sqrt((fxStopRayZ * fxStopRayZ) / 0x1000
                        + (fxStopRayY * fxStopRayY) / 0x1000);

                // Multiplying by 0x1000 before dividing by the length gives unit components, about
                // (0.857, -0.514) in the example.
                fxStopRayZ *= 0x1000;
                fxStopRayZ /= fxDlg;
                fxStopRayY *= 0x1000;
                fxStopRayY /= fxDlg;

                // Stretches the unit direction to the camera's last distance through float, then
                // adds the start point.
                fxStopRayZ = (long) (fxStopRayZ
                        * (((float) m_Camera.m_fxLastDistance) / ((float) 0x1000)));
                fxStopRayY = (long) (fxStopRayY
                        * (((float) m_Camera.m_fxLastDistance) / ((float) 0x1000)));

                fxStopRayZ += fxStartRayZ;
                fxStopRayY += fxStartRayY;

                fxV = m_Track.GetZForRay(fxStartRayY, fxStartRayZ, fxStopRayY, fxStopRayZ, pNN);

                // Counts rows where both this lookup and the previous one came back negative; the
                // count is not reset, so the loop stops once more than ten such rows have been
                // seen.
                if (fxV < 0 && fxLastV < 0) {
                    g_lastRayNumber++;
                    if (g_lastRayNumber > 10) {
                        break;
                    }
                }
                fxLastV = fxV;

                fxZ = fxV;

                // A null node ends the table.
                pOutNode = m_Track.GetXForZ(fxV, pNN, vecOut);
                if (pOutNode == null) {
                    break;
                }

                fxX = vecOut.x;
                fxV = vecOut.y;
                pNN = pOutNode;

                long fxD = fxZ;
                int nRayIndex = m_Camera.FindRayIndexForDistance(fxD);

                // Stops at the first row whose ray index goes back, so the stored rows keep
                // non-decreasing ray indexes.
                if (nRayIndex < nLastRayIndex) {
                    break;
                }

                nLastRayIndex = nRayIndex;

                // Scaling by the camera scale adds a second 12-bit fraction, so dividing by
                // 0x1000000 (1 << 24) gives whole pixels.
                fxX = m_Camera.CalculateFloatScreenX(fxX, fxZ);
                fxX *= m_Camera.m_fxCameraScale;

                int nX = (int) (fxX / 0x1000000);

                long uvValue = ((m_fxCameraDistanceFromStart + fxD)
                        / 0x1000) % 256;

                roadLineParams[roadLineParamsSize].depth = fxD;
                roadLineParams[roadLineParamsSize].nRayIndex = nRayIndex;
                roadLineParams[roadLineParamsSize].nX = nX + (m_Camera.m_nScreenXSize / 2);
                roadLineParams[roadLineParamsSize].nY = nScreenY - m_nTranslateScreenY;
                roadLineParams[roadLineParamsSize].uv = uvValue;

                roadLineParamsSize += 1;
            }
        }

        // With no row stored (m_bDrawRoad off, or an immediate break) the line keeps its value.
        if (roadLineParamsSize > 0)
            m_RoadRenderer.m_nLandShaftY = ApplicationData.screenHeight - m_nTranslateScreenY - roadLineParams[roadLineParamsSize - 1].nY;

        // Keeps the land-shaft at least a third of the screen height, e.g. 106 on a 320-pixel
        // screen.
        if (m_RoadRenderer.m_nLandShaftY < ApplicationData.screenHeight / 3) {
            m_RoadRenderer.m_nLandShaftY = ApplicationData.screenHeight / 3;
        }
    }

    //----------------------------------------------------------------------------
    void Step() {
        // Per-frame entry point: advances the clock and the cars, orders the car billboards, lets
        // the track place objects for the camera, then draws.
        m_fxCurrentTime += m_fxDeltaTime;

        StepBolids();

        int i, j;

        for (i = 0; i < m_nNrOfBolids; i++) {
            bol[i] = m_Bolid[i];
        }

        // order billboards of the cars from the farthest to the nearest
        for (i = 0; i < m_nNrOfBolids; i++) {
            // Each pass takes the untaken car with the largest real distance and stores it from
            // the last slot down, so the car furthest along ends in the last slot. Example:
            // distances 300, 500 and 400 give {car 0, car 2, car 1}. A car whose distance is not
            // above -0x1000 is never picked, which ends the loop early.
            int nIndex = -1;
            long fxD = -0x1000;
            for (int k = 0; k < m_nNrOfBolids; k++) {
                if (bol[k] == null) {
                    continue;
                }
                if (bol[k].GetRealDistanceFromStart() > fxD) {
                    nIndex = k;
                    fxD = bol[k].GetRealDistanceFromStart();
                }
            }
            if (nIndex < 0) {
                break;
            }
            arrObj[m_nNrOfBolids - 1 - i] = bol[nIndex].GetBillboardObject();
            arrObjIndexes[m_nNrOfBolids - 1 - i] = nIndex;
            bol[nIndex] = null;
        }

        // The track receives the ordered billboards and the camera state; the node it returns
        // becomes the camera's current node for the road table.
        CGTrackNode pN = m_Track.PrepareTrackForCamera(m_fxCameraDistanceFromStart, m_fxCameraStraight, null,
                m_Camera.m_fxLastDistance, vecPos, vecCameraDir, arrObj, m_nNrOfBolids);

        m_Camera.SetCurrentTrackNode(pN);

        m_fxCameraAngle = Vector2FX.AngleFromVector(vecCameraDir);

        DrawBackground();
        DrawHorizonsAndClouds();

        // Reset here, after DrawHorizonsAndClouds has read the previous count.
        roadLineParamsSize = 0;

        DrawRoadToTable();

        int nCenterX = 0;
        int nBottomY = 0;

        CGTexture.m_nNrOfMipMaps = CGTexture.m_NrOfMipMapsForBolids;

        // Draw 2D Objects
        if (m_bDrawObjects) {
            // Draws back to front. Going from the farthest stored road row toward the nearest,
            // each object at or beyond that row's depth is drawn before the row itself, so nearer
            // road rows cover it.
            for (j = roadLineParamsSize - 1; j >= 0; j--) {
                {
                    int nSize = m_Track.m_arrCurrentObjects.size();

                    for (i = nSize - 1; i >= 0; i--) //Progressing 2D objects
                    {
                        CGBillboardObject pO = (CGBillboardObject) m_Track.m_arrCurrentObjects.elementAt(i);
                        // Objects behind the camera or beyond the 900-unit limit are skipped but
                        // stay in the list.
                        if (pO.m_fxTrZ < 0 || pO.m_fxTrZ > m_nMaxObjectsDistance * 0x1000) {
                            continue;
                        }

                        if (pO.m_fxTrZ < roadLineParams[j].depth) {
                            continue;
                        }

                        // Objects with no screen position are left in the list for later rows.
                        if (m_Camera.CalculateObjectScreenPosition(pO, arrPixels) <= 0) {
                            continue;
                        }

                        // Camera y values are flipped to downward screen y, and x values are
                        // shifted by half the screen width.
                        arrPixels[1] = m_Camera.m_nScreenYSize - arrPixels[1];
                        arrPixels[3] = m_Camera.m_nScreenYSize - arrPixels[3];
                        arrPixels[0] += m_Camera.m_nScreenXSize / 2;
                        arrPixels[2] += m_Camera.m_nScreenXSize / 2;

                        // Objects lying fully off screen horizontally, or with their centre
                        // outside the screen, are removed from the list.
                        if (arrPixels[0] > m_Camera.m_nScreenXSize || arrPixels[2] < 0) {
                            m_Track.m_arrCurrentObjects.removeElementAt(i);
                            continue;
                        }
                        nCenterX = (arrPixels[0] + arrPixels[2]) / 2;
                        if (nCenterX > m_Camera.m_nScreenXSize || nCenterX < 0) {
                            m_Track.m_arrCurrentObjects.removeElementAt(i);
                            continue;
                        }
                        nBottomY = arrPixels[3];

                        // Only objects whose m_nLinearScale is 0 or below are drawn here; the
                        // others are just removed at the end. m_nCarIndex 0 draws the object's own
                        // texture, and any other value draws car m_nCarIndex - 1.
                        if (pO.m_nLinearScale <= 0) {
                            if (pO.m_nCarIndex == 0) {
                                CGTexture.m_nNrOfMipMaps = CGTexture.m_NrOfMipMapsForObjects;
                                if (pO.m_Texture != null) {
                                    long fxD = pO.m_fxTrZ;
                                    // Mip level from depth: levels * (depth / 900) / 0x1000,
                                    // clamped, then reversed so near objects get the highest
                                    // index. Example with 4 levels and a depth of 450 units: 4 *
                                    // 2048 / 4096 = 2, reversed to 1.
                                    int nMipMapIndex = CGTexture.m_nNrOfMipMaps
                                            * (int) (pO.m_fxTrZ / m_nMaxObjectsDistance) / 0x1000;
                                    if (nMipMapIndex >= CGTexture.m_nNrOfMipMaps) {
                                        nMipMapIndex = CGTexture.m_nNrOfMipMaps - 1;
                                    }
                                    if (nMipMapIndex < 0) {
                                        nMipMapIndex = 0;
                                    }
                                    nMipMapIndex = CGTexture.m_nNrOfMipMaps - 1 - nMipMapIndex;
                                    RenderObject(pO.m_Texture.m_MipMaps[nMipMapIndex], nCenterX, nBottomY - m_nTranslateScreenY, pO.m_nMirrored);
                                }
                            } else {
                                CGTexture.m_nNrOfMipMaps = CGTexture.m_NrOfMipMapsForBolids;

                                long fxD = pO.m_fxTrZ;
                                // Cars add 150 units (25 * 6) to the depth first, so they reach
                                // the smaller levels sooner than other objects at the same
                                // distance.
                                int nMipMapIndex = CGTexture.m_nNrOfMipMaps
                                        * (int) ((pO.m_fxTrZ + 25 * 0x1000 * 6) / m_nMaxObjectsDistance) / 0x1000;
                                {
                                    // Correct MipMap    
                                    if (nMipMapIndex >= CGTexture.m_nNrOfMipMaps) {
                                        nMipMapIndex = CGTexture.m_nNrOfMipMaps - 1;
                                    }
                                    if (nMipMapIndex < 0) {
                                        nMipMapIndex = 0;
                                    }
                                    nMipMapIndex = CGTexture.m_nNrOfMipMaps - 1 - nMipMapIndex;

                                    int nBolidIndex = (pO.m_nCarIndex - 1);
                                    int nAngleVariant = 3;
                                    int rVariant = 0;
                                    int nTransf = 0;

                                    long fxBolidAngle = Vector2FX.AngleFromVector(m_Bolid[nBolidIndex].m_DirVector);
                                    // Relative heading of the car to the camera, wrapped by one
                                    // turn: 737280 is 180 * 0x1000 and 1474560 is 360 * 0x1000, so
                                    // the result lies in [-180, 180] units, like the thresholds
                                    // below.
                                    fxBolidAngle -= m_fxCameraAngle;
                                    if (fxBolidAngle > 737280) {
                                        fxBolidAngle -= 1474560;
                                    } else if (fxBolidAngle < -737280) {
                                        fxBolidAngle += 1474560;
                                    }

                                    // For not human cars
                                    if (pO.m_nCarIndex > 1) {
                                        // Opponents choose a view by relative heading. Above 35, 20
                                        // or 10 degrees they use the side views, with transform 2
                                        // for the mirrored side. Variant 3 is the straight-on view.
                                        if (fxBolidAngle > (35 * 0x1000)) {
                                            nAngleVariant = 0;
                                            nTransf = 2;
                                        } else if (fxBolidAngle > (20 * 0x1000)) {
                                            nAngleVariant = 1;
                                            nTransf = 2;
                                        } else if (fxBolidAngle > (10 * 0x1000)) {
                                            nAngleVariant = 2;
                                            nTransf = 2;
                                        } else if (fxBolidAngle < (-35 * 0x1000)) {
                                            nAngleVariant = 0;
                                        } else if (fxBolidAngle < (-20 * 0x1000)) {
                                            nAngleVariant = 1;
                                        } else if (fxBolidAngle < (-10 * 0x1000)) {
                                            nAngleVariant = 2;
                                        } else {
                                            nAngleVariant = 3;
                                            nTransf = 0;
                                        }
                                        // At the finish, opponents show the straight view but keep
                                        // any transform chosen above.
                                        if (m_nGameState == ENGINE2D_STATE_ON_FINISH) {
                                            nAngleVariant = 3;
                                        }
                                    } else {
                                        // The human car picks its view from steering, not heading.
                                        // While steering left, the first 600 units of steering
                                        // time give variant 2 and then variant 1. Steering right
                                        // does the same with transform 2 and stores the variant
                                        // negated, so the stored sign records the side.
                                        if (m_Bolid[nBolidIndex].IsStraightLeft() > 0) {
                                            if (m_Bolid[nBolidIndex].m_fxSteeringLeftTime < 600) {
                                                nAngleVariant = 2;
                                            } else {
                                                nAngleVariant = 1;
                                            }

                                            m_Bolid[nBolidIndex].m_nViewAngleVariant = nAngleVariant;
                                        } else if (m_Bolid[nBolidIndex].IsStraightRight() > 0) {
                                            if (m_Bolid[nBolidIndex].m_fxSteeringRightTime < 600) {
                                                nAngleVariant = 2;
                                            } else {
                                                nAngleVariant = 1;
                                            }

                                            nTransf = 2;
                                            m_Bolid[nBolidIndex].m_nViewAngleVariant = -nAngleVariant;
                                        } else {
                                            // Without steering, the stored variant relaxes one
                                            // step toward straight: ±1 becomes ±2 and ±2 becomes
                                            // 3, keeping transform 2 on the right side. Any other
                                            // stored value leaves variant 3.
                                            m_Bolid[nBolidIndex].GetCurrentSteeringStraight();

                                            if (m_Bolid[nBolidIndex].m_nViewAngleVariant == 1) {
                                                nAngleVariant = 2;
                                                m_Bolid[nBolidIndex].m_nViewAngleVariant = nAngleVariant;
                                            } else if (m_Bolid[nBolidIndex].m_nViewAngleVariant == -1) {
                                                nAngleVariant = 2;
                                                m_Bolid[nBolidIndex].m_nViewAngleVariant = -nAngleVariant;
                                                nTransf = 2;
                                            } else if (m_Bolid[nBolidIndex].m_nViewAngleVariant == 2) {
                                                nAngleVariant = 3;
                                                m_Bolid[nBolidIndex].m_nViewAngleVariant = nAngleVariant;
                                            } else if (m_Bolid[nBolidIndex].m_nViewAngleVariant == -2) {
                                                nAngleVariant = 3;
                                                m_Bolid[nBolidIndex].m_nViewAngleVariant = nAngleVariant;
                                                nTransf = 2;
                                            }
                                        }
                                    }
                                    // The car sprite is raised by its jump height, while the smoke
                                    // stays at ground level.
                                    int jump = 0;
                                    jump = m_Bolid[nBolidIndex].m_nJumpHeight;
                                    if (jump != 0) {
                                        System.out.println("JJJ = " + jump);
                                    }

                                    if (pO.m_nCarIndex == 1) {
                                        // A drift overrides the human car's view with variant 0,
                                        // with transform 2 for a positive drift.
                                        if (m_Bolid[0].IsDrift() != 0) {
                                            nAngleVariant = 0;
                                            if (m_Bolid[0].IsDrift() > 0) {
                                                nTransf = 2;
                                            } else {
                                                nTransf = 0;
                                            }
                                        }
                                        // Smoke is drawn first so the car covers it.
                                        m_Bolid[nBolidIndex].DrawSmoke(nCenterX, nBottomY - m_nTranslateScreenY);
                                        RenderObject(m_Bolid[nBolidIndex].m_Textures[nAngleVariant].m_MipMaps[nMipMapIndex], nCenterX, nBottomY - m_nTranslateScreenY - jump, nTransf);
                                    } else {
                                        m_Bolid[nBolidIndex].DrawSmoke(nCenterX, nBottomY - m_nTranslateScreenY);
                                        RenderObject(m_Bolid[nBolidIndex].m_Textures[nAngleVariant].m_MipMaps[nMipMapIndex], nCenterX, nBottomY - m_nTranslateScreenY - jump, nTransf);
                                    }
                                }
                            }
                        }

                        // Every object that reaches this point is removed, so it is drawn only
                        // once per frame even though later rows test the list again.
                        m_Track.m_arrCurrentObjects.removeElementAt(i);
                    }
                }
                // The road row is drawn after the objects behind it.
                m_RoadRenderer.DrawLine(j, roadLineParams[j].nRayIndex, roadLineParams[j].depth, roadLineParams[j].nX, roadLineParams[j].nY, roadLineParams[j].uv);
            }
        }

        // Restores the car mip count for code that runs between frames; rain is drawn over
        // everything.
        CGTexture.m_nNrOfMipMaps = CGTexture.m_NrOfMipMapsForBolids;
        DrawWeather();
    }

    //----------------------------------------------------------------------------
    public void SetupBolids(int nCount) {
        // Builds the cars with a start distance, lateral offset, top speed and acceleration per
        // slot, then names them. Counts 1, 2 and 6 use fixed grids and any other count a generated
        // one; every count gives car 0 to the human.
        m_nNrOfBolids = nCount;
        long[] arrStartPos = new long[nCount];
        long[] arrStartStraight = new long[nCount];
        long[] arrMaxVelocity = new long[nCount];
        long[] arrAccelerate = new long[nCount];
        String[] arrNick = new String[nCount];

        // Names: slot 0 gets the player's nick, slot 1 the key ID_SHORT_NAME_1_1, and slot i ≥ 2
        // the key ID_SHORT_NAME_1_(i+1), e.g. i = 2 reads ID_SHORT_NAME_1_3.
        arrNick[0] = EditChampionshipsUserName.playerNick;
        if (CGEngine.selectedGameMode == CGEngine.TOURNAMENT_TYPE_CHAMPIONSHIPS) {
        }
        if (nCount > 1) {
            arrNick[1] = ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_1_1");
        }
        if (nCount > 8) {
            for (int i = 2; i < nCount; i++) {
                arrNick[i] = ApplicationData.lp.getTranslatedString(Options.languageID,
                        "ID_SHORT_NAME_1_" + (i + 1));
            }
        }

        if (nCount == 1) {
            // A solo race resets only the best record, keeping the current one for
            // SaveBolidRecord.
            ResetBestBolidRecord();
            m_nNrOfBolids = nCount;
            arrStartPos[0] = 400 * 0x1000;
            arrStartStraight[0] = 0;
            arrMaxVelocity[0] = 450 * 0x1000;
            arrAccelerate[0] = 80 * 0x1000;
            m_Bolid = new CGBolid[m_nNrOfBolids];
            for (int i = 0; i < m_nNrOfBolids; i++) {
                m_Bolid[i] = new CGBolid(i);
            }
            m_Bolid[0].SetHuman(1);
        } else if (nCount == 2) {
            ResetBolidRecord();
            ResetBestBolidRecord();
            arrStartPos[0] = 400 * 0x1000;
            arrStartPos[1] = 400 * 0x1000;
            // Lateral offsets of ±0x800, i.e. ±0.5, put the two cars side by side.
            arrStartStraight[0] = 0x800;
            arrStartStraight[1] = -0x800;
            arrMaxVelocity[0] = 450 * 0x1000;
            arrMaxVelocity[1] = 420 * 0x1000;
            arrAccelerate[0] = 80 * 0x1000;
            arrAccelerate[1] = 90 * 0x1000;
            m_nNrOfBolids = nCount;
            m_Bolid = new CGBolid[m_nNrOfBolids];
            for (int i = 0; i < m_nNrOfBolids; i++) {
                m_Bolid[i] = new CGBolid(i);
            }
            for (int i = 0; i < m_nNrOfBolids; i++) {
                // Each car gets the whole shared array as its opponent list.
                m_Bolid[i].SetOpponents(m_nNrOfBolids, m_Bolid);
            }
            m_Bolid[0].SetHuman(1);
        } else if (nCount == 6) {
            ResetBolidRecord();
            ResetBestBolidRecord();
            arrStartPos[0] = 250 * 0x1000;
            arrStartPos[1] = 260 * 0x1000;
            arrStartPos[2] = 300 * 0x1000;
            arrStartPos[3] = 300 * 0x1000;
            arrStartPos[4] = 350 * 0x1000;
            arrStartPos[5] = 350 * 0x1000;
            for (int i = 0; i < 6; i++) {
                // -5 * 0x1000 / 10 is -2048, so even slots start at -0.5 and odd slots at +0.5.
                arrStartStraight[i] = (i % 2 == 0 ? -5 : 5) * 0x1000 / 10;
            }
            arrMaxVelocity[0] = 450 * 0x1000;
            arrMaxVelocity[1] = 550 * 0x1000;
            arrMaxVelocity[2] = 500 * 0x1000;
            arrMaxVelocity[3] = 520 * 0x1000;
            arrMaxVelocity[4] = 450 * 0x1000;
            arrMaxVelocity[5] = 350 * 0x1000;
            arrAccelerate[0] = 80 * 0x1000;
            arrAccelerate[1] = 90 * 0x1000;
            arrAccelerate[2] = 115 * 0x1000;
            arrAccelerate[3] = 120 * 0x1000;
            arrAccelerate[4] = 110 * 0x1000;
            arrAccelerate[5] = 105 * 0x1000;
            m_nNrOfBolids = nCount;
            m_Bolid = new CGBolid[m_nNrOfBolids];
            for (int i = 0; i < m_nNrOfBolids; i++) {
                m_Bolid[i] = new CGBolid(i);
            }
            for (int i = 0; i < m_nNrOfBolids; i++) {
                m_Bolid[i].SetOpponents(m_nNrOfBolids, m_Bolid);
            }
            m_Bolid[0].SetHuman(1);
        } else {
            ResetBolidRecord();
            ResetBestBolidRecord();
            new Random();
            for (int i = 0; i < nCount; i++) {
                // Opponents start 50 units apart; with i % 3, top speed cycles through 400, 450
                // and 500 and acceleration through 80, 90 and 100.
                arrStartPos[i] = i * 50 * 0x1000;
                arrStartStraight[i] = (i % 2 == 0 ? 5 : -5) * 0x1000 / 10;
                arrMaxVelocity[i] = (400 + i % 3 * 50) * 0x1000;
                arrAccelerate[i] = (80 + i % 3 * 10) * 0x1000;
            }
            m_nNrOfBolids = nCount;
            m_Bolid = new CGBolid[m_nNrOfBolids];
            for (int i = 0; i < m_nNrOfBolids; i++) {
                m_Bolid[i] = new CGBolid(i);
            }
            for (int i = 0; i < m_nNrOfBolids; i++) {
                m_Bolid[i].SetOpponents(m_nNrOfBolids, m_Bolid);
            }
            // The human starts one slot beyond the grid, e.g. 400 units for 8 cars.
            arrStartPos[0] = 50 * nCount * 0x1000;
            m_Bolid[0].SetHuman(1);
        }

        for (int i = 2; i < nCount; i++) {
            arrNick[i] = ApplicationData.lp.getTranslatedString(Options.languageID,
                    "ID_SHORT_NAME_1_" + (i + 1));
        }

        for (int i = 0; i < m_nNrOfBolids; i++) {
            // Setup receives the per-slot values; the car's index and nick are set after it.
            m_Bolid[i].Setup(arrStartPos[i], arrStartStraight[i], arrMaxVelocity[i], arrAccelerate[i]);
            m_Bolid[i].SetBolidIndex(i);
            m_Bolid[i].SetNick(arrNick[i]);
            System.out.println("Name " + arrNick[i]);
        }
        m_nGameState = ENGINE2D_STATE_PREPARE;
    }

    /**
     * Camera track distance. It starts at 3 units, but SetCameraSettings and AfterLoad reset it to
     * 1, and StepBolids keeps it 25 units behind car 0, wrapped into one lap.
     */
    long m_fxCameraDistanceFromStart = 0x3000;
    /**
     * Lateral camera position, copied from car 0 each step.
     */
    long m_fxCameraStraight = 0;

    CGCamera m_Camera = null;
    CGTrack m_Track = null;
    MissionParams m_Mission = null;
    public RoadRenderer m_RoadRenderer = null;
    CGRainSystem m_RainSystem = null;

    CGTexture m_BackGroundTexture = null;
    CGTexture m_HorizTexture = null;
    CGTexture m_Horiz2Texture = null;
    CGTexture m_RoadTexture = null;
    CGTexture m_CloudTexture = null;

    int m_nNrOfBolids;
    /**
     * Index 0 is the human; Load may drop the array, and SetupBolids rebuilds it.
     */
    CGBolid m_Bolid[];//Player car is 0

    //-------------------
    public long m_fxDeltaTime;
    /**
     * Race clock, zeroed by Load and Go and advanced in Step by m_fxDeltaTime, which no method in
     * this class assigns.
     */
    public long m_fxCurrentTime;

    CGBolidRecord m_BestBolidRecord;
    /**
     * Record of the race in progress; SaveBolidRecord compares it with m_BestBolidRecord.
     */
    CGBolidRecord m_BolidRecord;

    /**
     * Nine smoke frames loaded by PrepareRoad; null until then.
     */
    public CGTexture[] m_TexturesSmoke;

    /**
     * With 1 player, ranking covers all twelve slots; otherwise the current player's index bounds
     * the compared slots.
     */
    public int m_nNrOfPlayers;
    public int m_nCurrentPlayer;
    public int m_FinishTimes[];
    /**
     * Result of Sort; null until Sort runs.
     */
    public int m_SortIndexFinishTimes[];

    //----------------------------------------------------------
    int roadLineParamsSize = 0;
    /**
     * Row table filled by DrawRoadToTable; roadLineParamsSize counts the valid rows from index 0.
     */
    RoadLineParam[] roadLineParams = new RoadLineParam[320];
    /**
     * Replaced by a new array in the constructor.
     */
    protected CGTexture roadTex[] = new CGTexture[9];
    /**
     * Camera heading from the track's camera direction; it is subtracted from car headings to
     * choose sprites.
     */
    public long m_fxCameraAngle;

    /**
     * Holds one of the ENGINE2D_STATE values.
     */
    int m_nGameState;

    public static int m_nPlayerGender = 0;

    Vector2FX g_vecDir;
    /**
     * Scratch vectors and arrays allocated once in the constructor and reused every frame.
     */
    Vector3FX g_vecPos3D;
    Vector2FX vecOut;
    Random rnd;
    /**
     * Length of arrObj, arrObjIndexes and bol, which Step fills with one entry per car.
     */
    public static final int MAX_NUM_BOLIDS = 6;
    CGBillboardObject[] arrObj;
    int[] arrObjIndexes;
    CGBolid[] bol;
    Vector2FX vecPos;
    Vector2FX vecCameraDir;
    /**
     * Four screen values from CalculateObjectScreenPosition: Step treats 0 and 2 as horizontal
     * bounds and 1 and 3 as vertical ones, with 3 as the bottom.
     */
    int[] arrPixels;
    static boolean m_bDrawBackground = true;
    /**
     * Static switches read by Step's draw path: the horizon, road, object and weather layers are
     * skipped when their flag is false, for every instance.
     */
    static boolean m_bDrawHorizonsAndClouds = true;
    static boolean m_bDrawRoad = true;
    static boolean m_bDrawObjects = true;
    static boolean m_bDrawCars = true;
    static boolean m_bDrawWeather = true;
}
