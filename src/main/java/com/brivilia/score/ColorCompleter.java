package com.brivilia.score;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Tab completer of /deathboard. It offers the colour names the command accepts where a colour
 * goes: "setColor <color>" and "Header setColor <color>".
 */
public class ColorCompleter implements TabCompleter {
    //The colour names as onCommand checks them
    private static final List<String> COLORS = Arrays.asList("reset", "white", "yellow", "light_purple", "red", "aqua", "green",
            "blue", "dark_gray", "gray", "gold", "dark_purple", "dark_red", "dark_aqua", "dark_green", "dark_blue", "black");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        String typed;
        if (args.length == 2 && args[0].equalsIgnoreCase("setColor")) {
            typed = args[1];
        } else if (args.length == 3 && args[0].equalsIgnoreCase("header") && args[1].equalsIgnoreCase("setColor")) {
            typed = args[2];
        } else {
            // Null lets the server offer the online players' names
            return null;
        }
        List<String> matches = new ArrayList<String>();
        for (String c : COLORS) {
            if (c.startsWith(typed.toLowerCase())) {
                matches.add(c);
            }
        }
        return matches;
    }
}
