// Stand-in for Minecraft HoneycombItem: honeycomb with the copper waxing maps (built from the block registry).
package net.minecraft.world.item;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class HoneycombItem extends Item {
    private static final String[] WAXABLE_PATHS = {"copper_block", "exposed_copper", "weathered_copper", "oxidized_copper",
            "cut_copper", "exposed_cut_copper", "weathered_cut_copper", "oxidized_cut_copper",
            "cut_copper_slab", "exposed_cut_copper_slab", "weathered_cut_copper_slab", "oxidized_cut_copper_slab",
            "cut_copper_stairs", "exposed_cut_copper_stairs", "weathered_cut_copper_stairs", "oxidized_cut_copper_stairs"};
    public static final Supplier<BiMap<Block, Block>> f_150863_ = Suppliers.memoize(() -> {
        BiMap<Block, Block> map = HashBiMap.create();
        for (String path : WAXABLE_PATHS) {
            ResourceLocation plain = ResourceLocation.withDefaultNamespace(path);
            ResourceLocation waxed = ResourceLocation.withDefaultNamespace(path.equals("copper_block") ? "waxed_copper_block" : "waxed_" + path);
            // Pairs missing from the block registry are skipped; Minecraft's map lists fixed block
            // constants.
            if (ForgeRegistries.BLOCKS.containsKey(plain) && ForgeRegistries.BLOCKS.containsKey(waxed)) {
                map.put(ForgeRegistries.BLOCKS.getValue(plain), ForgeRegistries.BLOCKS.getValue(waxed));
            }
        }
        return map;
    });
    public static final Supplier<BiMap<Block, Block>> f_150864_ = Suppliers.memoize(() -> f_150863_.get().inverse());

    /**
     * Has no use-on action; Minecraft's honeycomb waxes the clicked copper block.
     */
    public HoneycombItem(Properties properties) {
        super(properties);
    }
}
