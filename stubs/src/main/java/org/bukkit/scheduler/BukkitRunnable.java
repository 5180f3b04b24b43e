// Stand-in for the Bukkit API: a task on the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs the task after delay ticks, then every period ticks, until cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // The plugin is ignored here; Bukkit requires it enabled.
        Bukkit.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().cancel(this);
    }
}
