// Stand-in for the host API net.minecraftforge.network.PacketDistributor; not the host's code.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Says which players a server-to-client message goes to. */
public final class PacketDistributor<T> {
    /** The one player supplied. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }

    public static final class PacketTarget {
        private final List<ServerPlayer> players;

        private PacketTarget(List<ServerPlayer> players) {
            this.players = players;
        }

        /** The players the message goes to. */
        public List<ServerPlayer> players() {
            return players;
        }
    }
}
