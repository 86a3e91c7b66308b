// Stand-in for a Minecraft server: it loads one plug-in from its plugin.yml, ticks 20 times a
// second and takes players' and the console's actions, one line each, from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    public static final List<Player> players = new ArrayList<Player>();
    //The one plug-in loaded, null once stopped
    public static JavaPlugin plugin;
    public static final ScoreboardManager scoreboardManager = new ScoreboardManager();
    public static CommandSender console;
    public static PluginManager pluginManager;
    //Every player seen, by lower-case name, so a name keeps its player across quits
    private static final Map<String, Player> known = new HashMap<String, Player>();
    private static final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
    private static long now;

    //--------------------------------------------------------------------------------
    //Starts afresh with plugins/ under dir, loads the plug-in whose plugin.yml the loader holds and enables it
    @SuppressWarnings("unchecked")
    public static JavaPlugin start(File dir, ClassLoader loader) throws Exception {
        players.clear();
        known.clear();
        tasks.clear();
        console = new CommandSender("CONSOLE");
        pluginManager = new PluginManager();
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(dir, "plugins/" + yml.get("name"));
        for (Object name : ((Map<Object, Object>) yml.get("commands")).keySet()) {
            plugin.commands.put(name.toString().toLowerCase(), new PluginCommand(plugin));
        }
        try {
            plugin.onEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plugin;
    }

    public static void stop() {
        if (plugin != null) {
            plugin.onDisable();
            plugin = null;
        }
    }

    //--------------------------------------------------------------------------------
    //Ticks and tasks
    public static void schedule(Runnable task, long delay) {
        tasks.put(task, now + delay);
    }

    //Advances n ticks, running each task as it falls due
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            now++;
            for (Map.Entry<Runnable, Long> t : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
                if (t.getValue() <= now) {
                    tasks.remove(t.getKey());
                    try {
                        t.getKey().run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //--------------------------------------------------------------------------------
    //Messages, commands and tab completion
    public static void broadcast(String message) {
        System.out.println("[broadcast] " + message);
        console.messages.add(message);
        for (Player p : players) {
            p.messages.add(message);
        }
    }

    private static PluginCommand find(String name) {
        return plugin == null ? null : plugin.getCommand(name);
    }

    //Runs a command line, without its slash, as the sender typed it
    public static void command(CommandSender sender, String line) {
        String[] w = line.split(" ");
        PluginCommand cmd = find(w[0]);
        if (cmd == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // Unlike Bukkit, which runs the command's executor and sends the command's usage
            // message when that returns false, this calls the owning plug-in's onCommand directly
            // and ignores its result.
            cmd.getPlugin().onCommand(sender, cmd, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    //What a player is offered for the last word of a command line; without a completer's answer, player names
    public static List<String> tab(CommandSender sender, String line) {
        String[] w = line.split(" ", -1);
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        PluginCommand cmd = find(w[0]);
        // With no completer set, Bukkit falls back to the command's executor, by default the
        // plug-in's own onTabComplete, before offering player names; this stub goes straight to
        // player names.
        List<String> r = cmd == null || cmd.getTabCompleter() == null ? null : cmd.getTabCompleter().onTabComplete(sender, cmd, w[0], args);
        if (r == null) {
            r = new ArrayList<String>();
            for (Player p : players) {
                if (p.getName().toLowerCase().startsWith(w[w.length - 1].toLowerCase())) {
                    r.add(p.getName());
                }
            }
        }
        return r;
    }

    //--------------------------------------------------------------------------------
    //One console line: a player's action, a command typed by a player or the console, or a look
    public static void handle(String line) {
        String text = line.trim();
        String[] w = text.split(" +");
        try {
            if (w[0].startsWith("/")) {
                command(console, text.substring(1));
            } else if (w.length > 1 && w[1].startsWith("/")) {
                command(online(w[0]), text.substring(text.indexOf('/') + 1));
            } else if (w[0].equals("join")) {
                Player p = player(w[1]);
                if (!players.contains(p)) {
                    players.add(p);
                    pluginManager.callEvent(new PlayerJoinEvent(p));
                }
            } else if (w[0].equals("quit") || w[0].equals("kick")) {
                Player p = online(w[1]);
                if (w[0].equals("kick")) {
                    // The kick event's cancellation is not checked, so the player leaves anyway;
                    // in Bukkit a cancelled kick keeps them online.
                    pluginManager.callEvent(new PlayerKickEvent(p));
                }
                pluginManager.callEvent(new PlayerQuitEvent(p));
                players.remove(p);
            } else if (w[0].equals("die")) {
                Player p = online(w[1]);
                p.deaths++;
                PlayerDeathEvent e = new PlayerDeathEvent(p, p.getName() + " died");
                pluginManager.callEvent(e);
                if (e.getDeathMessage() != null) {
                    broadcast(e.getDeathMessage());
                }
            } else if (w[0].equals("chat")) {
                Player p = online(w[1]);
                PlayerChatEvent e = new PlayerChatEvent(p, text.split(" +", 3)[2]);
                pluginManager.callEvent(e);
                if (!e.isCancelled()) {
                    // Bukkit builds this line from the event's format and the player's display
                    // name; this stub ignores any format and always uses the plain name in the
                    // fixed form shown.
                    broadcast("<" + p.getName() + "> " + e.getMessage());
                }
            } else if (w[0].equals("op")) {
                player(w[1]).op = true;
            } else if (w[0].equals("tp")) {
                // No teleport event is called here, unlike a teleport on a Bukkit server.
                online(w[1]).location = new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            } else if (w[0].equals("tab")) {
                System.out.println("[tab] " + tab(online(w[1]), line.replaceFirst("^\\s*tab +\\S+ +", "")));
            } else if (w[0].equals("show")) {
                Player p = online(w[1]);
                System.out.println("[show " + p.getName() + "] tab list: " + p.getPlayerListName());
                Objective o = p.getScoreboard() == null ? null : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
                System.out.println("[show " + p.getName() + "] sidebar: " + (o == null ? "none" : o.getDisplayName()));
                for (Map.Entry<String, Integer> s : o == null ? new ArrayList<Map.Entry<String, Integer>>() : o.scores.entrySet()) {
                    System.out.println("  " + s.getKey() + " " + s.getValue());
                }
            } else if (!w[0].isEmpty()) {
                System.out.println("Unknown line. Try: join, quit, kick, die, chat, op, tp, tab, show NAME ..., NAME /COMMAND, /COMMAND, stop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Player player(String name) {
        if (!known.containsKey(name.toLowerCase())) {
            known.put(name.toLowerCase(), new Player(name));
        }
        return known.get(name.toLowerCase());
    }

    private static Player online(String name) {
        Player p = Bukkit.getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    //--------------------------------------------------------------------------------
    //java -jar server.jar PLUGIN.jar: the server folder is the current one
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        start(new File("."), new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        System.out.println("Server started with " + args[0] + "; type a line, or stop");
        ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor();
        loop.scheduleAtFixedRate(() -> tick(1), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String l = line;
            loop.execute(() -> handle(l));
        }
        loop.submit(Server::stop).get();
        loop.shutdownNow();
    }
}
