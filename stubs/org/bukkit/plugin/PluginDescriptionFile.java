// Stand-in for the Bukkit API's reader of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {
    public PluginDescriptionFile(InputStream in){
        super(in, null);
    }

    public String getVersion(){
        return getString("version");
    }
}
