// Stand-in for the Bukkit API's CommandSender, here always the console.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    default String getName(){
        return "CONSOLE";
    }
}
