/*
 * Drives the DeathCount plug-in through a scripted server and checks each of its jobs from
 * outside. Every test starts a fresh server on its own temporary folder, feeds it console or
 * player lines through type, then asserts on what senders received, on strings in the plug-in's
 * colour configuration, on Color.yml as written to disk and on each player's sidebar objective.
 * The plug-in's colour map and the server's players and console are static fields, so start and
 * stop frame each test to keep one test's state out of the next. Tests that check persistence stop
 * and restart the server themselves on the same folder.
 */
package com.brivilia.score;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/**
 * Each job of the plug-in, run in the stand-in server as a player or the console would: the lines
 * are the server console's, and each is followed by two seconds of ticks.
 */
class DeathCountTest {
    //Each colour name /deathboard takes, and the code it stores
    private static final String[] COLORS = ("reset 4 white f yellow e light_purple d red c aqua b green a blue 9 dark_gray 8 gray 7 "
            + "gold 6 dark_purple 5 dark_red 4 dark_aqua 3 dark_green 2 dark_blue 1 black 0").split(" ");

    /**
     * JUnit makes a new empty folder for each test, so Color.yml never carries over between tests,
     * while a restart inside one test reuses it and reads back what was saved.
     */
    @TempDir
    File dir;
    /**
     * Reassigned by the restart in enableCopiesColorYmlOutAndDisableSavesIt, so stored then reads
     * the plug-in that is enabled after it.
     */
    DeathCount plugin;

    @BeforeEach
    void start() throws Exception {
        // A new server process starts with the plug-in's static colour map empty
        DeathCount.colors.clear();
        // Cast to DeathCount because the tests call methods only it has, such as getColorConfig.
        plugin = (DeathCount) Server.start(dir, getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        // Runs after every test, including those that stop and restart the server partway through.
        Server.stop();
    }

    /**
     * Each line is handled and then 40 ticks run before the next, so work the plug-in delays by up
     * to 40 ticks, such as the 20-tick tab-list rename, is done when the next line or assertion
     * comes.
     */
    private static void type(String... lines) {
        for (String line : lines) {
            Server.handle(line);
            Server.tick(40);
        }
    }

    /**
     * The newest message; for a sender that has received none, size() - 1 is -1 and get throws.
     */
    private static String last(CommandSender s) {
        return s.messages.get(s.messages.size() - 1);
    }

    /**
     * Paths are dotted, such as Color.Header, and values come back as strings, so a permission
     * flag reads as "true" or "false".
     */
    private String stored(String path) {
        return plugin.getColorConfig().getString(path);
    }

    /**
     * Colour entries are keyed by this UUID string, while permission entries are keyed by the
     * player's name, as in Permissions.Steve.
     */
    private static String uuid(String name) {
        return Bukkit.getPlayer(name).getUniqueId().toString();
    }

    /**
     * Fetched afresh each time because refresh gives the player a new scoreboard, so a kept
     * objective would go stale.
     */
    private static Objective sidebar(String name) {
        return Bukkit.getPlayer(name).getScoreboard().getObjective(DisplaySlot.SIDEBAR);
    }

    /**
     * Arguments alternate entry and score: lines("§4Steve:", 0, "§4Alex:", 0) gives a two-entry
     * map, and an odd count throws at entryThenScore[i + 1]. Map equality ignores order, so the
     * assertions compare entries and scores only.
     */
    private static Map<String, Integer> lines(Object... entryThenScore) {
        Map<String, Integer> m = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < entryThenScore.length; i += 2) {
            m.put((String) entryThenScore[i], (Integer) entryThenScore[i + 1]);
        }
        return m;
    }

    /**
     * Reads the file as on disk rather than the plug-in's configuration in memory, to show what
     * was actually saved.
     */
    private String colorYml() throws Exception {
        return new String(Files.readAllBytes(new File(dir, "plugins/DeathCount/Color.yml").toPath()), "UTF-8");
    }

    //--------------------------------------------------------------------------------
    //One test a job
    @Test
    void enableCopiesColorYmlOutAndDisableSavesIt() throws Exception {
        // Checked before any command, so the default file with header &4Deaths is in place from
        // enable alone.
        assertTrue(colorYml().contains("Header: '&4Deaths'"));
        assertTrue(plugin.getCommand("deathboard").getTabCompleter() instanceof ColorCompleter);
        type("join Steve", "/deathboard Header setHeader Kills");
        // Stopping disables the plug-in, and only after that is the new header expected in the
        // file.
        Server.stop();
        assertTrue(colorYml().contains("Header: '&4Kills'"));
        DeathCount.colors.clear();
        plugin = (DeathCount) Server.start(dir, getClass().getClassLoader());
        // The restarted plug-in reads Kills, so enable loads the saved file rather than replacing
        // it with the default.
        assertEquals("&4Kills", stored("Color.Header"));
    }

