/*
 * Keeps a hovering spirit tied to a teleport table position. Its state, table position and owner
 * are held in three synced data entries, which the client also reads to pick animations. summon()
 * sets the table and owner and then places the spirit at the hover anchor above the table. On each
 * server tick the spirit acts by state: AWAKENING and IDLE move it along a looping path around the
 * anchor and turn it toward a player, CARRYING turns it toward the carried player, and DISSOLVING
 * counts down to removal. When a player interacts and ProtectionRules allows it, the spirit
 * awakens, records its table as that player's active table and opens the map.
 */
package ru.ixbetor.spiritway.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.ProtectionRules;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModEntities;
import ru.ixbetor.spiritway.registry.ModSounds;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Spirit bound to a teleport table.
 *
 * <p>It hovers above its table, opens the map for players allowed to use it,
 * and removes itself once the table is gone. Only one damage type can hurt it.</p>
 *
 * <p>Behaviour by {@link SpiritState}:</p>
 * <ul>
 *     <li>IDLE     — hovers around its table, looking at nearby players;</li>
 *     <li>AWAKENING — hovers more slowly for a short while, then returns to IDLE;</li>
 *     <li>CARRYING — faces the carried player;</li>
 *     <li>DISSOLVING — plays the dissolve animation, then is removed.</li>
 * </ul>
 */
