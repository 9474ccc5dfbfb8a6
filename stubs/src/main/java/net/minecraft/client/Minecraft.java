// Stand-in for the host API net.minecraft.client.Minecraft; not the host's code.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.Nullable;

/**
 * The client half of the one-process game. Its world view follows the integrated server: the
 * client level reads the server level's blocks and the local player mirrors the server player.
 */
public class Minecraft {

    /** Eye height of a standing player, where the camera sits. */
    private static final double EYE_HEIGHT = 1.62;

    private static Minecraft instance;

    @Nullable public LocalPlayer f_91074_;
    @Nullable public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /** The game directory; a fresh temporary folder unless a run sets another. */
    public File f_91069_;
    @Nullable public Screen screen;

    /** Registered by the mod bus client events, in registration order. */
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();
    public final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> particleProviders = new LinkedHashMap<>();
    /** HUD overlays, drawn first to last. */
    public final Map<ResourceLocation, IGuiOverlay> guiOverlays = new LinkedHashMap<>();

    private final TextureManager textureManager = new TextureManager();
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ForgeGui gui = new ForgeGui();
    @Nullable private ClientPacketListener connection;
    @Nullable private ServerData currentServer;
    @Nullable private MinecraftServer server;
    @Nullable private UUID playerId;

    private Minecraft() {
        try {
            f_91069_ = Files.createTempDirectory("minecraft").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            guiOverlays.put(overlay.id(), (g, graphics, partialTick, width, height) -> { });
        }
    }

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Shows a screen (null closes it), laying it out for the window's gui-scaled size. */
    public void m_91152_(@Nullable Screen newScreen) {
        this.screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    @Nullable
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** The multiplayer server entry, or null in single player. */
    @Nullable
    public ServerData m_91089_() {
        return currentServer;
    }

    /** The integrated server of a single-player game, or null on a multiplayer server. */
    @Nullable
    public MinecraftServer m_91092_() {
        return currentServer == null ? server : null;
    }

    // ------------------------------------------------------------ host actions

    /** Posts the client registration events of the mod bus into this client's maps and key list. */
    public void postClientRegistryEvents(IEventBus modBus, String modId) {
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entityRenderers, blockEntityRenderers));
        modBus.post(new RegisterParticleProvidersEvent(particleProviders));
        modBus.post(new RegisterGuiOverlaysEvent(guiOverlays, modId));
        modBus.post(new RegisterKeyMappingsEvent(f_91066_.keyMappings));
    }

    /** Joins the server's world in single player; see {@link #joinWorld(MinecraftServer, GameProfile, ServerData)}. */
    public ServerPlayer joinWorld(MinecraftServer server, GameProfile profile) {
        return joinWorld(server, profile, null);
    }

    /**
     * Joins the server's world with the profile (a server entry makes it a multiplayer game): the
     * client enters the overworld (where the server places new players) and fires the logging-in
     * event, then the server logs the player in, so the messages the server sends at login reach
     * this client. Returns the server player.
     */
    public ServerPlayer joinWorld(MinecraftServer server, GameProfile profile, @Nullable ServerData serverData) {
        this.server = server;
        this.currentServer = serverData;
        this.playerId = profile.getId();
        this.connection = new ClientPacketListener(server);
        this.f_91073_ = new ClientLevel(server.m_129783_());
        this.f_91074_ = new LocalPlayer(f_91073_, profile);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        ServerPlayer player = server.m_6846_().placeNewPlayer(profile);
        place(player);
        return player;
    }

    /**
     * Leaves the world: the logging-out event, the client drops its screen, level, player and
     * connection, then the server logs the player out.
     */
    public void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        MinecraftServer left = server;
        UUID id = playerId;
        screen = null;
        f_91073_ = null;
        f_91074_ = null;
        connection = null;
        currentServer = null;
        server = null;
        playerId = null;
        ServerPlayer player = left == null ? null : left.m_6846_().m_11259_(id);
        if (player != null) left.m_6846_().remove(player);
    }

    /** One client tick: START event, the world view follows the server, the screen ticks, END event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (server != null && playerId != null) {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player != null) follow(player);
        }
        if (screen != null) screen.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Moves the client level and local player to where the server player is. */
    private void follow(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        if (f_91073_ == null || f_91073_.serverLevel() != level) {
            f_91073_ = new ClientLevel(level);
            f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
            place(player);
        }
        // The previous place is kept for drawing between ticks.
        double previousX = f_91074_.m_20185_();
        double previousZ = f_91074_.m_20189_();
        place(player);
        f_91074_.f_19854_ = previousX;
        f_91074_.f_19856_ = previousZ;
    }

    /** Puts the local player at the server player's place and rotation. */
    private void place(ServerPlayer player) {
        f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        f_91074_.f_19854_ = player.m_20185_();
        f_91074_.f_19856_ = player.m_20189_();
    }

    /**
     * Presses or releases a key: the window's key state, the bindings on that key, and (on a
     * press) the open screen's key handling.
     */
    public void setKey(int keyCode, boolean down) {
        InputConstants.setKeyDown(keyCode, down);
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.getKey().equals(new InputConstants.Key(InputConstants.Type.KEYSYM, keyCode))) {
                mapping.setDown(down);
            }
        }
        if (down && screen != null) screen.m_7933_(keyCode, 0, 0);
    }

    /**
     * Draws the 2D layer of a frame: the HUD overlays in order while in a world, then the open
     * screen. Returns what was drawn.
     */
    public GuiGraphics renderGui(float partialTick, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        if (f_91073_ != null) {
            for (IGuiOverlay overlay : guiOverlays.values()) {
                overlay.render(gui, graphics, partialTick, width, height);
            }
        }
        if (screen != null) screen.m_88315_(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /**
     * Draws the world of a frame (while in one) from the local player's eyes: the camera angles event, then
     * each level stage event. Returns the camera used.
     */
    public Camera renderLevel(float partialTick) {
        LocalPlayer player = f_91074_;
        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(player.m_146908_(), player.m_146909_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        Vec3 eye = new Vec3(player.m_20185_(), player.m_20186_() + EYE_HEIGHT, player.m_20189_());
        Camera camera = new Camera(eye, angles.getYaw(), angles.getPitch(), angles.getRoll());
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
        }
        return camera;
    }
}
