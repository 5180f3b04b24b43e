/*
 * Registers the eat listener and the /food command handlers on enable, and keeps the plugin object
 * in a static field for the other classes.
 */
package org.solvotec.customfoods;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomFoods extends JavaPlugin {
    /**
     * Set in onEnable; FoodCommand and EatListener read it to build their data keys and config
     * lookups.
     */
    public static CustomFoods instance;
    @Override
    public void onEnable() {
        instance = this;
        Bukkit.getPluginManager().registerEvents(new EatListener(), this);
        getCommand("food").setExecutor(new FoodCommand());
        getCommand("food").setTabCompleter(new FoodCompleter());
    }

    @Override
    public void onDisable() {

    }
}
