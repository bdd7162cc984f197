// Stand-in for the Bukkit API's YAML configuration, read through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Object values;
    private final Object defaults;

    public FileConfiguration(InputStream values, InputStream defaults){
        this.values = values == null ? null : new Yaml().load(values);
        this.defaults = defaults == null ? null : new Yaml().load(defaults);
    }

    public FileConfiguration options(){
        return this;
    }

    /**
     * The flag is ignored. Defaults are read by get in any case.
     */
    public FileConfiguration copyDefaults(boolean copy){
        return this;
    }

    public Object get(String path){
        Object value = find(values, path);
        return value == null ? find(defaults, path) : value;
    }

    private static Object find(Object section, String path){
        for (String key : path.split("\\.")){
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    public String getString(String path){
        // A value that is not a string throws ClassCastException here, where Bukkit returns its
        // toString.
        return (String) get(path);
    }
}
