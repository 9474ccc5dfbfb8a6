package ru.ixbetor.spiritway.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import ru.ixbetor.spiritway.client.ClientHooks;

/** The journal every player gets once at first login. Using it opens {@code BestiaryScreen}. */
public class BestiaryItem extends Item {

    public BestiaryItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The screen is opened by the client's own use call. DistExecutor keeps ClientHooks from
        // being loaded on a dedicated server.
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.openBestiary());
        }
        // SUCCESS on the client swings the arm, CONSUME on the server. The book is not used up.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
