// Stand-in for Minecraft Block: a block type with its state definition
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private static final java.util.Map<BlockState, Integer> STATE_IDS = new java.util.IdentityHashMap<>();
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
        for (BlockState state : f_49792_.m_61056_()) STATE_IDS.put(state, STATE_IDS.size());
    }

    public static int m_49956_(BlockState state) { return STATE_IDS.getOrDefault(state, 0); }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); }

    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            for (ItemStack stack : state.m_60734_().m_49635_(state, new LootParams.Builder(serverLevel))) {
                // Items appear exactly at the block centre, with no doTileDrops check, in this
                // stub; Minecraft jitters each item's position and velocity and skips drops when
                // that rule is off.
                ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
                item.m_32010_(10);
                level.m_7967_(item);
            }
        }
    }

    public Item m_5456_() {
        if (item == null) {
            for (Item candidate : ForgeRegistries.ITEMS.getValues()) {
                if (candidate instanceof BlockItem blockItem && blockItem.m_40614_() == this) {
                    item = candidate;
                    return item;
                }
            }
            return Items.f_41852_;
        }
        return item;
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}";
    }
}