    @Test
    void joinStoresDefaultColourDrawsBoardNamesTabListAndRecordsPermission() {
        // Made op before joining, so the join records Steve's permission as true while Alex, never
        // op, gets false.
        Server.handle("op Steve");
        Server.handle("join Steve");
        // After 19 ticks the tab-list name is still plain and after the 20th it carries the
        // colour, so the rename happens exactly 20 ticks after the join.
        Server.tick(19);
        assertEquals("Steve", Bukkit.getPlayer("Steve").getPlayerListName());
        Server.tick(1);
        assertEquals("\u00a74Steve", Bukkit.getPlayer("Steve").getPlayerListName());
        type("join Alex");
        // The default entry is the code &4 followed by the name, held both in the configuration
        // and in the live map.
        assertEquals("&4Alex", stored("Color." + uuid("Alex")));
        assertEquals("&4Alex", DeathCount.getColor().get(uuid("Alex")));
        assertEquals("\u00a74Deaths", sidebar("Alex").getDisplayName());
        // Each entry is the translated colour and name with a colon, and both players appear with
        // 0 deaths.
        assertEquals(lines("\u00a74Steve:", 0, "\u00a74Alex:", 0), sidebar("Steve").scores);
        assertEquals("true", stored("Permissions.Steve"));
        assertEquals("false", stored("Permissions.Alex"));
    }

    @Test
    void quitAndKickRebuildTheBoardWithoutThem() {
        // Kicking Alex and Bob quitting each redraw the board, leaving only Steve.
        type("join Steve", "join Alex", "join Bob", "kick Alex", "quit Bob");
        assertEquals(lines("\u00a74Steve:", 0), sidebar("Steve").scores);
    }

    @Test
    void deathColoursTheMessageAndCounts() {
        // After the colour is set to yellow (code e), the death message and the board entry both
        // use it and the score becomes 1.
        type("join Steve", "/deathboard setColor yellow Steve", "die Steve");
        assertEquals("\u00a7eSteve died", last(Server.console));
        assertEquals(lines("\u00a7eSteve:", 1), sidebar("Steve").scores);
    }

    @Test
    void chatIsRebroadcastInTheSendersColour() {
        type("join Steve", "chat Steve hello there");
        // A count of one on the console shows the coloured line replaces the ordinary chat line
        // instead of being sent alongside it.
        assertEquals("\u00a74<Steve> hello there", last(Bukkit.getPlayer("Steve")));
        assertEquals(1, Collections.frequency(Server.console.messages, "\u00a74<Steve> hello there"));
    }

    @Test
    void refreshRebuildsTheBoard() {
        type("join Steve");
        Scoreboard before = Bukkit.getPlayer("Steve").getScoreboard();
        type("/deathboard refresh");
        // Refresh gives a new Scoreboard object rather than clearing the old one.
        assertNotSame(before, Bukkit.getPlayer("Steve").getScoreboard());
        assertEquals("\u00a7aThe Scoreboard has been Refreshed!", last(Bukkit.getPlayer("Steve")));
    }

    @Test
    void setColorTakesEachColourName() throws Exception {
        type("join Steve");
        // Steps by two through the name and code pairs: at i = 0 "reset" is expected to store
        // "&4Steve", the default colour, not ChatColor's r. The lowercase "steve" checks that the
        // player is found regardless of case while the stored value keeps "Steve".
        for (int i = 0; i < COLORS.length; i += 2) {
            type("/deathboard setColor " + COLORS[i] + " steve");
            assertEquals("&" + COLORS[i + 1] + "Steve", stored("Color." + uuid("Steve")));
            assertEquals(lines("\u00a7" + COLORS[i + 1] + "Steve:", 0), sidebar("Steve").scores);
            assertTrue(last(Server.console).startsWith("\u00a7f\u00a7lSteve's Deathboard Color has been set to, \u00a7" + COLORS[i + 1]));
        }
        // After the loop the last pair, black with code 0, is in Color.yml without any stop, so
        // setColor writes the file by then.
        assertTrue(colorYml().contains(": '&0Steve'"));
    }

