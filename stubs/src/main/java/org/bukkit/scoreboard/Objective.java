// Stand-in for the Bukkit API's Objective: a title and its entries' scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final String name;
    private DisplaySlot slot;
    //Each entry's score, in the order they were set
    public final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

    Objective(String name) {
        this.name = name;
    }

    //Shown as the title; it is the name, as none is set apart
    public String getDisplayName() {
        return name;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }
}
