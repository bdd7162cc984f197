// Stand-in for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;

    public void init(Server server, PluginDescriptionFile description, File dataFolder){
        this.server = server;
        this.description = description;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable(){
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        return false;
    }

    public Server getServer(){
        return server;
    }

    public PluginDescriptionFile getDescription(){
        return description;
    }

    /**
     * Any registered command is returned, while Bukkit gives null for a command owned by another
     * plugin.
     */
    public Command getCommand(String name){
        return server.getCommand(name);
    }

    public FileConfiguration getConfig(){
        if (config == null){
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig(){
        try (InputStream values = configFile.exists() ? new FileInputStream(configFile) : null;
             InputStream defaults = getClass().getResourceAsStream("/config.yml")){
            config = new FileConfiguration(values, defaults);
        } catch (IOException e){
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig(){
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")){
            configFile.getParentFile().mkdirs();
            if (!configFile.exists()){
                // With no bundled config.yml this throws NullPointerException, where Bukkit throws
                // IllegalArgumentException.
                Files.copy(defaults, configFile.toPath());
            }
        } catch (IOException e){
            throw new UncheckedIOException(e);
        }
    }
}
