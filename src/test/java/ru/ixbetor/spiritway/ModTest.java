package ru.ixbetor.spiritway;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import example.SpiritWaysHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests: the mod is loaded once by the start example's setup; every test gets a fresh
 * server with the local player "Alice" joined through the client, and the configs back at their
 * defaults afterwards.
 */
public abstract class ModTest {
    private static final Map<ForgeConfigSpec.ConfigValue<Object>, Object> DEFAULTS = new HashMap<>();

    static {
        SpiritWaysHost.load();
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            for (ForgeConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                @SuppressWarnings("unchecked") ForgeConfigSpec.ConfigValue<Object> v = (ForgeConfigSpec.ConfigValue<Object>) value;
                DEFAULTS.put(v, v.get());
            }
        }
    }

    protected MinecraftServer server;
    protected ServerLevel level;
    protected Minecraft mc;
    /** The local player's server side. */
    protected ServerPlayer player;

    @BeforeEach
    void startWorld() {
        server = new MinecraftServer();
        level = server.m_129783_();
        mc = Minecraft.m_91087_();
        player = mc.joinWorld(server, new GameProfile(UUID.randomUUID(), "Alice"));
    }

    @AfterEach
    void stopWorld() {
        if (mc.f_91074_ != null) {
            mc.leaveWorld();
        }
        server.stopServer();
        DEFAULTS.forEach(ForgeConfigSpec.ConfigValue::set);
    }

    /** Another player logged in on the server only (no client of its own). */
    protected ServerPlayer join(String name) {
        return server.m_6846_().placeNewPlayer(new GameProfile(UUID.randomUUID(), name));
    }

    /** n server ticks, each followed by a client tick. */
    protected void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            mc.tick();
        }
    }

    /** Puts the stack in the main hand and right-clicks the top face of the block at pos. */
    protected InteractionResult useOn(ServerPlayer p, ItemStack stack, BlockPos pos) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        return p.gameMode.useItemOn(p, p.m_9236_(), stack, InteractionHand.MAIN_HAND, hit);
    }

    /** Puts the stack in the main hand and right-clicks the air. */
    protected InteractionResult use(ServerPlayer p, ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return p.gameMode.useItem(p, p.m_9236_(), stack, InteractionHand.MAIN_HAND);
    }

    /** The text of the last message the player was sent (chat or action bar), or "" when none. */
    protected static String lastMessage(Player p) {
        var messages = p.getMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    protected static String text(Component c) {
        return c.getString();
    }
}
