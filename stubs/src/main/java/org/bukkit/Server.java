// Stand-in for the Bukkit API: the server's plug-in manager, its scheduled tasks and its tick count.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    /** Each scheduled task with the tick it runs next. */
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Runs task after delay ticks (the next tick at the soonest), then every period ticks. */
    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + Math.max(1, delay), Math.max(1, period)});
    }

    public void cancel(BukkitRunnable task) {
        tasks.remove(task);
    }

    /** One server tick: every task that is due runs. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : tasks.keySet().toArray(new BukkitRunnable[0])) {
            long[] next = tasks.get(task);
            if (next != null && next[0] <= currentTick) {
                next[0] += next[1];
                task.run();
            }
        }
    }
}
