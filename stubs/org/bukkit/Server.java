// Stand-in for the Bukkit server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File pluginsFolder;
    private final CommandSender console;
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;

    private record Task(Runnable task, long start, long period) {
    }

    public Server(File pluginsFolder, CommandSender console){
        this.pluginsFolder = pluginsFolder;
        this.console = console;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), message -> System.out.println(ChatColor.stripColor(message)));
        server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Thread reader = new Thread(() -> in.lines().forEach(line -> server.dispatchCommand(server.console, line)));
        reader.start();
        while (reader.isAlive()){
            Thread.sleep(50);
            server.tick();
        }
    }

    public synchronized void enablePlugin() throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()){
            commands.put(name.toString(), new Command(name.toString()));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getString("name")));
        plugin.onEnable();
    }

    public synchronized void tick(){
        ticks++;
        for (Task task : tasks){
            if (ticks >= task.start && (ticks - task.start) % task.period == 0){
                task.task.run();
            }
        }
    }

    public synchronized void dispatchCommand(CommandSender sender, String line){
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null){
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public Command getCommand(String name){
        return commands.get(name);
    }

    public Server getPluginManager(){
        return this;
    }

    /**
     * Listeners are dropped here, so no event ever reaches the plugin, unlike Bukkit, which
     * registers them.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin){
    }

    public Server getScheduler(){
        return this;
    }

    /**
     * Returns nothing here, where Bukkit returns the task id.
     */
    public synchronized void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
        tasks.add(new Task(task, ticks + delay, period));
    }

    /**
     * Only the console hears a broadcast here, while Bukkit also sends it to online players.
     */
    public void broadcastMessage(String message){
        console.sendMessage(message);
    }

    public CommandSender getConsoleSender(){
        return console;
    }
}
