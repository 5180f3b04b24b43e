// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Called by the server before onEnable, with the plug-in's plugin.yml and data folder. */
    public final void init(Map<String, Object> description, File dataFolder) {
        this.name = (String) description.get("name");
        this.dataFolder = dataFolder;
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object command : ((Map<?, ?>) declared).keySet()) commands.put((String) command, new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    /** The command plugin.yml declares under that name, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** config.yml from the data folder when one is there, else the default in the plug-in's jar. */
    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            // A config.yml in the folder wholly replaces the jar's here; Bukkit keeps the jar's as
            // defaults for missing keys.
            try (InputStream in = file.isFile() ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream("config.yml")) {
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read config.yml of " + name, e);
            }
        }
        return config;
    }
}
