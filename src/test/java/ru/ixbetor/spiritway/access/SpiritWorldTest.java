/*
 * Shared helpers for access tests. Commands run through the server's dispatcher as a given player,
 * and their feedback is joined into one string. The mod's block items are used on freshly written
 * stone, so blocks sit where a player would put them. Ground is always at y 64, so every position
 * returned for a placed block is at y 65.
 */
package ru.ixbetor.spiritway.access;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.SpiritWays;

/** Commands, stone ground and the mod's blocks placed the way players place them. */
abstract class SpiritWorldTest extends ModTest {

    /**
     * Builds the source at the player's own permission level, so the same line replies or throws
     * CommandSyntaxException depending on that level. The source is returned so `said` can read
     * what it recorded.
     */
    CommandSourceStack run(ServerPlayer p, String line) throws Exception {
        CommandSourceStack source = new CommandSourceStack(server, p, p.getPermissionLevel());
        server.getCommands().getDispatcher().execute(line, source);
        return source;
    }

    /** Success and failure feedback, one line each. */
    static String said(CommandSourceStack source) {
        // Success lines come first and failure lines after them, so a mixed result reads in that
        // order.
        return java.util.stream.Stream.concat(source.getSuccessMessages().stream(), source.getFailureMessages().stream())
                .map(Component::getString).collect(java.util.stream.Collectors.joining("\n"));
    }

    List<String> suggest(ServerPlayer p, String line) {
        // Suggestions are computed at permission level 0 whatever the player's level, and join
        // blocks until they are ready.
        return server.getCommands().getDispatcher()
                .getCompletionSuggestions(line, new CommandSourceStack(server, p, 0)).join().getList();
    }

    static ItemStack item(String name) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(SpiritWays.id(name)));
    }

    BlockPos stone(int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        level.m_7731_(pos, Blocks.STONE.m_49966_(), 3);
        return pos;
    }

    /** Puts the named block item on stone at x, z; returns where it stands. */
    BlockPos place(ServerPlayer p, String name, int x, int z) {
        useOn(p, item(name), stone(x, z));
        // The item is used on the stone, so the block stands one above it, at y 65.
        return new BlockPos(x, 65, z);
    }

    BlockPos anchor(ServerPlayer p, int x, int z) {
        return place(p, "return_staff", x, z);
    }

    BlockPos table(ServerPlayer p, int x, int z) {
        BlockPos pos = place(p, "spirit_table", x, z);
        // The knife is used on the table just placed. Tests built on this expect the table command
        // to report it as the player's Spirit Table.
        useOn(p, item("spirit_knife"), pos);
        return pos;
    }
}
