// Stand-in for the host API net.minecraft.world.entity.EquipmentSlot; not the host's code.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND
}
