// Stand-in for the Bukkit API's Player: an offline-mode player of the stand-in server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {
    private final UUID uuid;
    //An op has every permission, any other player none
    public boolean op;
    public int deaths;
    public Location location = new Location(0, 0, 0);
    private String listName;
    private Scoreboard scoreboard;

    public Player(String name) {
        super(name);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        listName = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean hasPermission(String name) {
        return op;
    }

    /**
     * The statistic argument is ignored in this stub, which returns the death count for any
     * statistic, unlike Bukkit.
     */
    public int getStatistic(Statistic statistic) {
        return deaths;
    }

    public Location getLocation() {
        return location;
    }

    public String getPlayerListName() {
        return listName;
    }

    public void setPlayerListName(String name) {
        listName = name;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
