/*
 * Keeps public static flags for touch-driven keys that any code can read or set, beside init,
 * loading, input, update and draw calls; the int-returning calls return 0 and the others do
 * nothing.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

public class Game {
	
	public static boolean upTouchKeyPressed = false;
	public static boolean downTouchKeyPressed = false;
	public static boolean leftTouchKeyPressed = false;
	public static boolean rightTouchKeyPressed = false;
	public static boolean pauseTouchKeyPressed = false;
	public static boolean pitStopKeyPressed = false;
	
	/**
	 * Resets five of the flags; pitStopKeyPressed is left as it is.
	 */
	private void clearTouchKeyStates(){
		rightTouchKeyPressed = false;
		leftTouchKeyPressed = false;
		downTouchKeyPressed = false;
		upTouchKeyPressed = false;
		pauseTouchKeyPressed = false;
	}

	public void processTouchCommand(TouchCommand cmd){
		
	}
	
	public void processKeyCommand(KeyCommand cmd){
		
	}
	
	public int init(){
		return 0;
	}
	
	public int startLoading(String fileName){		
		return 0;
	}
	
	public int stepLoading(String fileName){
		return 0;
	}
	
	public int endLoading(String fileName){
		return 0;
	}
	
	public void updateLogic(long deltaTimeInMs){
		
	}
	
	public void drawGamePlay(){
		
	}
}
