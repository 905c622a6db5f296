/*
 * Turns keypad presses into a three-digit code and, on '#', runs the debug action tied to that
 * code, mostly toggling one of the public static switches that the game and draw read.
 * trackDebugCommand takes the key input and shares debugCode and debugDigit with clear and
 * executeDebugCommand. The code stays set after '#', so pressing '#' again runs the same action
 * once more, flipping a toggle back.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.Graphic2D;

public class DebugConsole {

    private static final int KEY_0_INT_CODE = '0';

    /**
     * Code built from up to three digits, and how many digits have gone into it so far (0 to 3).
     */
    private static int debugCode = 0;
    private static int debugDigit = 0;

    public static void trackDebugCommand(int keyPressedNum) {         // key codes '0'-'9', '*' and '#'


        // Keys other than digits, '*' and '#' match no case and change nothing.
        switch (keyPressedNum) {
            case '#':
                executeDebugCommand(); //execute
                break;

            case '*':    //clear
                clear();
                break;

            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9': {
                int value = keyPressedNum - KEY_0_INT_CODE;
                // A fourth digit starts a new code instead of extending the old one, so keys 1, 2,
                // 3, 4 leave code 400 with one digit entered.
                if (debugDigit == 3) {
                    debugCode = 0;
                    debugDigit = 0;
                }
                // Digits fill hundreds, tens, then units, so a short entry is padded on the right:
                // key 1 then '#' gives code 100, which toggles debug_switch_3D.
                if (debugDigit == 0) debugCode += value * 100;
                if (debugDigit == 1) debugCode += value * 10;
                if (debugDigit == 2) debugCode += value;
                debugDigit++;
            }
            break;



        }//end switch
    }

    private static void clear() {
        debugCode = 0;
        debugDigit = 0;
    }

    private static void executeDebugCommand() {
        // Codes with no case, such as 0 from '#' before any digit, do nothing.
        switch (debugCode) {
            case 123:
                debug_short_track = !debug_short_track;
                break;

            case 222:
                debug_force_LOD = !debug_force_LOD;
                break;

            // Unlike the toggles, codes 300, 789, 790 and 888 act on other classes each time they
            // run, so repeating '#' after 300 adds another 5000 points.
            case 300: CGUserCareer.AddPoints(5000);
                break;

            case 444:
                debug_switch_coll = !debug_switch_coll;
                break;


            case 555:
                debug_switch_MEMOPT = !debug_switch_MEMOPT;
                break;

            case 666:
                debug_switch_BT = !debug_switch_BT;
                break;


            case 777:
                debug_switch_MEM = !debug_switch_MEM;
                break;

            case 789:
                CGUserCareer.m_nRaceID = 5;
                break;
            case 790:
                CGUserCareer.m_nRaceID = 8;
                break;

            case 101: // debug_switch_2D
                debug_switch_2D = !debug_switch_2D;
                break;

            case 100:
                debug_switch_3D = !debug_switch_3D;
                break;

            case 102:
                debug_switch_logic = !debug_switch_logic;
                break;

            case 103: // debug_switch_tracksOnly
                debug_switch_tracksOnly = !debug_switch_tracksOnly;
                break;

            case 104:
                debug_switch_background = !debug_switch_background;
                break;

            case 765:
                debug_checkpoints_enabled = !debug_checkpoints_enabled;
                break;

            case 888:
                BestScores.unlockAllLevelsAndKarts();
                break;

            case 999:
                debug_switch_FPS = !debug_switch_FPS;
                break;

            case 111:
                debug_show_2DMAP = !debug_show_2DMAP;
                break;
                
        }//end switch
    }

    //switches
    public static boolean debug_short_track = false;
    /**
     * Starting values: debug_switch_coll, debug_switch_2D, debug_switch_3D, debug_switch_logic,
     * debug_switch_background, debug_show_2DMAP and debug_checkpoints_enabled begin true, the rest
     * false, until a code flips them.
     */
    public static boolean debug_switch_coll = true;
    public static boolean debug_switch_FPS = false;
    public static boolean debug_switch_MEM = false;
    public static boolean debug_switch_2D = true;
    public static boolean debug_switch_3D = true;
    public static boolean debug_switch_logic = true;
    public static boolean debug_switch_tracksOnly = false;
    public static boolean debug_switch_background = true;
    public static boolean debug_switch_BT = false;
    public static boolean debug_switch_MEMOPT = false;
    public static boolean debug_force_LOD = false;
    public static boolean debug_show_2DMAP = true;
    public static boolean debug_checkpoints_enabled = true;

    public static void draw() {

        // This switch, toggled by code 999, draws only the screen width and height, 15 pixels
        // apart.
        if (debug_switch_FPS) {
            Graphic2D.SetColor(0xff7070);
            Graphic2D.DrawDebugString("W: " + ApplicationData.screenWidth, 0, 110, 0);
            Graphic2D.DrawDebugString("H: " + ApplicationData.screenHeight, 0, 110 + 15, 0);

        }

        if (debug_switch_MEM) {
            // total holds free memory and arena the heap size, both in KB, so value is the used
            // fraction: 2048 free of 8192 gives 0.75, and a 240-pixel-wide screen gets a 180-pixel
            // red bar over the full-width green one.
            long total = Runtime.getRuntime().freeMemory() / 1024;
            long arena = Runtime.getRuntime().totalMemory() / 1024;
            float value = 1.0F - (float) total / arena;
            int rect = (int) (value * ApplicationData.screenWidth);

            Graphic2D.SetColor(0x40f040);
            Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, 8);
            Graphic2D.SetColor(0xff4040);
            Graphic2D.FillRect(0, 0, rect, 8);

            Graphic2D.DrawDebugString("totalMem: " + arena, 0, 16, 0);

        }
    }


}
