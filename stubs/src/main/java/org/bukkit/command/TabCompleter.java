// Stand-in for the Bukkit API's TabCompleter.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    //The completions for the last of args, or null to offer the online players' names
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
