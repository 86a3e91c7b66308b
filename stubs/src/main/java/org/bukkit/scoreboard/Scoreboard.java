// Stand-in for the Bukkit API's Scoreboard.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<Objective>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective o = new Objective(name);
        objectives.add(o);
        return o;
    }

    //The objective shown in the slot, or null
    public Objective getObjective(DisplaySlot slot) {
        for (Objective o : objectives) {
            if (o.getDisplaySlot() == slot) {
                return o;
            }
        }
        return null;
    }
}
