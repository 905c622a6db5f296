import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Build step: writes the game's data files from the readable sources in src/main/data.
 *
 *   gameTexts.txt     -> /gameTexts.EEE   language pack (layout read by dormerix.core.LanguagePack)
 *   fonts.txt         -> /fonts/*.fnt     font definitions (layout read by dormerix.core.CustomFont)
 *   levels/*.txt      -> /levels/*.lvl    tracks (layout read by CGTrack, CGTrackPiece, MissionParams)
 *   placeholders.txt  -> blank PNGs       placeholder art, one flat colour each
 *   skijump.mid       <- silent MIDI tune
 *
 * Usage: java src/build/Assets.java <data dir> <output dir>
 */
public class Assets {

	/**
	 * Set once in main before any file is written; write and placeholder resolve every output path
	 * against it.
	 */
	static File out;

	public static void main(String[] args) throws IOException {
		File data = new File(args[0]);
		out = new File(args[1]);
		languagePack(new File(data, "gameTexts.txt"));
		fonts(new File(data, "fonts.txt"));
		// The data dir must hold a levels directory, as listFiles gives null otherwise. Each level
		// is written to its own file, so their order does not matter.
		File[] levels = new File(data, "levels").listFiles();
		for (File f : levels)
			if (f.getName().endsWith(".txt")) level(f);
		placeholders(new File(data, "placeholders.txt"));
		write("/skijump.mid", silentMidi());
	}

