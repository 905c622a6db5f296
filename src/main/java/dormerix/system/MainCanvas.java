package dormerix.system;

import dormerix.core.AppCanvas;
import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.AchievementPopup;

/**
 * The game canvas and its loop: each frame hands on the input, updates the current screen or the
 * race, paints, and flushes the off-screen buffer to the display.
 */
public class MainCanvas extends AppCanvas implements Runnable {

	/**
	 * 33 ms a frame is about 30 frames a second; Emulator.FRAME uses the same value.
	 */
	private static final int FRAME_TIME = 33;

	public boolean isForeground = true;

	/**
	 * The loop runs only while this field holds its thread. Clearing it, from stop() or from
	 * another thread, ends the loop after the current frame.
	 */
	private volatile Thread loop = null;
	private boolean stopped = false;

	public void FlushGraphics() {
		flushGraphics();
	}

	protected void showNotify() {
		isForeground = true;
	}

	protected void hideNotify() {
		isForeground = false;
	}

	public void start() {
		loop = new Thread(this);
		loop.start();
	}

	/** Ends the loop for good; waits for it unless called from the loop itself. */
	public void stop() {
		// Lets a frame already in progress return once its input handling has stopped the game.
		stopped = true;
		Thread t = loop;
		loop = null;
		// Joining its own thread would never return, for example when input inside a frame quits
		// the game.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
		}
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (loop == Thread.currentThread()) {
			long now = System.currentTimeMillis();
			// The delta is the real time since the last frame, sleep included; the first frame
			// gets almost 0.
			frame((int) (now - last));
			last = now;
			// Sleeps for the rest of the 33 ms, but at least 1 ms: a 20 ms frame sleeps 13 ms, and
			// a 40 ms frame sleeps 1 ms.
			long rest = FRAME_TIME - (System.currentTimeMillis() - now);
			try {
				Thread.sleep(rest > 1 ? rest : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * One frame. The race draws its scene while it updates, so the drawing context is set first;
	 * a screen that asks to close gives way to its parent.
	 */
	public synchronized void frame(int deltaTime) {
		ApplicationData.step(deltaTime);
		Graphic2D.SetDrawContext(getGraphics());
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		processInput();
		// Input may have ended the game; this skips the update and the drawing.
		if (stopped) return;

		UIScreen screen = UIScreen.GetCurrentScreen();
		if (screen != null) {
			screen.onUpdate(deltaTime);
			// Only when the current screen is unchanged: if onUpdate has already switched screens,
			// the parent must not replace the new one.
			if (screen.isReadyForClose() && screen == UIScreen.GetCurrentScreen())
				UIScreen.SetCurrentScreen(screen.getParent());
		} else if (ApplicationData.generalGameMode == ApplicationData.MODE_RACE) {
			ApplicationData.countTrialTime(deltaTime);
			ApplicationData.game.updateLogic(deltaTime);
		}

		// Reset because the update may have drawn and changed the clip.
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		screen = UIScreen.GetCurrentScreen();
		if (screen != null) {
			screen.paint();
		} else if (ApplicationData.generalGameMode == ApplicationData.MODE_RACE) {
			ApplicationData.game.drawGamePlay();
		}
		// Runs after the screen or the race has painted and before the flush.
		AchievementPopup.Step();

		FlushGraphics();
	}
}
