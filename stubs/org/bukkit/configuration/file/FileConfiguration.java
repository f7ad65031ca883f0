// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
	this.values = values;
    }

    /**
     * Unlike Bukkit, a dotted key is not read as a path.
     */
    public String getString(String key) {
	Object value = values.get(key);
	return value == null ? null : value.toString();
    }
}
