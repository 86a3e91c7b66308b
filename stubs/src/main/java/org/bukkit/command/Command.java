// Stand-in for the Bukkit API's Command: DeathCount only receives it.
package org.bukkit.command;

public class Command {
}
