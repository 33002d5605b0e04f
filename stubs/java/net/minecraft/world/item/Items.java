// Stand-in for Minecraft Items: the vanilla items the mod names, registered under their vanilla ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(new Item.Properties().m_41503_(250)));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(new Item.Properties().m_41503_(250)));
    public static final Item f_42407_ = register("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42425_ = register("stone_sword", new SwordItem(new Item.Properties().m_41503_(131)));
    public static final Item f_42428_ = register("stone_axe", new AxeItem(new Item.Properties().m_41503_(131)));
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41489_(alwaysEdible(4, 1.2F))));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41489_(alwaysEdible(4, 1.2F))));
    public static final Item f_42446_ = register("bucket", new BucketItem(() -> Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    public static final Item f_42464_ = register("chainmail_helmet", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42476_ = register("golden_helmet", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42485_ = register("porkchop", food(3, 0.3F));
    public static final Item f_42486_ = register("cooked_porkchop", food(8, 0.8F));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42518_ = register("slime_ball", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", food(2, 0.1F));
    public static final Item f_42527_ = register("salmon", food(2, 0.1F));
    public static final Item f_42530_ = register("cooked_cod", food(5, 0.6F));
    public static final Item f_42531_ = register("cooked_salmon", food(6, 0.8F));
    public static final Item f_42579_ = register("beef", food(3, 0.3F));
    public static final Item f_42580_ = register("cooked_beef", food(8, 0.8F));
    public static final Item f_42581_ = register("chicken", food(2, 0.3F));
    public static final Item f_42582_ = register("cooked_chicken", food(6, 0.6F));
    public static final Item f_42583_ = register("rotten_flesh", food(4, 0.1F));
    public static final Item f_42658_ = register("rabbit", food(3, 0.3F));
    public static final Item f_42659_ = register("cooked_rabbit", food(5, 0.6F));
    public static final Item f_42674_ = register("baked_potato", food(5, 0.6F));
    public static final Item f_42675_ = register("poisonous_potato", food(2, 0.3F));
    public static final Item f_42697_ = register("mutton", food(2, 0.3F));
    public static final Item f_42698_ = register("cooked_mutton", food(6, 0.8F));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42784_ = register("honeycomb", new HoneycombItem(new Item.Properties()));

    static {
        // Dyes are plain items here, without the sheep and sign dyeing of Minecraft's DyeItem.
        for (DyeColor color : DyeColor.values()) register(color.m_41065_() + "_dye", new Item(new Item.Properties()));
        // Vanilla gives each placeable block its BlockItem under the block's id (air and the liquids have none).
        net.minecraft.world.level.block.Block air = net.minecraft.world.level.block.Blocks.f_50016_;
        // Any other registered minecraft block gets a plain BlockItem, even one Minecraft gives no
        // item (fire, wall torches) or a special item class such as a bed or door item.
        for (net.minecraft.world.level.block.Block block : java.util.List.copyOf(ForgeRegistries.BLOCKS.getValues())) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            if (block != air && !(block instanceof net.minecraft.world.level.block.LiquidBlock) && id.m_135827_().equals("minecraft")
                    && !ForgeRegistries.ITEMS.containsKey(id)) register(id.m_135815_(), new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.withDefaultNamespace(path), item);
        return item;
    }

    /**
     * No effects or meat flag are set, so rotten flesh, raw chicken and poisonous potato give none
     * of Minecraft's hunger or poison, and no food here counts as meat.
     */
    private static Item food(int nutrition, float saturation) {
        return new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_()));
    }

    /**
     * Golden apples get no regeneration or absorption here, which Minecraft's golden apple food
     * grants on eating.
     */
    private static FoodProperties alwaysEdible(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38765_().m_38767_();
    }
}
