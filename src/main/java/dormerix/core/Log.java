package dormerix.core;

/**
 * Debug output; the first argument is the category of the message.
 */
public class Log {
	public static void DEBUG_LOG(int category, String message) {
		// Printed on every call, whatever the category.
		System.out.println("[" + category + "] " + message);
	}
}
