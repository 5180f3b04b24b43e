package org.solvotec.customfoods;

import java.util.LinkedList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class EatListener implements Listener {
    @EventHandler
    public void playerRightClick(PlayerInteractEvent e) {
        if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            try {
                ItemStack item = e.getItem(); //get item in hand
                ItemMeta meta = item.getItemMeta(); //get meta from item
                FileConfiguration config = CustomFoods.instance.getConfig(); //get config file
                PersistentDataContainer data = meta.getPersistentDataContainer(); //get data container
                NamespacedKey eatData = new NamespacedKey(CustomFoods.instance, "fooddata"); //initialize keys
                NamespacedKey effectData = new NamespacedKey(CustomFoods.instance, "effectData");
                //verify item can be eaten
                if(!e.getPlayer().getInventory().getItemInMainHand().equals(item) || !data.has(eatData, PersistentDataType.STRING)) return;
                // The food tag is "hunger:saturation:cooldown", written by FoodCommand, e.g.
                // "5:3:20" gives 5 food, 3 saturation and a 20 tick eat time.
                String[] dataArgs = data.get(eatData, PersistentDataType.STRING).split(":");
                // Any tag without exactly three parts is ignored and the click goes through as
                // normal.
                if(dataArgs.length != 3) return;
                //Variable initialization.
                Player plr = e.getPlayer();
                ItemStack mainHandItem = plr.getInventory().getItemInMainHand();
                int startSlot = plr.getInventory().getHeldItemSlot();
                int hunger = Integer.parseInt(dataArgs[0]);
                int saturation = Integer.parseInt(dataArgs[1]);
                int eatTime = Integer.parseInt(dataArgs[2]);
                LinkedList<PotionEffect> effectList = new LinkedList<>();
                if(data.has(effectData, PersistentDataType.STRING)) { //parse the stored effects into potion effects.
                    String[] effectStrings = data.get(effectData, PersistentDataType.STRING).split(";");
                    for (String ef : effectStrings) {
                        // Each stored effect is "NAME:amplifier:duration", which is the reverse of
                        // the PotionEffect constructor order, hence index 2 before index 1 below.
                        String[] efData = ef.split(":");
                        if(efData.length == 3) {
                            // A bad entry is skipped on its own so the other effects still apply.
                            try {
                                effectList.add(new PotionEffect(
                                        PotionEffectType.getByName(efData[0]),
                                        Integer.valueOf(efData[2]), //Duration
                                        Integer.valueOf(efData[1]) //Amplifier
                                ));
                            } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException arg) {
                                //not a valid effect type or a value was given that isn't an int.
                            }
                        }
                    }
                }
                //The item that is left in hand once one has been consumed.
                ItemStack updateItem = mainHandItem.clone();
                // The clone holds the stack after one item is eaten, e.g. a stack of 4 leaves 3; a
                // stack of 1 becomes air.
                updateItem.setAmount(updateItem.getAmount() - 1);
                updateItem = (updateItem.getAmount() > 0 ? updateItem : new ItemStack(Material.AIR));
                // The event is cancelled even while on cooldown, so the vanilla use of the item
                // never runs.
                e.setCancelled(true);
                // The cooldown doubles as the "already eating" flag, so a second click during
                // eating does not start another task.
                if(!plr.hasCooldown(mainHandItem.getType())) {
                    plr.setCooldown(mainHandItem.getType(), eatTime); //Add the cooldown
                    // Throws a NullPointerException if "eatstyle" is missing, which the outer
                    // catch swallows, so nothing is eaten.
                    if(config.getString("eatstyle").equals("slow")) { //if eating style should be applied.
                        plr.setCooldown(mainHandItem.getType(), eatTime); //set the cooldown
                        // A local captured by the anonymous class must be effectively final, so
                        // the counter lives in a one element array.
                        int[] ticks = {0}; //stored in an array so it can be changed inside the BukkitRunnable
                        ItemStack finalUpdateItem = updateItem;
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Counts ticks because the task runs once per tick.
                                ticks[0]++;
                                plr.setWalkSpeed(.1f); //Half walk speed while eating.
                                plr.setSprinting(false); //No sprinting while eating.
                                // Eating goes on only while the same slot holds an item equal to
                                // the original stack; a changed slot or stack stops it.
                                if(startSlot == plr.getInventory().getHeldItemSlot() && plr.getInventory().getItemInMainHand().equals(mainHandItem)) {
                                    Location eyeLoc = plr.getEyeLocation();
                                    // Every 5 ticks, e.g. 4 sounds over a 20 tick eat time.
                                    if(ticks[0] % 5 == 0) {
                                        plr.playSound(eyeLoc, Sound.ENTITY_GENERIC_EAT, 2, 1);
                                        plr.spawnParticle(Particle.ITEM_CRACK, eyeLoc.add(eyeLoc.getDirection().normalize().multiply(.5)), 3, mainHandItem); //spawn 3 particles in front of player
                                    }
                                    // Finishes after eatTime ticks; an eatTime of 0 or less
                                    // finishes on the first tick.
                                    if(ticks[0] >= eatTime) {
                                        //when the eat time is over, set the players saturation and hunger, return them to normal walk speed, remove their cooldown, change the item in the players hand, play a sound, apply the effects and cancel the bukkit runnable.
                                        plr.setSaturation(clamp(plr.getSaturation() + saturation, 0f, 20f));
                                        plr.setFoodLevel((int) clamp(plr.getFoodLevel() + hunger, 0f, 20f)); //keep the players hunger between 0 and the max of 20
                                        plr.setWalkSpeed(.2f);
                                        plr.setCooldown(mainHandItem.getType(), 0); //reset cooldown.
                                        // The hand gets the precomputed stack, so eating takes
                                        // exactly one item no matter what happened in between.
                                        plr.getInventory().setItemInMainHand(finalUpdateItem);
                                        plr.playSound(eyeLoc, Sound.ENTITY_PLAYER_BURP, 2, 1);
                                        //Add all the effects to the player after eating.
                                        for (PotionEffect effect : effectList) {
                                            effect.apply(plr);
                                        }
                                        cancel();
                                    }
                                    // Leaves while eating is still valid so the abort code below
                                    // is skipped.
                                    return;
                                }
                                //If the players slot has changed their eating will be stopped immediately, they will not lose the item.
                                plr.setWalkSpeed(.2f);
                                plr.setCooldown(mainHandItem.getType(), 0);
                                cancel();
                            }
                        }.runTaskTimer(CustomFoods.instance, 0L, 1L); //run the above every tick, starting now
                        return;
                    }
                    //this will be ran if the eating style is instant.
                    plr.setSaturation(clamp(plr.getSaturation() + saturation, 0f, 20f));
                    plr.setFoodLevel((int) clamp(plr.getFoodLevel() + hunger, 0f, 20f));
                    Location eyeLoc = plr.getEyeLocation();
                    plr.getInventory().setItemInMainHand(updateItem);
                    plr.playSound(eyeLoc, Sound.ENTITY_PLAYER_BURP, 2, 1);
                    for (PotionEffect ef : effectList) {
                        ef.apply(plr);
                        //add all the potion effects.
                    }
                }
            } catch (NullPointerException | NumberFormatException | IllegalStateException e2) {
                return;
            }

        }
    }

    /**
     * Bounds val to min..max, e.g. clamp(25, 0, 20) gives 20 and clamp(-3, 0, 20) gives 0.
     */
    public static float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(max, val));
        //Returns val but clamps it to max at most min at least
    }
}
