/*
 * Block item whose display name comes from its block's m_49954_ component rather than from the
 * item, so an infected block's name format also shows on its item.
 */
package com.example.examplemod;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class InfectedBlockItem extends BlockItem {
    public InfectedBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return m_40614_().m_49954_();
    }
}
