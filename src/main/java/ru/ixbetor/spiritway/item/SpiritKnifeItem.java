/*
 * Defines the Spirit Knife as an item built with stack size 1 and a value of 8 passed to m_41503_,
 * matching its stated eight uses. Its overrides opt out of combat, mining, repair, attribute
 * modifiers and the use animation, and the tooltip adds two translated lines.
 */
package ru.ixbetor.spiritway.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Spirit Knife — a single, non-stacking item with eight uses of durability.
 * It is no tool or weapon and cannot be repaired.
 */
public class SpiritKnifeItem extends Item {

    public SpiritKnifeItem(Properties properties) {
        // Fixed on the passed properties, so each knife stack holds one item; the 8 is the
        // durability named in the class comment.
        super(properties.m_41487_(1).m_41503_(8));
    }

    /** Hits and breaking blocks cost no durability. */
    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return false;
    }

    /** No material repairs the knife. */
    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    /**
     * No attribute modifiers in any equipment slot, so holding the knife changes no attributes.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // No use animation.
        return UseAnim.NONE;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The use hint is gray and the flavour line dark aqua italic, the same styling as the
        // staff's tooltip.
        tooltip.add(Component.m_237115_("tooltip.spiritway.spirit_knife.use").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.spiritway.spirit_knife.flavour")
            .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
    }
}
