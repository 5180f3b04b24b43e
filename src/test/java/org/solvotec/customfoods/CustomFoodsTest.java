/*
 * Loads the plug-in through the stub console host before each test and plays an operator holding
 * three apples, who runs the food command, asks for completions, clicks through the plugin manager
 * and waits out server ticks. Outcomes are read from the held stack's persistent data and meta,
 * from the player's food, saturation, walk speed and effects, and from the lines the stub player
 * records for each message or sound. Every helper acts on the held slot, so give swaps what later
 * reads see.
 */
package org.solvotec.customfoods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.solvotec.stubs.ConsoleHost;

/** Each job of the plug-in, loaded as the console host loads it and driven as a player drives it. */
class CustomFoodsTest {
    /**
     * The final line of the help reply; a last received line equal to it shows that a wrong form
     * got the help.
     */
    private static final String HELP = "message: §8Removes a potion effect from the food at the given position.";

    /**
     * JUnit makes a fresh empty folder for each test, so a config.yml written in one test never
     * reaches another.
     */
    @TempDir
    File plugins;
    private JavaPlugin plugin;
    private final Player player = new Player();

    @BeforeEach
    void load() throws Exception {
        plugin = ConsoleHost.load(getClass().getClassLoader(), plugins);
        player.setOp(true);
        give(Material.APPLE, 3);
    }

    private void give(Material type, int amount) {
        player.getInventory().setItemInMainHand(new ItemStack(type, amount));
    }

    private void food(String args) {
        plugin.getCommand("food").execute(player, "food", args.split(" "));
    }

    private List<String> tab(String args) {
        // The -1 limit keeps a trailing empty argument, so "effect " gives [effect, ""], as typed
        // after a space.
        return plugin.getCommand("food").tabComplete(player, "food", args.split(" ", -1));
    }

