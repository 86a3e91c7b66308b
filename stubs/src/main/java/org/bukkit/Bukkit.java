// Stand-in for the Bukkit API's Bukkit class: reads the stand-in server in standin.Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.Server;

public final class Bukkit {
    public static Collection<Player> getOnlinePlayers() {
        return Server.players;
    }

    //The online player of that name, ignoring case, or null
    public static Player getPlayer(String name) {
        for (Player p : Server.players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public static void broadcastMessage(String message) {
        Server.broadcast(message);
    }

    public static ScoreboardManager getScoreboardManager() {
        return Server.scoreboardManager;
    }

    public static PluginManager getPluginManager() {
        return Server.pluginManager;
    }
}
