// Stand-in for the Bukkit API: a player's hotbar and the slot in hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] hotbar = new ItemStack[9];
    private int heldSlot;

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot >= hotbar.length) throw new IllegalArgumentException("Slot is not between 0 and 8");
        heldSlot = slot;
    }

    /** The stack in hand, or air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        return hotbar[heldSlot] == null ? new ItemStack(Material.AIR) : hotbar[heldSlot];
    }

    public void setItemInMainHand(ItemStack item) {
        hotbar[heldSlot] = item;
    }
}
