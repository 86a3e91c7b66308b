// Stand-in for the Bukkit API's BukkitRunnable: a task that the stand-in server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Server;

public abstract class BukkitRunnable implements Runnable {
    //Runs the task delay ticks from now; the server ticks 20 times a second
    public void runTaskLater(JavaPlugin plugin, long delay) {
        Server.schedule(this, delay);
    }
}
