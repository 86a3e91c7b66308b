/*
 * Runs a Bukkit plugin that shows each online player's death count on a shared sidebar scoreboard,
 * colours player names in chat, death messages and the tab list, and handles the deathboard and
 * coords commands. A static map from player UUID strings, plus the key "Header", to '&' colour
 * strings mirrors the Color section of Color.yml. The same file's Permissions section holds
 * per-name booleans that gate the deathboard command. Values the code writes are a two-character
 * colour code followed by text, which firstTwo and lastOnes split apart. Events and commands
 * change the map and file, save them, and then rebuild the board through board or through the
 * delayed scheduleBoard. createColorConfig must run before any other config access, since
 * getColorConfig and saveFile use the object it loads.
 */
package com.brivilia.score;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class DeathCount extends JavaPlugin implements Listener {
    /**
     * Shared by all handlers and scheduled tasks. Keys are player UUID strings and "Header", and
     * values are '&' colour strings such as "&4Deaths". getColor hands out this same map.
     */
    public static Map<String, String> colors = new HashMap<String, String>();
    /**
     * Color.yml in the plugin data folder, set by createColorConfig and used by saveFile as the
     * write target.
     */
    public File colorConfigFile;
    /**
     * In-memory YAML for that file, null until createColorConfig runs.
     */
    public FileConfiguration colorConfig;
    //--------------------------------------------------------------------------------
    //Plugin startup logic
    private static DeathCount instance;
    /**
     * Returns the instance stored at the start of onEnable, so it is null before the plugin is
     * enabled.
     */
    public static DeathCount get(){
        return instance;

    }

    @Override
    public void onEnable() {
        // Order matters here. The config must be loaded before anything calls getColorConfig, and
        // loadColors fills the colour map that colorTabNames and board read from.
        instance = this;
        Bukkit.getPluginManager().registerEvents(this, this);
        this.getCommand("deathboard").setTabCompleter(new ColorCompleter());
        createColorConfig();
        registerConfig();
        loadColors();
        colorTabNames();
        // Records a Permissions entry for players who are already online when the plugin is
        // enabled, because onJoin only covers players who join later.
        addPerms();
        scheduleBoard();
    }

    @Override
    public void onDisable() {
        // Writes the in-memory config one last time, so values set without a save, such as a
        // renamed header, reach Color.yml.
        saveFile();
    }

    //--------------------------------------------------------------------------------
    //Players join or leave
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // A joining player's colour must be in the map before the delayed board and tab-name tasks
        // read it, so loadColors comes first.
        loadColors();
        scheduleBoard();
        colorTabNames();
        // addPerms only adds missing entries, so an earlier explicit grant or removal for this
        // name is kept when the player rejoins.
        addPerms();
    }
    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        // The board is redrawn after the delay, listing whoever is online when the task runs.
        scheduleBoard();
    }

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        // Kicks are handled the same way as quits.
        scheduleBoard();
    }
    //--------------------------------------------------------------------------------
    //Method to change the death msgs
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // The victim's two-character colour code is put in front of the server's death message,
        // then '&' codes are turned into colours. With "&e<name>" stored, the whole message is
        // shown in yellow.
        event.setDeathMessage(ChatColor.translateAlternateColorCodes('&', firstTwo(colors.get(event.getEntity().getUniqueId().toString())) + event.getDeathMessage()));
        // The victim's death statistic appears on the board after the delay.
        scheduleBoard();
    }
    /**
     * Extracts the colour code from a stored value, so "&4Deaths" gives "&4". Strings shorter than
     * two characters are returned unchanged.
     */
    public static String firstTwo(String str) {
        return str.length() < 2 ? str : str.substring(0, 2);
    }
    /**
     * Returns the text after the colour code, so "&4Deaths" gives "Deaths". Strings shorter than
     * two characters come back whole, and a two-character string gives an empty string.
     */
    public static String lastOnes(String str){
        return str.length() < 2 ? str : str.substring(2, str.length());

    }
    //--------------------------------------------------------------------------------
    //Players Chat
    //Used to the change the color of the players chat
    @EventHandler
    public void onChat(PlayerChatEvent e){
        Player p = e.getPlayer();
        // Only the sender's colour code is taken, so the whole chat line, including the name,
        // takes that colour.
        String s = ChatColor.translateAlternateColorCodes('&', firstTwo(colors.get(p.getUniqueId().toString())));
        // The player's message goes through the translation as well, so '&' codes typed in chat
        // become colours.
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',s + "<" + p.getName() + "> " + e.getMessage()));
        // Cancelling the original event stops the server's default chat line, leaving the
        // broadcast as the only copy.
        e.setCancelled(true);
    }

    //--------------------------------------------------------------------------------
    //Scoreboard
    public void board(){
        // Nothing is built while the server is empty.
        if(Bukkit.getOnlinePlayers().isEmpty() == true){
            return;
        }else{
            ScoreboardManager manager = Bukkit.getScoreboardManager();
            // A new scoreboard is made on every call and given to all online players, so each of
            // them sees the same sidebar with one line per player.
            Scoreboard scoreboard = manager.getNewScoreboard();
            // The map may lack the header when no player was online during loadColors, so the
            // config value is used in that case.
            if (!colors.containsKey("Header")) {
                colors.put("Header", getColorConfig().getString("Color.Header"));
            }
            // The translated header becomes the objective name. With the "dummy" criterion the
            // server never changes these scores itself; only the setScore calls below do.
            Objective obj = scoreboard.registerNewObjective(ChatColor.translateAlternateColorCodes('&', colors.get("Header")), "dummy");
            for(Player p : Bukkit.getOnlinePlayers()){
                // When the player is already in the map, the entry is re-read from the in-memory
                // config, so the map follows its Color section on every redraw.
                if (colors.containsKey(p.getUniqueId().toString())) {
                    colors.put(p.getUniqueId().toString(), getColorConfig().getString("Color." + p.getUniqueId().toString()));
                }
                obj.setDisplaySlot(DisplaySlot.SIDEBAR);
                // The entry text is the coloured stored name plus a colon, e.g. "&c<name>:", and
                // its score is the player's DEATHS statistic.
                Score dc = obj.getScore(ChatColor.translateAlternateColorCodes('&', colors.get(p.getUniqueId().toString()) + ":"));
                dc.setScore(p.getStatistic(Statistic.DEATHS));
                // Assigning the same object to every player gives them all the new board.
                p.setScoreboard(scoreboard);
            }

        }
    }

    //--------------------------------------------------------------------------------
    //Inserts name and color name into chat
    //easy way to tell someone that there color has change
    public void announcePlayerColor(Player P, String colorword, ChatColor col){
        // Broadcast after setPlayerColor. col colours only the colour word at the end.
        Bukkit.broadcastMessage(ChatColor.WHITE + "" + ChatColor.BOLD + P.getName() + "'s Deathboard Color has been set to, " + col + colorword);
    }

    public void announceHeaderColor(CommandSender s, String colorword, ChatColor col){
        // Names the sender, which may be the console, as the one who made the change.
        Bukkit.broadcastMessage(ChatColor.WHITE + "The Deathboard Header has been set to " + col + colorword + ChatColor.WHITE + " by " + s.getName());
    }
    //--------------------------------------------------------------------------------
    //Changes Color f the players Names onto the Scoreboard
    public void setPlayerColor(Player P, String Color){
        // The stored value is the new code plus the current name, so the map and the config keep
        // the name as it is spelled at this moment.
        colors.put(P.getUniqueId().toString(), (Color + P.getName()));
        getColorConfig().set("Color." + P.getUniqueId().toString() , colors.get(P.getUniqueId().toString()));
        // Saved and redrawn straight away, without the scheduleBoard delay.
        saveFile();
        board();
    }

    //--------------------------------------------------------------------------------
    //Changes Color the Header of the Scoreboard
    public void setHeaderColor(String Color){
            // Needs a "Header" entry in the map. onCommand puts one in before calling this.
            for (Player p2 : Bukkit.getOnlinePlayers()) {
                // Online players are sent the new header in its colour.
                p2.sendMessage(ChatColor.translateAlternateColorCodes('&', Color + lastOnes(colors.get("Header"))));
            }
            // Only the colour code is swapped: "&4Deaths" with "&a" becomes "&aDeaths".
            colors.put("Header", ( Color + lastOnes(colors.get("Header"))));
            getColorConfig().set("Color.Header" , colors.get("Header"));
            saveFile();
            board();
    }
    //--------------------------------------------------------------------------------
    //The ScoreBoard has to check to see if the player name is in the config
    //to see if it every updates the name
    public void loadColors(){
        // Without online players, only the final save runs.
        if(Bukkit.getOnlinePlayers().isEmpty() == true){

        }else{
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (ConfigDontContainsMe(p)) {
                    // Players without a stored colour get dark red plus their name written to the
                    // config and the map.
                    getColorConfig().set("Color." + p.getUniqueId().toString(), "&4" + p.getName());
                    colors.put(p.getUniqueId().toString(), "&4" + p.getName());
                }
                saveFile();
                // A player whose colour is in the config but not yet in the map, such as the first
                // joiner after the plugin is enabled, gets the stored value copied in.
                if (ListDontContainsMe(p, colors)) {
                    colors.put(p.getUniqueId().toString(), getColorConfig().getString("Color." + p.getUniqueId().toString()));
                }
            }
            //This is done here to declare the string Color. Header to the scoreboard
            if (getColorConfig().getString("Color.Header") == null) {
                // With no header stored, "&4Deaths" is written to the config as the default.
                getColorConfig().set("Color.Header", "&4Deaths");
            }
            // The header is copied into the map only when it is missing there, so an existing map
            // value wins over the config.
            if (ListDontContainsHeader(colors)) {
                colors.put("Header", getColorConfig().getString("Color.Header"));
            }
            saveFile();
        }
        // This save runs even when nobody is online.
        saveFile();
    }

    //--------------------------------------------------------------------------------
    //Importing the config and stuff
    public FileConfiguration getColorConfig()  {
        // Returns the loaded object itself. Callers change it and then call saveFile to persist
        // the change.
        return this.colorConfig;
    }

    //--------------------------------------------------------------------------------
    //Createing the Color Config file
    public void createColorConfig() {
        // The file lives in the plugin's data folder. When it is absent, the Color.yml bundled in
        // the plugin jar is copied there first.
        colorConfigFile = new File(getDataFolder(), "Color.yml");
        if (!colorConfigFile.exists()) {
            colorConfigFile.getParentFile().mkdirs();
            saveResource("Color.yml", false);
        }
        // The new object is assigned before loading, so colorConfig is non-null even when load
        // throws. The error is only printed.
        colorConfig   = new YamlConfiguration();
        try {
            colorConfig.load(colorConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------------------------------
    //Copies the config defaults and saves
    public void registerConfig() {
        // copyDefaults(true) makes any defaults attached to this configuration be written out with
        // it on the save below.
        getColorConfig().options().copyDefaults(true);
        saveFile();
    }
    //--------------------------------------------------------------------------------
    //its saves the config
    public void saveFile() {
        try {
            // Needs createColorConfig to have run, since colorConfig and colorConfigFile are set
            // there. IO errors are printed, not rethrown.
            colorConfig.save(colorConfigFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------
    //Sends the command usage
    public void sendInvalid(CommandSender sender){
        // onCommand calls this for every argument pattern it does not recognise.
        ChatColor c = ChatColor.RED;
        sender.sendMessage(c + "Invalid Command please use:");
        sender.sendMessage(c  + "/deathboard refresh");
        sender.sendMessage(c  + "/deathboard setColor <color> <player>");
        sender.sendMessage(c  + "/deathboard Permissions add <player>");
        sender.sendMessage(c  + "/deathboard Permissions remove <player>");
        sender.sendMessage(c  + "/deathboard Permissions list");
        sender.sendMessage(c  + "/deathboard clearConfig");
        sender.sendMessage(c  + "/deathboard clearConfig deathboardPermissions");
        sender.sendMessage(c  + "/deathboard clearConfig deathboardColors");
        sender.sendMessage(c  + "/deathboard Header setColor");
        sender.sendMessage(c  + "/deathboard Header setHeader");  //The maximum length for a header is 14 characters.
    }

    //Refreshes the scoreboard after a short delay
    public void scheduleBoard() {
        // Runs board 5 ticks later, a quarter second at the normal 20 ticks per second, so changes
        // from the triggering event are in place first.
        new BukkitRunnable(){
            @Override
            public void run(){
                // Online players are checked again when the task runs, since the server may have
                // emptied during the delay.
                if(Bukkit.getOnlinePlayers().isEmpty() == true){

                }else {
                    board();
                }
            }
        }.runTaskLater(getPlugin(DeathCount.class), 5);
    }

    //Gets the hashmap of colors
    public static Map getColor() {
        // Returns the live static map, so changes made through it affect the board, chat and tab
        // names.
        return colors;
    }

    //Sets the tab list names to the colored names after a delay
    public void colorTabNames() {
        // The task is scheduled only if someone is online now. One second (20 ticks) later it
        // colours every player who is online at that moment.
        if(Bukkit.getOnlinePlayers().isEmpty() == true){

        }else {
            new BukkitRunnable() {
                @Override
                public void run() {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        // Uses the full stored value, so the tab name shows the stored name text
                        // in its colour.
                        p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', colors.get(p.getUniqueId().toString())));
                    }
                }
            }.runTaskLater(this, 20);
        }
    }
    //--------------------------------------------------------------------------------
    //returns value to method if Config contains the player and if it dose not it returns true
    public boolean ConfigDontContainsMe(Player p){
        // Looks up the UUID key, so a change of player name does not affect the match.
        if(!(getColorConfig().contains("Color." + p.getUniqueId().toString()))){
            return true;
        }else{
            return false;
        }
    }
    //returns true only if the list does not contain the player but the config does
    public boolean ListDontContainsMe(Player p, Map<String, String> value){
        // True only when the map lacks the player and the config has them, which is the case where
        // loadColors copies the config value in.
        if(!(value.containsKey(p.getUniqueId().toString())) && !(ConfigDontContainsMe(p))){
            return true;
        }else {
            return false;
        }
    }
    //Method to add perms
    public void addPerms(){
        // Permission entries are keyed by player name, not UUID.
        for(Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission("deathboard.use")) {
                // addPerms never overwrites an entry, so the value reflects deathboard.use at the
                // time the player was first seen, or a later add or remove command.
                if (!(getColorConfig().contains("Permissions." + p.getName()))) {
                    getColorConfig().set("Permissions." + p.getName(), true);
                }
            } else {
                if (!(getColorConfig().contains("Permissions." + p.getName()))) {
                    getColorConfig().set("Permissions." + p.getName(), false);
                }
            }
        }
        saveFile();
    }
    //Checks if player can do command based on the permissions
    public boolean hasMyPerms(CommandSender sender){
        // Senders other than players, such as the console, are always allowed.
        if(!(sender instanceof Player)){
            return true;
        }
        Player P = (Player) sender;
        // The config entry decides. The deathboard.use permission is used only when no Permissions
        // entry exists for the name.
        if(getColorConfig().getBoolean("Permissions." + P.getName(), P.hasPermission("deathboard.use"))){
            return true;
        }else{
            return false;
        }
    }
    //Added just to reduce the length of an if statement
    public boolean isOnline(String Args[], int i){
        // Bukkit.getPlayer returns null when no online player matches Args[i].
        Player p = Bukkit.getPlayer(Args[i]);
        if((p != null)){
            return true;
        }
        return false;
    }
    //When adding players permission
    public void addPerm(Player p){
        // Writes an explicit true, which addPerms then leaves alone.
        getColorConfig().set("Permissions." + p.getName(), true);
        saveFile();
    }
    //Same as adding perm
    public void removePerm(Player p){
        // Writes false rather than removing the key, so addPerms will not reset it from
        // deathboard.use on the player's next join.
        getColorConfig().set("Permissions." + p.getName(), false);
        saveFile();
    }
    //Translate color codes
    public String transColors(Player p){
        // Gives the player's stored value with colours applied, used to show coloured names in
        // command replies.
        return ChatColor.translateAlternateColorCodes('&', colors.get(p.getUniqueId().toString()));
    }
    //returns true only if the config don't have the key Color.Header
    public boolean ConfigDontContainsHeader(){
        if(!(getColorConfig().contains("Color.Header"))){
            return true;
        }else{
            return false;
        }
    }

    //returns true if the list of players and colors don't have the Key of header but the config does
    public boolean ListDontContainsHeader(Map<String, String> value){
        // Mirrors ListDontContainsMe for the header: true only when the map lacks it and the
        // config has it.
        if(!(value.containsKey("Header")) && !(ConfigDontContainsHeader())){
            return true;
        }else {
            return false;
        }
    }
    //--------------------------------------------------------------------------------
    //Handles the deathboard and coords commands
    public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
        Player p;
        // Empty arguments are accepted only for coords, and more than three arguments only when
        // the second is "setHeader", whose text may contain spaces. Example: "/deathboard header
        // setHeader Most Deaths Ever" has five arguments and passes.
        if ((args.length == 0 && !label.equalsIgnoreCase("coords")) || (args.length > 3 && !(args[1].equalsIgnoreCase("setHeader")))) {
            sendInvalid(sender);
        }else {
            // label is the alias the sender typed, compared case-insensitively.
            if (label.equalsIgnoreCase("deathboard")) {
                if(label.equalsIgnoreCase("op")){
                    getColorConfig().set("Permission", null);
                    saveFile();
                    addPerms();
                }
                // hasMyPerms gates every deathboard subcommand.
                if (hasMyPerms(sender)) {
                    if (args[0].equalsIgnoreCase("clearConfig")) {
                        if (args.length == 1) {
                            // Both sections are removed and the map is emptied. addPerms and
                            // loadColors then rebuild entries for online players from their
                            // current permissions and the "&4" default colour.
                            getColorConfig().set("Color", null);
                            getColorConfig().set("Permissions", null);
                            saveFile();
                            colors.clear();
                            saveFile();
                            addPerms();
                            loadColors();
                            scheduleBoard();
                            sender.sendMessage(ChatColor.GREEN + "The Config file has been reset");
                            // Every path here returns false, which in Bukkit also makes the server
                            // send the command's declared usage text, if any.
                            return false;
                        } else if ((args.length == 2)) {
                            if (args[1].equalsIgnoreCase("deathboardColors")) {
                                // Clearing the map as well lets loadColors rebuild every online
                                // player as "&4" plus name, and the header as "&4Deaths".
                                getColorConfig().set("Color", null);
                                saveFile();
                                colors.clear();
                                saveFile();
                                addPerms();
                                loadColors();
                                scheduleBoard();
                                sender.sendMessage(ChatColor.GREEN + "The Deathboard Colors have been reset!");
                                return false;
                            } else if (args[1].equalsIgnoreCase("deathboardPermissions")) {
                                // Only the permission section is cleared in the config. The map is
                                // still emptied and rebuilt from the stored colours.
                                getColorConfig().set("Permissions", null);
                                saveFile();
                                colors.clear();
                                saveFile();
                                addPerms();
                                loadColors();
                                scheduleBoard();
                                sender.sendMessage(ChatColor.GREEN + "The Deathboard Permissions have been reset!");
                                return false;
                            } else {
                                sendInvalid(sender);
                                return false;
                            }

                        } else {
                            sendInvalid(sender);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("Permissions")) {
                        if (args.length == 3) {
                            // The target must be online, because the entry is written under the
                            // name taken from a Player object.
                            if (isOnline(args, 2)) {
                                p = Bukkit.getPlayer(args[2]);
                                if (args[1].equalsIgnoreCase("add")) {
                                    addPerm(p);
                                    sender.sendMessage(transColors(p) + ChatColor.GREEN + " has been given the scoreboard permissions!");
                                    saveFile();
                                    return false;
                                } else if (args[1].equalsIgnoreCase("remove")) {
                                    removePerm(p);
                                    sender.sendMessage(ChatColor.RED + "Permissions for the scoreboard have been removed from " + transColors(p) + ChatColor.RED + "!");
                                    saveFile();
                                    return false;
                                } else {
                                    sendInvalid(sender);
                                    return false;
                                }
                            } else {
                                sender.sendMessage(ChatColor.RED + args[2] + " is not online!");
                                return false;
                            }
                        } else if (args.length == 2) {
                            if (args[1].equalsIgnoreCase("list")) {
                                if (Bukkit.getOnlinePlayers().isEmpty() == false) {
                                    for (Player p1 : Bukkit.getOnlinePlayers()) {
                                        // getBoolean gives false for a player with no entry.
                                        boolean t = getColorConfig().getBoolean("Permissions." + p1.getName());
                                        sender.sendMessage(transColors(p1) + " = " + t);
                                    }
                                } else {
                                    sender.sendMessage(ChatColor.RED + "Nobody is Currently Online!");
                                }
                                return false;
                            } else {
                                sendInvalid(sender);
                                return false;
                            }
                        } else {
                            sendInvalid(sender);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("refresh")) {
                        if (args.length == 1) {
                            // Only schedules a redraw. Colours are not reloaded.
                            scheduleBoard();
                            Bukkit.broadcastMessage(ChatColor.GREEN + "The Scoreboard has been Refreshed!");
                            return false;
                        } else {
                            sendInvalid(sender);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("setColor")) {
                        // The argument order is colour first, then player name.
                        if (args.length == 3) {
                            p = Bukkit.getPlayer(args[2]);
                            if (p == null) {
                                sender.sendMessage(ChatColor.RED + "The Player " + args[2] + " is not Online!");
                                return false;
                            }
                            // "reset" and "dark_red" both store "&4".
                            if (args[1].equalsIgnoreCase("reset")) {
                                setPlayerColor(p, "&4");
                                announcePlayerColor(p, "Dark red", ChatColor.DARK_RED);
                                return false;
                            } else if (args[1].equalsIgnoreCase("white")) {
                                setPlayerColor(p, "&f");
                                announcePlayerColor(p, "White", ChatColor.WHITE);
                                return false;
                            } else if (args[1].equalsIgnoreCase("yellow")) {
                                setPlayerColor(p, "&e");
                                announcePlayerColor(p, "Yellow", ChatColor.YELLOW);
                                return false;
                            } else if (args[1].equalsIgnoreCase("light_purple")) {
                                setPlayerColor(p, "&d");
                                announcePlayerColor(p, "Light Purple", ChatColor.LIGHT_PURPLE);
                                return false;
                            } else if (args[1].equalsIgnoreCase("red")) {
                                setPlayerColor(p, "&c");
                                announcePlayerColor(p, "Red", ChatColor.RED);
                                return false;
                            } else if (args[1].equalsIgnoreCase("aqua")) {
                                setPlayerColor(p, "&b");
                                announcePlayerColor(p, "Aqua", ChatColor.AQUA);
                                return false;
                            } else if (args[1].equalsIgnoreCase("green")) {
                                setPlayerColor(p, "&a");
                                announcePlayerColor(p, "Green", ChatColor.GREEN);
                                return false;
                            } else if (args[1].equalsIgnoreCase("blue")) {
                                setPlayerColor(p, "&9");
                                announcePlayerColor(p, "Blue", ChatColor.BLUE);
                                return false;
                            } else if (args[1].equalsIgnoreCase("dark_gray")) {
                                setPlayerColor(p, "&8");
                                announcePlayerColor(p, "Dark Gray", ChatColor.DARK_GRAY);
                                return false;
                            } else if (args[1].equalsIgnoreCase("gray")) {
                                setPlayerColor(p, "&7");
                                announcePlayerColor(p, "Gray", ChatColor.GRAY);
                                return false;
                            } else if (args[1].equalsIgnoreCase("gold")) {
                                setPlayerColor(p, "&6");
                                announcePlayerColor(p, "Gold", ChatColor.GOLD);
                                return false;
                            } else if (args[1].equalsIgnoreCase("dark_purple")) {
                                setPlayerColor(p, "&5");
                                announcePlayerColor(p, "Dark Purple", ChatColor.DARK_PURPLE);
                                return false;
                            } else if (args[1].equalsIgnoreCase("dark_red")) {
                                setPlayerColor(p, "&4");
                                announcePlayerColor(p, "Dark Red", ChatColor.DARK_RED);
                                return false;
                            } else if (args[1].equalsIgnoreCase("dark_aqua")) {
                                setPlayerColor(p, "&3");
                                announcePlayerColor(p, "Dark Aqua", ChatColor.DARK_AQUA);
                                return false;
                            } else if (args[1].equalsIgnoreCase("dark_green")) {
                                setPlayerColor(p, "&2");
                                announcePlayerColor(p, "Dark Green", ChatColor.DARK_GREEN);
                                return false;
                            } else if (args[1].equalsIgnoreCase("dark_blue")) {
                                setPlayerColor(p, "&1");
                                announcePlayerColor(p, "Dark Blue", ChatColor.DARK_BLUE);
                                return false;
                            } else if (args[1].equalsIgnoreCase("black")) {
                                setPlayerColor(p, "&0");
                                announcePlayerColor(p, "Black", ChatColor.BLACK);
                                return false;
                            } else {
                                sendInvalid(sender);
                                return false;
                            }
                        } else {
                            sendInvalid(sender);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("header")) {
                        // The header enters the map only while a player is online, and the console
                        // may come first.
                        colors.putIfAbsent("Header", getColorConfig().getString("Color.Header", "&4Deaths"));
                        // Colour names match those under setColor. An unmatched name falls through
                        // to the setHeader check below and ends at the usage text.
                        if ((args.length == 3) && args[1].equalsIgnoreCase("setColor")) {
                            if (args[2].equalsIgnoreCase("reset")) {
                                setHeaderColor("&4");
                                announceHeaderColor(sender, "Dark red", ChatColor.DARK_RED);
                                return false;
                            } else if (args[2].equalsIgnoreCase("white")) {
                                setHeaderColor("&f");
                                announceHeaderColor(sender, "White", ChatColor.WHITE);
                                return false;
                            } else if (args[2].equalsIgnoreCase("yellow")) {
                                setHeaderColor("&e");
                                announceHeaderColor(sender, "Yellow", ChatColor.YELLOW);
                                return false;
                            } else if (args[2].equalsIgnoreCase("light_purple")) {
                                setHeaderColor("&d");
                                announceHeaderColor(sender, "Light Purple", ChatColor.LIGHT_PURPLE);
                                return false;
                            } else if (args[2].equalsIgnoreCase("red")) {
                                setHeaderColor("&c");
                                announceHeaderColor(sender, "Red", ChatColor.RED);
                                return false;
                            } else if (args[2].equalsIgnoreCase("aqua")) {
                                setHeaderColor("&b");
                                announceHeaderColor(sender, "Aqua", ChatColor.AQUA);
                                return false;
                            } else if (args[2].equalsIgnoreCase("green")) {
                                setHeaderColor("&a");
                                announceHeaderColor(sender, "Green", ChatColor.GREEN);
                                return false;
                            } else if (args[2].equalsIgnoreCase("blue")) {
                                setHeaderColor("&9");
                                announceHeaderColor(sender, "Blue", ChatColor.BLUE);
                                return false;
                            } else if (args[2].equalsIgnoreCase("dark_gray")) {
                                setHeaderColor("&8");
                                announceHeaderColor(sender, "Dark Gray", ChatColor.DARK_GRAY);
                                return false;
                            } else if (args[2].equalsIgnoreCase("gray")) {
                                setHeaderColor("&7");
                                announceHeaderColor(sender, "Gray", ChatColor.GRAY);
                                return false;
                            } else if (args[2].equalsIgnoreCase("gold")) {
                                setHeaderColor("&6");
                                announceHeaderColor(sender, "Gold", ChatColor.GOLD);
                                return false;
                            } else if (args[2].equalsIgnoreCase("dark_purple")) {
                                setHeaderColor("&5");
                                announceHeaderColor(sender, "Dark Purple", ChatColor.DARK_PURPLE);
                                return false;
                            } else if (args[2].equalsIgnoreCase("dark_red")) {
                                setHeaderColor("&4");
                                announceHeaderColor(sender, "Dark Red", ChatColor.DARK_RED);
                                return false;
                            } else if (args[2].equalsIgnoreCase("dark_aqua")) {
                                setHeaderColor("&3");
                                announceHeaderColor(sender, "Dark Aqua", ChatColor.DARK_AQUA);
                                return false;
                            } else if (args[2].equalsIgnoreCase("dark_green")) {
                                setHeaderColor("&2");
                                announceHeaderColor(sender, "Dark Green", ChatColor.DARK_GREEN);
                                return false;
                            } else if (args[2].equalsIgnoreCase("dark_blue")) {
                                setHeaderColor("&1");
                                announceHeaderColor(sender, "Dark Blue", ChatColor.DARK_BLUE);
                                return false;
                            } else if (args[2].equalsIgnoreCase("black")) {
                                setHeaderColor("&0");
                                announceHeaderColor(sender, "Black", ChatColor.BLACK);
                                return false;
                            }
                        }
                        // The args.length check guards the read of args[1].
                        if (args.length > 1 && args[1].equalsIgnoreCase("setHeader")) {
                            // Every word after "setHeader" is joined with single spaces. With no
                            // words the result is empty, and the header becomes only its colour
                            // code.
                            String argsToOneString = String.join(" ", Arrays.asList(args).subList(2, args.length).toArray(new String[0]));
                            // The limit counts the text only, so a stored header is at most 16
                            // characters including its two-character code.
                            if (argsToOneString.length() > 14) {
                                // Example: a 17-character text gives an excess of 3.
                                int excess = argsToOneString.length() - 14;
                                sender.sendMessage(ChatColor.RED + "Error: " + argsToOneString + " is more than 14 Characters in length!, it is "
                                        + ChatColor.YELLOW + argsToOneString.length() + ChatColor.RED + " characters long which is " + ChatColor.YELLOW + excess
                                        + ChatColor.RED + " characters longer than the allowed amount of 14! ");
                                return false;
                            } else {
                                // The current colour code is kept and the text replaced:
                                // "&aDeaths" renamed to "Most Deaths" becomes "&aMost Deaths".
                                colors.put("Header", firstTwo(colors.get("Header")) + argsToOneString);
                                // The config is changed but not saved here. It reaches Color.yml
                                // on the next saveFile call, such as the one in onDisable.
                                getColorConfig().set("Color.Header", firstTwo(colors.get("Header")) + argsToOneString);
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', firstTwo(colors.get("Header")) + "The Header has been renamed to " + argsToOneString));
                                // Redrawn at once, without the delay.
                                board();
                                return false;
                            }
                        } else {
                            sendInvalid(sender);
                            return false;
                        }
                    } else {
                        sendInvalid(sender);
                        return false;
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to run this command");
                    return false;
                }
            }
            // coords works only for player senders. From the console it does nothing.
            if (label.equalsIgnoreCase("coords") && (sender instanceof Player)) {
                // With a name, that player's block coordinates are broadcast. With no arguments,
                // the sender's own are broadcast.
                if (args.length == 1) {
                    Player P = Bukkit.getPlayer(args[0]);
                    if (P != null) {
                        Location loc = P.getLocation();
                        // getBlockX, getBlockY and getBlockZ give whole block coordinates, rounded
                        // down.
                        int x = loc.getBlockX();
                        int y = loc.getBlockY();
                        int z = loc.getBlockZ();
                        // The stored colour string starts the message, so the name and the text
                        // after it share that colour.
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', colors.get(P.getUniqueId().toString()) + "'s coordinates are " + x +  " " + y + " " + z));
                    } else {
                        sender.sendMessage(ChatColor.RED + "Player " + args[0] + " is not Online!");
                    }
                } else if (args.length == 0){
                    Player P = (Player) sender;
                    Location loc = P.getLocation();
                    int x = loc.getBlockX();
                    int y = loc.getBlockY();
                    int z = loc.getBlockZ();
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', colors.get(P.getUniqueId().toString()) + "'s coordinates are " + x +  " " + y + " " + z));
                }
            }
            // Reached for coords and for any other label. Two or three arguments to coords do
            // nothing.
            return false;
        }
        return false;
    }
}
