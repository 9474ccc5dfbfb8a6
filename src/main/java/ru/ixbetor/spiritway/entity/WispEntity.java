/*
 * Defines a flying mob that, by its goals, flees players within 6 blocks, wanders and looks
 * around. On the server, a countdown lives in the synced MANIFEST value. While the value is zero,
 * a random roll against MANIFEST_CHANCE plus a player within WITNESS_RANGE who passes a sight
 * check sets it to MANIFEST_TICKS. After that it falls by one per tick. The client reads the same
 * value to emit trail particles, and manifestAlpha turns it into a fade for rendering.
 * captureInTrap removes the wisp after a server-side particle burst.
 */
package ru.ixbetor.spiritway.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.registry.ModSounds;

/**
 * Ambient flying mob that avoids players.
 *
 * <p>Now and then, when a player within {@value #WITNESS_RANGE} blocks can
 * see it, it ``manifests'' for {@value #MANIFEST_TICKS} ticks, fading in and
 * out with a trail of particles. {@link #captureInTrap()} removes it with a
 * particle burst.</p>
 */
public class WispEntity extends PathfinderMob {
    /**
     * Remaining manifestation ticks, synced so the client can fade the wisp and emit particles; 0
     * means it is hidden.
     */
    private static final EntityDataAccessor<Integer> MANIFEST =
            SynchedEntityData.m_135353_(WispEntity.class, EntityDataSerializers.f_135028_);

    private static final int MANIFEST_TICKS = 90; // ~4.5s visible
    private static final int MANIFEST_CHANCE = 1200; // 1/1200 per tick = every ~60 s
    private static final double WITNESS_RANGE = 20.0;
    /**
     * With both fades at 20 ticks, 50 of the 90 manifest ticks are fully visible.
     */
    private static final int FADE_TICKS = 20; // length of fade-in and fade-out

    public WispEntity(EntityType<? extends WispEntity> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 6.0)
                .m_22268_(Attributes.f_22280_, 0.5)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    public static boolean checkSpawnRules(EntityType<WispEntity> type, LevelAccessor level,
                                          MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Spawner and spawn-egg placements always pass; any other spawn type depends only on the
        // check at pos.
        return spawnType == MobSpawnType.SPAWNER
                || spawnType == MobSpawnType.SPAWN_EGG
                || level.m_6425_(pos).m_76178_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MANIFEST, 0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence: fleeing players (within 6 blocks, at speeds 1.0 and 1.4)
        // beats wandering, which beats looking around.
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Player.class, 6.0F, 1.0, 1.4));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    // ------------------------------------------------------------------
    // Manifestation
    // ------------------------------------------------------------------

    /** 0 when unmanifested; otherwise the remaining ticks of the appearance. */
    public int manifestTicks() {
        return this.f_19804_.m_135370_(MANIFEST);
    }

    public boolean isManifesting() {
        return manifestTicks() > 0;
    }

    /** 0..1 alpha used by the renderer to fade in/out. */
    public float manifestAlpha(float partialTick) {
        int left = manifestTicks();
        if (left <= 0) {
            return 0.0F;
        }
        // Subtracting partialTick lets the alpha change smoothly between ticks instead of in steps
        // of one tick.
        float remaining = left - partialTick;
        float fadeOut = Mth.m_14036_(remaining / FADE_TICKS, 0.0F, 1.0F);
        float fadeIn = Mth.m_14036_((MANIFEST_TICKS - remaining) / FADE_TICKS, 0.0F, 1.0F);
        // For example, left 90 with partialTick 0 gives fadeIn 0 and alpha 0; left 70 gives 1 for
        // both and alpha 1; left 10 gives fadeOut 0.5 and alpha 0.5.
        return Math.min(fadeIn, fadeOut);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The client only spawns trail particles and returns, so the countdown runs on the server
        // alone and reaches clients through the synced value.
        if (this.m_9236_().f_46443_) {
            if (isManifesting() && this.f_19796_.m_188503_(3) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        this.m_20186_() + this.f_19796_.m_188500_() * 0.4,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        0.0, 0.01, 0.0);
            }
            return;
        }
        int left = manifestTicks();
        if (left > 0) {
            // Counts down one per tick; after 90 ticks the value is back at 0 and the wisp can
            // manifest again.
            this.f_19804_.m_135381_(MANIFEST, left - 1);
        } else if (this.f_19796_.m_188503_(MANIFEST_CHANCE) == 0 && hasWitness()) {
            this.f_19804_.m_135381_(MANIFEST, MANIFEST_TICKS);
            this.m_5496_(ModSounds.WISP_AMBIENT.get(), 0.5F, 1.2F);
        }
    }

    private boolean hasWitness() {
        Player player = this.m_9236_().m_45930_(this, WITNESS_RANGE);
        // Only the single player returned by the lookup is tested; another player who can see the
        // wisp does not count.
        return player != null && player.m_142582_(this);
    }

    // ------------------------------------------------------------------
    // Capture
    // ------------------------------------------------------------------

    /**
     * Plays the capture burst and removes the entity.
     */
    public void captureInTrap() {
        // Particles are sent only from a server level, but the removal below runs on either side.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123745_,
                    this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                    12, 0.2, 0.2, 0.2, 0.01);
        }
        this.m_146870_();
    }

    // ------------------------------------------------------------------
    // Immunities
    // ------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only one damage type gets through; everything else is ignored.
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
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // No pushing.
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state,
                           BlockPos pos) {
        // Floats regardless.
    }

    @Override
    public boolean m_142039_() {
        return true;
    }

    // ------------------------------------------------------------------
    // Sounds
    // ------------------------------------------------------------------

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        return ModSounds.WISP_AMBIENT.get();
    }

    @Override
    public int m_8100_() {
        return 400;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.WISP_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.WISP_DEATH.get();
    }

    @Override
    protected float m_6121_() {
        return 0.25F;
    }
}
