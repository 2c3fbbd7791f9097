// Stand-in for the server's API: YAML settings read by dotted path, falling back to the defaults;
// with copyDefaults on, saving writes every missing default into the file too.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final Map<String, Object> defaults;
    private final Map<String, Object> values;
    private boolean copyDefaults;

    public FileConfiguration(InputStream defaultsIn, File file) throws IOException {
        defaults = orEmpty(defaultsIn == null ? null : yaml().load(defaultsIn));
        Map<String, Object> user = null;
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                user = yaml().load(in);
            }
        }
        values = orEmpty(user);
    }

    private static Map<String, Object> orEmpty(Map<String, Object> map) {
        return map != null ? map : new LinkedHashMap<>();
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    private static Object find(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    /**
     * A value that is set but is not a number gives 0 here, unlike Bukkit, which falls back to the
     * default's number.
     */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * A value that is set but is not a boolean gives false here, unlike Bukkit, which falls back
     * to the default's boolean.
     */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public Options options() {
        return new Options();
    }

    @SuppressWarnings("unchecked")
    private static void addMissing(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object have = into.putIfAbsent(key, value);
            if (have instanceof Map && value instanceof Map) {
                addMissing((Map<String, Object>) have, (Map<String, Object>) value);
            }
        });
    }

    public void save(File file) throws IOException {
        if (copyDefaults) {
            addMissing(values, defaults);
        }
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            yaml().dump(values, out);
        }
    }
}
