/*
 * Registers the mod's content through deferred registers: an infected water fluid with its block
 * and bucket, three fixed infected terrain blocks, items, entity types, mob effects, recipe
 * serializers, a biome modifier codec and two creative tabs. During the block registry event it
 * also creates an infected twin for a priority list of vanilla blocks and for every vanilla block
 * that isSolidVanillaBlock accepts. Four original/infected maps and the DYNAMIC_INFECTED_BLOCKS
 * list are shared state. The block pass fills them first, the item pass reads them to create block
 * items, and common setup adds the water mapping and the lava interaction. The item pass therefore
 * depends on the block registry event having run before it.
 */
package com.example.examplemod;

import com.example.examplemod.client.AfterdeathClientRegistration;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DirtPathBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.GlazedTerracottaBlock;
import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.MagmaBlock;
import net.minecraft.world.level.block.MangroveRootsBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.RedStoneOreBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SlimeBlock;
import net.minecraft.world.level.block.SpongeBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidInteractionRegistry;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Static fields run at class load, before this constructor, so every deferred register already
 * holds its suppliers when the constructor attaches it to the mod bus; none of those suppliers
 * runs until the matching registry event fires.
 */
@Mod(ExampleMod.MODID)
public class ExampleMod
{
    // Define mod id in a common place for everything to reference
    public static final String MODID = "afterdeath";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();
    // Create a Deferred Register to hold Blocks which will all be registered under the "afterdeath" namespace
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "afterdeath" namespace
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    // Create a Deferred Register to hold MobEffects which will all be registered under the "afterdeath" namespace
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "afterdeath" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * Holds the two crafting serializers declared further down; it has to be attached to the mod
     * bus in the constructor like the other registers.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MODID);
    /**
     * Entity types for the thrown holy water, the spit projectile, the gas zombie and its gas
     * cloud.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    /**
     * Biome modifier codecs are keyed by Forge's own registry key rather than a ForgeRegistries
     * field, so the register is created from ForgeRegistries.Keys.
     */
    public static final DeferredRegister<Codec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = DeferredRegister.create(
            ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MODID);
    /**
     * Registers the codec under afterdeath:spawn_gas_zombie, so biome modifier data that names
     * this type decodes through SpawnGasZombieBiomeModifier.CODEC.
     */
    public static final RegistryObject<Codec<SpawnGasZombieBiomeModifier>> SPAWN_GAS_ZOMBIE_CODEC = BIOME_MODIFIER_SERIALIZERS.register(
            "spawn_gas_zombie", () -> SpawnGasZombieBiomeModifier.CODEC);

    /**
     * Fluid types carry the shared physical and sound settings that both the source and flowing
     * fluids below point to.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(
            ForgeRegistries.Keys.FLUID_TYPES, MODID);
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, MODID);

    /**
     * The descriptionId is the translation key for the fluid's display name. canConvertToSource
     * lets neighbouring sources create new source blocks as vanilla water does, and the two sound
     * entries attach vanilla sound events to bucket filling and emptying.
     */
    public static final RegistryObject<FluidType> INFECTED_WATER_TYPE = FLUID_TYPES.register("infected_water",
            () -> new InfectedWaterFluidType(FluidType.Properties.create()
                    .descriptionId("fluid.afterdeath.infected_water")
                    .canDrown(true)
                    .canSwim(true)
                    .supportsBoating(true)
                    .canConvertToSource(true)
                    .density(1200)
                    .viscosity(1000)
                    .canExtinguish(true)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)));

    /**
     * The source and flowing fluids both read INFECTED_WATER_PROPERTIES, which is declared later
     * in the class. The lambdas only run when the registry calls them, after class initialization
     * has finished, so they see the built object rather than null.
     */
    public static final RegistryObject<ForgeFlowingFluid.Source> INFECTED_WATER = FLUIDS.register("infected_water",
            () -> new ForgeFlowingFluid.Source(ExampleMod.INFECTED_WATER_PROPERTIES));
    /**
     * The flowing variant shares the same properties object, so both fluids agree on their type,
     * bucket, block and spread settings.
     */
    public static final RegistryObject<ForgeFlowingFluid.Flowing> FLOWING_INFECTED_WATER = FLUIDS.register("flowing_infected_water",
            () -> new ForgeFlowingFluid.Flowing(ExampleMod.INFECTED_WATER_PROPERTIES));
    /**
     * The block receives the source RegistryObject rather than the fluid itself, because fluids
     * may not exist yet when block suppliers run. Its behaviour properties are copied from a
     * vanilla block, and commonSetup later maps that same vanilla block to this one.
     */
    public static final RegistryObject<Block> INFECTED_WATER_BLOCK = BLOCKS.register("infected_water",
            () -> new InfectedWaterBlock(INFECTED_WATER, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)));
    /**
     * Also receives the source RegistryObject so the bucket can resolve the fluid lazily; its
     * properties are built with two chained builder calls.
     */
    public static final RegistryObject<Item> INFECTED_WATER_BUCKET = ITEMS.register("infected_water_bucket",
            () -> new InfectedWaterBucketItem(INFECTED_WATER, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    /**
     * Links the type, source, flowing fluid, bucket and block. The block supplier casts to
     * LiquidBlock, so InfectedWaterBlock has to be a LiquidBlock or the cast fails when Forge
     * resolves it. A level decrease of 1 per block lets a source, at full level 8, reach flowing
     * levels 7 down to 1, which is seven blocks out. The slope search looks up to 4 blocks away
     * for a downward path.
     */
    public static final ForgeFlowingFluid.Properties INFECTED_WATER_PROPERTIES = new ForgeFlowingFluid.Properties(
            INFECTED_WATER_TYPE, INFECTED_WATER, FLOWING_INFECTED_WATER)
            .bucket(INFECTED_WATER_BUCKET)
            .block(() -> (LiquidBlock) INFECTED_WATER_BLOCK.get())
            .slopeFindDistance(4)
            .levelDecreasePerBlock(1);

    // Infected terrain blocks/items, each mapped to and from its vanilla original.
    public static final RegistryObject<Block> INFECTED_DIRT = BLOCKS.register("infected_dirt",
            () -> registerStaticInfectedBlock(Blocks.f_50493_,
                    new InfectedGenericBlock(Blocks.f_50493_, BlockBehaviour.Properties.m_60926_(Blocks.f_50493_))));
    /**
     * Calling INFECTED_DIRT.get() inside the item supplier works because Forge fires block
     * registration before item registration. The helper records the vanilla block's item as the
     * original of the new item.
     */
    public static final RegistryObject<Item> INFECTED_DIRT_ITEM = ITEMS.register("infected_dirt",
            () -> registerStaticInfectedItem(Blocks.f_50493_, INFECTED_DIRT.get(),
                    new InfectedBlockItem(INFECTED_DIRT.get(), new Item.Properties())));

    /**
     * The cobblestone twin is also what the lava interaction in commonSetup finds when it looks up
     * the same vanilla block.
     */
    public static final RegistryObject<Block> INFECTED_COBBLESTONE = BLOCKS.register("infected_cobblestone",
            () -> registerStaticInfectedBlock(Blocks.f_50652_,
                    new InfectedGenericBlock(Blocks.f_50652_, BlockBehaviour.Properties.m_60926_(Blocks.f_50652_))));
    public static final RegistryObject<Item> INFECTED_COBBLESTONE_ITEM = ITEMS.register("infected_cobblestone",
            () -> registerStaticInfectedItem(Blocks.f_50652_, INFECTED_COBBLESTONE.get(),
                    new InfectedBlockItem(INFECTED_COBBLESTONE.get(), new Item.Properties())));

    /**
     * Uses WetInfectedSpongeBlock rather than InfectedGenericBlock but is still recorded in both
     * block maps. Its vanilla original is one of the three that isStaticInfectedSource makes the
     * dynamic pass skip.
     */
    public static final RegistryObject<Block> WET_INFECTED_SPONGE = BLOCKS.register("wet_infected_sponge",
            () -> registerStaticInfectedBlock(Blocks.f_50057_,
                    new WetInfectedSpongeBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50057_))));
    /**
     * Item form of the wet sponge, mapped to and from the vanilla block's item when that block has
     * one.
     */
    public static final RegistryObject<Item> WET_INFECTED_SPONGE_ITEM = ITEMS.register("wet_infected_sponge",
            () -> registerStaticInfectedItem(Blocks.f_50057_, WET_INFECTED_SPONGE.get(),
                    new InfectedBlockItem(WET_INFECTED_SPONGE.get(), new Item.Properties())));

    /**
     * Edible item whose food component is built inline from 1 and 0.1F. TotemShardFromTotemRecipe,
     * registered below, produces it from a crafting grid.
     */
    public static final RegistryObject<Item> TOTEM_SHARD = ITEMS.register("totem_shard",
            () -> new TotemShardItem(new Item.Properties()
                    .m_41487_(64)
                    .m_41497_(Rarity.UNCOMMON)
                    .m_41489_(new FoodProperties.Builder().m_38765_().m_38760_(1).m_38758_(0.1F).m_38767_())));

    /**
     * Same builder chain as TOTEM_SHARD, but with 4 and 0.8F passed to the food builder and a
     * higher rarity. Its default stack is the icon of AFTERDEATH_TAB.
     */
    public static final RegistryObject<Item> HEART_OF_LIFE = ITEMS.register("heart_of_life",
            () -> new HeartOfLifeItem(new Item.Properties()
                    .m_41487_(16)
                    .m_41497_(Rarity.RARE)
                    .m_41489_(new FoodProperties.Builder().m_38765_().m_38760_(4).m_38758_(0.8F).m_38767_())));

    /**
     * Both creative tab listings add one extra copy of this item per dye colour, coloured only
     * when the item turns out to be a DyeableLeatherItem.
     */
    public static final RegistryObject<Item> SACK = ITEMS.register("sack",
            () -> new SackItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.UNCOMMON)));

    /**
     * Used together with THROWN_HOLY_WATER_ENTITY and the HolyWaterBrewingRecipe added in
     * commonSetup.
     */
    public static final RegistryObject<Item> HOLY_WATER = ITEMS.register("holy_water",
            () -> new HolyWaterItem(new Item.Properties().m_41487_(16)));

    /**
     * Small 0.25 by 0.25 box, built with the same two numeric builder calls and values (4 and 10)
     * as the spit projectile below. The id string passed last matches the registry name.
     */
    public static final RegistryObject<EntityType<ThrownHolyWater>> THROWN_HOLY_WATER_ENTITY = ENTITY_TYPES.register("thrown_holy_water",
            () -> EntityType.Builder.<ThrownHolyWater>m_20704_(ThrownHolyWater::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("thrown_holy_water"));

    /**
     * Same dimensions and builder arguments as the thrown holy water entity, as a MISC category
     * entity.
     */
    public static final RegistryObject<EntityType<GasZombieSpit>> GAS_ZOMBIE_SPIT_ENTITY = ENTITY_TYPES.register("gas_zombie_spit",
            () -> EntityType.Builder.<GasZombieSpit>m_20704_(GasZombieSpit::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("gas_zombie_spit"));

    /**
     * MONSTER category with a 0.6 wide, 1.95 tall box. A living entity needs attributes to spawn,
     * and registerAttributes supplies them.
     */
    public static final RegistryObject<EntityType<GasZombie>> GAS_ZOMBIE_ENTITY = ENTITY_TYPES.register("gas_zombie",
            () -> EntityType.Builder.<GasZombie>m_20704_(GasZombie::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(8)
                    .m_20712_("gas_zombie"));

    /**
     * The egg's two colours, 0x4D6F42 and 0x8FA83A, are the same values the INFECTION_III and
     * INFECTION_INCUBATION effects use.
     */
    public static final RegistryObject<Item> GAS_ZOMBIE_SPAWN_EGG = ITEMS.register("gas_zombie_spawn_egg",
            () -> new ForgeSpawnEggItem(GAS_ZOMBIE_ENTITY, 0x4D6F42, 0x8FA83A, new Item.Properties()));

    /**
     * 1 by 1 MISC entity with a larger numeric builder argument (10) than the gas zombie's 8.
     */
    public static final RegistryObject<EntityType<InfectedGasCloud>> INFECTED_GAS_CLOUD_ENTITY = ENTITY_TYPES.register(
            "infected_gas_cloud",
            () -> EntityType.Builder.<InfectedGasCloud>m_20704_(InfectedGasCloud::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(10)
                    .m_20712_("infected_gas_cloud"));

    /**
     * SimpleCraftingRecipeSerializer reads no recipe fields beyond what its factory takes, so all
     * matching and output logic lives in TotemShardFromTotemRecipe.
     */
    public static final RegistryObject<RecipeSerializer<TotemShardFromTotemRecipe>> TOTEM_SHARD_FROM_TOTEM_SERIALIZER
            = RECIPE_SERIALIZERS.register("totem_shard_from_totem",
                    () -> new SimpleCraftingRecipeSerializer<>(TotemShardFromTotemRecipe::new));

    /**
     * Unlike the totem shard recipe, the sack dyeing recipe uses its own Serializer class, created
     * through a constructor reference.
     */
    public static final RegistryObject<RecipeSerializer<SackDyeRecipe>> SACK_DYE_SERIALIZER
            = RECIPE_SERIALIZERS.register("sack_dyeing", SackDyeRecipe.Serializer::new);

    // MobEffects
    public static final RegistryObject<MobEffect> INFECTION_INCUBATION = MOB_EFFECTS.register("infection_incubation", () -> new AfterdeathStateEffect(0x8FA83A));
    /**
     * Every state effect uses the same AfterdeathStateEffect class; only the registry name and the
     * colour passed in differ.
     */
    public static final RegistryObject<MobEffect> INFECTION_I = MOB_EFFECTS.register("infection_i", () -> new AfterdeathStateEffect(0x9DBA38));
    public static final RegistryObject<MobEffect> INFECTION_II = MOB_EFFECTS.register("infection_ii", () -> new AfterdeathStateEffect(0x5F9D36));
    public static final RegistryObject<MobEffect> INFECTION_III = MOB_EFFECTS.register("infection_iii", () -> new AfterdeathStateEffect(0x4D6F42));
    public static final RegistryObject<MobEffect> INFECTION_CRITICAL = MOB_EFFECTS.register("infection_critical", () -> new AfterdeathStateEffect(0x314732));
    public static final RegistryObject<MobEffect> ZOMBIE_PLAYER = MOB_EFFECTS.register("zombie_player", () -> new AfterdeathStateEffect(0x42A83F));
    public static final RegistryObject<MobEffect> FRESH_ZOMBIE = MOB_EFFECTS.register("fresh_zombie", () -> new AfterdeathStateEffect(0x42B941));
    public static final RegistryObject<MobEffect> ROTTING_ZOMBIE = MOB_EFFECTS.register("rotting_zombie", () -> new AfterdeathStateEffect(0x3E7443));
    public static final RegistryObject<MobEffect> OLD_ZOMBIE = MOB_EFFECTS.register("old_zombie", () -> new AfterdeathStateEffect(0x2F3D32));
    public static final RegistryObject<MobEffect> SKELETON = MOB_EFFECTS.register("skeleton", () -> new AfterdeathStateEffect(0xB8B8B8));
    public static final RegistryObject<MobEffect> WITHER_SKELETON = MOB_EFFECTS.register("wither_skeleton", () -> new AfterdeathStateEffect(0x2C2C2C));

    // Mapping of original block → infected block
    public static final Map<Block, Block> ORIGINAL_TO_INFECTED_BLOCK = new HashMap<>();
    // Reverse mapping of infected block → original block
    public static final Map<Block, Block> INFECTED_TO_ORIGINAL_BLOCK = new HashMap<>();
    /**
     * Filled by registerStaticInfectedItem and by the ITEMS branch of onRegister. getInfectedItem
     * reads it and returns null for items with no twin.
     */
    public static final Map<Item, Item> ORIGINAL_TO_INFECTED_ITEM = new HashMap<>();
    /**
     * When several originals share one infected item, this reverse map keeps only the last
     * original written for it.
     */
    public static final Map<Item, Item> INFECTED_TO_ORIGINAL_ITEM = new HashMap<>();
    /**
     * Each infected block created in onRegister, in creation order. The item pass and the infected
     * creative tab both walk it. The three static blocks, infected water, and blocks reused from
     * an existing registry id never enter it.
     */
    private static final List<Block> DYNAMIC_INFECTED_BLOCKS = new ArrayList<>();
    /**
     * Vanilla block paths that always become infected twins: they are looked up as priority
     * sources, and isSolidVanillaBlock accepts them before any type test. Set.of throws at class
     * load if a path appears twice. Its iteration order is unspecified, so the order these paths
     * enter the priority array can change between runs.
     */
    private static final Set<String> REQUESTED_INFECTED_BLOCK_PATHS = Set.of(
            "oak_planks",
            "spruce_planks",
            "birch_planks",
            "jungle_planks",
            "acacia_planks",
            "cherry_planks",
            "dark_oak_planks",
            "mangrove_planks",
            "bamboo_planks",
            "crimson_planks",
            "warped_planks",
            "oak_leaves",
            "spruce_leaves",
            "birch_leaves",
            "jungle_leaves",
            "acacia_leaves",
            "dark_oak_leaves",
            "mangrove_leaves",
            "cherry_leaves",
            "azalea_leaves",
            "flowering_azalea_leaves",
            "raw_iron_block",
            "raw_gold_block",
            "raw_copper_block",
            "coal_block",
            "iron_block",
            "copper_block",
            "gold_block",
            "redstone_block",
            "emerald_block",
            "lapis_block",
            "diamond_block",
            "netherite_block",
            "exposed_copper",
            "weathered_copper",
            "oxidized_copper",
            "waxed_copper",
            "waxed_exposed_copper",
            "waxed_weathered_copper",
            "waxed_oxidized_copper",
            "quartz_block",
            "chiseled_quartz_block",
            "quartz_bricks",
            "quartz_pillar",
            "smooth_quartz",
            "quartz_stairs",
            "quartz_slab",
            "smooth_quartz_stairs",
            "smooth_quartz_slab",
            "brown_mushroom_block",
            "red_mushroom_block",
            "mushroom_stem",
            "obsidian",
            "crying_obsidian",
            "tube_coral_block",
            "brain_coral_block",
            "bubble_coral_block",
            "fire_coral_block",
            "horn_coral_block",
            "dead_tube_coral_block",
            "dead_brain_coral_block",
            "dead_bubble_coral_block",
            "dead_fire_coral_block",
            "dead_horn_coral_block",
            "note_block",
            "jukebox",
            "slime_block",
            "honey_block",
            "magma_block",
            "moss_block",
            "snow_block",
            "mangrove_roots",
            "muddy_mangrove_roots",
            "nether_wart_block",
            "warped_wart_block",
            "dried_kelp_block",
            "honeycomb_block",
            "dripstone_block",
            "stone_bricks",
            "cracked_stone_bricks",
            "chiseled_stone_bricks",
            "mossy_stone_bricks",
            "mossy_cobblestone",
            "polished_blackstone_bricks",
            "cracked_polished_blackstone_bricks",
            "end_stone_bricks",
            "end_stone",
            "netherrack",
            "nether_bricks",
            "cracked_nether_bricks",
            "chiseled_nether_bricks",
            "red_nether_bricks",
            "bricks",
            "mud",
            "packed_mud",
            "mud_bricks",
            "prismarine",
            "prismarine_bricks",
            "dark_prismarine"
    );
    /**
     * Built at class initialization, so the name lookups inside it only find blocks already in the
     * block registry when this class loads. Names that resolve to nothing are dropped silently.
     */
    private static final Block[] PRIORITY_INFECTED_SOURCES = buildPriorityInfectedSources();
    /**
     * Set.of rejects duplicate and null elements, so the array must hold each block once.
     * addVanillaBlockIfPresent filters out nulls, so nulls cannot reach this call.
     */
    private static final Set<Block> PRIORITY_INFECTED_SOURCE_SET = Set.of(PRIORITY_INFECTED_SOURCES);

    /**
     * The three vanilla blocks used as originals by the static INFECTED_DIRT, INFECTED_COBBLESTONE
     * and WET_INFECTED_SPONGE registrations. Both dynamic passes skip them, so each keeps only its
     * static twin.
     */
    private static boolean isStaticInfectedSource(Block block) {
        return block == Blocks.f_50493_ || block == Blocks.f_50652_ || block == Blocks.f_50057_;
    }

    /**
     * Order of the result: the hard-coded vanilla blocks first, then the requested paths, then
     * five families per dye colour. This is also the order in which onRegister creates their
     * twins, ahead of the general registry scan.
     */
    private static Block[] buildPriorityInfectedSources() {
        List<Block> blocks = new ArrayList<>();
        blocks.add(Blocks.f_152496_);
        blocks.add(Blocks.f_50440_);
        blocks.add(Blocks.f_50069_);
        blocks.add(Blocks.f_50352_);
        blocks.add(Blocks.f_50546_);
        blocks.add(Blocks.f_50599_);
        blocks.add(Blocks.f_152549_);
        blocks.add(Blocks.f_152481_);
        blocks.add(Blocks.f_50186_);
        blocks.add(Blocks.f_50133_);
        blocks.add(Blocks.f_50143_);
        blocks.add(Blocks.f_50144_);
        blocks.add(Blocks.f_50228_);
        blocks.add(Blocks.f_50281_);
        blocks.add(Blocks.f_50334_);
        blocks.add(Blocks.f_50387_);
        blocks.add(Blocks.f_50122_);
        blocks.add(Blocks.f_50175_);
        blocks.add(Blocks.f_50129_);
        blocks.add(Blocks.f_152497_);
        blocks.add(Blocks.f_152597_);
        blocks.add(Blocks.f_49997_);
        blocks.add(Blocks.f_152469_);
        blocks.add(Blocks.f_49996_);
        blocks.add(Blocks.f_152468_);
        blocks.add(Blocks.f_152505_);
        blocks.add(Blocks.f_152506_);
        blocks.add(Blocks.f_49995_);
        blocks.add(Blocks.f_152467_);
        blocks.add(Blocks.f_50173_);
        blocks.add(Blocks.f_152473_);
        blocks.add(Blocks.f_50264_);
        blocks.add(Blocks.f_152479_);
        blocks.add(Blocks.f_50089_);
        blocks.add(Blocks.f_152474_);
        blocks.add(Blocks.f_50059_);
        blocks.add(Blocks.f_152472_);
        blocks.add(Blocks.f_152551_);
        blocks.add(Blocks.f_152593_);
        blocks.add(Blocks.f_152555_);
        blocks.add(Blocks.f_152589_);
        blocks.add(Blocks.f_152594_);
        blocks.add(Blocks.f_220863_);
        blocks.add(Blocks.f_152559_);
        blocks.add(Blocks.f_152595_);
        blocks.add(Blocks.f_152490_);
        blocks.add(Blocks.f_152491_);
        blocks.add(Blocks.f_50058_);
        blocks.add(Blocks.f_152498_);
        blocks.add(Blocks.f_50062_);
        blocks.add(Blocks.f_50063_);
        blocks.add(Blocks.f_50471_);
        blocks.add(Blocks.f_50064_);
        blocks.add(Blocks.f_50394_);
        blocks.add(Blocks.f_50395_);
        blocks.add(Blocks.f_50473_);
        blocks.add(Blocks.f_50396_);
        blocks.add(Blocks.f_49992_);
        blocks.add(Blocks.f_49993_);
        blocks.add(Blocks.f_50135_);
        blocks.add(Blocks.f_49994_);
        blocks.add(Blocks.f_276445_);
        blocks.add(Blocks.f_271439_);

        // Adds the requested paths between the hard-coded blocks and the dye families; paths not
        // present in the registry are skipped.
        addRequestedInfectedSources(blocks);

        // DyeColor has sixteen values, so this loop makes up to eighty lookups. Each is the
        // colour's name string with a family suffix, such as a colour name followed by
        // _glazed_terracotta.
        for (DyeColor color : DyeColor.values()) {
            String name = color.m_41065_();
            addVanillaBlockIfPresent(blocks, name + "_terracotta");
            addVanillaBlockIfPresent(blocks, name + "_glazed_terracotta");
            addVanillaBlockIfPresent(blocks, name + "_wool");
            addVanillaBlockIfPresent(blocks, name + "_concrete");
            addVanillaBlockIfPresent(blocks, name + "_stained_glass");
        }
        return blocks.toArray(Block[]::new);
    }

    /**
     * Iterates the Set.of, so these blocks keep no fixed order relative to each other.
     */
    private static void addRequestedInfectedSources(List<Block> blocks) {
        for (String path : REQUESTED_INFECTED_BLOCK_PATHS) {
            addVanillaBlockIfPresent(blocks, path);
        }
    }

    /**
     * A lookup that yields null or Blocks.f_50016_ adds nothing. registerInfectedVanillaBlock
     * applies the same pair of checks when it reuses an existing registry entry.
     */
    private static void addVanillaBlockIfPresent(List<Block> blocks, String path) {
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("minecraft", path));
        if (block != null && block != Blocks.f_50016_) {
            blocks.add(block);
        }
    }

    /**
     * The icon supplier runs lazily, after items are registered. The listing adds the five mod
     * items, then one sack per dye colour.
     */
    public static final RegistryObject<CreativeModeTab> AFTERDEATH_TAB = CREATIVE_MODE_TABS.register("afterdeath",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> HEART_OF_LIFE.get().m_7968_())
                    .m_257941_(Component.m_237115_("itemGroup.afterdeath"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(TOTEM_SHARD.get());
                        output.m_246326_(HEART_OF_LIFE.get());
                        output.m_246326_(SACK.get());
                        output.m_246326_(HOLY_WATER.get());
                        output.m_246326_(GAS_ZOMBIE_SPAWN_EGG.get());
                        for (DyeColor color : DyeColor.values()) {
                            ItemStack dyedSack = new ItemStack(SACK.get());
                            // Scales each of the three float colour components returned by
                            // m_41068_ by 255, truncates it, and packs the result as 0xRRGGBB. For
                            // example, components 1.0, 0.5 and 0.0 give 255, 127 and 0, which is
                            // 0xFF7F00.
                            int colorValue = ((int) (color.m_41068_()[0] * 255) << 16) |
                                    ((int) (color.m_41068_()[1] * 255) << 8) |
                                    ((int) (color.m_41068_()[2] * 255));
                            // The colour is applied only if the sack's item is a
                            // DyeableLeatherItem; otherwise the stack is still added, uncoloured,
                            // once per colour.
                            if (dyedSack.m_41720_() instanceof net.minecraft.world.item.DyeableLeatherItem dyeableItem) {
                                dyeableItem.m_41115_(dyedSack, colorValue);
                            }
                            // Takes the whole ItemStack rather than an item, so the colour written
                            // into the stack is kept in the listing.
                            output.m_246342_(dyedSack);
                        }
                    })
                    .m_257652_());

    /**
     * withTabsBefore places this tab after AFTERDEATH_TAB. Its contents are built by
     * populateInfectedCreativeTab when the tab is displayed, after registration has filled
     * DYNAMIC_INFECTED_BLOCKS.
     */
    public static final RegistryObject<CreativeModeTab> INFECTED_TAB = CREATIVE_MODE_TABS.register("afterdeath_infected",
            () -> CreativeModeTab.builder()
                    .withTabsBefore(AFTERDEATH_TAB.getKey())
                    .m_257737_(() -> INFECTED_WATER_BUCKET.get().m_7968_())
                    .m_257941_(Component.m_237115_("itemGroup.afterdeath_infected"))
                    .m_257501_((parameters, output) -> populateInfectedCreativeTab(output))
                    .m_257652_());

    /**
     * Forge passes the loading context. Every listener and deferred register must be attached
     * here, before registry events fire, or their content never registers.
     */
    public ExampleMod(FMLJavaModLoadingContext context)
    {
        IEventBus modEventBus = context.getModEventBus();

        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // addCreative adds to a vanilla tab, onRegister generates the dynamic infected blocks and
        // items, and registerAttributes gives the gas zombie its attributes.
        modEventBus.addListener(this::addCreative);
        // Static listener that receives every RegisterEvent and acts only on the BLOCKS and ITEMS
        // keys.
        modEventBus.addListener(ExampleMod::onRegister);
        modEventBus.addListener(this::registerAttributes);

        // Register the Deferred Register to the mod event bus so blocks get registered
        BLOCKS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so mob effects get registered
        MOB_EFFECTS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so creative mode tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);
        // Each remaining register has to be attached as well; an unattached register leaves its
        // RegistryObjects empty, and get() on them fails.
        RECIPE_SERIALIZERS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);

        MinecraftForge.EVENT_BUS.register(this);

        // Register our mod's ForgeConfigSpecs so that Forge can create and load the config files for us
        context.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        // Server and client specs are registered separately, so the client settings load only on
        // clients.
        context.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // The nested supplier keeps AfterdeathClientRegistration from being loaded at all on a
        // dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AfterdeathClientRegistration.registerClient(context, modEventBus));
    }

    /**
     * Registries are filled by the time common setup runs, so every RegistryObject.get() inside it
     * resolves.
     */
    private void commonSetup(final FMLCommonSetupEvent event)
    {
        // Some common setup code
        event.enqueueWork(() -> {
            // enqueueWork runs this block serially on the main thread after the parallel setup
            // phase, so the brewing registry, the fluid interaction registry and the plain
            // HashMaps are not touched concurrently.
            AfterdeathNetwork.register();
            BrewingRecipeRegistry.addRecipe(new HolyWaterBrewingRecipe());
            // The dynamic pass never gives the water block a twin, because isSolidVanillaBlock
            // rejects LiquidBlock. The vanilla block whose properties INFECTED_WATER_BLOCK copies
            // is therefore mapped here by hand, in both directions.
            ORIGINAL_TO_INFECTED_BLOCK.put(Blocks.f_49990_, INFECTED_WATER_BLOCK.get());
            INFECTED_TO_ORIGINAL_BLOCK.put(INFECTED_WATER_BLOCK.get(), Blocks.f_49990_);
            // Register custom fluid interaction: lava + infected water → infected obsidian or cobblestone
            FluidInteractionRegistry.addInteraction(
                    ForgeMod.LAVA_TYPE.get(),
                    new FluidInteractionRegistry.InteractionInformation(
                            INFECTED_WATER_TYPE.get(),
                            lavaState ->
                            {
                                // Source lava → infected obsidian, flowing lava → infected cobblestone;
                                // falls back to the vanilla block when no infected variant exists
                                Block baseBlock = lavaState.m_76170_()
                                        ? Blocks.f_50080_
                                        : Blocks.f_50652_;
                                // For the second choice this lookup finds the static
                                // INFECTED_COBBLESTONE block. The first finds a twin only if the
                                // dynamic pass created or aliased one for that block.
                                Block infected = ORIGINAL_TO_INFECTED_BLOCK.get(baseBlock);
                                // m_49966_ supplies the default state of whichever block was
                                // chosen.
                                return infected != null ? infected.m_49966_() : baseBlock.m_49966_();
                            }
                    )
            );
        });

        // Logged when setup runs, not when the queued work finishes.
        LOGGER.info("Afterdeath initialized");
    }

    // Add the mod's items, plus one dyed sack per colour, to a vanilla creative tab
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only one vanilla tab key matches. Unlike AFTERDEATH_TAB, the spawn egg is not added
        // here, but the dyed-sack packing is the same and the two copies have to stay in step.
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(TOTEM_SHARD.get());
            event.m_246326_(HEART_OF_LIFE.get());
            event.m_246326_(SACK.get());
            event.m_246326_(HOLY_WATER.get());
            for (DyeColor color : DyeColor.values()) {
                ItemStack dyedSack = new ItemStack(SACK.get());
                // Same truncating conversion as the custom tab. For example, a component of 0.996
                // gives (int) 253.98, which is 253.
                int r = (int) (color.m_41068_()[0] * 255);
                int g = (int) (color.m_41068_()[1] * 255);
                int b = (int) (color.m_41068_()[2] * 255);
                int colorValue = (r << 16) | (g << 8) | b;
                if (dyedSack.m_41720_() instanceof net.minecraft.world.item.DyeableLeatherItem dyeableItem) {
                    dyeableItem.m_41115_(dyedSack, colorValue);
                }
                event.m_246342_(dyedSack);
            }
        }
    }

    /**
     * Order: bucket, the three static items, then the dynamic blocks in creation order. The shared
     * set keeps an item already listed from being added again.
     */
    public static void populateInfectedCreativeTab(CreativeModeTab.Output output) {
        Set<Item> added = new HashSet<>();
        acceptInfectedTabItem(output, added, INFECTED_WATER_BUCKET.get());
        acceptInfectedTabItem(output, added, INFECTED_DIRT_ITEM.get());
        acceptInfectedTabItem(output, added, INFECTED_COBBLESTONE_ITEM.get());
        acceptInfectedTabItem(output, added, WET_INFECTED_SPONGE_ITEM.get());
        for (Block block : DYNAMIC_INFECTED_BLOCKS) {
            // The ITEMS pass registers each dynamic item under the same id as its block, so
            // looking the block's key up in the item registry finds it. m_5456_ is the fallback
            // when the lookup returns null or Items.f_41852_.
            Item item = ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(block));
            if (item == null || item == Items.f_41852_) {
                item = block.m_5456_();
            }
            acceptInfectedTabItem(output, added, item);
        }
    }

    /**
     * Set.add returns false for a repeat, so an item reached through several blocks is listed
     * once. Null and Items.f_41852_ are never listed.
     */
    private static void acceptInfectedTabItem(CreativeModeTab.Output output, Set<Item> added, Item item) {
        if (item != null && item != Items.f_41852_ && added.add(item)) {
            output.m_246326_(item);
        }
    }

    /**
     * Returns null when no twin was recorded, including for every item whose block was skipped by
     * both registration passes.
     */
    public static Item getInfectedItem(Item vanillaItem) {
        return ORIGINAL_TO_INFECTED_ITEM.get(vanillaItem);
    }

    /**
     * RegisterEvent fires once per registry key, and Forge fires the BLOCKS key before the ITEMS
     * key. That ordering is what lets the ITEMS branch read the list and maps filled by the BLOCKS
     * branch.
     */
    public static void onRegister(RegisterEvent event) {
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.BLOCKS)) {
            // Priority blocks get their twins first, so their ids are claimed before the general
            // scan. When the scan reaches them again, registerInfectedVanillaBlock finds the
            // existing mapping and only re-stores it.
            for (Block block : PRIORITY_INFECTED_SOURCES) {
                registerInfectedVanillaBlock(event, block);
            }
            // Candidates are copied into a list before any registration, so the registry's value
            // collection is not walked while registerInfectedVanillaBlock adds blocks to it.
            List<Block> vanillaCandidates = new ArrayList<>();
            for (Block block : ForgeRegistries.BLOCKS.getValues()) {
                if (isSolidVanillaBlock(block)) {
                    vanillaCandidates.add(block);
                }
            }
            for (Block block : vanillaCandidates) {
                registerInfectedVanillaBlock(event, block);
            }
        } else if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            for (Block infectedBlock : DYNAMIC_INFECTED_BLOCKS) {
                // This is the output original recorded in registerInfectedVanillaBlock, so the
                // item id built from its path matches the infected block's id.
                Block originalBlock = INFECTED_TO_ORIGINAL_BLOCK.get(infectedBlock);
                if (originalBlock == null || isStaticInfectedSource(originalBlock)) {
                    continue;
                }
                ResourceLocation originalId = ForgeRegistries.BLOCKS.getKey(originalBlock);
                if (originalId == null) {
                    continue;
                }
                ResourceLocation itemId = ResourceLocation.fromNamespaceAndPath(MODID, "infected_" + originalId.m_135815_());
                // Skips ids already registered and the three static block ids, so registering here
                // never collides with an existing item.
                if (ForgeRegistries.ITEMS.containsKey(itemId)
                        || itemId.equals(INFECTED_DIRT.getId())
                        || itemId.equals(INFECTED_COBBLESTONE.getId())
                        || itemId.equals(WET_INFECTED_SPONGE.getId())) {
                    continue;
                }

                // The item is built outside the supplier, so the registry and both item maps hold
                // the very same instance.
                Item item = new InfectedBlockItem(infectedBlock, new Item.Properties());
                event.register(ForgeRegistries.Keys.ITEMS, itemId, () -> item);
                // Every original mapped to this infected block, whether the output original or an
                // aliased block, gets its own item mapped to the new item. Originals with no item
                // form, where m_5456_ gives Items.f_41852_, are skipped.
                for (Map.Entry<Block, Block> mapping : ORIGINAL_TO_INFECTED_BLOCK.entrySet()) {
                    if (mapping.getValue() != infectedBlock) {
                        continue;
                    }
                    Item originalItem = mapping.getKey().m_5456_();
                    if (originalItem != Items.f_41852_) {
                        ORIGINAL_TO_INFECTED_ITEM.put(originalItem, item);
                        INFECTED_TO_ORIGINAL_ITEM.put(item, originalItem);
                    }
                }
            }
            // Diagnostic only. For example, with 150 priority sources of which 148 are mapped, the
            // log reads "priority 148/150 registered, missing: [...]", with the two absent paths
            // in the brackets.
            int priorityRegistered = 0;
            List<String> priorityMissing = new ArrayList<>();
            for (Block block : PRIORITY_INFECTED_SOURCES) {
                if (ORIGINAL_TO_INFECTED_BLOCK.containsKey(block)) {
                    priorityRegistered++;
                } else {
                    ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
                    // Falls back to the block's toString when it has no registry key.
                    priorityMissing.add(id != null ? id.m_135815_() : block.toString());
                }
            }
            LOGGER.info("Afterdeath infected blocks: {} dynamic, priority {}/{} registered{}",
                    DYNAMIC_INFECTED_BLOCKS.size(),
                    priorityRegistered,
                    PRIORITY_INFECTED_SOURCES.length,
                    priorityMissing.isEmpty() ? "" : ", missing: " + priorityMissing);
        }
    }

    /**
     * Returns the infected block so it can be the supplier's result. The maps are written when the
     * registry calls that supplier, during block registration.
     */
    private static Block registerStaticInfectedBlock(Block originalBlock, Block infectedBlock) {
        ORIGINAL_TO_INFECTED_BLOCK.put(originalBlock, infectedBlock);
        INFECTED_TO_ORIGINAL_BLOCK.put(infectedBlock, originalBlock);
        return infectedBlock;
    }

    /**
     * The item mapping is recorded only when the original block has a real item form, that is,
     * when m_5456_ does not return Items.f_41852_.
     */
    private static Item registerStaticInfectedItem(Block originalBlock, Block infectedBlock, Item infectedItem) {
        Item originalItem = originalBlock.m_5456_();
        if (originalItem != Items.f_41852_) {
            ORIGINAL_TO_INFECTED_ITEM.put(originalItem, infectedItem);
            INFECTED_TO_ORIGINAL_ITEM.put(infectedItem, originalItem);
        }
        return infectedItem;
    }

    /**
     * Creates, or reuses, the infected twin for one vanilla block and records it in the maps.
     * Calling it twice for the same block is harmless: the second call finds the existing mapping
     * and returns.
     */
    private static void registerInfectedVanillaBlock(RegisterEvent event, Block block) {
        if (isStaticInfectedSource(block)) {
            return;
        }

        ResourceLocation originalId = ForgeRegistries.BLOCKS.getKey(block);
        // Priority sources skip the solid-block filter; every other block must pass
        // isSolidVanillaBlock.
        if (originalId == null || (!PRIORITY_INFECTED_SOURCE_SET.contains(block) && !isSolidVanillaBlock(block))) {
            return;
        }

        // deadCoralBlockFor can redirect a block to a different output original. In that case the
        // twin is built from, and named after, the redirect target.
        Block outputOriginalBlock = infectedOutputOriginalBlock(block);
        ResourceLocation outputOriginalId = ForgeRegistries.BLOCKS.getKey(outputOriginalBlock);
        if (outputOriginalId == null) {
            return;
        }

        // If the output original already has a twin, the current block is aliased to it instead of
        // getting a second block. This is how redirected blocks, and repeat calls, end up sharing
        // one twin.
        Block existingOutput = ORIGINAL_TO_INFECTED_BLOCK.get(outputOriginalBlock);
        if (existingOutput != null) {
            ORIGINAL_TO_INFECTED_BLOCK.put(block, existingOutput);
            return;
        }

        String name = "infected_" + outputOriginalId.m_135815_();
        ResourceLocation infectedId = ResourceLocation.fromNamespaceAndPath(MODID, name);
        if (ORIGINAL_TO_INFECTED_BLOCK.containsKey(block)) {
            return;
        }
        // If the id is already taken, the existing block becomes the twin. It gets no reverse
        // mapping and is not added to DYNAMIC_INFECTED_BLOCKS, so no item is generated for it.
        if (ForgeRegistries.BLOCKS.containsKey(infectedId)) {
            Block existing = ForgeRegistries.BLOCKS.getValue(infectedId);
            if (existing != null && existing != Blocks.f_50016_) {
                ORIGINAL_TO_INFECTED_BLOCK.put(block, existing);
            }
            return;
        }

        // The nine types listed in needsExactInfectedProperties get a full copy of the original's
        // properties. Every other type gets the reduced set built by safeInfectedProperties.
        BlockBehaviour.Properties properties = needsExactInfectedProperties(outputOriginalBlock)
                ? BlockBehaviour.Properties.m_60926_(outputOriginalBlock)
                : safeInfectedProperties(outputOriginalBlock);
        Block infectedBlock;
        // The first matching branch wins, and a block matching none of the listed types becomes an
        // InfectedGenericBlock.
        if (outputOriginalBlock instanceof LeavesBlock) {
            infectedBlock = new InfectedLeavesBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof HugeMushroomBlock) {
            infectedBlock = new InfectedHugeMushroomBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof MangroveRootsBlock) {
            infectedBlock = new InfectedMangroveRootsBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof NoteBlock) {
            infectedBlock = new InfectedNoteBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof JukeboxBlock) {
            infectedBlock = new InfectedJukeboxBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof SlimeBlock) {
            infectedBlock = new InfectedSlimeBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof HoneyBlock) {
            infectedBlock = new InfectedHoneyBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof MagmaBlock) {
            infectedBlock = new InfectedMagmaBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof RedStoneOreBlock) {
            infectedBlock = new InfectedRedStoneOreBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof SlabBlock) {
            infectedBlock = new InfectedSlabBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof StairBlock) {
            infectedBlock = new InfectedStairBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof RotatedPillarBlock) {
            infectedBlock = new InfectedRotatedPillarBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof WallBlock) {
            infectedBlock = new InfectedWallBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof FenceBlock) {
            infectedBlock = new InfectedFenceBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof IronBarsBlock) {
            infectedBlock = new InfectedIronBarsBlock(outputOriginalBlock, properties);
        } else if (outputOriginalBlock instanceof FallingBlock) {
            infectedBlock = new InfectedFallingBlock(outputOriginalBlock, properties);
        } else {
            infectedBlock = new InfectedGenericBlock(outputOriginalBlock, properties);
        }
        // The supplier returns the prebuilt instance, so the registry entry and the map entries
        // are the same object.
        event.register(ForgeRegistries.Keys.BLOCKS, infectedId, () -> infectedBlock);

        // For any block that was not redirected, block and outputOriginalBlock are the same, so
        // the first two puts write one entry.
        ORIGINAL_TO_INFECTED_BLOCK.put(block, infectedBlock);
        ORIGINAL_TO_INFECTED_BLOCK.put(outputOriginalBlock, infectedBlock);
        INFECTED_TO_ORIGINAL_BLOCK.put(infectedBlock, outputOriginalBlock);
        DYNAMIC_INFECTED_BLOCKS.add(infectedBlock);
    }

    /**
     * Returns the block itself whenever deadCoralBlockFor gives null.
     */
    private static Block infectedOutputOriginalBlock(Block block) {
        Block deadCoral = deadCoralBlockFor(block);
        return deadCoral != null ? deadCoral : block;
    }

    /**
     * Only five paths in the minecraft namespace redirect, each to a fixed vanilla block. Any
     * other id, including ids from other namespaces, gives null.
     */
    private static Block deadCoralBlockFor(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null || !id.m_135827_().equals("minecraft")) {
            return null;
        }
        return switch (id.m_135815_()) {
            case "tube_coral_block" -> Blocks.f_50579_;
            case "brain_coral_block" -> Blocks.f_50580_;
            case "bubble_coral_block" -> Blocks.f_50581_;
            case "fire_coral_block" -> Blocks.f_50582_;
            case "horn_coral_block" -> Blocks.f_50583_;
            default -> null;
        };
    }

    /**
     * These are the same nine types as the first nine branches of the class chain in
     * registerInfectedVanillaBlock, so each of those infected classes always receives a full
     * property copy.
     */
    private static boolean needsExactInfectedProperties(Block block) {
        return block instanceof LeavesBlock
                || block instanceof HugeMushroomBlock
                || block instanceof MangroveRootsBlock
                || block instanceof NoteBlock
                || block instanceof JukeboxBlock
                || block instanceof SlimeBlock
                || block instanceof HoneyBlock
                || block instanceof MagmaBlock
                || block instanceof RedStoneOreBlock;
    }

    /**
     * Starts from the builder returned by m_284310_ and copies the two strength values read from
     * the block and the sound type of its default state. Two more builder flags are set only when
     * the matching default-state test holds; everything else stays at builder defaults.
     */
    private static BlockBehaviour.Properties safeInfectedProperties(Block block) {
        BlockState defaultState = block.m_49966_();
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.m_284310_()
                .m_60913_(block.m_155943_(), block.m_7325_())
                .m_60918_(defaultState.m_60827_());
        if (defaultState.m_60834_()) {
            properties.m_60999_();
        }
        if (!defaultState.m_60815_()) {
            properties.m_60955_();
        }
        return properties;
    }

    /**
     * The tests run in order and the first decisive one wins. Blocks outside the minecraft
     * namespace always fail.
     */
    public static boolean isSolidVanillaBlock(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null || !id.m_135827_().equals("minecraft")) {
            return false;
        }

        // Listed paths are accepted before the exclusion list below. For example, jukebox passes
        // here even though JukeboxBlock is a BaseEntityBlock.
        if (isRequestedInfectedSource(block)) {
            return true;
        }

        if (block instanceof GlassBlock
                || block instanceof StainedGlassBlock
                || block instanceof TintedGlassBlock) {
            return true;
        }
        if (block instanceof SlabBlock) {
            return true;
        }
        if (block instanceof StairBlock) {
            return true;
        }
        if (block instanceof RotatedPillarBlock) {
            return true;
        }
        if (block instanceof WallBlock) {
            return true;
        }
        if (block instanceof FenceBlock) {
            return true;
        }
        if (block instanceof IronBarsBlock) {
            return true;
        }
        if (block instanceof DirtPathBlock
                || block instanceof GlazedTerracottaBlock) {
            return true;
        }
        String path = id.m_135815_();
        // Any vanilla path ending in _ore is accepted whatever its type.
        if (path.endsWith("_ore")) {
            return true;
        }
        if (path.endsWith("_wool")
                || path.endsWith("_concrete")
                || path.equals("grass_block")
                || path.equals("dirt_path")
                || path.equals("podzol")
                || path.equals("coarse_dirt")
                || path.equals("rooted_dirt")) {
            return true;
        }

        // Reached only by blocks that no accepting test above matched.
        if (block instanceof ChestBlock
                || block instanceof BaseEntityBlock
                || block instanceof DoorBlock
                || block instanceof TrapDoorBlock
                || block instanceof FenceGateBlock
                || block instanceof ButtonBlock
                || block instanceof LeverBlock
                || block instanceof LiquidBlock
                || block instanceof SpongeBlock
                || block instanceof BasePressurePlateBlock
                || block instanceof TripWireHookBlock) {
            return false;
        }

        // Whatever remains is accepted only if its default state passes m_280555_ and fails
        // m_60795_.
        BlockState state = block.m_49966_();
        return state.m_280555_() && !state.m_60795_();
    }

    /**
     * Same namespace rule as isSolidVanillaBlock, plus membership of the path in
     * REQUESTED_INFECTED_BLOCK_PATHS.
     */
    private static boolean isRequestedInfectedSource(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id != null
                && id.m_135827_().equals("minecraft")
                && REQUESTED_INFECTED_BLOCK_PATHS.contains(id.m_135815_());
    }

    /**
     * Builds the attribute set from GasZombie's static supplier; without this entry the gas zombie
     * type would have no attributes to spawn with.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(GAS_ZOMBIE_ENTITY.get(), GasZombie.m_34328_().m_22265_());
    }

}
