// Stand-in for the host API net.minecraft.world.item.CreativeModeTab; not the host's code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab: title, icon, and the display items its generator lists. */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceKey<CreativeModeTab>> tabsBefore;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.tabsBefore = List.copyOf(builder.tabsBefore);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** Runs the display-items generator afresh and keeps what it lists. */
    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        displayItemsGenerator.accept(parameters, item -> displayItems.add(new ItemStack(item)));
    }

    /** The entries of the last {@link #buildContents}, in listing order. */
    public List<ItemStack> getDisplayItems() {
        return Collections.unmodifiableList(displayItems);
    }

    /** Who is looking at the tab (operators see more in the host). */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Receives the tab's entries. */
    @FunctionalInterface
    public interface Output {
        void m_246326_(ItemLike item);
    }

    /** Lists the tab's entries. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };
        private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();

        public Builder m_257941_(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = iconGenerator;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** Tabs to sort this one after. */
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            tabsBefore.addAll(List.of(tabs));
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
