// Stand-in for the host API net.minecraft.world.entity.player.Player; not the host's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A player: game profile, inventory, abilities (creative), permission level, item cooldowns, and
 * the messages shown to them, kept for reading.
 */
public abstract class Player extends LivingEntity {
    /** Key, inside the persistent data, of the part that survives death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private int permissionLevel;
    private boolean shiftKeyDown;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    // --- permissions --------------------------------------------------------------------------

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** 0 for a plain player, 2 and up for operators. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    // --- messages -----------------------------------------------------------------------------

    /** Shows a message, in the chat or on the action bar; the stand-in keeps it for reading. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Every message shown to this player so far, oldest first. */
    public List<Component> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    // --- sneaking -----------------------------------------------------------------------------

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Sneaking turns clicks into their secondary use. */
    public boolean m_36341_() {
        return m_6144_();
    }

    // --- hands are inventory slots ------------------------------------------------------------

    @Override
    public ItemStack m_21205_() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.f_35974_.set(inventory.selected, stack);
        } else {
            inventory.offhand.set(0, stack);
        }
    }

    /** Drops the stack at the player's feet as an item entity in the level. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** The player clicks an entity with the item in {@code hand}. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    // --- ticking and death --------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }

    /** Players move by their client's input, not by the server's simulation. */
    @Override
    public void m_8107_() {
    }

    /** A dead player stays until the player list respawns it. */
    @Override
    protected void die(DamageSource source) {
    }
}
