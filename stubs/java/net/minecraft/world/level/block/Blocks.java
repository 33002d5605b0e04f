// Stand-in for Minecraft Blocks: the vanilla blocks the mod names or asks for, registered under their vanilla ids
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only some of the vanilla blocks, into the Forge block registry under the minecraft
 * namespace. Blocks created in the static block get no public field and can be reached only by
 * registry id. Most entries are plain Block or anonymous BaseEntityBlock rather than vanilla's own
 * subclasses.
 */
public class Blocks {
    private static final SoundType STONE = SoundType.f_56742_, WOOD = SoundType.f_56736_, GRAVEL = SoundType.f_56739_,
            GRASS = SoundType.f_56740_, SAND = SoundType.f_56746_, GLASS = SoundType.f_56744_, METAL = SoundType.f_56743_;
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60910_().m_60996_().m_278788_()));
    public static final Block f_50069_ = rock("stone", 1.5F, 6.0F);
    public static final Block f_50122_ = rock("granite", 1.5F, 6.0F);
    public static final Block f_50175_ = rock("polished_granite", 1.5F, 6.0F);
    public static final Block f_50228_ = rock("diorite", 1.5F, 6.0F);
    public static final Block f_50281_ = rock("polished_diorite", 1.5F, 6.0F);
    public static final Block f_50334_ = rock("andesite", 1.5F, 6.0F);
    public static final Block f_50387_ = rock("polished_andesite", 1.5F, 6.0F);
    public static final Block f_50440_ = reg("grass_block", new GrassBlock(p(0.6F, 0.6F, GRASS).m_60977_()));
    public static final Block f_50493_ = plain("dirt", 0.5F, 0.5F, GRAVEL);
    public static final Block f_50546_ = plain("coarse_dirt", 0.5F, 0.5F, GRAVEL);
    public static final Block f_50599_ = plain("podzol", 0.5F, 0.5F, GRAVEL);
    public static final Block f_50652_ = rock("cobblestone", 2.0F, 6.0F);
    public static final Block f_49990_ = reg("water", new LiquidBlock(() -> Fluids.f_76193_,
            p(100.0F, 100.0F, STONE).m_60910_().m_278788_().m_280170_()));
    public static final Block f_49991_ = reg("lava", new LiquidBlock(() -> Fluids.f_76195_,
            p(100.0F, 100.0F, STONE).m_60910_().m_278788_().m_280170_()));
    public static final Block f_49992_ = reg("sand", new FallingBlock(p(0.5F, 0.5F, SAND)));
    public static final Block f_49993_ = reg("red_sand", new FallingBlock(p(0.5F, 0.5F, SAND)));
    public static final Block f_49994_ = reg("gravel", new FallingBlock(p(0.6F, 0.6F, GRAVEL)));
    /**
     * Ores are plain Block here, so they drop no experience, unlike vanilla's experience-dropping
     * ore class.
     */
    public static final Block f_49995_ = rock("gold_ore", 3.0F, 3.0F);
    public static final Block f_152467_ = rock("deepslate_gold_ore", 4.5F, 3.0F);
    public static final Block f_49996_ = rock("iron_ore", 3.0F, 3.0F);
    public static final Block f_152468_ = rock("deepslate_iron_ore", 4.5F, 3.0F);
    public static final Block f_49997_ = rock("coal_ore", 3.0F, 3.0F);
    public static final Block f_152469_ = rock("deepslate_coal_ore", 4.5F, 3.0F);
    public static final Block f_50056_ = reg("sponge", new SpongeBlock(p(0.6F, 0.6F, GRASS)));
    /**
     * A plain Block, so this wet sponge does not dry out in the Nether as vanilla's does.
     */
    public static final Block f_50057_ = plain("wet_sponge", 0.6F, 0.6F, GRASS);
    public static final Block f_50058_ = reg("glass", new GlassBlock(p(0.3F, 0.3F, GLASS).m_60955_()));
    public static final Block f_50059_ = rock("lapis_ore", 3.0F, 3.0F);
    public static final Block f_152472_ = rock("deepslate_lapis_ore", 4.5F, 3.0F);
    public static final Block f_50062_ = rock("sandstone", 0.8F, 0.8F);
    public static final Block f_50063_ = rock("chiseled_sandstone", 0.8F, 0.8F);
    public static final Block f_50064_ = rock("cut_sandstone", 0.8F, 0.8F);
    public static final Block f_50080_ = rock("obsidian", 50.0F, 1200.0F);
    public static final Block f_50087_ = reg("chest", new ChestBlock(p(2.5F, 2.5F, WOOD)));
    public static final Block f_50089_ = rock("diamond_ore", 3.0F, 3.0F);
    public static final Block f_152474_ = rock("deepslate_diamond_ore", 4.5F, 3.0F);
    public static final Block f_50091_ = plain("crafting_table", 2.5F, 2.5F, WOOD);
    public static final Block f_50173_ = reg("redstone_ore", new RedStoneOreBlock(rock(3.0F, 3.0F).m_60977_()));
    public static final Block f_152473_ = reg("deepslate_redstone_ore", new RedStoneOreBlock(rock(4.5F, 3.0F).m_60977_()));
    public static final Block f_50129_ = plain("clay", 0.6F, 0.6F, GRAVEL);
    public static final Block f_50133_ = plain("pumpkin", 1.0F, 1.0F, WOOD);
    public static final Block f_50134_ = rock("netherrack", 0.4F, 0.4F);
    public static final Block f_50135_ = plain("soul_sand", 0.5F, 0.5F, SAND);
    public static final Block f_50143_ = plain("carved_pumpkin", 1.0F, 1.0F, WOOD);
    public static final Block f_50144_ = plain("jack_o_lantern", 1.0F, 1.0F, WOOD);
    public static final Block f_50186_ = plain("melon", 1.0F, 1.0F, WOOD);
    public static final Block f_50264_ = rock("emerald_ore", 3.0F, 3.0F);
    public static final Block f_152479_ = rock("deepslate_emerald_ore", 4.5F, 3.0F);
    /**
     * An anonymous BaseEntityBlock replaces vanilla's EnderChestBlock; the barrel and the
     * suspicious sand and gravel below likewise lack vanilla's BarrelBlock and BrushableBlock
     * behaviour.
     */
    public static final Block f_50265_ = reg("ender_chest", new BaseEntityBlock(rock(22.5F, 600.0F)) {});
    public static final Block f_50325_ = reg("trapped_chest", new ChestBlock(p(2.5F, 2.5F, WOOD)));
    public static final Block f_50352_ = rock("terracotta", 1.25F, 4.2F);
    public static final Block f_50394_ = rock("red_sandstone", 0.8F, 0.8F);
    public static final Block f_50395_ = rock("chiseled_red_sandstone", 0.8F, 0.8F);
    public static final Block f_50396_ = rock("cut_red_sandstone", 0.8F, 0.8F);
    public static final Block f_50471_ = rock("smooth_sandstone", 2.0F, 6.0F);
    public static final Block f_50473_ = rock("smooth_red_sandstone", 2.0F, 6.0F);
    public static final Block f_50579_ = rock("dead_tube_coral_block", 1.5F, 6.0F);
    public static final Block f_50580_ = rock("dead_brain_coral_block", 1.5F, 6.0F);
    public static final Block f_50581_ = rock("dead_bubble_coral_block", 1.5F, 6.0F);
    public static final Block f_50582_ = rock("dead_fire_coral_block", 1.5F, 6.0F);
    public static final Block f_50583_ = rock("dead_horn_coral_block", 1.5F, 6.0F);
    public static final Block f_50618_ = reg("barrel", new BaseEntityBlock(p(2.5F, 2.5F, WOOD)) {});
    public static final Block f_152481_ = reg("dirt_path", new DirtPathBlock(p(0.65F, 0.65F, GRASS)));
    public static final Block f_152490_ = rock("amethyst_block", 1.5F, 1.5F);
    public static final Block f_152491_ = reg("budding_amethyst", new Block(rock(1.5F, 1.5F).m_60977_()));
    public static final Block f_152496_ = rock("tuff", 1.5F, 6.0F);
    public static final Block f_152497_ = rock("calcite", 0.75F, 0.75F);
    public static final Block f_152498_ = reg("tinted_glass", new TintedGlassBlock(p(0.3F, 0.3F, GLASS).m_60955_()));
    public static final Block f_152501_ = reg("oxidized_copper", new WeatheringCopperFullBlock(metal(3.0F, 6.0F)));
    public static final Block f_152502_ = reg("weathered_copper", new WeatheringCopperFullBlock(metal(3.0F, 6.0F)));
    public static final Block f_152503_ = reg("exposed_copper", new WeatheringCopperFullBlock(metal(3.0F, 6.0F)));
    public static final Block f_152504_ = reg("copper_block", new WeatheringCopperFullBlock(metal(3.0F, 6.0F)));
    public static final Block f_152505_ = rock("copper_ore", 3.0F, 3.0F);
    public static final Block f_152506_ = rock("deepslate_copper_ore", 4.5F, 3.0F);
    public static final Block f_152549_ = plain("rooted_dirt", 0.5F, 0.5F, GRAVEL);
    public static final Block f_152551_ = rock("cobbled_deepslate", 3.5F, 6.0F);
    public static final Block f_152555_ = rock("polished_deepslate", 3.5F, 6.0F);
    public static final Block f_152559_ = rock("deepslate_tiles", 3.5F, 6.0F);
    public static final Block f_152589_ = rock("deepslate_bricks", 3.5F, 6.0F);
    public static final Block f_152593_ = rock("chiseled_deepslate", 3.5F, 6.0F);
    public static final Block f_152594_ = rock("cracked_deepslate_bricks", 3.5F, 6.0F);
    public static final Block f_152595_ = rock("cracked_deepslate_tiles", 3.5F, 6.0F);
    public static final Block f_152597_ = rock("smooth_basalt", 1.25F, 4.2F);
    public static final Block f_220863_ = plain("reinforced_deepslate", 55.0F, 1200.0F, STONE);
    public static final Block f_271439_ = reg("suspicious_sand", new BaseEntityBlock(p(0.25F, 0.25F, SAND)) {});
    public static final Block f_276445_ = reg("suspicious_gravel", new BaseEntityBlock(p(0.25F, 0.25F, GRAVEL)) {});

    static {
        for (String wood : "oak,spruce,birch,jungle,acacia,cherry,dark_oak,mangrove,bamboo,crimson,warped".split(",")) {
            reg(wood + "_planks", new Block(p(2.0F, 3.0F, WOOD)));
        }
        for (String leaves : "oak,spruce,birch,jungle,acacia,dark_oak,mangrove,cherry,azalea,flowering_azalea".split(",")) {
            reg(leaves + "_leaves", new LeavesBlock(p(0.2F, 0.2F, GRASS).m_60977_()));
        }
        for (String id : ("raw_iron_block,raw_gold_block,raw_copper_block,coal_block,lapis_block,stone_bricks,cracked_stone_bricks,"
                + "chiseled_stone_bricks,mossy_stone_bricks,mossy_cobblestone,polished_blackstone_bricks,"
                + "cracked_polished_blackstone_bricks,end_stone_bricks,end_stone,nether_bricks,cracked_nether_bricks,"
                + "chiseled_nether_bricks,red_nether_bricks,bricks,mud_bricks,prismarine,prismarine_bricks,dark_prismarine,"
                + "quartz_block,chiseled_quartz_block,quartz_bricks,smooth_quartz,crying_obsidian,dripstone_block,snow_block,"
                + "tube_coral_block,brain_coral_block,bubble_coral_block,fire_coral_block,horn_coral_block").split(",")) {
            // Every id here gets stone sound and strength 1.5/6.0, while vanilla varies these, for
            // example crying obsidian 50/1200, quartz block 0.8 and snow block 0.2 with snow
            // sound.
            reg(id, new Block(rock(1.5F, 6.0F)));
        }
        for (String id : ("iron_block,gold_block,redstone_block,emerald_block,diamond_block,netherite_block,waxed_copper_block,"
                + "waxed_weathered_copper,waxed_exposed_copper,waxed_oxidized_copper").split(",")) {
            // Vanilla gives the netherite block 50/1200 and the gold block 3.0/6.0, not 5.0/6.0
            // for all.
            reg(id, new Block(metal(5.0F, 6.0F)));
        }
        for (String id : "nether_wart_block,warped_wart_block,dried_kelp_block,honeycomb_block,mud,packed_mud".split(",")) {
            reg(id, new Block(p(0.5F, 1.0F, GRASS)));
        }
        Block quartz = ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("minecraft", "quartz_block"));
        Block smoothQuartz = ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("minecraft", "smooth_quartz"));
        reg("quartz_pillar", new RotatedPillarBlock(rock(0.8F, 0.8F)));
        reg("quartz_stairs", new StairBlock(quartz::m_49966_, rock(0.8F, 0.8F)));
        reg("quartz_slab", new SlabBlock(rock(2.0F, 6.0F)));
        reg("smooth_quartz_stairs", new StairBlock(smoothQuartz::m_49966_, rock(2.0F, 6.0F)));
        reg("smooth_quartz_slab", new SlabBlock(rock(2.0F, 6.0F)));
        for (String age : new String[]{"", "exposed_"}) {
            reg(age + "cut_copper_slab", new WeatheringCopperSlabBlock(metal(3.0F, 6.0F)));
            // Both stair variants take the copper block as base state, while vanilla bases each on
            // its matching cut copper block; weathered and oxidized cut variants are absent here.
            reg(age + "cut_copper_stairs", new WeatheringCopperStairBlock(f_152504_.m_49966_(), metal(3.0F, 6.0F)));
        }
        reg("muddy_mangrove_roots", new RotatedPillarBlock(p(0.7F, 0.7F, GRAVEL)));
        for (String id : "brown_mushroom_block,red_mushroom_block,mushroom_stem".split(",")) {
            reg(id, new HugeMushroomBlock(p(0.2F, 0.2F, WOOD)));
        }
        reg("note_block", new NoteBlock(p(0.8F, 0.8F, WOOD)));
        reg("jukebox", new JukeboxBlock(p(2.0F, 6.0F, WOOD)));
        reg("slime_block", new SlimeBlock(p(0.0F, 0.0F, GRASS)));
        reg("honey_block", new HoneyBlock(p(0.0F, 0.0F, GRASS)));
        reg("magma_block", new MagmaBlock(rock(0.5F, 0.5F).m_60977_()));
        reg("moss_block", new MossBlock(p(0.1F, 0.1F, GRASS)));
        reg("mangrove_roots", new MangroveRootsBlock(p(0.7F, 0.7F, WOOD)));
        for (DyeColor color : DyeColor.values()) {
            String c = color.m_41065_();
            reg(c + "_terracotta", new Block(rock(1.25F, 4.2F)));
            reg(c + "_glazed_terracotta", new GlazedTerracottaBlock(rock(1.4F, 1.4F)));
            reg(c + "_wool", new Block(p(0.8F, 0.8F, SoundType.f_56745_)));
            reg(c + "_concrete", new Block(rock(1.8F, 1.8F)));
            reg(c + "_stained_glass", new StainedGlassBlock(p(0.3F, 0.3F, GLASS).m_60955_()));
        }
    }

    private static Properties p(float hardness, float resistance, SoundType sound) {
        return Properties.m_284310_().m_60913_(hardness, resistance).m_60918_(sound);
    }

    private static Properties rock(float hardness, float resistance) { return p(hardness, resistance, STONE).m_60999_(); }

    private static Block rock(String id, float hardness, float resistance) {
        return reg(id, new Block(rock(hardness, resistance)));
    }

    private static Block plain(String id, float hardness, float resistance, SoundType sound) {
        return reg(id, new Block(p(hardness, resistance, sound)));
    }

    private static Properties metal(float hardness, float resistance) { return p(hardness, resistance, METAL).m_60999_(); }

    static Block byPath(String path) { return ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("minecraft", path)); }

    private static Block reg(String id, Block block) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), block);
        return block;
    }
}
