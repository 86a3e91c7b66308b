// Stand-in for the Bukkit API's FileConfiguration: nested sections addressed by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<String, Object>();

    public abstract void load(File file) throws IOException, InvalidConfigurationException;

    public abstract void save(File file) throws IOException;

    //The section that holds the last key of the path; missing sections are made when make is set
    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String path, boolean make) {
        Map<String, Object> m = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object o = m.get(keys[i]);
            if (!(o instanceof Map)) {
                if (!make) {
                    return null;
                }
                o = new LinkedHashMap<String, Object>();
                m.put(keys[i], o);
            }
            m = (Map<String, Object>) o;
        }
        return m;
    }

    private static String key(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    private Object get(String path) {
        Map<String, Object> m = section(path, false);
        return m == null ? null : m.get(key(path));
    }

    //A null value removes the path
    public void set(String path, Object value) {
        Map<String, Object> m = section(path, value != null);
        if (value != null) {
            m.put(key(path), value);
        } else if (m != null) {
            m.remove(key(path));
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object o = get(path);
        return o == null ? def : o.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object o = get(path);
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public FileConfiguration options() {
        return this;
    }

    //No defaults are ever added here, so there are none to copy
    public FileConfiguration copyDefaults(boolean value) {
        return this;
    }
}
