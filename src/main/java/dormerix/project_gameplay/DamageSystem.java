/*
 * Keeps a hit counter for each of four car parts, maps each counter to a none, yellow or red
 * level, and draws a small car diagram with colored overlays for damaged parts. Callers raise
 * counters with addDamage, reset them with the repair methods and call drawDamageState to show
 * them; levels are worked out from the counters on every query, so there is no other state to keep
 * in step.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

public class DamageSystem {

    //damage levels
    public static final int NO_DAMAGES = 0;
    public static final int YELLOW_DAMAGES = 1;
    public static final int RED_DAMAGES = 2;

    //damageable parts
    public static final int PART_SPOILER = 0;
    public static final int PART_LEFT_WHEEL = 1;
    public static final int PART_RIGHT_WHEEL = 2;
    public static final int PART_REAR_WHEEL = 3;
 
    /**
     * One hit count per part, indexed by the PART_ constants; an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException in every method that takes a part.
     */
    private int[] damages = new int[4];
    
    /**
     * A part shows yellow from 4 hits and red from 8; counts 0 to 3 show no damage.
     */
    protected final int YELLOW_THRESHOLD = 4;
    protected final int RED_THRESHOLD = 8;
    
    protected CGTexture carBody;
    
    protected CGTexture spoilerYellow, spoilerRed;
    protected CGTexture leftWheelYellow,leftWheelRed;
    protected CGTexture rightWheelYellow, rightWheelRed;
    protected CGTexture rearWheelsYellow, rearWheelsRed;
            
    protected long origPower, origNitro, origHandling;
    
    /**
     * Loads the body image and a yellow and red overlay for each part once, so drawing only reuses
     * these textures.
     */
    public DamageSystem(){
        carBody = TextureManager.CreateTexture("/damage/car_body.png");
        
        spoilerYellow = TextureManager.CreateTexture("/damage/car_bump_mid.png");
        spoilerRed = TextureManager.CreateTexture("/damage/car_bump_red.png");
        
        leftWheelYellow = TextureManager.CreateTexture("/damage/car_f_l_mid.png");
        leftWheelRed = TextureManager.CreateTexture("/damage/car_f_l_red.png");
        
        rightWheelYellow = TextureManager.CreateTexture("/damage/car_f_r_mid.png");
        rightWheelRed = TextureManager.CreateTexture("/damage/car_f_r_red.png");
        
        rearWheelsYellow = TextureManager.CreateTexture("/damage/car_r_mid.png");
        rearWheelsRed = TextureManager.CreateTexture("/damage/car_r_red.png");
    }
    
    public void addDamage(int part){
        // A count of 20 still rises to 21, after which further hits are ignored, which keeps the
        // value above the red threshold without letting it grow further.
        if(damages[part] > 20)return;
        damages[part]++;
    }
    
    public int getCurrentDamageState(int part){
        // Example: 5 hits is at least 4 but below 8, so the part reports YELLOW_DAMAGES; the
        // branches cover every int, so the final return is never reached.
        if(damages[part] < YELLOW_THRESHOLD) return NO_DAMAGES;
        else if((damages[part] >= YELLOW_THRESHOLD) && (damages[part] < RED_THRESHOLD) )
            return YELLOW_DAMAGES;
        else if (damages[part] >= RED_THRESHOLD)
            return RED_DAMAGES;
        return NO_DAMAGES;
    }
    
    /**
     * Adds the four counts by fixed index, giving the same sum as the loop in getDamagesSum.
     */
    public int getTotalDamage(){
        return (damages[0] + damages[1] + damages[2] + damages[3]);
    }
    
    public void repairPart(int part){        
        // Sets the raw hit count back to zero, not just the level, so the part needs 4 new hits to
        // show yellow again.
        damages[part] = NO_DAMAGES;
    }
    
    public void repairAll(){
        for(int i = 0; i< damages.length; i++){
            damages[i] = NO_DAMAGES;
        }
    }
    
    public int getDamagesSum(){
        int sum = 0;
        for(int i = 0; i< damages.length; i++){
            sum+= damages[i];
        }
        return sum;
    }
    
    public void drawDamageState(){
        // position on screen
        int x = (ApplicationData.screenWidth*87)/100;
        int y = (ApplicationData.screenHeight*69)/100;
        
        // The body is drawn first so each part overlay, drawn at the same spot, lies on top of it;
        // an undamaged part adds no overlay.
        Graphic2D.DrawImage(carBody, x, y, 3);
        if (getCurrentDamageState(PART_SPOILER)==YELLOW_DAMAGES) 
            Graphic2D.DrawImage(spoilerYellow, x, y, 3);
        else if(getCurrentDamageState(PART_SPOILER)==RED_DAMAGES) 
            Graphic2D.DrawImage(spoilerRed, x, y, 3);
        
        if (getCurrentDamageState(PART_LEFT_WHEEL)==YELLOW_DAMAGES) 
            Graphic2D.DrawImage(leftWheelYellow, x, y, 3);
        else if(getCurrentDamageState(PART_LEFT_WHEEL)==RED_DAMAGES) 
            Graphic2D.DrawImage(leftWheelRed, x, y, 3);
        
        if (getCurrentDamageState(PART_RIGHT_WHEEL)==YELLOW_DAMAGES) 
            Graphic2D.DrawImage(rightWheelYellow, x, y, 3);
        else if(getCurrentDamageState(PART_RIGHT_WHEEL)==RED_DAMAGES) 
            Graphic2D.DrawImage(rightWheelRed, x, y, 3);
        
        if (getCurrentDamageState(PART_REAR_WHEEL)==YELLOW_DAMAGES) 
            Graphic2D.DrawImage(rearWheelsYellow, x, y, 3);
        else if(getCurrentDamageState(PART_REAR_WHEEL)==RED_DAMAGES) 
            Graphic2D.DrawImage(rearWheelsRed, x, y, 3);
    }
}
