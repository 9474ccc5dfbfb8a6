// Stand-in for the host API net.minecraft.world.entity.Entity; not the host's code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Anything that lives in a level: position, rotation, motion, UUID, synced data, save/load, and the
 * Forge capabilities gathered through {@link AttachCapabilitiesEvent} when it is made.
 */
public abstract class Entity implements ICapabilityProvider {
    /**
     * Keeps an entity's position, motion, fall distance, removal state, saved data and Forge
     * capabilities; the capabilities are gathered once in the constructor, and they answer nothing
     * after removal until they are revived.
     */
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.create();
    protected final SynchedEntityData f_19804_;

    private double x;
    private double y;
    private double z;
    /** Previous-tick position, for client interpolation. */
    public double f_19854_;
    public double f_19856_;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean noGravity;
    private boolean invulnerable;
    public float f_19789_;
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19864_;
    @Nullable private RemovalReason removalReason;

    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private boolean capsValid = true;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
    }

    /** Declares the synced values with their defaults. */
    protected abstract void m_8097_();

    protected abstract void m_7380_(CompoundTag tag);

    protected abstract void m_7378_(CompoundTag tag);

    public EntityType<?> getType() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    /** Moves this entity object into another level (the level's own entity list is the level's business). */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    // --- identity ---------------------------------------------------------------------------

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    // --- position, rotation, motion -----------------------------------------------------------

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return blockAt(x, y, z);
    }

    private static BlockPos blockAt(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int m_146904_() {
        return m_20183_().m_123342_();
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6034_(double x, double y, double z) {
        // Only the coordinates change in this stub, while Minecraft's setPos also moves the
        // bounding box and the cached block and chunk positions.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets position and rotation. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        // Unlike Minecraft's moveTo, this does not reset the previous-tick position fields.
        m_6034_(x, y, z);
        m_146922_(yRot);
        setXRot(xRot);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** Adds to the motion. */
    public void m_5997_(double dx, double dy, double dz) {
        // Minecraft's push also marks the entity as having an impulse, but this stub only adds to
        // the motion.
        m_20256_(new Vec3(deltaMovement.f_82479_ + dx, deltaMovement.f_82480_ + dy, deltaMovement.f_82481_ + dz));
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /**
     * Moves by the current motion, pulled down by gravity unless no-gravity. The only collision
     * is with the ground: falling into a block with a collision shape lands on top of it. Fall
     * distance and fall damage follow from that.
     */
    protected void applyMotion() {
        double mx = deltaMovement.f_82479_;
        double my = deltaMovement.f_82480_ - (m_20068_() ? 0.0 : 0.08);
        double mz = deltaMovement.f_82481_;
        if (mx == 0.0 && my == 0.0 && mz == 0.0) {
            return;
        }
        double fallen = my;
        double nx = x + mx;
        double ny = y + my;
        double nz = z + mz;
        BlockPos feet = blockAt(nx, ny, nz);
        boolean landed = my < 0.0 && !level.m_8055_(feet).m_60812_(level, feet).m_83281_();
        if (landed) {
            ny = feet.m_123342_() + 1.0;
            my = 0.0;
        }
        m_6034_(nx, ny, nz);
        m_7840_(fallen, landed, level.m_8055_(feet), feet);
        deltaMovement = new Vec3(mx * 0.91, my * 0.98, mz * 0.91);
    }

    /** Accumulates fall distance while falling and takes fall damage on landing. */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // Minecraft routes this through the landing block's fallOn, which lets some blocks
                // soften fall damage; this stub calls it directly with multiplier 1.
                m_142535_(f_19789_, 1.0F, damageSources().fall());
            }
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }

    /** Fall damage; plain entities take none. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public DamageSources damageSources() {
        // One static factory serves every entity here, whereas Minecraft's damageSources() returns
        // the sources of the entity's level.
        return DAMAGE_SOURCES;
    }

    // --- ticking ------------------------------------------------------------------------------

    public void m_8119_() {
        // Only the previous x and z and the tick count are kept here, while Minecraft's tick also
        // runs fire, portal and other per-entity updates.
        this.f_19854_ = x;
        this.f_19856_ = z;
        this.f_19797_++;
    }

    // --- interaction and flags overridden by mobs ---------------------------------------------

    /** A player clicks this entity with the item in {@code hand}. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_5825_() {
        return type.fireImmune();
    }

    protected boolean m_7341_(Entity vehicle) {
        return true;
    }

    public boolean m_142039_() {
        return false;
    }

    @Nullable
    private Entity vehicle;

    /** Mounts the vehicle (riding is only this link: no seats, no movement). */
    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() {
        this.vehicle = null;
    }

    /** Whether this entity rides another. */
    public boolean m_20159_() {
        return vehicle != null;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_5594_(null, m_20183_(), sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    // --- removal ------------------------------------------------------------------------------

    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void m_146870_() {
        remove(RemovalReason.DISCARDED);
    }

    /** Marks the entity removed; the level drops removed entities. Capabilities go invalid. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        invalidateCaps();
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }

    // --- persistence --------------------------------------------------------------------------

    /** Writes UUID, Forge data, attached capabilities and the subclass's own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Minecraft also writes position, motion, rotation and fall distance, but this stub does
        // not, so load never restores where the entity was.
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData);
        }
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                caps.m_128365_(id.toString(), (net.minecraft.nbt.Tag) serializable.serializeNBT());
            }
        });
        tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** Reads what {@link #saveWithoutId} wrote. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable serializable && caps.m_128441_(id.toString())) {
                serializable.deserializeNBT(caps.m_128469_(id.toString()));
            }
        });
        m_7378_(tag);
    }

    /** Forge's per-entity data kept across saves ("ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // --- capabilities -------------------------------------------------------------------------

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!capsValid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capsValid = false;
    }

    public void reviveCaps() {
        capsValid = true;
    }
}