    private boolean click(Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, hand());
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Bukkit.getServer().tick();
    }

    private ItemStack hand() {
        return player.getInventory().getItemInMainHand();
    }

    private String tag(String key) {
        return hand().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, key), PersistentDataType.STRING);
    }

    private String lastMessage() {
        List<String> received = player.getReceived();
        return received.get(received.size() - 1);
    }

    private long count(String line) {
        return player.getReceived().stream().filter(line::equals).count();
    }

    @Test
    void setWritesWhatWasTypedAndKeepsTheRest() {
        // Only hunger is typed: on an apple, saturation and cooldown come out as 3 and 20.
        food("set 6");
        assertEquals("6:3:20", tag("fooddata"));
        food("set 7 2 10");
        // A lone number replaces only hunger, so 7:2:10 becomes 8:2:10.
        food("set 8");
        assertEquals("8:2:10", tag("fooddata"));
        food("set cooldown 40");
        assertEquals("8:2:40", tag("fooddata"));
        // A bad number draws the parse error and an unknown field draws the help, and neither
        // changes the tag from 8:2:40.
        food("set 9 x");
        assertTrue(player.getReceived().contains("message: §cFailed to parse numbers, are your arguments numbers? Invalid Syntax:"));
        food("set taste 3");
        assertEquals(HELP, lastMessage());
        assertEquals("8:2:40", tag("fooddata"));

        // On untagged bread, the untyped hunger and cooldown take the bread's values, 5 and 20.
        give(Material.BREAD, 1);
        food("set saturation 9");
        assertEquals("5:9:20", tag("fooddata"));
    }

    @Test
    void nameDescriptionAndInfo() {
        // &6 and &l become §6 and §l, while the & before a space stays as typed.
        food("setname &6Golden &lApple & co");
        assertEquals("§6Golden §lApple & co", hand().getItemMeta().getDisplayName());
        // With no food tag the item counts as undefined: adddescription and info each send the
        // error, and no lore is written.
        food("adddescription");
        assertEquals("message: §cThe item you are trying to change is invalid and has not been defined.", lastMessage());
        food("info");
        assertEquals(2, count("message: §cThe item you are trying to change is invalid and has not been defined."));
        assertNull(hand().getItemMeta().getLore());

        food("set 6 2 10");
        food("adddescription");
        assertEquals(List.of("§6\uD83C\uDF56 §f6§7 | §e❤ §f2"), hand().getItemMeta().getLore());
        food("info");
        List<String> received = player.getReceived();
        assertEquals(List.of("message: §b§6Golden §lApple & co §7§nINFO:", "message: §6Food: §b6", "message: §eSaturation: §b2",
                "message: §7Cooldown: §b10"), received.subList(received.size() - 4, received.size()));

        // Air has no meta, so setname reports that it could not fetch the item data.
        give(Material.AIR, 1);
        food("setname Bob");
        assertEquals("message: §cFailed to fetch item data when attempting to set the name.", lastMessage());
    }

    @Test
    void effectsAreAddedListedAndRemoved() {
        food("effect add speed 1 200");
        food("effect add JUMP 2 100");
        // Names match regardless of case and are stored upper-case as TYPE:amplifier:duration
        // entries, joined by semicolons in the order added.
        assertEquals("SPEED:1:200;JUMP:2:100", tag("effectData"));
        // An unknown effect gets the error and then the help, and the stored effects stay as they
        // were.
        food("effect add flying 1 200");
        assertEquals(HELP, lastMessage());
        assertTrue(player.getReceived().contains("message: §cEither a number couldn't be formatted or potion effect is invalid, Invalid Syntax:"));
        assertEquals("SPEED:1:200;JUMP:2:100", tag("effectData"));
        food("effect list");
        // List numbers the entries from 1 in stored order, so JUMP, added second, comes last as 2;
        // remove takes that number.
        assertEquals("message: §72 | §6JUMP §bDuration: 100 §dAmplifier: 2", lastMessage());
        assertEquals(1, count("message: §71 | §6SPEED §bDuration: 200 §dAmplifier: 1"));
        food("effect remove 1");
        assertEquals("JUMP:2:100", tag("effectData"));
    }

    @Test
    void onlyAdminsChangeItemsAndWrongFormsGetTheHelp() {
        player.setOp(false);
        // Without the permission nothing is changed or sent, not even the help for an unknown
        // form.
        food("set 6");
        food("foo");
        assertNull(tag("fooddata"));
        assertTrue(player.getReceived().isEmpty());

        player.setOp(true);
        food("foo");
        assertEquals(HELP, lastMessage());
        food("set hunger");
        assertEquals(2, count(HELP));
    }

    @Test
    void tabCompletes() {
        // An empty argument lists all five subcommands; a prefix keeps only those that start with
        // it.
        assertEquals(List.of("set", "info", "setname", "adddescription", "effect"), tab(""));
        assertEquals(List.of("set", "setname"), tab("se"));
        // After set, the usage hint leads, followed by the field names that match the prefix;
        // effect names match a prefix regardless of case.
        assertEquals(List.of("<hunger> *<saturation> *<cooldown>", "cooldown"), tab("set co"));
        assertEquals(List.of("list", "add", "remove"), tab("effect "));
        assertEquals(List.of("<effect> <amplifier> <duration>", "SPEED"), tab("effect add sp"));
        assertEquals(List.of("<amplifier> <duration>"), tab("effect add SPEED "));
        assertEquals(List.of("<saturation> *<cooldown>"), tab("set 5 "));
    }

    @Test
    void slowEatingFeedsAfterTheEatTime() {
        food("set 6 2 10");
        food("effect add speed 1 200");
        player.setFoodLevel(10);
        player.setSaturation(19);
        assertTrue(click(Action.RIGHT_CLICK_AIR));
        tick(5);
        assertEquals(.1f, player.getWalkSpeed());
        assertTrue(click(Action.RIGHT_CLICK_BLOCK)); // already eating: starts nothing more
        tick(4);
        assertEquals(10, player.getFoodLevel());
        tick(1);
        // Feeding lands on the tenth tick after the click: food is 10 + 6 = 16, saturation 19 + 2
        // is capped at 20, and one apple is used.
        assertEquals(16, player.getFoodLevel());
        assertEquals(20f, player.getSaturation());
        assertEquals(2, hand().getAmount());
        assertEquals(PotionEffectType.SPEED, player.getActivePotionEffects().iterator().next().getType());
        assertEquals(.2f, player.getWalkSpeed());
        // Two eat sounds play at the eye location, then the burp comes as the last line.
        assertEquals(2, count("sound: ENTITY_GENERIC_EAT at (0.50, 65.62, 0.50)"));
        assertTrue(lastMessage().startsWith("sound: ENTITY_PLAYER_BURP"));
        tick(20);
        assertEquals(16, player.getFoodLevel());

        click(Action.RIGHT_CLICK_AIR);
        tick(3);
        // Changing slot 3 ticks in ends the meal: no food is given, no apple is used and walk
        // speed is back at 0.2.
        player.getInventory().setHeldItemSlot(1);
        tick(10);
        assertEquals(16, player.getFoodLevel());
        player.getInventory().setHeldItemSlot(0);
        assertEquals(2, hand().getAmount());
        assertEquals(.2f, player.getWalkSpeed());

        // From the last apple, food 16 + 6 is capped at 20 and the hand is left empty.
        hand().setAmount(1);
        click(Action.RIGHT_CLICK_AIR);
        tick(10);
        assertEquals(20, player.getFoodLevel());
        assertEquals(Material.AIR, hand().getType());
    }

    @Test
    void instantEatingFeedsOnTheClickThenWaitsForTheCooldown() throws Exception {
        // A config.yml in the plug-in's folder under the temp plugins dir switches eating to
        // instant.
        File config = new File(plugins, "CustomFoods/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "eatstyle: instant\n");
        food("set 6 2 10");
        player.setFoodLevel(0);
        // The player is fed at once: 0 + 6 = 6, and one apple of three is used.
        assertTrue(click(Action.RIGHT_CLICK_AIR));
        assertEquals(6, player.getFoodLevel());
        assertEquals(2, hand().getAmount());
        // Clicks within the 10-tick cooldown, right away and after 9 ticks, feed nothing; at the
        // tenth tick food reaches 6 + 6 = 12.
        click(Action.RIGHT_CLICK_AIR);
        tick(9);
        click(Action.RIGHT_CLICK_AIR);
        assertEquals(6, player.getFoodLevel());
        tick(1);
        click(Action.RIGHT_CLICK_AIR);
        assertEquals(12, player.getFoodLevel());
    }

    @Test
    void clicksThatAreNotEating() {
        food("set 6 2 0");
        player.setFoodLevel(0);
        // A left click is not eating and stays uncancelled.
        assertFalse(click(Action.LEFT_CLICK_AIR));

        ItemMeta meta = hand().getItemMeta();
        // A tag with only two of the three fields is not taken as food.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "fooddata"), PersistentDataType.STRING, "6:2");
        hand().setItemMeta(meta);
        assertFalse(click(Action.RIGHT_CLICK_AIR));

        // Untagged bread and an empty hand are not eaten either, and a tick later food is still 0.
        give(Material.BREAD, 1);
        assertFalse(click(Action.RIGHT_CLICK_AIR));
        give(Material.AIR, 1);
        assertFalse(click(Action.RIGHT_CLICK_AIR));
        tick(1);
        assertEquals(0, player.getFoodLevel());
    }
}
