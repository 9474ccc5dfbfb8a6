// Stand-in for the host API net.minecraft.world.entity.Mob; not the host's code.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import org.jetbrains.annotations.Nullable;

/** A living entity with AI: goals (recorded, not run), navigation, move control, ambient sounds. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected PathNavigation navigation;
    protected int f_21364_;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new HashMap<>();
    private boolean noAi;
    private boolean persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.navigation = m_6037_(level);
        this.f_21364_ = 5;
        // Goals are added here on both the client and server side in this stub, while the host
        // adds them only when the level is not client-side.
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    /** Adds the goals; plain mobs have none. */
    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** Called once when the mob is spawned; plain mobs keep what they have. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    /** Turns to face {@code target}, at most the given degrees per call. */
    public void m_21391_(Entity target, float maxYaw, float maxPitch) {
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        // This stub measures the pitch from foot heights, while the host aims from eye height.
        double dy = target.m_20186_() - m_20186_();
        float wantYaw = (float) (Math.toDegrees(Math.atan2(dz, dx))) - 90.0F;
        float wantPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        m_146922_(rotlerp(m_146908_(), wantYaw, maxYaw));
        setXRot(rotlerp(m_146909_(), wantPitch, maxPitch));
    }

    private static float rotlerp(float from, float to, float max) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }

    // --- interaction --------------------------------------------------------------------------

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!m_6084_()) {
            return InteractionResult.PASS;
        }
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // --- flags overridden by the mod's mobs ---------------------------------------------------

    public boolean m_6785_(double distanceToClosestPlayer) {
        // This stub ties despawning to the persistence flag here, while the host returns true and
        // checks persistence in its despawn logic.
        return !persistenceRequired;
    }

    /** Despawn check; the stand-in never despawns mobs on its own. */
    public void m_6043_() {
    }

    protected boolean m_6129_() {
        return false;
    }

    public boolean m_6052_() {
        return true;
    }

    public boolean m_6097_() {
        return true;
    }

    /** Pushes a touching entity; the stand-in has no collisions, so nothing to do. */
    protected void m_7324_(Entity entity) {
    }

    // --- sounds -------------------------------------------------------------------------------

    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** Ticks between ambient sounds. */
    public int m_8100_() {
        return 80;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This stub plays ambient sounds at a fixed interval, while the host plays them at random
        // once its counter passes the interval.
        if (!m_9236_().f_46443_ && m_6084_() && ++ambientSoundTime >= m_8100_()) {
            ambientSoundTime = 0;
            SoundEvent sound = m_7515_();
            if (sound != null) {
                m_5496_(sound, m_6121_(), 1.0F);
            }
        }
    }

    // --- persistence --------------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
