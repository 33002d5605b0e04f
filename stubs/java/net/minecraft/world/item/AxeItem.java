// Stand-in for Minecraft AxeItem: an axe that mines its mineable blocks fast and scrapes copper (Forge tool action).
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }

    // As vanilla's DiggerItem: full speed (iron tier: 6) on the blocks its mineable tag lists.
    @Override
    public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) {
        return net.minecraft.tags.BlockTags.f_144280_.contains(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state.m_60734_())) ? 6.0F : 1.0F;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return action == ToolActions.AXE_SCRAPE;
    }
}
