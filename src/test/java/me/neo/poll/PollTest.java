/*
 * Exercises the Poll plugin end to end: before each test a Server is built over a fresh temporary
 * plugins folder, with every console message collected in a list, and the plugin is enabled. Tests
 * then send command lines and compare the replies after color codes are stripped. Scheduled
 * broadcasts are reached by advancing server ticks by hand. Plugin state carries over between
 * lines within a test, so the order of commands matters.
 */
package me.neo.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PollTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Broadcasts go to the console sender, so index 0 holds the enable message and any broadcast
     * arrives from index 1 on.
     */
    private final List<String> console = new ArrayList<>();
    private Server server;

    @Before
    public void enable() throws Exception {
        // A method reference can act as the console because CommandSender has one abstract method,
        // sendMessage.
        server = new Server(folder.getRoot(), console::add);
        server.enablePlugin();
    }

    /**
     * Each call gets its own collector, so the result holds only the replies to these lines, in
     * dispatch order, joined by newlines.
     */
    private String run(String... lines){
        List<String> heard = new ArrayList<>();
        for (String line : lines){
            server.dispatchCommand(heard::add, line);
        }
        return ChatColor.stripColor(String.join("\n", heard));
    }

    @Test
    public void enables(){
        assertEquals("[Poll] Poll plugin enabled!", ChatColor.stripColor(console.get(0)));
        assertTrue(new File(folder.getRoot(), "Poll/config.yml").isFile());
    }

    @Test
    public void broadcastsAfter300Ticks(){
        // Runs ticks 1 to 299. A repeating task scheduled with delay 300 at tick 0 starts at 300,
        // so only the enable message is expected until the next tick.
        for (int i = 1; i < 300; i++){
            server.tick();
        }
        assertEquals(1, console.size());
        server.tick();
        assertTrue(console.get(1).contains("See the current poll"));
    }

    @Test
    public void createsAndLists(){
        assertTrue(run("poll list").endsWith("no polls are the moment"));
        assertTrue(run("poll create").endsWith("/poll create <message>"));
        assertEquals("[Poll] Your poll has been created.", run("poll create Like it?"));
        // Ids are 1-based and follow creation order, and each list line carries the prefix.
        assertTrue(run("poll create Pizza?", "poll list").contains("1. Like it?\n[Poll] 2. Pizza?\n[Poll] there are current 2"));
    }

    @Test
    public void setsCurrentAndVotes(){
        // With no current poll set, a bare poll command replies nothing.
        assertEquals("", run("poll"));
        run("poll create Like it?", "poll create Pizza?");
        // With two polls, 3 is out of range and x is not a number; 2 then selects the second poll
        // created.
        assertTrue(run("poll setcurrent x").endsWith("a number nothing else"));
        assertTrue(run("poll setcurrent 3").endsWith("type /poll list for ids"));
        assertTrue(run("poll setcurrent 2").endsWith("poll to Pizza?"));
        // Once a sender has voted, a second vote is refused whichever answer it gives.
        assertEquals("[Poll] You have voted no to the current poll\n[Poll] You have already voted", run("poll no", "poll yes"));
        assertEquals("[Poll] The current poll is Pizza? Yes: 0 No: 1", run("poll"));
    }

    @Test
    public void answersHelpVersionAndUnknown(){
        assertTrue(run("poll help").contains("/poll create To create a poll."));
        assertTrue(run("poll version").contains("[Poll] Version: 1.0"));
        assertEquals(run("poll version"), run("poll pversion"));
        assertEquals("[Poll] Unknown subcommand. Type /poll help", run("poll nonsense"));
    }

    @Test
    public void broadcastsAPoll(){
        run("poll create Like it?", "poll create Pizza?", "poll broadcast 1");
        // The broadcast lands at index 1, right after the enable message.
        assertEquals("[Poll] Like it?", ChatColor.stripColor(console.get(1)));
    }

    @Test
    public void showsResults(){
        run("poll create Like it?", "poll setcurrent 1", "poll yes");
        assertEquals("[Poll] Poll 1 is Like it? Yes: 1 No: 0", run("poll results 1"));
    }

    @Test
    public void reloadsMessages() throws Exception {
        // Replaces the saved config with only a new prefix and created message, so the reply after
        // reload shows that the file is read again.
        Files.writeString(new File(folder.getRoot(), "Poll/config.yml").toPath(), "Settings:\n  prefix: '[Vote]'\n  created: Made.\n");
        assertEquals("you reloaded\n[Vote] Made.", run("poll reload", "poll create Like it?"));
    }
}
