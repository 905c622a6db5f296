package dormerix.core;

import dormerix.core_gui.UIScreen;
import dormerix.system.Application;
import dormerix.system.MainCanvas;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: runs the game's MIDlet in MicroEmulator in-process, without a window (as
 * org.microemu.app.Headless does), then drives its loop frame by frame with keys and touches.
 */
public class Emulator {

	// key codes of MicroEmulator's default device
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
	/**
	 * The same 33 ms as MainCanvas.FRAME_TIME, so each test frame counts as one real frame.
	 */
	public static final int FRAME = 33;

	/** the addresses the game handed to the host's platformRequest */
	public static final Vector requests = new Vector();

	public static MainCanvas canvas;

	/** Starts the MIDlet with the given descriptor and runs it to the main menu. */
	public static void start(String jad) throws Exception {
		EmulatorContext context = new EmulatorContext() {
			// A display with no window.
			DisplayComponent display = new NoUiDisplayComponent();
			InputMethod input = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fonts; }
			public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) {
				// Nothing is fetched; the address is only recorded.
				requests.addElement(url);
				return false;
			}
		};
		Common emulator = new Common(context);
		// Record stores live in memory, so saved data lasts only as long as the test JVM.
		List args = new ArrayList(Arrays.asList("--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad,
				"dormerix.system.Application"));
		emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
		emulator.initMIDlet(true);
		while (Application.gameCanvas == null || ApplicationData.getAppTime() == 0) Thread.sleep(5);
		canvas = (MainCanvas) Application.gameCanvas;
		// from here on the test runs the frames
		Field loop = MainCanvas.class.getDeclaredField("loop");
		loop.setAccessible(true);
		Thread thread = (Thread) loop.get(canvas);
		loop.set(canvas, null);
		thread.join();
		// Up to 200 frames, or 6600 ms of app time, for the splash to reach the main menu.
		framesUntil(dormerix.project_gui.MainMenu.class, 200);
	}

	public static void start() throws Exception {
		start("dormerix.jad");
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) canvas.frame(FRAME);
	}

	/** Runs frames until the given screen shows; fails after max frames. */
	public static void framesUntil(Class screen, int max) {
		for (int i = 0; i < max && !screen.isInstance(screen()); i++) canvas.frame(FRAME);
		// The failure message names both the screen expected and the one shown.
		if (!screen.isInstance(screen())) throw new AssertionError("no " + screen.getName() + " but " + screen());
	}

	public static UIScreen screen() {
		return UIScreen.GetCurrentScreen();
	}

	/** Presses and releases a key, a frame each. */
	public static void press(int key) {
		// The press and the release each get a frame, so the game sees the key down before it goes
		// up.
		canvas.keyPressed(key);
		canvas.frame(FRAME);
		canvas.keyReleased(key);
		canvas.frame(FRAME);
	}

	/** Holds a key down until release(). */
	public static void hold(int key) {
		// No frame runs here; the caller runs frames while the key is held.
		canvas.keyPressed(key);
	}

	public static void release(int key) {
		canvas.keyReleased(key);
	}

	/** Keeps a finger on the screen until touchUp(). */
	public static void touchDown(int x, int y) {
		// No frame runs here; the caller runs frames while the finger is down.
		canvas.pointerPressed(x, y);
	}

	public static void touchUp(int x, int y) {
		canvas.pointerReleased(x, y);
	}

	public static void touch(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.frame(FRAME);
		canvas.pointerReleased(x, y);
		canvas.frame(FRAME);
	}

	/** Moves the list cursor down n times and selects with fire. */
	public static void choose(int n) {
		// Counts from the entry the cursor is on, which is the first one on a newly opened list.
		for (int i = 0; i < n; i++) press(DOWN);
		press(FIRE);
	}
}
