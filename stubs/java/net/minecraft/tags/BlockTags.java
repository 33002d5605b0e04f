// Stand-in for Minecraft BlockTags: mineable/axe with the vanilla members the stand-in registers.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Only these blocks, fixed in code; Minecraft's tag comes from data and holds many more.
     */
    public static final TagKey<Block> f_144280_ = TagKey.<Block>m_203882_(ResourceKey.m_135788_(new ResourceLocation("block")), new ResourceLocation("mineable/axe"))
            .bind(List.of("oak_planks", "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks", "cherry_planks", "dark_oak_planks",
                    "mangrove_planks", "bamboo_planks", "crimson_planks", "warped_planks", "chest", "trapped_chest", "barrel", "crafting_table",
                    "note_block", "jukebox", "pumpkin", "carved_pumpkin", "jack_o_lantern", "melon", "brown_mushroom_block", "red_mushroom_block",
                    "mushroom_stem", "mangrove_roots", "muddy_mangrove_roots").stream().map(ResourceLocation::new).toList());
}
