/*
 * Reads the resource ralriNex/config/pq.conf from the classpath line by line and overwrites the
 * static defaults below, which the windows, the slider and GuiListener read when they are built.
 * Each setting is written as a keyword line followed by its value on the next line, or on the next
 * three lines for a colour. If there is no class loader, no resource or a value that does not
 * parse, the defaults stay as they are. loadConfFile must run before anything reads these fields.
 */
package ralriNex;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Diese Klasse lädt eine config-Datei und setzt vordefinierte
 * Einstellungen.
 *
 */
public class Config {
	/**
	 * Number of leaves handed to the RalriNex constructor by both main windows.
	 */
	public static int nodes = 10;
	/**
	 * Pause in milliseconds; the slider shows it divided by 100, so 500 starts the slider at 5.
	 */
	public static int pause = 500;
	
	/**
	 * Slider maximum in milliseconds; 2000 gives a scale from 0 to 20.
	 */
	public static int maxPause = 2000;
	
	public static boolean deleteAfterPaint = true;
	
	public static Color defaultColor = Color.BLUE;

	public static void loadConfFile() {
		ClassLoader loader = Config.class.getClassLoader();
		if (loader == null) {
			return;
		}
		InputStream resource = loader.getResourceAsStream("ralriNex/config/pq.conf");
		if (resource == null) {
			return;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(resource));
		try {
			String s = in.readLine();
			while (s != null) {
				System.out.println(s);
				// Lines of one character or less and comment lines (//) are skipped.
				if (s.length() > 1 && (s.charAt(0) != '/' || s.charAt(1) != '/')) {
					// The keyword must be the whole line, in any case. Its value line is read
					// here, so it is not checked as a keyword in the next loop pass.
					if (s.equalsIgnoreCase("nodes")) {
						s = in.readLine();
						if (s != null) {
							try {
								// A value that does not parse leaves the default unchanged, but
								// its line is still consumed.
								nodes = Integer.parseInt(s);
							} catch (Exception e) {
							}
						}
					} else if (s.equalsIgnoreCase("pause")) {
						s = in.readLine();
						if (s != null) {
							try {
								pause = Integer.parseInt(s);
							} catch (Exception e) {
							}
						}
					} else if (s.equalsIgnoreCase("maxPause")) {
						s = in.readLine();
						if (s != null) {
							try {
								maxPause = Integer.parseInt(s);
							} catch (Exception e) {
							}
						}
					} else if (s.equalsIgnoreCase("deleteAfterPaint")) {
						s = in.readLine();
						if (s != null) {
							// Any text other than true or false keeps the current value.
							if (s.equalsIgnoreCase("true")) {
								deleteAfterPaint = true;
							} else if (s.equalsIgnoreCase("false")) {
								deleteAfterPaint = false;
							}
						}
					} else if (s.equalsIgnoreCase("defaultColor")) {
						s = in.readLine();
						if (s != null) {
							try {
								// Red, green and blue are read from three lines in a row. If one
								// is missing, not a number or outside 0 to 255 (Color then
								// throws), the old colour stays; for example 255, 0, 0 gives red.
								int rot = Integer.parseInt(s);
								s = in.readLine();
								int gruen = Integer.parseInt(s);
								s = in.readLine();
								int blau = Integer.parseInt(s);
								defaultColor = new Color(rot,gruen,blau);
							} catch (Exception e) {
							}
						}
					}
				}
				s = in.readLine();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
