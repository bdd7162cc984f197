/*
 * A Bukkit plugin that keeps an in-memory list of yes/no polls, answers the /poll command and its
 * subcommands, and repeats a configured message on a timer. onEnable loads the config messages,
 * registers this class as executor and listener, creates the empty poll list and marks no poll as
 * current. onCommand dispatches on the first argument. Users address polls by 1-based ids, which
 * getPoll maps to list indexes, while current holds a 0-based index read through getCurrent. Votes
 * go only to the current poll, one per sender name.
 */
package me.neo.poll;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Poll extends JavaPlugin implements Listener {


    /**
     * Set by loadMessages from the config with '&' colour codes already translated, and refreshed
     * by the reload subcommand.
     */
    public String prefix;
    public String created;
    public String broadcast;
    public String invalid;
    public List<PollClass> polls;


    /**
     * Index into polls of the poll that receives votes, with -1 meaning no poll is current.
     */
    private int current;

    public void onEnable(){
        getConfig().options().copyDefaults(true);

        saveDefaultConfig();

        getCommand("poll").setExecutor(this);

        // Register :)
        getServer().getPluginManager().registerEvents(this , this);

        // Must run before the timer and the enable message below, because both read broadcast and
        // prefix.
        loadMessages();

        polls = new ArrayList<>();

        current = -1;


        // Delays are in ticks, so at 20 ticks per second the first run comes after 15 seconds (300
        // / 20) and then every 86400 seconds, which is one day (1728000 / 20). The no-poll message
        // is sent whether or not a poll is current.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                getServer().broadcastMessage(broadcast);
            }
        }, 300, 1728000);

        getServer().getConsoleSender().sendMessage(prefix + " Poll plugin enabled!");

    }


    private void loadMessages(){
        prefix = ChatColor.translateAlternateColorCodes('&' , getConfig().getString("Settings.prefix"));
        created = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Settings.created"));
        broadcast = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Settings.no-poll"));
        invalid = ChatColor.translateAlternateColorCodes('&' , getConfig().getString("Settings.invalid"));
    }

    private String color(String message){
        return ChatColor.translateAlternateColorCodes('&' , message);
    }

    public void sendMessage(CommandSender to , String message){
        to.sendMessage(withPrefix(message));
    }

    private String withPrefix(String message){
        // Adds one space after the prefix unless it already ends with one, then colours the whole
        // text so '&' codes in the message are translated too. For example, prefix "[Poll]" and
        // message "hi" give "[Poll] hi".
        return color((prefix.endsWith(" ") ? prefix : prefix + " ") +  message);
    }

    /**
     * Needs exactly two arguments, with args[1] as a 1-based id. On any failure it messages the
     * sender and returns null, so callers only need to check for null. For example, "/poll results
     * 2" with three polls returns polls.get(1).
     */
    private PollClass getPoll(CommandSender sender , String[] args){
        if (args.length != 2){
            sendMessage(sender , "please use /poll " + args[0] + " [id]");
            return null;
        }

        int id = 0;
        try {
            id = Integer.parseInt(args[1]);
        } catch(NumberFormatException e){
            sendMessage(sender , "Sorry you need to enter a number nothing else");
            return null;
        }
        // Accepts ids from 1 to polls.size(), so the id - 1 below is always a valid index.
        if (id < 1 || polls.size() < id){
            sendMessage(sender , "sorry thats a invalid id. type /poll list for ids");
            return null;
        }
        return polls.get(id - 1);
    }

    /**
     * Returns true on every path, so Bukkit never prints the usage text from plugin.yml.
     */
    public boolean onCommand(CommandSender sender, Command command , String label, String[] args){





        if (command.getName().equalsIgnoreCase("Poll")){
            // With no arguments it shows the current poll, and says nothing if there is none.
            if (args.length < 1){
                if(getCurrent() == null){
                    return true;
                }
                sendMessage(sender , "The current poll is " + getCurrent().getQuestion() + " Yes: " + getCurrent().getYesCounter() + " No: " + getCurrent().getNoCounter());
                return true;
            }

            if(args[0].equalsIgnoreCase("Help")){
                sendMessage(sender , ChatColor.GOLD + "/poll " + ChatColor.BLUE + "Shows current poll.");
                sendMessage(sender, ChatColor.GOLD + "/poll create " + ChatColor.BLUE + "To create a poll. Example:" + ChatColor.GOLD + " /poll create like the plugin?");
                sendMessage(sender, ChatColor.GOLD + "/poll yes/no [id] " + ChatColor.BLUE + "To vote yes.");
                sendMessage(sender , ChatColor.GOLD + "/poll broadcast [id]" + ChatColor.BLUE + "Broadcast poll [id] provided.");
                sendMessage(sender, ChatColor.GOLD + "/poll results [id]" + ChatColor.BLUE + "Get a poll result.");
                sendMessage(sender, ChatColor.GOLD + "/poll version/pversion " + ChatColor.BLUE + "To check the version.");
                return true;
            }

            if (args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("pversion")){
                sendMessage(sender , "=======" + prefix + "=======");
                sendMessage(sender , ChatColor.BLUE + "Poll Plugin");
                sendMessage(sender , "Version: " + ChatColor.AQUA + getDescription().getVersion());
                sendMessage(sender , "Made by: " + ChatColor.AQUA + "ExampleAuthor");
                sendMessage(sender , "=======" + prefix + "=======");
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")){
                // The config is reloaded first so that loadMessages reads the new values. The
                // reply is sent without the prefix.
                reloadConfig();
                loadMessages();
                sender.sendMessage("you reloaded");
                return true;
            }

            if (args[0].equalsIgnoreCase("create")){
                if (args.length == 1){
                    sendMessage(sender , "You need to include a message. /poll create <message>");
                    return true;
                }

                StringBuilder builder = new StringBuilder();
                for (int i = 1; i < args.length; i++){
                    builder.append(args[i]).append(" ");
                }
                // Drops the trailing space left by the loop. For "/poll create like it?" the
                // builder holds "like it? ", which becomes "like it?". The builder is never empty
                // here because the branch above returns when there is only one argument.
                String question = builder.toString().substring(0 , builder.length() - 1);

                PollClass poll = new PollClass(question);
                polls.add(poll);
                sendMessage(sender , created);
                return true;
            }
            if (args[0].equalsIgnoreCase("setcurrent")){
                PollClass poll = getPoll(sender , args);
                if (poll != null){
                    // indexOf finds this same object, so current becomes id - 1.
                    current = polls.indexOf(poll);
                    sendMessage(sender , "you have set the current poll to " + poll.getQuestion());
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("list")){
                if (polls.size() == 0){
                    sendMessage(sender , "there are no polls are the moment");
                    return true;
                }
                sendMessage(sender , "---------------------");
                // Numbering starts at 1 so the listed numbers match the ids that getPoll accepts.
                int value = 1;
                for (PollClass poll : polls){
                    sendMessage(sender , value + ". " +  poll.getQuestion());
                    value++;
                }
                sendMessage(sender  , "there are current " + polls.size() + " polls");
                sendMessage(sender , "---------------------");
                return true;
            }


            if (args[0].equalsIgnoreCase("broadcast")){
                PollClass poll = getPoll(sender , args);
                if (poll != null){
                    getServer().broadcastMessage(withPrefix(poll.getQuestion()));
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("results")){
                PollClass poll = getPoll(sender , args);
                if (poll != null){
                    // args[1] is echoed as typed, so "02" is shown as "02".
                    sendMessage(sender , "Poll " + args[1] + " is " + poll.getQuestion() + " Yes: " + poll.getYesCounter() + " No: " + poll.getNoCounter());
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("yes") || args[0].equalsIgnoreCase("no")){
                if(getCurrent() == null){
                    return true;
                }
                // Set.add returns false when the name is already stored, so one call both checks
                // for and records the vote. Voters are keyed by sender name, so the console can
                // also vote only once.
                if (!getCurrent().voters.add(sender.getName())){
                    sendMessage(sender, "You have already voted");
                    return true;
                }
                if (args[0].equalsIgnoreCase("yes")){
                    getCurrent().incrementYes();
                } else {
                    getCurrent().incrementNo();
                }
                sendMessage(sender, "You have voted " + args[0] +  " to the current poll");
                return true;
            }

            // Reached for any unknown subcommand. Prefix and text are joined directly, without the
            // spacing that withPrefix adds.
            sender.sendMessage(prefix + invalid);
        }






        return true;
    }

    /**
     * One poll: its question, two counters that only ever increase, and the names of senders who
     * have voted.
     */
    private class PollClass {
        private final String question;
        private int noCounter;
        private int yesCounter;
        private final Set<String> voters = new HashSet<>();

        public PollClass(String question) {
            this.question = question;
            yesCounter = 0;
            noCounter = 0;
        }

        public void incrementYes(){
            yesCounter++;
        }

        public void incrementNo(){
            noCounter++;
        }

        public int getYesCounter(){
            return yesCounter;
        }

        public int getNoCounter(){
            return noCounter;
        }

        public String getQuestion(){
            return question;
        }
    }


    public PollClass  getCurrent(){
        // Returns null both for -1 and for an index past the end of the list.
        return current == -1 ? null : current >= polls.size() ? null : polls.get(current);
    }
}
