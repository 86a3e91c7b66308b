// Stand-in for the Bukkit API's Statistic: only the one DeathCount reads.
package org.bukkit;

public enum Statistic {
    DEATHS
}