    @Test
    void permissionsAddRemoveAndList() {
        type("join Steve", "join Alex", "/deathboard Permissions add Steve");
        // Granting stores the flag as "true" and confirms on the console with Steve's name in his
        // colour.
        assertEquals("true", stored("Permissions.Steve"));
        assertEquals("\u00a74Steve\u00a7a has been given the scoreboard permissions!", last(Server.console));
        // Steve's first refresh succeeds, which is why his first message is the refresh notice;
        // after the removal the second is refused.
        type("Steve /deathboard refresh", "/deathboard Permissions remove Steve", "Steve /deathboard refresh");
        assertEquals("\u00a7cYou do not have permission to run this command", last(Bukkit.getPlayer("Steve")));
        assertEquals("\u00a7aThe Scoreboard has been Refreshed!", Bukkit.getPlayer("Steve").messages.get(0));
        type("/deathboard Permissions list");
        // The list ends with one line per player, Steve then Alex; Alex was never granted and
        // shows false.
        List<String> shown = Server.console.messages.subList(Server.console.messages.size() - 2, Server.console.messages.size());
        assertEquals(Arrays.asList("\u00a74Steve = false", "\u00a74Alex = false"), shown);
    }

    @Test
    void clearConfigResetsColoursPermissionsOrBoth() {
        type("join Steve", "/deathboard setColor yellow Steve", "/deathboard Header setHeader Kills", "/deathboard Permissions add Steve");
        // Clearing permissions alone resets Steve to false and keeps his yellow.
        type("/deathboard clearConfig deathboardPermissions");
        assertEquals("false", stored("Permissions.Steve"));
        assertEquals("&eSteve", stored("Color." + uuid("Steve")));
        // Clearing colours resets Steve and the header to the &4 defaults and redraws his board,
        // but keeps the permission just granted again.
        type("/deathboard Permissions add Steve", "/deathboard clearConfig deathboardColors");
        assertEquals("true", stored("Permissions.Steve"));
        assertEquals("&4Steve", stored("Color." + uuid("Steve")));
        assertEquals("&4Deaths", stored("Color.Header"));
        assertEquals(lines("\u00a74Steve:", 0), sidebar("Steve").scores);
        // A bare clearConfig resets both sections.
        type("/deathboard setColor yellow Steve", "/deathboard clearConfig");
        assertEquals("false", stored("Permissions.Steve"));
        assertEquals("&4Steve", stored("Color." + uuid("Steve")));
        assertEquals("\u00a7aThe Config file has been reset", last(Server.console));
    }

    @Test
    void headerTakesEachColourNameAndNewText() {
        // The header colour can be set with no one online.
        type("/deathboard Header setColor gold");
        assertEquals("&6Deaths", stored("Color.Header"));
        type("join Steve");
        for (int i = 0; i < COLORS.length; i += 2) {
            type("/deathboard Header setColor " + COLORS[i]);
            // Steve receives the new coloured header as his second-to-last message.
            assertEquals("\u00a7" + COLORS[i + 1] + "Deaths", Bukkit.getPlayer("Steve").messages.get(Bukkit.getPlayer("Steve").messages.size() - 2));
            assertEquals("&" + COLORS[i + 1] + "Deaths", stored("Color.Header"));
            assertEquals("\u00a7" + COLORS[i + 1] + "Deaths", sidebar("Steve").getDisplayName());
            assertTrue(last(Server.console).startsWith("\u00a7fThe Deathboard Header has been set to \u00a7" + COLORS[i + 1]));
        }
        // The new text keeps the current code, &0 after black, and takes every word after
        // setHeader.
        type("/deathboard Header setHeader Top Deaths");
        assertEquals("&0Top Deaths", stored("Color.Header"));
        assertEquals("\u00a70Top Deaths", sidebar("Steve").getDisplayName());
    }

    @Test
    void coordsBroadcastsOwnOrNamedPlayersBlock() {
        // Block coordinates round down, so 1.5 -2.3 7 gives 1 -3 7, not -2 as truncation would.
        type("join Steve", "join Alex", "tp Steve 1.5 -2.3 7", "Alex /coords Steve");
        assertEquals("\u00a74Steve's coordinates are 1 -3 7", last(Server.console));
        // Without a name the sender's own block is shown, and Alex, never moved, is at 0 0 0; an
        // offline name is refused to the sender only.
        type("Alex /coords", "Alex /coords Bob");
        assertEquals("\u00a74Alex's coordinates are 0 0 0", last(Server.console));
        assertEquals("\u00a7cPlayer Bob is not Online!", last(Bukkit.getPlayer("Alex")));
    }