	static List<String[]> rows(File f) throws IOException {
		List<String[]> rows = new ArrayList<>();
		// Blank lines and lines starting with # are skipped. Fields split on runs of whitespace,
		// so no field can hold a space.
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) rows.add(line.split("\\s+"));
		}
		return rows;
	}

	static void write(String path, byte[] bytes) throws IOException {
		File f = new File(out, path);
		// Creates the folders of nested paths such as /fonts/hud.fnt.
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(bytes);
		}
	}

	/** KEY = text (to the end of the line); "\n" in a text is a line break (CR LF). One language, English. */
	static void languagePack(File f) throws IOException {
		List<String> keys = new ArrayList<>(), texts = new ArrayList<>();
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			// Lines without '=' are skipped. The key ends at the first '=', so a text may itself
			// contain '='.
			if (line.trim().startsWith("#") || eq < 0) continue;
			keys.add(line.substring(0, eq).trim());
			// Only the leading whitespace of a text is dropped. For example, "A\nB" becomes "A",
			// CR, LF, "B", four chars.
			texts.add(line.substring(eq + 1).replaceFirst("^\\s+", "").replace("\\n", "\r\n"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		// Key table: count, then per key its index, its length and its chars as one byte each
		// (writeBytes keeps the low byte), then an int 0.
		d.writeInt(keys.size());
		for (int i = 0; i < keys.size(); i++) {
			d.writeInt(i);
			d.writeInt(keys.get(i).length());
			d.writeBytes(keys.get(i));
			d.writeInt(0);
		}
		// One language, whose name and texts are UTF-16 (writeChars, two bytes per char). Lengths
		// count chars, not bytes.
		d.writeInt(1);
		d.writeInt("English".length());
		d.writeChars("English");
		for (String t : texts) {
			d.writeInt(t.length());
			d.writeChars(t);
		}
		d.writeInt(0);
		write("/gameTexts.EEE", bytes.toByteArray());
	}

	/**
	 * name texture textureWidth advance: a 16 x 16 grid whose cell i holds character 32 + i
	 * (Latin-1), but for '+': that is cell 255, the line break marker the game splits texts on.
	 * The cells whose 32 + i passes 255 hold none.
	 */
	static void fonts(File f) throws IOException {
		for (String[] r : rows(f)) {
			// Cells are square, a sixteenth of the texture width: 256 px gives 16 px cells.
			int width = Integer.parseInt(r[2]), advance = Integer.parseInt(r[3]), cell = width / 16;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(bytes);
			d.writeInt(r[1].length());
			d.writeBytes(r[1]);
			d.writeInt(width);
			d.writeInt(16);
			for (int i = 0; i < 256; i++) {
				// The i == 255 test comes first. '+' (43) would sit in cell 11, which gets 0
				// instead. Cells 224..254 get 0 too.
				d.writeShort(i == 255 ? '+' : 32 + i < 256 && 32 + i != '+' ? 32 + i : 0);
				// Cell i is at column i % 16, row i / 16. For example, cell 33 with 16 px cells is
				// at (16, 32).
				d.writeInt(i % 16 * cell);
				d.writeInt(i / 16 * cell);
				d.writeInt(advance);
			}
			write("/fonts/" + r[0] + ".fnt", bytes.toByteArray());
		}
	}

	/**
	 * LINE length | TURN length angle | BEZIER samples/10 : the pieces, in order;
	 * OBJECT texture x z w h y linearScale mirrored : scenery on the piece above;
	 * PARAM key value : mission parameters (checkpoints).
	 */
	static void level(File f) throws IOException {
		List<String[]> rows = rows(f);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		int pieces = 0;
		for (String[] r : rows)
			if (!r[0].equals("OBJECT") && !r[0].equals("PARAM")) pieces++;
		// A single byte, so a level holds at most 255 pieces.
		d.writeByte(pieces);
		List<String[]> params = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			String[] r = rows.get(i);
			if (r[0].equals("PARAM")) {
				params.add(r);
				continue;
			}
			if (r[0].equals("OBJECT")) continue;
			// Every tag other than LINE and TURN, not only BEZIER, becomes type 2.
			int type = r[0].equals("LINE") ? 0 : r[0].equals("TURN") ? 1 : 2;
			// Per piece: type byte, length int (0 for BEZIER), angle code byte, int 0, samples
			// byte, objects. A TURN of 90 degrees becomes -18, which the reader turns back into
			// 90. The division drops the rest, so 92 gives -18 as well.
			d.writeByte(type);
			d.writeInt(type == 2 ? 0 : Integer.parseInt(r[1]));
			// the reader turns angleCode into -5 * angleCode degrees
			d.writeByte(type == 1 ? -Integer.parseInt(r[2]) / 5 : 0);
			d.writeInt(0);
			d.writeByte(type == 2 ? Integer.parseInt(r[1]) : 0);
			List<String[]> objects = new ArrayList<>();
			// Only the OBJECT rows directly after a piece belong to it. OBJECT rows before the
			// first piece, or after a PARAM, are never written.
			for (int j = i + 1; j < rows.size() && rows.get(j)[0].equals("OBJECT"); j++) objects.add(rows.get(j));
			d.writeByte(objects.size());
			for (String[] o : objects) {
				d.writeInt(o[1].length());
				d.writeBytes(o[1]);
				// x z w h y linearScale mirrored, all integers, so mirrored is written as a
				// number.
				for (int k = 2; k <= 8; k++) d.writeInt(Integer.parseInt(o[k]));
			}
		}
		// All PARAM rows follow the pieces, wherever they stand in the file.
		d.writeInt(params.size());
		for (String[] p : params) {
			d.writeInt(p[1].length());
			d.writeBytes(p[1]);
			d.writeInt(p[2].length());
			d.writeBytes(p[2]);
		}
		write("/levels/" + f.getName().replace(".txt", ".lvl"), bytes.toByteArray());
	}

	/** path width height rrggbb; {a..b} and {x,y} in a path stand for each of the values */
	static void placeholders(File f) throws IOException {
		for (String[] row : rows(f))
			for (String path : expand(row[0])) {
				// Cloned, so each expanded path gets its own row.
				String[] r = row.clone();
				r[0] = path;
				placeholder(r);
			}
	}

	/**
	 * Expands the first brace group, then recurses for the rest. For example, "a{1..2}_{x,y}"
	 * gives a1_x, a1_y, a2_x, a2_y. Ranges are inclusive, and a range whose start passes its end
	 * gives no paths.
	 */
	static List<String> expand(String path) {
		List<String> all = new ArrayList<>();
		int open = path.indexOf('{');
		if (open < 0) {
			all.add(path);
			return all;
		}
		int close = path.indexOf('}', open);
		String body = path.substring(open + 1, close);
		List<String> values = new ArrayList<>();
		if (body.contains("..")) {
			String[] range = body.split("\\.\\.");
			for (int i = Integer.parseInt(range[0]); i <= Integer.parseInt(range[1]); i++) values.add("" + i);
		} else {
			for (String v : body.split(",")) values.add(v);
		}
		for (String v : values) all.addAll(expand(path.substring(0, open) + v + path.substring(close + 1)));
		return all;
	}

	static void placeholder(String[] r) throws IOException {
		// The colour is parsed as hex rrggbb.
		int w = Integer.parseInt(r[1]), h = Integer.parseInt(r[2]), rgb = Integer.parseInt(r[3], 16);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
		File png = new File(out, r[0]);
		png.getParentFile().mkdirs();
		ImageIO.write(img, "png", png);
	}

	/** One track of a bar's rest, then its end. */
	static byte[] silentMidi() {
		// Format 0, one track, 96 ticks per quarter note. The track waits 0x83 0x00, a
		// variable-length delta of 384 ticks (four quarters), then ends with FF 2F 00.
		return new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
				'M', 'T', 'r', 'k', 0, 0, 0, 5, (byte) 0x83, 0x00, (byte) 0xFF, 0x2F, 0x00 };
	}
}
