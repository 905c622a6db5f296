package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a resource of the application by its absolute path.
 */
public class FileManager {

	/**
	 * Returns the whole resource in memory, so a single read or skip gets every byte it asks for;
	 * null when there is no such resource.
	 */
	public static InputStream OpenFile(String path) {
		InputStream is = FileManager.class.getResourceAsStream(path);
		if (is == null) return null;
		try {
			// The resource is copied in 4096-byte chunks until read reports no more bytes.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) > 0) bytes.write(buffer, 0, n);
			is.close();
			return new ByteArrayInputStream(bytes.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}
}