    @Test
    void tabOffersMatchingColourNamesWhereAColourGoes() {
        type("join Steve");
        Player steve = Bukkit.getPlayer("Steve");
        // The typed "D" is lowercased before matching, and matches come in the completer's list
        // order.
        assertEquals(Arrays.asList("dark_gray", "dark_purple", "dark_red", "dark_aqua", "dark_green", "dark_blue"),
                Server.tab(steve, "deathboard setColor D"));
        assertEquals(Arrays.asList("gold"), Server.tab(steve, "deathboard Header setColor go"));
        // A third word after setColor red gets null from the completer, so the server offers
        // online names and "Steve" matches "s".
        assertEquals(Arrays.asList("Steve"), Server.tab(steve, "deathboard setColor red s"));
    }

    @Test
    void usageListsWhatTheCommandAccepts() {
        type("/deathboard");
        List<String> usage = Server.console.messages;
        // A bare /deathboard prints the 11-line usage to the console.
        assertEquals(11, usage.size());
        assertEquals("\u00a7cInvalid Command please use:", usage.get(0));
        assertEquals("\u00a7c/deathboard clearConfig deathboardColors", usage.get(8));
        type("/deathboard refresh now", "/deathboard Header foo", "/deathboard Header");
        // The console list is live, so it grows: 11 + 3 × 11 = 44, one full usage for each
        // malformed line.
        assertEquals(44, usage.size());
    }

    @Test
    void publicCallsGiveThePluginTheLiveMapAndSplitValues() {
        type("join Steve");
        // The static accessor gives the same enabled instance.
        assertSame(plugin, DeathCount.get());
        // Editing the map returned by getColor changes the next chat line, so it is the map the
        // plug-in reads, not a copy.
        DeathCount.getColor().put(uuid("Steve"), "&eSteve");
        type("chat Steve hi");
        assertEquals("\u00a7e<Steve> hi", last(Server.console));
        // "&4Deaths" splits into its two-character code and the text; "&", shorter than two, comes
        // back whole from lastOnes.
        assertEquals("&4", DeathCount.firstTwo("&4Deaths"));
        assertEquals("Deaths", DeathCount.lastOnes("&4Deaths"));
        assertEquals("&", DeathCount.lastOnes("&"));
    }

    //--------------------------------------------------------------------------------
    //Refusals and the rules the jobs rest on
    @Test
    void refusesOfflinePlayerUnknownColourLongHeaderAndNoPermission() {
        type("join Steve", "/deathboard setColor red Bob", "/deathboard setColor pink Steve");
        // Joining sends the console nothing, so the offline refusal is its first message and the
        // unknown colour's usage its second.
        assertEquals("\u00a7cThe Player Bob is not Online!", Server.console.messages.get(0));
        assertEquals("\u00a7cInvalid Command please use:", Server.console.messages.get(1));
        // The unknown colour pink leaves the stored default untouched.
        assertEquals("&4Steve", stored("Color." + uuid("Steve")));
        type("/deathboard Header setColor pink", "/deathboard Header setHeader Fifteen letters");
        // Neither the unknown colour nor the over-long text changed the header.
        assertEquals("&4Deaths", stored("Color.Header"));
        // "Fifteen letters" is 15 characters, one over the limit of 14.
        assertTrue(last(Server.console).startsWith("\u00a7cError: Fifteen letters is more than 14 Characters in length!"));
        // Steve was never op, so as a player he is refused even for his own colour.
        type("Steve /deathboard setColor red Steve");
        assertEquals("\u00a7cYou do not have permission to run this command", last(Bukkit.getPlayer("Steve")));
    }

    @Test
    void storedColourOutlivesRejoinAndRestart() throws Exception {
        // The gold set before quitting is used again on rejoin for both the board and the tab-list
        // name.
        type("join Steve", "/deathboard setColor gold Steve", "quit Steve", "join Steve");
        assertEquals(lines("\u00a76Steve:", 0), sidebar("Steve").scores);
        assertEquals("\u00a76Steve", Bukkit.getPlayer("Steve").getPlayerListName());
        Server.stop();
        DeathCount.colors.clear();
        // After the restart on the same folder the colour still applies, so it is read back from
        // Color.yml.
        Server.start(dir, getClass().getClassLoader());
        type("join Steve");
        assertEquals(lines("\u00a76Steve:", 0), sidebar("Steve").scores);
    }
}
