// Stand-in for the Bukkit API: a few item types.
package org.bukkit;

public enum Material {
    AIR, APPLE, BREAD, CARROT, COOKED_BEEF, COOKIE, GOLDEN_APPLE, MELON_SLICE, POTATO, DIAMOND, PAPER, STICK
}
