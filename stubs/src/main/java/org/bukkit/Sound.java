// Stand-in for the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_EAT, ENTITY_PLAYER_BURP
}
