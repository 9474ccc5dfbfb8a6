package ru.ixbetor.spiritway.client;

import ru.ixbetor.spiritway.teleport.RitualStage;

/**
 * Client-side state of the summoning ritual. The server drives it with
 * {@link ru.ixbetor.spiritway.network.RitualStagePacket}; it holds the values
 * for client-side effects such as camera shake and screen flash.
 */
public final class ClientRitualState {

    /**
     * Starts as END, so isRunning() is false until the server sends a stage.
     */
    private static RitualStage stage = RitualStage.END;
    private static int color = 0xFF7BE0FF;

    private static int ticksInStage;
    private static float flash;
    private static float shake;

    private ClientRitualState() {}

    public static void setStage(RitualStage newStage, int newColor) {
        stage = newStage;
        color = newColor;
        ticksInStage = 0;

        // FLASH starts the flash at full strength. tick() fades it by 0.045 per tick, reaching 0
        // after 23 ticks.
        if (newStage == RitualStage.FLASH) flash = 1.0F;
        // END and ABORT cut both effects at once instead of letting them fade.
        if (newStage == RitualStage.END || newStage == RitualStage.ABORT) {
            flash = 0.0F;
            shake = 0.0F;
        }
    }

    public static void tick() {
        ticksInStage++;
        flash = Math.max(0.0F, flash - 0.045F);

        // Shake is recomputed from the stage on every tick, so it follows the stage no later than
        // one tick after a change.
        shake = switch (stage) {
            case GATHER -> 0.12F;
            case RISE -> 0.25F;
            case FLASH -> 0.5F;
            // ticksInStage is 1 on the first tick of ARRIVE, giving 0.19. The shake falls by 0.01
            // per tick and reaches 0 at tick 20.
            case ARRIVE -> Math.max(0.0F, 0.2F - ticksInStage * 0.01F);
            default -> 0.0F;
        };
    }

    /** True while a ritual is playing. */
    public static boolean isRunning() {
        return stage != RitualStage.END && stage != RitualStage.ABORT;
    }

    public static RitualStage stage() {
        return stage;
    }

    public static int color() {
        return color;
    }

    /** Flash overlay intensity: 0..1. */
    public static float flash() {
        return flash;
    }

    /** Camera shake amplitude in degrees. */
    public static float shake() {
        return shake;
    }
}
