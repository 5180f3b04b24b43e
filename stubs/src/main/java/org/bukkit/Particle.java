// Stand-in for the Bukkit API: the particle the plug-in spawns.
package org.bukkit;

public enum Particle {
    ITEM_CRACK
}
