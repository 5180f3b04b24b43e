/*
 * Runs the /food admin command against the item in the player's main hand. Each call first reads
 * the item's stored food tag and effect list from its persistent data, parses them into local
 * values, then branches on the arguments to show or rewrite them. Every write follows the same
 * order: change the container or meta, put the meta back on the stack, then put the stack back in
 * the hand. The two data keys and the "hunger:saturation:cooldown" and
 * "name:amplifier:duration;..." string formats are the same ones EatListener parses when the item
 * is eaten, so both classes must change together.
 */
package org.solvotec.customfoods;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FoodCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players, such as the console, get no reply and fall through to the
        // final return.
        if(sender instanceof Player) {
            Player plr = (Player) sender;
            // Players without the permission get no message at all.
            if(!plr.hasPermission("food.admin")) return false; //permission check.
            ItemStack mainHand = plr.getInventory().getItemInMainHand(); //cache items in players main hand
            // For an empty hand the stack is air and its meta is null, which the try block below
            // turns into pdc staying null.
            ItemMeta mainHandMeta = mainHand.getItemMeta();
            // These key names must match the ones EatListener reads, or defined items stop being
            // edible.
            NamespacedKey foodData = new NamespacedKey(CustomFoods.instance, "fooddata");
            NamespacedKey effectData = new NamespacedKey(CustomFoods.instance, "effectData");
            // foodArgs is only indexed after havePDC is true, so its empty default is never read
            // out of range.
            boolean havePDC = false;
            PersistentDataContainer pdc = null;
            String[] foodArgs = new String[0];
            String[] effects = new String[0];
            try { //Check if food data exists in pdc
                pdc = mainHandMeta.getPersistentDataContainer();
                // effects becomes null when no effect string is stored, so the conversion loop
                // below throws and is caught, leaving effectList empty.
                effects = pdc.has(effectData, PersistentDataType.STRING) ? pdc.get(effectData, PersistentDataType.STRING).split(";") : null;
                // When no food tag is stored, get returns null and split throws, so havePDC is
                // never reached and stays false while pdc is already set.
                foodArgs = pdc.get(foodData, PersistentDataType.STRING).split(":");
                // Only reached once foodArgs was parsed, so havePDC true means foodArgs holds the
                // stored tag split on ":".
                havePDC = pdc.has(foodData, PersistentDataType.STRING);
            } catch (NullPointerException e) {
                //nothing to do, havePDC is already set false.
            }
            // Holds the stored effects in stored order; the list, add and remove subcommands all
            // work from it.
            List<PotionEffect> effectList = new LinkedList<>();
            try {  //convert the effect strings into potion effects.
                for (String e : effects) {
                    String[] effectArgs = e.split(":");
                    // Both numbers are checked up front, so only an unknown effect name can still
                    // fail inside the constructor and be skipped. For example "SPEED:1:200" gives
                    // amplifier 1 and duration 200, since the stored order is amplifier then
                    // duration while the constructor takes duration first.
                    if(effectArgs.length == 3 && FoodCompleter.canFormatNum(effectArgs[1]) && FoodCompleter.canFormatNum(effectArgs[2])) {
                        try {
                            effectList.add(new PotionEffect(
                                    PotionEffectType.getByName(effectArgs[0]),
                                    Integer.valueOf(effectArgs[2]), //Effect duration
                                    Integer.valueOf(effectArgs[1]) //Effect amplifier
                            ));
                        } catch (IllegalArgumentException | NullPointerException arg) {

                        }
                    }
                }
            } catch (NullPointerException e) {
            } //NPE ~ effects is null thus nothing to convert
            // Single-word subcommands; length 1 and length 2 or more are disjoint, and zero
            // arguments matches neither branch.
            if(args.length == 1) {
                if(args[0].equals("adddescription")) {
                    if(havePDC) {
                        int food = Integer.parseInt(foodArgs[0]);
                        int saturation = Integer.parseInt(foodArgs[1]);
                        List<String> lore = new LinkedList<>();
                        // Existing lore is copied so only the first line is replaced and the rest
                        // kept.
                        if(mainHandMeta.getLore() != null) lore.addAll(mainHandMeta.getLore());
                        // Guarantees an index 0 to set on items with no lore.
                        if(lore.isEmpty()) lore.add("");
                        // For a tag of "6:4:20" the first lore line shows an icon with 6, a
                        // divider, then a heart with 4; the cooldown is not shown.
                        lore.set(0, "§6\uD83C\uDF56" + " §f" + food + "§7 | §e❤ §f" + saturation);
                        mainHandMeta.setLore(lore);
                        // The edited meta only takes effect once set back on the stack and the
                        // stack put back in the hand.
                        mainHand.setItemMeta(mainHandMeta);
                        plr.getInventory().setItemInMainHand(mainHand);
                        plr.sendMessage("§aThe item has been updated to have description lore.");
                    } else {
                        plr.sendMessage("§cThe item you are trying to change is invalid and has not been defined.");
                    }
                } else if(args[0].equals("info")) {
                    if(havePDC) {
                        int food = Integer.parseInt(foodArgs[0]);
                        int saturation = Integer.parseInt(foodArgs[1]);
                        int cooldown = Integer.parseInt(foodArgs[2]);
                        // Display name is empty for items that were never named.
                        String[] msgs = {"§b" + mainHandMeta.getDisplayName() + " §7§nINFO:", "§6Food: §b" + food, "§eSaturation: §b" + saturation, "§7Cooldown: §b" + cooldown};
                        for (String msg : msgs) plr.sendMessage(msg);
                    } else {
                        plr.sendMessage("§cThe item you are trying to change is invalid and has not been defined.");
                    }
                } else {
                    invaildSyntax(plr, "Not enough or proper arguments provided, Invalid Syntax:");
                }
            }
            // Subcommands that take at least one value.
            if(args.length >= 2) {
                if(args[0].equals("set")) { //Basic command to define an item as food.
                    // A numeric second argument selects the positional form; anything else is
                    // treated as a field name.
                    if(FoodCompleter.canFormatNum(args[1])) {
                        try { //below gets food, saturation and cooldown args
                            int food = Integer.parseInt(args[1]);
                            // Each missing value falls back to the stored value, then to a
                            // default. For "/food set 6" on a new item the tag is "6:3:20"; on an
                            // item holding "4:5:40" it becomes "6:5:40".
                            int saturation = (args.length >= 3) ? Integer.parseInt(args[2]) : havePDC ? Integer.parseInt(foodArgs[1]) : 3;
                            int cooldown = (args.length >= 4) ? Integer.parseInt(args[3]) : havePDC ? Integer.parseInt(foodArgs[2]) : 20;
                            // Three parts joined with ":" is the exact shape EatListener needs; it
                            // ignores tags that do not split into three.
                            String tag = food + ":" + saturation + ":" + cooldown;
                            // pdc is null only when the hand has no meta, as for an empty hand.
                            if(pdc != null) {
                                pdc.set(foodData, PersistentDataType.STRING, tag);
                                mainHand.setItemMeta(mainHandMeta);
                                plr.getInventory().setItemInMainHand(mainHand);
                                plr.sendMessage("§aUpdated the item with given arguments and defined as food item!");
                            } else {
                                plr.sendMessage("§cFailed to fetch data table when attempting to set.");
                            }
                        } catch (NumberFormatException e) {
                            invaildSyntax(plr, "Failed to parse numbers, are your arguments numbers? Invalid Syntax:");
                        }
                    } else {
                        // Field-name form needs exactly three arguments; four or more falls to the
                        // help message.
                        if(args.length == 3) { //Advanced set command
                            try {
                                // Fields not being changed keep their stored values, or 5, 3 and
                                // 20 on an undefined item. "/food set cooldown 40" on a new item
                                // writes "5:3:40".
                                int food = havePDC ? Integer.parseInt(foodArgs[0]) : 5;
                                int saturation = havePDC ? Integer.parseInt(foodArgs[1]) : 3;
                                int cooldown = havePDC ? Integer.parseInt(foodArgs[2]) : 20;
                                boolean end = false;
                                // Lower-casing lets "Hunger" or "COOLDOWN" match.
                                switch(args[1].toLowerCase()) {
                                    case "hunger":
                                        food = Integer.parseInt(args[2]);
                                        break;
                                    case "saturation":
                                        saturation = Integer.parseInt(args[2]);
                                        break;
                                    case "cooldown":
                                        cooldown = Integer.parseInt(args[2]);
                                        break;
                                    default:
                                        invaildSyntax(plr); // will send the message for players incorrect syntax
                                        // Stops the write below after the help has been sent for
                                        // an unknown field name.
                                        end = true;
                                }
                                if(!end) {
                                    String tag = food + ":" + saturation + ":" + cooldown;
                                    if (pdc != null) { // the data container can't be fetched when the item has no meta.
                                        pdc.set(foodData, PersistentDataType.STRING, tag);
                                        mainHand.setItemMeta(mainHandMeta);
                                        plr.getInventory().setItemInMainHand(mainHand);
                                        plr.sendMessage("§aUpdated the item with given arguments and defined as food item!");
                                    } else {
                                        plr.sendMessage("§cFailed to fetch data table when attempting to set.");
                                    }
                                }
                            } catch (NumberFormatException e) {
                                invaildSyntax(plr, "Failed to parse numbers, are your arguments numbers? Invalid Syntax:");
                            }
                        } else {
                            invaildSyntax(plr);
                        }
                    }
                } else if(args[0].equals("setname")) { //set name of item.
                    // Everything after "setname" is joined with spaces and "&" codes become colour
                    // codes, so "/food setname &6Golden Apple" names the item "Golden Apple" in
                    // gold.
                    String name = ChatColor.translateAlternateColorCodes('&', String.join(" ", Arrays.asList(args).subList(1, args.length))); //join all arguments after the subcommand with spaces to get the name.
                    if(mainHandMeta == null) { // an empty hand has no meta to name.
                        plr.sendMessage("§cFailed to fetch item data when attempting to set the name.");
                        return false;
                    }
                    mainHandMeta.setDisplayName(name);
                    mainHand.setItemMeta(mainHandMeta);
                    plr.getInventory().setItemInMainHand(mainHand);
                    plr.sendMessage("§aUpdated the item with given arguments and changed the name to: " + name + "§r§a!");
                } else if(args[0].equals("effect")) {
                    // Numbering starts at 1; this is the index "effect remove" expects.
                    if(args[1].equals("list")) {
                        int i = 0;
                        for (PotionEffect ef : effectList) {
                            i++;
                            plr.sendMessage("§7" + i + " | §6" + ef.getType().getName() + " §bDuration: " + ef.getDuration() + " §dAmplifier: " + ef.getAmplifier());
                        }
                    } else if(args[1].equals("add")) {
                        // Needs exactly "effect add <potion> <amplifier> <duration>".
                        if(args.length == 5) {
                            try {
                                // The name is upper-cased before lookup. A non-number throws
                                // NumberFormatException, which is an IllegalArgumentException and
                                // so lands in the catch.
                                effectList.add(new PotionEffect(
                                    PotionEffectType.getByName(args[2].toUpperCase()),
                                    Integer.parseInt(args[4]), //Effect duration
                                    Integer.parseInt(args[3]) //Effect amplifier
                                ));
                            } catch(NullPointerException | IllegalArgumentException e) {
                                invaildSyntax(plr, "Either a number couldn't be formatted or potion effect is invalid, Invalid Syntax:");
                                return false;
                            }
                            // The whole effect list is rebuilt and rewritten, not appended to, so
                            // stored entries that failed to parse above are dropped on save.
                            List<String> stringEffects = new LinkedList<>();
                            for (PotionEffect ef : effectList) {
                                stringEffects.add(ef.getType().getName() + ":" + ef.getAmplifier() + ":" + ef.getDuration());
                            }
                            // Two effects are stored as "SPEED:1:200;REGENERATION:0:100", which
                            // both this class and EatListener split on ";" then ":".
                            String tag = String.join(";", stringEffects);
                            if(pdc == null) {
                                plr.sendMessage("§cFailed to fetch data table when attempting to set.");
                                return false;
                            }
                            pdc.set(effectData, PersistentDataType.STRING, tag);
                            mainHand.setItemMeta(mainHandMeta);
                            plr.getInventory().setItemInMainHand(mainHand);
                            plr.sendMessage("§aItem updated.");
                        } else {
                            invaildSyntax(plr, "Not enough arguments provided, Invalid Syntax:");
                        }
                    } else if(args[1].equals("remove")) {
                        if(args.length == 3) {
                            int removeI;
                            try {
                                // NumberFormatException is an IllegalArgumentException, so a
                                // non-number index is caught here.
                                removeI = Integer.parseInt(args[2]);
                            } catch(NullPointerException | IllegalArgumentException e) {
                                invaildSyntax(plr, "A number couldn't be formatted, Invalid Syntax:");
                                return false;
                            }
                            List<String> stringEffects = new LinkedList<>();
                            int i = 0;
                            for (PotionEffect ef : effectList) {
                                i++;
                                // The position is 1-based and matches "effect list". With three
                                // effects and index 2, the first and third are kept; an index
                                // outside the list keeps every effect but still rewrites the tag.
                                if(i != removeI) {
                                    stringEffects.add(ef.getType().getName() + ":" + ef.getAmplifier() + ":" + ef.getDuration());
                                }
                            }
                            // Removing the last effect stores an empty string, which splits into
                            // one part and so yields no effects on either side.
                            String tag = String.join(";", stringEffects);
                            if(pdc == null) {
                                plr.sendMessage("§cFailed to fetch data table when attempting to set.");
                                return false;
                            }
                            pdc.set(effectData, PersistentDataType.STRING, tag);
                            mainHand.setItemMeta(mainHandMeta);
                            plr.getInventory().setItemInMainHand(mainHand);
                            plr.sendMessage("§aItem updated.");
                        } else {
                            invaildSyntax(plr, "Not enough arguments provided, Invalid Syntax:");
                        }
                    }
                } else {
                    invaildSyntax(plr, "Not enough or proper arguments provided, Invalid Syntax:");
                }
            }
        }
        // Every path through the method, handled or not, ends here and returns false.
        return false;
    }
    /**
     * Sends the given reason in red, then the full help text.
     */
    public void invaildSyntax(Player plr, String msg) {
        String[] help = new String[] {
                        "§7/food set [hunger/saturation/cooldown] <value>",
                        "§8Defines the food item with the given argument and value. Or changes the given argument or value. Default food is 5 and saturation is 3 and cooldown is 20.",
                        "§7/food set <hunger> *<saturation> *<cooldown>",
                        "§8Defines the food item with the given arguments default saturation is 3 and cooldown is 20.",
                        "§7/food setname <name...>",
                        "§8Sets the name of the item you are holding, supports color codes. Works with any item. If there is no name then the name will be removed.",
                        "§7/food adddescription",
                        "§8Adds a description of the saturation and hunger in the first lore line. Only works on items that have been defined.",
                        "§7/food info",
                        "§8Lists some information about the food",
                        "§7/food effect list",
                        "§8Lists all the effects a food might have.",
                        "§7/food effect add <potion> <amplifier> <duration>",
                        "§8Adds a potion effect to the food.",
                        "§7/food effect remove <index>",
                        "§8Removes a potion effect from the food at the given position."
                };
        plr.sendMessage("§c" + msg);
        for(String m:help) {
            plr.sendMessage(m);
        }
    }
    /**
     * Shortcut with a generic reason.
     */
    public void invaildSyntax(Player plr) {
        invaildSyntax(plr, "You didn't format this command right, Invalid Syntax:");
    }
}
