// Stand-in (stubs/) für die Bukkit-API: Fortschritt eines Spielers bei einem Advancement.
package org.bukkit.advancement;

import java.util.Collection;

public interface AdvancementProgress {
    boolean isDone();

    boolean awardCriteria(String criteria);

    Collection<String> getRemainingCriteria();
}
