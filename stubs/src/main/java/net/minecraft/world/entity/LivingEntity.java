// Stand-in for the host API net.minecraft.world.entity.LivingEntity; not the host's code.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

/** An entity with health, attributes, effects and two hands. */
public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private float health;
    public float f_20883_;
    public float f_20885_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = supplier != null ? supplier : new AttributeSupplier.Builder().build();
        this.health = getMaxHealth();
    }

    @Override
    protected void m_8097_() {
    }

    // --- attributes and health ----------------------------------------------------------------

    /** The attribute's base value for this entity type. */
    public double getAttributeValue(Attribute attribute) {
        return attributes.getBaseValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /**
     * Hurts the entity: fires {@link LivingHurtEvent} (cancel = no damage; the event may change
     * the amount), takes the health, plays the hurt sound, and dies at zero health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // generic_kill bypasses invulnerability, as in the host's bypasses_invulnerability tag.
        boolean bypass = source.m_276093_(DamageTypes.f_286979_);
        if (isInvulnerable() && !bypass || !m_6084_() || m_9236_().f_46443_) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        float damage = event.getAmount();
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null) {
            damage *= Math.max(0.0F, 1.0F - (resistance.getAmplifier() + 1) * 0.2F);
        }
        if (damage <= 0.0F) {
            return false;
        }
        setHealth(health - damage);
        SoundEvent sound = health <= 0.0F ? m_5592_() : m_7975_(source);
        if (sound != null) {
            m_5496_(sound, m_6121_(), 1.0F);
        }
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** Death: a dead mob leaves the level; a dead player stays until respawned. */
    protected void die(DamageSource source) {
        remove(RemovalReason.KILLED);
    }

    /**
     * Fall damage: fires {@link LivingFallEvent} (cancel = no fall at all); otherwise each block
     * beyond 3 hurts one point times the multiplier.
     */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) {
            return false;
        }
        m_6469_(source, damage);
        return true;
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    // --- effects ------------------------------------------------------------------------------

    /** Adds the effect, replacing a weaker or shorter one of the same kind. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }

    // --- hands --------------------------------------------------------------------------------

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    /** The item in {@code hand} broke (client effects only; nothing to do here). */
    public void m_21190_(InteractionHand hand) {
    }

    // --- ticking ------------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickEffects();
        m_8107_();
    }

    /** Per-tick living update: moves by the motion. */
    public void m_8107_() {
        applyMotion();
    }

    /** Whether no block with a collision shape lies on the line between the two entities' eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        double fromY = m_20186_() + getType().getEyeHeight();
        double toY = other.m_20186_() + other.getType().getEyeHeight();
        double dx = other.m_20185_() - m_20185_();
        double dy = toY - fromY;
        double dz = other.m_20189_() - m_20189_();
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos((int) Math.floor(m_20185_() + dx * t), (int) Math.floor(fromY + dy * t),
                    (int) Math.floor(m_20189_() + dz * t));
            if (!m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_()) {
                return false;
            }
        }
        return true;
    }

    // --- persistence --------------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
