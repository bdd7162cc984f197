// Stand-in for the Bukkit API's Command and PluginCommand.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    private JavaPlugin executor;

    public Command(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setExecutor(JavaPlugin executor){
        this.executor = executor;
    }

    public void execute(CommandSender sender, String[] args){
        // The result is dropped, while Bukkit sends the usage text when onCommand returns false.
        executor.onCommand(sender, this, name, args);
    }
}