public class SpiritEntity extends PathfinderMob implements GeoEntity {
    /**
     * Stores the SpiritState ordinal rather than the enum; getSpiritState maps it back through
     * SpiritState.byId, which wraps any out-of-range id with floorMod, so a stray value of 5 reads
     * as AWAKENING (5 mod 4 = 1).
     */
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData.m_135353_(
            SpiritEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The origin is the unset default, which tableStillThere treats as unknown, so a spirit with
     * no table set is never removed by that check.
     */
    private static final EntityDataAccessor<BlockPos> DATA_TABLE_POS = SynchedEntityData.m_135353_(
            SpiritEntity.class, EntityDataSerializers.f_135038_);
    /**
     * Empty until setOwnerUUID is called; the interaction handler passes the owner, possibly null,
     * to ProtectionRules.mayUse.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(
            SpiritEntity.class, EntityDataSerializers.f_135041_);

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation HOVER_ANIM = RawAnimation.begin().thenLoop("hover");
    private static final RawAnimation AWAKEN_ANIM = RawAnimation.begin().thenPlay("awaken").thenLoop("hover");
    private static final RawAnimation CARRY_ANIM = RawAnimation.begin().thenLoop("carry");
    /**
     * Held on its last frame so the spirit stays dissolved on screen until serverTick removes it
     * after DISSOLVE_TICKS.
     */
    private static final RawAnimation DISSOLVE_ANIM = RawAnimation.begin().thenPlayAndHold("dissolve");
    private static final RawAnimation AURA_ANIM = RawAnimation.begin().thenLoop("aura");

    /**
     * Ticks spent in AWAKENING before serverTick returns the spirit to IDLE, measured by
     * stateTimer, which setSpiritState resets.
     */
    private static final int AWAKEN_TICKS = 30;
    /** Total length of the {@code dissolve} animation, ticks before removal. */
    public static final int DISSOLVE_TICKS = 40;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks since the last setSpiritState call; it drives the AWAKENING and DISSOLVING timing on
     * the server and the idle/hover choice in mainPredicate.
     */
    private int stateTimer;
    /**
     * Angle fed to the sine offsets in hover(), advanced there in proportion to the hover speed.
     */
    private float bobPhase;
    /**
     * Set only while carrying and resolved to a Player each server tick; it is not written to NBT.
     */
    @Nullable private UUID carriedPlayer;

    public SpiritEntity(EntityType<? extends SpiritEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.m_21557_(true);
        this.m_21530_();
        this.m_20331_(true);
        this.f_19794_ = true;
        // Scales the starting phase by 2π, one period of the x sine in hover(), so separately
        // created spirits need not start at the same point of the path.
        this.bobPhase = this.f_19796_.m_188501_() * (float) (Math.PI * 2);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /** Spawns a spirit above the table at {@code tablePos}, owned by {@code owner}. */
    @Nullable
    public static SpiritEntity summon(ServerLevel level, BlockPos tablePos, UUID owner) {
        // Returns null when the entity type yields no instance, so callers must handle a null
        // spirit.
        SpiritEntity spirit = ModEntities.SPIRIT.get().m_20615_(level);
        if (spirit == null) {
            return null;
        }
        // The table position must be set before hoverAnchor() is read, because the anchor is
        // computed from it.
        spirit.setTablePos(tablePos);
        spirit.setOwnerUUID(owner);
        Vec3 anchor = spirit.hoverAnchor();
        spirit.m_7678_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        spirit.m_6518_(level, level.m_6436_(tablePos), MobSpawnType.EVENT, null, null);
        level.m_7967_(spirit);
        // The summon sound plays at the table position, not at the spirit.
        level.m_5594_(null, tablePos, ModSounds.SPIRIT_SUMMON.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        return spirit;
    }

    /**
     * Left empty so no goals are registered; all movement comes from serverTick and hover().
     */
    @Override
    protected void m_8099_() {
        // No AI goals.
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The defaults are IDLE, the origin as an unset table, and no owner.
        this.f_19804_.m_135372_(DATA_STATE, SpiritState.IDLE.ordinal());
        this.f_19804_.m_135372_(DATA_TABLE_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
    }

    // ------------------------------------------------------------------
    // State management
    // ------------------------------------------------------------------

    public SpiritState getSpiritState() {
        return SpiritState.byId(this.f_19804_.m_135370_(DATA_STATE));
    }

    public void setSpiritState(SpiritState state) {
        // Every call restarts stateTimer at zero, even when the new state equals the old one.
        this.f_19804_.m_135381_(DATA_STATE, state.ordinal());
        this.stateTimer = 0;
    }

    public int getStateTimer() {
        return this.stateTimer;
    }

    public BlockPos getTablePos() {
        return this.f_19804_.m_135370_(DATA_TABLE_POS);
    }

    public void setTablePos(BlockPos pos) {
        this.f_19804_.m_135381_(DATA_TABLE_POS, pos.m_7949_());
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.f_19804_.m_135370_(DATA_OWNER).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(DATA_OWNER, Optional.ofNullable(uuid));
    }

    public boolean isOwner(Player player) {
        UUID owner = getOwnerUUID();
        // Returns false when no owner is set.
        return owner != null && owner.equals(player.m_20148_());
    }

    private Vec3 hoverAnchor() {
        BlockPos table = getTablePos();
        // Centre of the table block, 1.5 above its base; a table at (10, 64, -3) gives an anchor
        // of (10.5, 65.5, -2.5).
        return new Vec3(table.m_123341_() + 0.5, table.m_123342_() + 1.5, table.m_123343_() + 0.5);
    }

    /** Switches from IDLE to AWAKENING. */
    public void awaken() {
        // Only IDLE can be awakened; a call during AWAKENING does not restart its timer, and
        // CARRYING or DISSOLVING are left unchanged.
        if (getSpiritState() == SpiritState.IDLE) {
            setSpiritState(SpiritState.AWAKENING);
        }
    }

    /** Starts carrying the given player. */
    public void beginCarrying(Player player) {
        // The UUID is stored before the state changes; while CARRYING, serverTick looks the player
        // up by it on each tick.
        this.carriedPlayer = player.m_20148_();
        setSpiritState(SpiritState.CARRYING);
    }

    /** Stops carrying and returns to the hover anchor above the table. */
    public void endCarrying() {
        this.carriedPlayer = null;
        setSpiritState(SpiritState.IDLE);
        Vec3 anchor = hoverAnchor();
        // Snaps back to the anchor and keeps the current yaw; on the next IDLE tick hover() moves
        // the spirit to the path point for the stored bobPhase.
        this.m_7678_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_, this.m_146908_(), 0.0F);
    }

    /** Starts the dissolve animation; the entity is removed after {@link #DISSOLVE_TICKS}. */
    public void dissolve() {
        // Prevents a second call from restarting the countdown or repeating the sound and
        // particles.
        if (getSpiritState() == SpiritState.DISSOLVING) {
            return;
        }
        setSpiritState(SpiritState.DISSOLVING);
        // Sound and particles are emitted only from a server level; on a client the state still
        // changes.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_5594_(null, this.m_20183_(), ModSounds.SPIRIT_DISSOLVE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            server.m_8767_(ParticleTypes.f_123745_,
                    this.m_20185_(), this.m_20186_() + 0.4, this.m_20189_(),
                    40, 0.4, 0.4, 0.4, 0.02);
        }
    }

    // ------------------------------------------------------------------
    // Tick logic
    // ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        this.m_20256_(Vec3.f_82478_);
        super.m_8119_();
        // The timer advances on both sides, but only the server acts on state timing.
        this.stateTimer++;

        if (!this.m_9236_().f_46443_) {
            serverTick();
        } else if (this.f_19796_.m_188503_(6) == 0) {
            // A faint aura of motes on the client.
            this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                    this.m_20186_() + 0.2 + this.f_19796_.m_188500_() * 0.6,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                    0.0, 0.01, 0.0);
        }
    }

    private void serverTick() {
        SpiritState state = getSpiritState();

        // DISSOLVING returns before the table check and the state switch, so a dissolving spirit
        // neither hovers nor is removed early; removal comes once stateTimer reaches 40.
        if (state == SpiritState.DISSOLVING) {
            if (this.stateTimer >= DISSOLVE_TICKS) {
                this.m_146870_();
            }
            return;
        }

        // Vanish when the table has been torn down (and we are not carrying).
        if (this.stateTimer % 40 == 0 && state != SpiritState.CARRYING && !tableStillThere()) {
            this.m_146870_();
            return;
        }

        switch (state) {
            case AWAKENING -> {
                // Moves at half speed and looks out to 12 blocks while awakening, against 1.0 and
                // 6 blocks in IDLE.
                hover(0.55);
                lookAtNearestPlayer(12.0);
                if (this.stateTimer >= AWAKEN_TICKS) {
                    setSpiritState(SpiritState.IDLE);
                }
            }
            case CARRYING -> {
                // If the UUID is null or no such player is found, nothing happens and the spirit
                // stays in CARRYING until endCarrying is called.
                Player player = this.carriedPlayer == null ? null : this.m_9236_().m_46003_(this.carriedPlayer);
                if (player != null) {
                    this.m_21391_(player, 30.0F, 30.0F);
                }
            }
            // Reached only by IDLE, since DISSOLVING has already returned.
            default -> {
                hover(1.0);
                lookAtNearestPlayer(6.0);
            }
        }
    }

    private void hover(double speed) {
        Vec3 anchor = hoverAnchor();
        // The phase advances at the hover speed, so a change of speed slows the path without a jump.
        this.bobPhase += (float) (0.06 * speed);
        // At speed 1.0 the phase grows by 0.06 per tick, so the x offset repeats about every 105
        // ticks (2π / 0.06); at 0.55 it repeats about every 190 ticks.
        double t = this.bobPhase;
        double x = anchor.f_82479_ + Math.sin(t) * 0.85;
        // z runs at twice and y at 1.5 times the x frequency, so the path is a figure-eight of
        // ±0.85 by ±0.45 blocks that bobs ±0.18 vertically.
        double z = anchor.f_82481_ + Math.sin(t * 2.0) * 0.45;
        double y = anchor.f_82480_ + Math.sin(t * 1.5) * 0.18;
        this.m_6034_(x, y, z);
        // The yaw turns 1.4 degrees per tick and is kept in [0, 360); the two fields after it are
        // given the same yaw.
        this.m_146922_(wrapDegrees(this.m_146908_() + 1.4F));
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
    }

    private static float wrapDegrees(float deg) {
        // Java % keeps the sign of the dividend, so -30 stays -30 and is shifted to 330, while 370
        // becomes 10.
        float f = deg % 360.0F;
        return f < 0.0F ? f + 360.0F : f;
    }

    private void lookAtNearestPlayer(double radius) {
        Player player = this.m_9236_().m_45930_(this, radius);
        if (player != null) {
            this.m_21391_(player, 20.0F, 20.0F);
            this.f_20883_ = this.m_146908_();
        }
    }

    private boolean tableStillThere() {
        BlockPos table = getTablePos();
        // Either condition returns true, so an unset origin position or a failed m_46749_ check
        // never removes the spirit.
        if (table.equals(BlockPos.f_121853_) || !this.m_9236_().m_46749_(table)) {
            return true; // Couldn't tell; keep existing.
        }
        // A block entity of any other type, or none at all, counts as the table being gone.
        return this.m_9236_().m_7702_(table) instanceof TeleportTableBlockEntity;
    }

    // ------------------------------------------------------------------
    // Player interaction
    // ------------------------------------------------------------------

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The client reports success without doing anything; all effects happen on the server.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // A refused player gets the not_your_spirit message and CONSUME, so the spirit is not
            // awakened and no map opens.
            if (!ProtectionRules.mayUse(player, getOwnerUUID())) {
                player.m_5661_(Component.m_237115_(
                        "message.spiritway.not_your_spirit"), true);
                return InteractionResult.CONSUME;
            }
            // awaken() changes only IDLE spirits, but the table is recorded and the map opened
            // whatever the current state.
            awaken();
            // Opening the map from the spirit also latches the bound table.
            WaypointCapability.get(serverPlayer)
                    .ifPresent(data -> data.setActiveTable(GlobalPos.m_122643_(
                            this.m_9236_().m_46472_(), getTablePos())));
            ModNetwork.openMap(serverPlayer,
                    MapContext.TABLE);
            return InteractionResult.CONSUME;
        }
        // Reached only on the server for a player that is not a ServerPlayer.
        return InteractionResult.PASS;
    }

    // ------------------------------------------------------------------
    // Immunities
    // ------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every other source returns false, which reports the hit as not applied, and never
        // reaches the base handler.
        if (source.m_276093_(DamageTypes.f_286979_)) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // No pushing.
    }

    @Override
    public void m_5997_(double x, double y, double z) {
        // Cannot be pushed.
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_6043_() {
        // No despawn check.
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected boolean m_6129_() {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    protected boolean m_7341_(Entity vehicle) {
        return false;
    }

    @Override
    public boolean m_6052_() {
        return false;
    }

    // ------------------------------------------------------------------
    // Persistence
    // ------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored as one packed long and restored by the matching unpack in the load method.
        tag.m_128356_("TablePos", getTablePos().m_121878_());
        UUID owner = getOwnerUUID();
        // Written only when set; on load a missing Owner tag gives null.
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        // Saved as an ordinal, so reordering SpiritState changes the state that existing saves
        // load into.
        tag.m_128405_("SpiritState", getSpiritState().ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setTablePos(BlockPos.m_122022_(tag.m_128454_("TablePos")));
        setOwnerUUID(tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null);
        SpiritState state = SpiritState.byId(tag.m_128451_("SpiritState"));
        // CARRYING loads as IDLE because carriedPlayer is not saved; setSpiritState also zeroes
        // stateTimer, so a saved DISSOLVING spirit restarts its 40-tick countdown.
        setSpiritState(state == SpiritState.CARRYING ? SpiritState.IDLE : state);
    }

    // ------------------------------------------------------------------
    // GeckoLib
    // ------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller blends over 5 ticks when its animation changes; the aura controller,
        // with 0, loops on its own alongside it.
        controllers.add(new AnimationController<>(this, "main", 5, this::mainPredicate));
        controllers.add(new AnimationController<>(this, "aura", 0, this::auraPredicate));
    }

    private PlayState mainPredicate(AnimationState<SpiritEntity> state) {
        return state.setAndContinue(switch (getSpiritState()) {
            case AWAKENING -> AWAKEN_ANIM;
            case CARRYING -> CARRY_ANIM;
            case DISSOLVING -> DISSOLVE_ANIM;
            // Within each 200-tick cycle of stateTimer, ticks 0 to 119 show idle and 120 to 199
            // show hover; for example, timer 250 gives 50, which shows idle.
            case IDLE -> (this.stateTimer % 200 < 120 ? IDLE_ANIM : HOVER_ANIM);
        });
    }

    private PlayState auraPredicate(AnimationState<SpiritEntity> state) {
        return state.setAndContinue(AURA_ANIM);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
