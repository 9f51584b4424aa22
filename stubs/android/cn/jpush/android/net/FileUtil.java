/* Stand-in for the bundled push SDK (not served by any registry): its file helpers. */
package cn.jpush.android.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {
	/** The lines of the stream, which it closes; those read before an error. */
	public static List readLines(InputStream in) {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null;) {
				lines.add(line);
			}
		} catch (IOException e) {
		}
		return lines;
	}
}
