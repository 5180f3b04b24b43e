// Stand-in for the Bukkit API: an online player, who keeps what the server sends it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    /** The tick at which each item type's cooldown runs out. */
    private final Map<Material, Long> cooldowns = new EnumMap<>(Material.class);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    /** Each message, sound and particle sent to the player, marked by kind. */
    private final List<String> received = new ArrayList<>();
    private Consumer<String> onReceive = line -> { };
    private boolean op, sprinting;
    private int foodLevel = 20;
    private float saturation = 5, walkSpeed = .2f;

    public List<String> getReceived() {
        return received;
    }

    /** Also hands each line that the player receives to the given consumer as it comes. */
    public void setOnReceive(Consumer<String> onReceive) {
        this.onReceive = onReceive;
    }

    private void receive(String line) {
        received.add(line);
        onReceive.accept(line);
    }

    @Override
    public void sendMessage(String message) {
        receive("message: " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound: " + sound + " at " + location);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        receive("particle: " + count + " " + particle + " at " + location);
    }

    /** Every permission defaults to operators, as food.admin does in plugin.yml. */
    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getEyeLocation() {
        // A fixed point here; Bukkit gives the player's real eye position.
        return new Location(0.5, 65.62, 0.5, 0, 0);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** Ticks left before the item type can be used again. */
    public int getCooldown(Material material) {
        long left = cooldowns.getOrDefault(material, 0L) - Bukkit.getServer().getCurrentTick();
        return (int) Math.max(0, left);
    }

    public boolean hasCooldown(Material material) {
        return getCooldown(material) > 0;
    }

    public void setCooldown(Material material, int ticks) {
        cooldowns.put(material, Bukkit.getServer().getCurrentTick() + ticks);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // Effects never run out here; Bukkit ends them after their duration.
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }
}
