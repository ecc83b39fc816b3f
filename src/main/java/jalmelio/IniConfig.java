package jalmelio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The DMC setting files: "[SECTION]" lines open a section, "KEY=VALUE" lines fill it, and lines
 * starting with ';' or '#' are comments. A file that cannot be read gives no sections.
 */
public class IniConfig {

	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	public IniConfig(String path) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			Map<String, String> current = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					String name = line.substring(1, line.length() - 1).trim();
					current = sections.get(name);
					if (current == null) {
						current = new HashMap<String, String>();
						sections.put(name, current);
					}
				} else if (current != null) {
					int eq = line.indexOf('=');
					if (eq > 0) {
						current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
					}
				}
			}
		} catch (IOException e) {
			LogWriter.e("DMC", "IniConfig, " + e.getLocalizedMessage());
		}
	}

	public boolean hasSectionName(String section) {
		return sections.containsKey(section);
	}

	public String getStringProperty(String section, String key, String defaultValue) {
		Map<String, String> values = sections.get(section);
		if (values == null || !values.containsKey(key)) {
			return defaultValue;
		}
		return values.get(key);
	}

	/** A missing or non-numeric value gives defaultValue. */
	public int getIntegerProperty(String section, String key, int defaultValue) {
		String value = getStringProperty(section, key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
