// A stand-in host for trying the plug-in: it loads the plug-in jar as a Minecraft server would, on the
// Bukkit stand-in, and lets one player type commands, tab, clicks and ticks on standard input.
package org.solvotec.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleHost {
    private static final String LINES = "/<command> [args], tab /<command> [args], give <MATERIAL> [amount], slot <0-8>, "
            + "click [ACTION], tick [n], hunger <food> <saturation>, op, deop, status, quit";

    /**
     * Starts a new server and loads a plug-in on it as a server does: plugin.yml read from the loader, the
     * main class created, the declared commands registered, its data folder set to pluginsFolder/name and
     * onEnable called.
     */
    public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Bukkit.setServer(new Server());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("it has no plugin.yml");
            description = new Yaml().load(in);
        }
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, (String) description.get("name")));
        // A Bukkit server calls onLoad on each plug-in before enabling any of them, while this
        // host goes straight from creating the main class to onEnable.
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !new File(args[0]).isFile()) {
            System.err.println("Usage: java -jar <host jar> <plug-in jar>; no plug-in jar at " + Arrays.toString(args));
            System.exit(2);
        }
        JavaPlugin plugin = null;
        try {
            URL jar = new File(args[0]).toURI().toURL();
            plugin = load(new URLClassLoader(new URL[] {jar}, ConsoleHost.class.getClassLoader()), new File("plugins"));
        } catch (Exception | LinkageError e) {
            System.err.println("Could not load " + args[0] + ": " + e);
            System.exit(1);
        }
        System.out.println(plugin.getName() + " is enabled. One op player is online; type " + LINES);
        Player player = new Player();
        player.setOp(true);
        player.setOnReceive(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(plugin, player, line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        // Disabling on a Bukkit server also cancels the plug-in's scheduled tasks and unregisters
        // its listeners, while this host only calls onDisable once input ends or quit is typed.
        plugin.onDisable();
        System.out.println(plugin.getName() + " is disabled.");
    }

    private static void run(JavaPlugin plugin, Player player, String line) {
        PlayerInventory inventory = player.getInventory();
        String[] words = line.split(" ");
        if (line.startsWith("/") || line.startsWith("tab /")) {
            boolean tab = line.startsWith("tab ");
            // As in the game, a trailing space while tabbing starts an empty last argument.
            String[] parts = line.substring(tab ? 5 : 1).split(" ", tab ? -1 : 0);
            String[] commandArgs = Arrays.copyOfRange(parts, 1, parts.length);
            PluginCommand command = plugin.getCommand(parts[0]);
            if (command == null) System.out.println("Unknown command: /" + parts[0]);
            else if (tab) System.out.println("suggestions: " + command.tabComplete(player, parts[0], commandArgs));
            else command.execute(player, parts[0], commandArgs);
            return;
        }
        switch (words[0]) {
            case "give":
                Material type = Material.valueOf(words[1].toUpperCase());
                inventory.setItemInMainHand(new ItemStack(type, words.length > 2 ? Integer.parseInt(words[2]) : 1));
                break;
            case "slot":
                inventory.setHeldItemSlot(Integer.parseInt(words[1]));
                break;
            case "click":
                Action action = words.length > 1 ? Action.valueOf(words[1].toUpperCase()) : Action.RIGHT_CLICK_AIR;
                PlayerInteractEvent event = new PlayerInteractEvent(player, action, inventory.getItemInMainHand());
                Bukkit.getPluginManager().callEvent(event);
                System.out.println(action + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
                break;
            case "tick":
                // A Bukkit server ticks by itself, about twenty times a second, while here the
                // server ticks only when a tick line is typed, as many times as its count asks, or
                // once with no count.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) Bukkit.getServer().tick();
                break;
            case "hunger":
                player.setFoodLevel(Integer.parseInt(words[1]));
                player.setSaturation(Float.parseFloat(words[2]));
                break;
            case "op":
            case "deop":
                player.setOp(words[0].equals("op"));
                break;
            case "status":
                System.out.println("food " + player.getFoodLevel() + ", saturation " + player.getSaturation()
                        + ", walk speed " + player.getWalkSpeed() + ", slot " + inventory.getHeldItemSlot());
                System.out.println("in hand: " + inventory.getItemInMainHand());
                for (Material material : Material.values()) {
                    if (player.hasCooldown(material)) System.out.println("cooldown: " + material + " " + player.getCooldown(material) + " ticks");
                }
                for (PotionEffect effect : player.getActivePotionEffects()) System.out.println("effect: " + effect);
                break;
            default:
                System.out.println("Unknown line; type " + LINES);
        }
    }
}
