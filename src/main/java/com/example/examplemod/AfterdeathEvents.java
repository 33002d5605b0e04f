/*
 * Reacts to Forge game events to run a mod in which players can turn into zombies that age through
 * stages from fresh to wither skeleton, while infection builds up in living players. The player
 * tick handler drives most of it. For zombies it enforces inventory limits, sunlight, sprinting
 * and stage changes; for humans it advances infection until transformLivingPlayerIntoZombie takes
 * over. Death, hurt, heal, target and interaction handlers apply the same rules at the matching
 * moments, and most state changes end with an AfterdeathNetwork sync so clients see them. Player
 * state lives in AfterdeathPlayerData and AfterdeathStage, while static maps shared across
 * handlers hold mob retaliation windows, each player's last seen stage and reported skin models,
 * and two thread-local flags let nested calls pass the heal and block-speed handlers. Infected
 * blocks and water are tracked through InfectedWaterloggedData, and four operator commands set
 * infection, zombie and skeleton stages or cure a player.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientPlayerStateCache;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.EnderManAngerEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingGetProjectileEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "afterdeath")
public final class AfterdeathEvents {
    /**
     * Entity-type tag read in two places: infectionFromMob gives vanilla-zombie infection only to
     * tagged types, and onLivingHurt records a retaliation for untagged mobs hit by a zombie
     * player. Editing the tag's data changes both which mobs infect and which mobs fight back.
     */
    private static final TagKey<EntityType<?>> INFECTION_SOURCES =
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("afterdeath", "infection_sources"));
    /**
     * A fixed id lets ensureZombieSprintModifier test for an existing modifier before adding one
     * and lets removeZombieSprintModifier find it again; a new id per call would let modifiers
     * stack.
     */
    private static final UUID ZOMBIE_SPRINT_SPEED_MODIFIER_ID = UUID.fromString("2de4cb9d-17c9-48c9-a7fc-9a15f9b2ebd1");
    /**
     * Maps a mob's UUID to the zombie player it may keep attacking and the game time that
     * permission ends. Entries are written by rememberRetaliation and removed lazily by
     * isRetaliating once the time has passed, or at once when the mob is a skeleton ally;
     * concurrent maps are used for all three caches.
     */
    private static final Map<UUID, RetaliationTarget> RETALIATION_TARGETS = new ConcurrentHashMap<>();
    /**
     * Last stage checkZombieStageTransition saw for each player. A missing entry means the next
     * check records the stage without playing transform effects, which is what
     * clearCachedZombieStage relies on.
     */
    private static final Map<UUID, AfterdeathStage.ZombieStage> PREVIOUS_ZOMBIE_STAGES = new ConcurrentHashMap<>();
    /**
     * Skin model reported through setSlimModel; a missing entry reads as false in isSlimModel,
     * which gives the lower sound pitch.
     */
    private static final Map<UUID, Boolean> SLIM_MODEL_CACHE = new ConcurrentHashMap<>();
    /**
     * Set to true only around the two heal calls in this class; onLivingHeal cancels bone stage
     * heals unless it is set. Being thread-local, it only affects heal events raised on the same
     * thread while it is true.
     */
    private static final ThreadLocal<Boolean> BONE_HEALING = ThreadLocal.withInitial(() -> false);
    private static final float VANILLA_PLAYER_WIDTH = 0.6F;
    private static final float VANILLA_STANDING_HEIGHT = 1.8F;
    /**
     * Bone stage heights scale every pose by its ratio to the vanilla 1.8 standing height, and eye
     * heights keep the same proportion of the body: 1.74 of 1.99 for the skeleton, 2.1 of 2.4 for
     * the wither skeleton.
     */
    private static final float SKELETON_STANDING_HEIGHT = 1.99F;
    private static final float WITHER_SKELETON_STANDING_HEIGHT = 2.4F;
    private static final float SKELETON_STANDING_EYE_HEIGHT = 1.74F;
    private static final float WITHER_SKELETON_STANDING_EYE_HEIGHT = 2.1F;
    /**
     * Standing sizes for the two bone stages: the skeleton keeps the vanilla width, the wither
     * skeleton is 0.7 wide. stageDimensionsForPose reuses only the width and recomputes the height
     * for the pose.
     */
    private static final EntityDimensions SKELETON_DIMENSIONS = EntityDimensions.m_20395_(VANILLA_PLAYER_WIDTH, SKELETON_STANDING_HEIGHT);
    private static final EntityDimensions WITHER_SKELETON_DIMENSIONS = EntityDimensions.m_20395_(0.7F, WITHER_SKELETON_STANDING_HEIGHT);
    /**
     * Foods that, with zombiePrefersRawMeat on, give zombie players extra food in
     * adjustFoodForState; the last entry also has a mob effect removed there. Set.of throws on
     * duplicate entries, so listing an item twice breaks class initialisation.
     */
    private static final Set<Item> RAW_ZOMBIE_FOODS = Set.of(
            Items.f_42579_,
            Items.f_42485_,
            Items.f_42658_,
            Items.f_42581_,
            Items.f_42697_,
            Items.f_42526_,
            Items.f_42527_,
            Items.f_42583_
    );
    /**
     * Foods that, with zombieCookedFoodPenalty on, take back part of what a zombie player just
     * gained. They are checked only when the item is not in RAW_ZOMBIE_FOODS, since the raw branch
     * runs first.
     */
    private static final Set<Item> COOKED_ZOMBIE_PENALTY_FOODS = Set.of(
            Items.f_42580_,
            Items.f_42486_,
            Items.f_42659_,
            Items.f_42582_,
            Items.f_42698_,
            Items.f_42530_,
            Items.f_42531_
    );
    private AfterdeathEvents() {
    }

    /**
     * Forgets the cached stage so the next checkZombieStageTransition treats the player as unseen:
     * it grants the stage advancement and stores the stage but plays no transform effect.
     */
    public static void clearCachedZombieStage(UUID playerId) {
        PREVIOUS_ZOMBIE_STAGES.remove(playerId);
    }

    /**
     * Wither skeleton stage zombie players do not wear down swords when
     * {@link Config#witherSkeletonInfiniteSwordDurability} is on.
     */
    public static boolean shouldWitherSkeletonSwordIgnoreDamage(ItemStack stack, ServerPlayer player) {
        if (!Config.witherSkeletonInfiniteSwordDurability) return false;
        // A null player, or one who is not a zombie, keeps normal durability.
        if (player == null || !AfterdeathPlayerData.isZombie(player)) return false;
        if (!AfterdeathStage.isWitherSkeletonStage(player)) return false;
        return stack.m_41720_() instanceof SwordItem;
    }

    /**
     * Bone stage zombie players do not wear down bows and crossbows when
     * {@link Config#skeletonInfiniteRangedWeaponDurability} is on.
     */
    public static boolean shouldSkeletonRangedWeaponIgnoreDamage(ItemStack stack, ServerPlayer player) {
        if (!Config.skeletonInfiniteRangedWeaponDurability) return false;
        if (player == null || !AfterdeathPlayerData.isZombie(player)) return false;
        if (!AfterdeathStage.isBoneStage(player)) return false;
        // instanceof also matches subclasses of BowItem and CrossbowItem.
        return (stack.m_41720_() instanceof BowItem) || (stack.m_41720_() instanceof CrossbowItem);
    }

    /**
     * True if either of the durability rules above applies.
     */
    public static boolean shouldPlayerItemIgnoreDamage(ItemStack stack, ServerPlayer player) {
        // The sword rule is evaluated first and the ranged rule only if it returns false; both
        // require the zombie state.
        return shouldWitherSkeletonSwordIgnoreDamage(stack, player)
                || shouldSkeletonRangedWeaponIgnoreDamage(stack, player);
    }

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        // Runs on both sides whenever an entity's size is recomputed; non-players, and players not
        // reported as zombies by isZombieClientSafe, keep the size already in the event.
        if (!(event.getEntity() instanceof Player player) || !AfterdeathPlayerData.isZombieClientSafe(player)) return;
        // When the level's m_5776_ check holds, the stage comes from ClientPlayerStateCache
        // through DistExecutor, which runs the supplier only on the client distribution and
        // otherwise yields null; the other branch reads the server-side AfterdeathStage. A null
        // stage fails the test below and leaves the size unchanged.
        AfterdeathStage.ZombieStage stage = player.m_9236_().m_5776_()
                ? DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> ClientPlayerStateCache.getZombieStage(player.m_20148_()))
                : AfterdeathStage.zombieStage(player);
        // Only the two bone stages change the hitbox; fresh, rotting and old zombies keep player
        // dimensions.
        if (stage != AfterdeathStage.ZombieStage.SKELETON && stage != AfterdeathStage.ZombieStage.WITHER_SKELETON) return;
        // Size and eye height are both derived from the same pose, so the eye stays at the same
        // fraction of the body in every pose.
        event.setNewSize(stageDimensionsForPose(stage, event.getPose()));
        event.setNewEyeHeight(stageEyeHeight(stage, event.getPose()));
    }

    /**
     * Callers use this after stage changes, respawn and login so the size handler can apply the
     * current stage; a null player is ignored.
     */
    public static void refreshPlayerDimensionsSafely(Player player) {
        if (player == null) return;
        player.m_6210_();
    }

    /**
     * Keeps the stage's standing width and swaps in the pose height. Example: a crouching skeleton
     * is 0.6 wide and 1.99 * 1.5 / 1.8 ≈ 1.658 tall.
     */
    private static EntityDimensions stageDimensionsForPose(AfterdeathStage.ZombieStage stage, Pose pose) {
        EntityDimensions standingDimensions = stage == AfterdeathStage.ZombieStage.WITHER_SKELETON
                ? WITHER_SKELETON_DIMENSIONS
                : SKELETON_DIMENSIONS;
        float targetHeight = stageHeightForPose(stage, pose);
        return EntityDimensions.m_20395_(standingDimensions.f_20377_, targetHeight);
    }

    /**
     * Scales the standing eye height by how much the pose shrinks the body. Example: a crouching
     * skeleton gets 1.74 * 1.658 / 1.99 ≈ 1.45; a crouching wither skeleton gets 2.1 * 2.0 / 2.4 =
     * 1.75.
     */
    private static float stageEyeHeight(AfterdeathStage.ZombieStage stage, Pose pose) {
        float stageHeight = stage == AfterdeathStage.ZombieStage.WITHER_SKELETON
                ? WITHER_SKELETON_STANDING_HEIGHT
                : SKELETON_STANDING_HEIGHT;
        float stageEyeHeight = stage == AfterdeathStage.ZombieStage.WITHER_SKELETON
                ? WITHER_SKELETON_STANDING_EYE_HEIGHT
                : SKELETON_STANDING_EYE_HEIGHT;
        float heightForPose = stageHeightForPose(stage, pose);
        return stageEyeHeight * heightForPose / stageHeight;
    }

    /**
     * The wither skeleton's crouch height is fixed at 2.0; every other stage and pose pair is
     * scaled from the vanilla pose height. Example: a swimming skeleton gets 1.99 * 0.6 / 1.8 ≈
     * 0.663, a swimming wither skeleton 2.4 * 0.6 / 1.8 = 0.8.
     */
    private static float stageHeightForPose(AfterdeathStage.ZombieStage stage, Pose pose) {
        if (stage == AfterdeathStage.ZombieStage.WITHER_SKELETON && pose == Pose.CROUCHING) {
            return 2.0F;
        }
        float stageHeight = stage == AfterdeathStage.ZombieStage.WITHER_SKELETON
                ? WITHER_SKELETON_STANDING_HEIGHT
                : SKELETON_STANDING_HEIGHT;
        return stageHeight * vanillaPlayerHeight(pose) / VANILLA_STANDING_HEIGHT;
    }

    /**
     * Returns current / vanilla as a scale, falling back to 1 when vanilla is zero or negative, or
     * when the ratio is not finite and positive. Example: 1.99 against 1.8 gives ≈ 1.106.
     */
    private static float dimensionScale(float current, float vanilla) {
        if (vanilla <= 0.0F) return 1.0F;
        float scale = current / vanilla;
        return Float.isFinite(scale) && scale > 0.0F ? scale : 1.0F;
    }

    /**
     * Vanilla player heights per pose: 1.5 crouching, 0.6 for the four low poses, and the 1.8
     * standing height for every other pose.
     */
    private static float vanillaPlayerHeight(Pose pose) {
        return switch (pose) {
            case CROUCHING -> 1.5F;
            case FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK -> 0.6F;
            default -> VANILLA_STANDING_HEIGHT;
        };
    }

    /**
     * Highest priority, so the shard, body steal and zombification decisions run before
     * normal-priority listeners of the death event. The four conversion handlers below share this
     * priority, and the code does not fix their order among each other.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        // A totem shard in hand prevents the death before anything else happens.
        if (tryPreventDeathWithShard(victim, event)) return;

        // Body steal is resolved before the transform check because its outcome can either stop
        // the handler or force zombification even when zombification on death is disabled.
        BodyStealOutcome bodyStealOutcome = tryBodySteal(victim, event.getSource().m_7639_());

        // The death is left uncancelled, so the victim dies normally and no zombie death sound
        // plays.
        if (bodyStealOutcome == BodyStealOutcome.VICTIM_STAYS_HUMAN) {
            return;
        }

        // Plays before the transform decision, so a dying zombie player and a heavily infected
        // human both get the sound whether or not the death is then cancelled.
        playZombieDeathSound(victim);

        // Example: with enableZombificationOnDeath off, a human killed by a zombie player while
        // victimBecomesZombie is on still transforms. A zombie player who dies again does not, and
        // that death goes ahead.
        boolean canTransform = !AfterdeathPlayerData.isZombie(victim)
                && !AfterdeathPlayerData.isInfectionImmune(victim)
                && (Config.enableZombificationOnDeath || bodyStealOutcome == BodyStealOutcome.VICTIM_BECOMES_ZOMBIE);

        if (!canTransform) {
            return;
        }

        // Cancelling the death keeps the same player entity alive, and the transformation then
        // turns it into a zombie in place instead of through respawn.
        event.setCanceled(true);
        transformLivingPlayerIntoZombie(victim);
    }

    /**
     * Zombie players get no totem rescue.
     */
    @SubscribeEvent
    public static void onLivingUseTotem(LivingUseTotemEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && AfterdeathPlayerData.isZombie(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * A villager killed by a zombie player is replaced by a new entity of type EntityType.f_20530_
     * that receives the villager's position, rotation and several other properties. The villager
     * is then removed and the killer gets the CONTAGIOUS advancement. Kills by mobs, by non-zombie
     * players, or with no server player as the source entity are left alone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onVillagerKilledByZombie(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (villager.m_9236_().f_46443_) return;
        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer player)) return;
        if (!AfterdeathPlayerData.isZombie(player)) return;

        // The death is cancelled before the replacement is created, so the villager never goes
        // through the normal death handling.
        event.setCanceled(true);
        var zombie = EntityType.f_20530_.m_20615_(villager.m_9236_());
        if (zombie == null) return;

        zombie.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                villager.m_146908_(), villager.m_146909_());
        zombie.m_34375_(villager.m_7141_());
        zombie.m_6863_(villager.m_6162_());
        // Name-related values are copied only when the villager's m_8077_ check passes.
        if (villager.m_8077_()) {
            zombie.m_6593_(villager.m_7770_());
            zombie.m_20340_(villager.m_20151_());
        }
        zombie.m_21557_(villager.m_21525_());

        // The replacement is added to the level before the villager is removed.
        villager.m_9236_().m_7967_(zombie);
        villager.m_146870_();
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.CONTAGIOUS);
    }

    /**
     * Same replacement flow as the villager handler, with two fewer properties copied.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onWanderingTraderKilledByZombie(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof WanderingTrader trader)) return;
        if (trader.m_9236_().f_46443_) return;
        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer player)) return;
        if (!AfterdeathPlayerData.isZombie(player)) return;

        event.setCanceled(true);
        var zombie = EntityType.f_20530_.m_20615_(trader.m_9236_());
        if (zombie == null) return;

        zombie.m_7678_(trader.m_20185_(), trader.m_20186_(), trader.m_20189_(),
                trader.m_146908_(), trader.m_146909_());
        if (trader.m_8077_()) {
            zombie.m_6593_(trader.m_7770_());
            zombie.m_20340_(trader.m_20151_());
        }
        zombie.m_21557_(trader.m_21525_());

        trader.m_9236_().m_7967_(zombie);
        trader.m_146870_();
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.CONTAGIOUS);
    }

    /**
     * Same flow, but the replacement comes from EntityType.f_20502_ and one horse-specific value
     * is also copied through m_30651_.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHorseKilledByZombie(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Horse horse)) return;
        if (horse.m_9236_().f_46443_) return;
        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer player)) return;
        if (!AfterdeathPlayerData.isZombie(player)) return;

        event.setCanceled(true);
        var zombieHorse = EntityType.f_20502_.m_20615_(horse.m_9236_());
        if (zombieHorse == null) return;

        zombieHorse.m_7678_(horse.m_20185_(), horse.m_20186_(), horse.m_20189_(),
                horse.m_146908_(), horse.m_146909_());
        zombieHorse.m_6863_(horse.m_6162_());
        zombieHorse.m_30651_(horse.m_30614_());
        if (horse.m_8077_()) {
            zombieHorse.m_6593_(horse.m_7770_());
            zombieHorse.m_20340_(horse.m_20151_());
        }
        zombieHorse.m_21557_(horse.m_21525_());

        horse.m_9236_().m_7967_(zombieHorse);
        horse.m_146870_();
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.CONTAGIOUS);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPiglinKilledByZombie(LivingDeathEvent event) {
        // Piglins killed by a zombie player are replaced by zombified piglins.
        if (!(event.getEntity() instanceof Piglin piglin)) return;
        if (piglin.m_9236_().f_46443_) return;
        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer player)) return;
        if (!AfterdeathPlayerData.isZombie(player)) return;

        // As in the other conversions, cancellation comes first, and the piglin is removed only
        // after the replacement is added.
        event.setCanceled(true);
        var zombifiedPiglin = EntityType.f_20531_.m_20615_(piglin.m_9236_());
        if (zombifiedPiglin == null) return;

        zombifiedPiglin.m_7678_(piglin.m_20185_(), piglin.m_20186_(), piglin.m_20189_(),
                piglin.m_146908_(), piglin.m_146909_());
        zombifiedPiglin.m_6863_(piglin.m_6162_());
        if (piglin.m_8077_()) {
            zombifiedPiglin.m_6593_(piglin.m_7770_());
            zombifiedPiglin.m_20340_(piglin.m_20151_());
        }
        zombifiedPiglin.m_21557_(piglin.m_21525_());

        piglin.m_9236_().m_7967_(zombifiedPiglin);
        piglin.m_146870_();
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.CONTAGIOUS);
    }

    /**
     * Zombie players and humans at infection 50 or more are refused a bed with the OTHER_PROBLEM
     * result; everyone else is left to vanilla.
     */
    @SubscribeEvent
    public static void onPlayerTrySleep(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();

        if (player.m_9236_().f_46443_) return;
        if (!(AfterdeathPlayerData.isZombie(player) || AfterdeathPlayerData.getInfection(player) >= 50)) {
            return;
        }
        event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
    }

    /**
     * Same 50-point threshold as the bed handler; for these players the sleeping-time check is
     * forced to ALLOW.
     */
    @SubscribeEvent
    public static void onSleepingTimeCheck(SleepingTimeCheckEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(AfterdeathPlayerData.isZombie(player) || AfterdeathPlayerData.getInfection(player) >= 50)) return;
        event.setResult(Event.Result.ALLOW);
    }

    /**
     * Runs when the player entity is recreated; only deaths copy the mod's player data from the
     * old entity to the new one.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;

        AfterdeathPlayerData.copy(event.getOriginal(), event.getEntity());
        // The copy carries the pending flag over; clear it on the new player.
        AfterdeathPlayerData.setPendingZombification(event.getEntity(), false);
    }

    /**
     * Order: apply a pending zombification, drop items zombies may not hold, sync sack state,
     * rebuild status effects and size, then run three network syncs. These send every player's
     * state to this one, this player's state to trackers and self, and the server config to this
     * player.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (AfterdeathPlayerData.isPendingZombification(player)) {
            AfterdeathPlayerData.setZombie(player, true);
            AfterdeathPlayerData.setPendingZombification(player, false);
            AfterdeathPlayerData.applyTransformEffects(player, 3);
            clearNearbyMobTargets(player);
        }

        enforceZombieInventory(player);
        AfterdeathSackHelper.syncLoginState(player);
        applyStateMobEffects(player);
        refreshPlayerDimensionsSafely(player);
        AfterdeathNetwork.syncAllStatesTo(player);
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        AfterdeathNetwork.syncServerConfigTo(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A reconnecting player's old skin entry is discarded, so sound pitch reads as non-slim
        // until setSlimModel stores a new value.
        SLIM_MODEL_CACHE.remove(player.m_20148_());
        AfterdeathSackHelper.syncLoginState(player);
        refreshPlayerDimensionsSafely(player);
        AfterdeathNetwork.syncAllStatesTo(player);
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        AfterdeathNetwork.syncServerConfigTo(player);
    }

    /**
     * When one player starts tracking another, only the tracked player's state is sent, and only
     * to the tracker.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer tracker)) return;
        if (!(event.getTarget() instanceof ServerPlayer target)) return;
        AfterdeathNetwork.syncStateTo(target, tracker);
    }

    /**
     * Scans the inventory's three stack lists, the same ones dropInventoryForZombification treats
     * as main, armor and offhand, and stops at the first stack of the given item. Used on the
     * 20-step schedule to grant item advancements.
     */
    private static boolean hasItem(Player player, Item item) {
        for (var s : player.m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_150930_(item)) return true;
        }
        for (var s : player.m_150109_().f_35975_) {
            if (!s.m_41619_() && s.m_150930_(item)) return true;
        }
        for (var s : player.m_150109_().f_35976_) {
            if (!s.m_41619_() && s.m_150930_(item)) return true;
        }
        return false;
    }

    /**
     * Per-level infected-waterlogged data is created and released with each server level; client
     * levels are ignored.
     */
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            InfectedWaterloggedData.init(serverLevel);
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            InfectedWaterloggedData.unload(serverLevel);
        }
    }

    /**
     * Advances the infected water spread queue once per server level tick, in the END phase only.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        InfectedWaterSpreadQueue.tick(serverLevel);
    }

    /**
     * Sends the watching player the chunk's marked infected-waterlogged positions, then schedules
     * a fluid tick at each marked position, unpacked from its long form by BlockPos.
     */
    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        AfterdeathNetwork.syncInfectedWaterloggedChunk(event.getPlayer(), event.getLevel(), event.getPos());
        for (long packed : InfectedWaterloggedData.get(event.getLevel()).positionsForChunk(event.getPos())) {
            InfectedWaterloggedData.scheduleFluidTick(event.getLevel(), BlockPos.m_122022_(packed));
        }
    }

    /**
     * On chunk load, server levels schedule a fluid tick at each marked position in the chunk,
     * passing the chunk itself along.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        for (long packed : InfectedWaterloggedData.get(serverLevel).positionsForChunk(event.getChunk().m_7697_())) {
            InfectedWaterloggedData.scheduleFluidTick(serverLevel, BlockPos.m_122022_(packed), event.getChunk());
        }
    }

    /**
     * Fires in two phases per player tick on each side. AfterdeathSackHelper.tickPendingSwap runs
     * once in every call, either in the early-return branch or just below it; everything else runs
     * only at END for a server player.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_
                || !(event.player instanceof ServerPlayer player)) {
            AfterdeathSackHelper.tickPendingSwap();
            return;
        }
        
        AfterdeathSackHelper.tickPendingSwap();

        // Work on multiples of 20 of the player's f_19797_ counter covers item advancements and
        // the infected ground, water and item checks. The zombie upkeep below runs every call,
        // with stage and sync work on multiples of 40.
        if (player.f_19797_ % 20 == 0) {
            if (hasItem(player, ExampleMod.HEART_OF_LIFE.get())) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.SPARK_OF_LIFE);
            if (hasItem(player, ExampleMod.SACK.get())) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.EXTRA_POCKETS);
            if (hasItem(player, ExampleMod.TOTEM_SHARD.get())) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.SHATTERED_IMMORTALITY);
            tickInfectedDirtMechanics(player);
        }

        if (AfterdeathPlayerData.isZombie(player)) {
            // The wither skeleton stage never stays on fire.
            if (AfterdeathStage.isWitherSkeletonStage(player)) {
                player.m_20095_();
            }
            // Bone stages keep hunger and saturation full.
            if (AfterdeathStage.isBoneStage(player)) {
                lockBoneStageFood(player);
            }

            // A passive cure returns straight away, so the zombie-only enforcement below is
            // skipped for the now-human player.
            if (tryPassiveCure(player)) return;

            enforceZombieSelectedSlot(player);
            enforceZombieInventory(player);
            enforceZombieContainerMenu(player);
            burnInSunlight(player);
            applyZombieNightVision(player);
            applyZombieWaterBreathing(player);
            handleZombieSprinting(player);
            panicNearbyVillagers(player);
            playZombieSounds(player);
            // Every 40 steps: detect stage changes, rebuild status effects, drop mob targets that
            // should ignore the player, and sync.
            if (player.f_19797_ % 40 == 0) {
                checkZombieStageTransition(player);
                applyStateMobEffects(player);
                clearNearbyMobTargets(player);
                AfterdeathNetwork.syncStateToTrackingAndSelf(player);
            }
        } else {
            // Humans lose any leftover sprint modifier (a no-op when absent), and their infection
            // is advanced.
            removeZombieSprintModifier(player);
            tickLivingInfection(player);
        }
    }

    /**
     * Opening a container drops stacks in locked player slots straight away.
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        enforceZombieContainerMenu(player);
    }

    /**
     * The carried stack is put back first, so it can land in allowed slots before locked slots are
     * cleared; then the inventory rules run and the sack's extra slots are synced.
     */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        flushZombieCarriedStack(player);
        enforceZombieContainerMenu(player);
        enforceZombieInventory(player);
        AfterdeathSackHelper.syncExtraSlots(player);
    }

    /**
     * Only chest-slot changes matter. The sack helper sees every such change on both sides, and
     * the advancement is granted when the new stack is the sack and the player is a server player.
     */
    @SubscribeEvent
    public static void onLivingEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot() != EquipmentSlot.CHEST) return;
        if (!(event.getEntity() instanceof Player player)) return;
        AfterdeathSackHelper.onSackEquippedChanged(player, event.getFrom(), event.getTo());
        if (!event.getTo().m_41619_() && event.getTo().m_150930_(ExampleMod.SACK.get())
                && player instanceof ServerPlayer sp) {
            AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.EXTRA_POCKETS);
        }
    }

    /**
     * For zombie players for whom m_5833_ holds, the toss is cancelled and the thrown stack is
     * handed back through m_36054_; the call's result is not checked.
     */
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(AfterdeathPlayerData.isZombie(player) && player.m_5833_())) return;

        event.setCanceled(true);
        player.m_150109_().m_36054_(event.getEntity().m_32055_());
    }

    /**
     * Only-hands zombies pick items up through moveIntoActiveSlots instead of vanilla: the event
     * is cancelled in every case, and a copy of the ground stack is shrunk by whatever fits.
     * Example: a ground stack of 64 with room for 10 gives moved = 10, and the item entity keeps
     * 54; with no room, nothing changes.
     */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (!Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player)) return;
        
        ItemEntity itemEntity = event.getItem();
        ItemStack remaining = itemEntity.m_32055_().m_41777_();
        int before = remaining.m_41613_();
        AfterdeathSackHelper.moveIntoActiveSlots(player, remaining, true);
        int moved = before - remaining.m_41613_();
        
        event.setCanceled(true);
        
        if (moved <= 0) return;
        
        // Passes the moved count, not the ground stack size, to m_7938_.
        player.m_7938_(itemEntity, moved);

        if (player instanceof ServerPlayer sp) {
            // Checks the ground stack before it is replaced below, so the advancement matches what
            // was picked up.
            if (itemEntity.m_32055_().m_150930_(ExampleMod.TOTEM_SHARD.get())) {
                AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.SHATTERED_IMMORTALITY);
            } else if (itemEntity.m_32055_().m_150930_(ExampleMod.HEART_OF_LIFE.get())) {
                AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.SPARK_OF_LIFE);
            }
        }

        // The ground entity is removed when everything fitted; otherwise it is given the leftover
        // stack.
        if (remaining.m_41619_()) {
            itemEntity.m_146870_();
        } else {
            itemEntity.m_32045_(remaining);
        }
    }

    /**
     * Crafting the heart or the shard grants the same advancement as holding it.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (event.getCrafting().m_150930_(ExampleMod.HEART_OF_LIFE.get())) {
            AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.SPARK_OF_LIFE);
        } else if (event.getCrafting().m_150930_(ExampleMod.TOTEM_SHARD.get())) {
            AfterdeathAdvancements.grant(sp, AfterdeathAdvancements.SHATTERED_IMMORTALITY);
        }
    }

    /**
     * Both handlers below ask for values on the vanilla counterpart, which can raise these same
     * events again; while the flag is set, those nested calls return at once. The finally blocks
     * reset it even if the lookup throws.
     */
    private static final ThreadLocal<Boolean> RECURSION_GUARD = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (RECURSION_GUARD.get()) return;
        Player player = event.getEntity();
        BlockState state = event.getState();
        Block block = state.m_60734_();
        
        // Infected blocks mine at the speed of their vanilla counterpart.
        if (ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.containsKey(block)) {
            RECURSION_GUARD.set(true);
            try {
                BlockState vanillaState = InfectedBlockHelper.getVanillaState(state);
                // The event's position is optional, so null is passed when it is absent.
                event.setNewSpeed(player.getDigSpeed(vanillaState, event.getPosition().orElse(null)));
            } finally {
                RECURSION_GUARD.set(false);
            }
        }

        // The server reads the mod data: zombie, or infection of 75 or more. The client instead
        // requires both mob effects that applyZombieWaterBreathing and applyZombieNightVision add
        // to zombies.
        boolean modWaterBreathing;
        if (!player.m_9236_().f_46443_) {
            modWaterBreathing = AfterdeathPlayerData.isZombie(player) || AfterdeathPlayerData.getInfection(player) >= 75;
        } else {
            modWaterBreathing = player.m_21023_(MobEffects.f_19608_) && player.m_21023_(MobEffects.f_19611_);
        }

        // Multiplies whatever speed is set by now, including a replaced infected-block speed: ×5
        // when m_5842_ holds, and a further ×5 when m_20096_ does not. Example: 2.0 becomes 10.0,
        // or 50.0 in the second case.
        if (modWaterBreathing) {
            if (player.m_5842_()) {
                float baseNewSpeed = event.getNewSpeed();
                float multiplier = 1.0F;
                multiplier *= 5.0F;
                if (!player.m_20096_()) {
                    multiplier *= 5.0F;
                }
                event.setNewSpeed(baseNewSpeed * multiplier);
            }
        }
    }

    /**
     * Harvestability of an infected block follows its vanilla counterpart, guarded against
     * re-entry like onBreakSpeed.
     */
    @SubscribeEvent
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        if (RECURSION_GUARD.get()) return;
        BlockState state = event.getTargetBlock();
        
        if (ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.containsKey(state.m_60734_())) {
            RECURSION_GUARD.set(true);
            try {
                BlockState vanillaState = InfectedBlockHelper.getVanillaState(state);
                event.setCanHarvest(event.getEntity().m_36298_(vanillaState));
            } finally {
                RECURSION_GUARD.set(false);
            }
        }
    }

    /**
     * When fluid places a block that has an infected counterpart, the placed state is swapped for
     * the matching infected state if still or flowing infected water is at the position, at the
     * liquid position or at any of the six neighbours.
     */
    @SubscribeEvent
    public static void onFluidPlaceBlock(BlockEvent.FluidPlaceBlockEvent event) {
        BlockState placed = event.getNewState();
        Block infectedBlock = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(placed.m_60734_());
        if (infectedBlock != null) {
            LevelAccessor level = event.getLevel();
            BlockPos pos = event.getPos();
            
            boolean nearInfectedWater = level.m_6425_(pos).m_192917_(ExampleMod.INFECTED_WATER.get()) ||
                                        level.m_6425_(pos).m_192917_(ExampleMod.FLOWING_INFECTED_WATER.get()) ||
                                        level.m_6425_(event.getLiquidPos()).m_192917_(ExampleMod.INFECTED_WATER.get()) ||
                                        level.m_6425_(event.getLiquidPos()).m_192917_(ExampleMod.FLOWING_INFECTED_WATER.get());
            
            if (!nearInfectedWater) {
                // The neighbour scan runs only when the first four checks failed, and it stops at
                // the first hit.
                for (Direction dir : Direction.values()) {
                    BlockPos adj = pos.m_121945_(dir);
                    if (level.m_6425_(adj).m_192917_(ExampleMod.INFECTED_WATER.get()) ||
                        level.m_6425_(adj).m_192917_(ExampleMod.FLOWING_INFECTED_WATER.get())) {
                        nearInfectedWater = true;
                        break;
                    }
                }
            }
            
            if (nearInfectedWater) {
                event.setNewState(InfectedBlockHelper.getMatchingState(placed, infectedBlock));
            }
        }
    }

    /**
     * Breaking an infected block in a server level sends particles centred on the block (+0.5 on
     * each axis); the break itself is not changed.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        BlockState state = event.getState();
        if (!isInfectedBlock(state.m_60734_())) return;

        BlockPos pos = event.getPos();
        serverLevel.m_8767_(ParticleTypes.f_123755_,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5,
                14,
                0.35, 0.35, 0.35,
                0.01);
    }

    /**
     * Only wither skeleton stage zombies are affected: the f_268493_ damage type is cancelled and
     * turned into healing, and damage in the f_268745_ tag is cancelled outright.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(AfterdeathPlayerData.isZombie(player) && AfterdeathStage.isWitherSkeletonStage(player))) return;
        if (event.getSource().m_276093_(DamageTypes.f_268493_)) {
            event.setCanceled(true);
            healWitherSkeletonFromWither(player);
            return;
        }
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            event.setCanceled(true);
        }
    }

    /**
     * Applies totem shard protection and per-stage damage modifiers to hurt players, then
     * handles the effects of zombie players hitting something and infection from mob hits.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Shard protection runs first and skips zombies, while the stage multipliers below
            // apply only to zombies, so a single hit gets at most one of the two. Example: a human
            // holding a shard takes 8 * 0.75 = 6.
            triggerShardProtectionFromHands(player, event);
            // The hurt sound plays only when the value from m_21223_ minus the amount stays above
            // zero, measured after the shard cut but before the stage multipliers.
            if (player.m_21223_() - event.getAmount() > 0.0F) {
                playZombieHurtSound(player);
            }
            // A hit counts as melee when the causing entity is living and is also the direct
            // entity, so projectiles fall through to the tag test. Melee and tagged multipliers
            // are 0.75 and 1.25 for rotting, and 0.5 and 1.5 for old.
            if (Config.zombieStageModifiers && AfterdeathPlayerData.isZombie(player)) {
                AfterdeathStage.ZombieStage stage = AfterdeathStage.zombieStage(player);
                if (stage == AfterdeathStage.ZombieStage.ROTTING) {
                    if (event.getSource().m_7639_() instanceof LivingEntity && event.getSource().m_7640_() == event.getSource().m_7639_()) {
                        event.setAmount(event.getAmount() * 0.75F); // Melee resistance
                    } else if (event.getSource().m_269533_(DamageTypeTags.f_268549_) || event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
                        event.setAmount(event.getAmount() * 1.25F);
                    }
                } else if (stage == AfterdeathStage.ZombieStage.OLD) {
                    if (event.getSource().m_7639_() instanceof LivingEntity && event.getSource().m_7640_() == event.getSource().m_7639_()) {
                        event.setAmount(event.getAmount() * 0.5F); // Melee resistance (more tanky)
                    } else if (event.getSource().m_269533_(DamageTypeTags.f_268549_) || event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
                        event.setAmount(event.getAmount() * 1.5F);
                    }
                }
            }

            // The bone stages use an independent flag: skeleton gets 1.25 and 1.75; wither
            // skeleton gets 0.25 for melee and 1.75 for the f_268549_ tag only. The stages are
            // exclusive, so at most one of the four branches changes a hit. Example: 10 melee
            // damage on a wither skeleton stage player becomes 2.5.
            if (Config.skeletonStageModifiers && AfterdeathPlayerData.isZombie(player)) {
                AfterdeathStage.ZombieStage stage = AfterdeathStage.zombieStage(player);
                if (stage == AfterdeathStage.ZombieStage.SKELETON) {
                    if (event.getSource().m_7639_() instanceof LivingEntity && event.getSource().m_7640_() == event.getSource().m_7639_()) {
                        event.setAmount(event.getAmount() * 1.25F); // Melee weakness (brittle bone)
                    } else if (event.getSource().m_269533_(DamageTypeTags.f_268549_) || event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
                        event.setAmount(event.getAmount() * 1.75F);
                    }
                } else if (stage == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
                    if (event.getSource().m_7639_() instanceof LivingEntity && event.getSource().m_7640_() == event.getSource().m_7639_()) {
                        event.setAmount(event.getAmount() * 0.25F); // Massive melee resistance!
                    } else if (event.getSource().m_269533_(DamageTypeTags.f_268549_)) {
                        event.setAmount(event.getAmount() * 1.75F);
                    }
                }
            }
        }
        // From here the attacker side is handled. A zombie player attacker returns below, so
        // mob-hit infection never stacks with player-hit infection.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof ServerPlayer sp && AfterdeathPlayerData.isZombie(sp)) {
            // Wither skeleton stage: sword damage bonus and wither on direct hits.
            AfterdeathStage.ZombieStage activeStage = AfterdeathStage.zombieStage(sp);
            if (activeStage == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
                // The percent bonus applies when the zombie player is the direct entity and holds
                // a sword in the main hand. Example: 50 gives ×1.5; a negative value reduces
                // damage.
                if (Config.witherSkeletonSwordDamageBonusPercent != 0 && event.getSource().m_7640_() == sp && sp.m_21205_().m_41720_() instanceof SwordItem) {
                    event.setAmount(event.getAmount() * (1.0F + Config.witherSkeletonSwordDamageBonusPercent / 100.0F));
                }
                // The duration has a one-second floor: a configured value of 0 or less still gives
                // 20 ticks.
                if (Config.witherSkeletonAppliesWither
                        && event.getSource().m_7639_() == sp && event.getSource().m_7640_() == sp) {
                    event.getEntity().m_7292_(new MobEffectInstance(
                            MobEffects.f_19615_, Math.max(1, Config.witherSkeletonWitherDurationSeconds) * 20, 0, false, true, true));
                }
            }
            // A burning zombie player sets its target on fire.
            if (sp.m_6060_()) {
                event.getEntity().m_20254_(4);
            }
            // The struck mob may fight back when the zombie player fails m_7500_ and the mob is
            // either not of a tagged type, or is a zombie-family mob hit by a bone stage player. A
            // fresh-stage zombie player hitting a mob of a tagged type records nothing.
            if (event.getEntity() instanceof Mob hostileMob
                    && !sp.m_7500_()
                    && (!hostileMob.m_6095_().m_204039_(INFECTION_SOURCES)
                    || (isBoneStage(activeStage) && isZombieFamilyMob(hostileMob)))) {
                rememberRetaliation(hostileMob, sp);
            }
            // Human players hit by a zombie player gain the configured infection.
            if (event.getEntity() instanceof ServerPlayer victim && !AfterdeathPlayerData.isZombie(victim)) {
                addInfection(victim, Config.infectionPerZombiePlayerHit);
            }
            return;
        }
        // Any living attacker other than a zombie player may infect a human player;
        // infectionFromMob decides how much.
        if (attacker instanceof LivingEntity living && event.getEntity() instanceof ServerPlayer victim && !AfterdeathPlayerData.isZombie(victim)) {
            addInfection(victim, infectionFromMob(living, event.getSource().m_7640_()));
        }
    }

    /**
     * Stops mobs from targeting zombie players, and humans at infection 75 or more, by clearing
     * the new target and cancelling. The first check covers stage allies and zombie players. The
     * config block below adds infected humans, while always-targeting mobs and retaliating mobs
     * keep their target.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof ServerPlayer target)) return;

        if (event.getEntity() instanceof Mob mob) {
            if (shouldMobIgnoreZombiePlayer(mob, target)) {
                event.setNewTarget(null);
                event.setCanceled(true);
                return;
            }

            if (!Config.hostileMobsIgnoreZombiePlayers) return;
            boolean shouldIgnore = AfterdeathPlayerData.isZombie(target)
                    || AfterdeathPlayerData.getInfection(target) >= 75;
            if (!shouldIgnore) return;

            // Example: with the config on, a skeleton aiming at a human at infection 80 loses the
            // target unless it is retaliating, while an iron golem keeps it when
            // ironGolemsAttackZombiePlayers is on.
            if (shouldAlwaysTargetZombiePlayer(mob) || isRetaliating(mob, target)) return;

            event.setNewTarget(null);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEnderManAnger(EnderManAngerEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Bone stage zombie players cannot anger endermen.
        if (AfterdeathPlayerData.isZombie(player) && AfterdeathStage.isBoneStage(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Bone stage zombie players only heal while {@code BONE_HEALING} is set, i.e. through
     * {@link #healBoneStagePlayer} and {@link #healWitherSkeletonFromWither}.
     */
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (AfterdeathPlayerData.isZombie(player)
                && AfterdeathStage.isBoneStage(player)
                && !BONE_HEALING.get()) {
            event.setCanceled(true);
        }
    }

    /**
     * Zombie players with infinite bone arrows can fire a bow or crossbow without arrows:
     * a held arrow stack is copied, otherwise a plain arrow is supplied.
     */
    @SubscribeEvent
    public static void onGetProjectile(LivingGetProjectileEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!AfterdeathPlayerData.isZombie(player)) return;
        var weapon = event.getProjectileWeaponItemStack().m_41720_();
        // Other projectile weapons pass through untouched.
        if (weapon != Items.f_42411_ && weapon != Items.f_42717_) return;

        ItemStack projectile = event.getProjectileItemStack();
        // An empty stack or a non-ArrowItem projectile is replaced by a new f_42412_ stack, and a
        // real arrow stack is handed back as a copy rather than as the player's own stack.
        if (hasInfiniteBoneArrows(player)) {
            if (projectile.m_41619_() || !(projectile.m_41720_() instanceof ArrowItem)) {
                event.setProjectileItemStack(new ItemStack(Items.f_42412_));
            } else {
                event.setProjectileItemStack(projectile.m_41777_());
            }
        }
    }

    /**
     * Bone stage zombie players cannot start eating.
     */
    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (AfterdeathPlayerData.isZombie(player)
                && AfterdeathStage.isBoneStage(player)
                && event.getItem().m_41720_().m_41472_()) {
            event.setCanceled(true);
        }
    }

    /**
     * Golden apples are handled before the food adjustment. Because a cure there makes the player
     * human, adjustFoodForState then takes the human branch for the same apple when it also passes
     * the m_41472_ check.
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack used = event.getItem();
        if (used.m_150930_(Items.f_42436_) || used.m_150930_(Items.f_42437_)) {
            handleGoldenAppleFinished(player, used);
        }
        if (used.m_41720_().m_41472_()) {
            adjustFoodForState(player, used);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!AfterdeathPlayerData.isZombie(player)) return;

        if (AfterdeathStage.isBoneStage(player)) {
            // Bone stages cannot eat; the healing item heals through healBoneStagePlayer instead.
            if (stack.m_41720_().m_41472_()) {
                event.setCancellationResult(InteractionResult.FAIL);
                event.setCanceled(true);
                return;
            }
            // Only the f_42500_ item heals; other non-edible items keep their normal use.
            if (!stack.m_150930_(Items.f_42500_)) return;
            // The heal itself runs on the server, but both sides cancel the use with the same
            // side-dependent result from m_19078_.
            if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
                healBoneStagePlayer(serverPlayer, stack, event.getHand());
            }
            event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().f_46443_));
            event.setCanceled(true);
        }
    }

    /**
     * Structure in the afterdeath namespace; zombies joining inside it get one of the helmets
     * below.
     */
    private static final ResourceKey<Structure> GRAVEYARD_STRUCTURE_KEY =
            ResourceKey.m_135785_(Registries.f_256944_, ResourceLocation.fromNamespaceAndPath("afterdeath", "graveyard"));

    /**
     * Picked uniformly at random for graveyard zombies with an empty head slot. The second entry
     * is also the helmet that burnInSunlight treats as non-protective.
     */
    private static final Item[] GRAVEYARD_HELMETS = {
            Items.f_42407_,
            Items.f_42464_,
            Items.f_42468_,
            Items.f_42476_,
    };

    /**
     * Entity tag marking wandering traders that already have the avoid goal, so a trader joining
     * the level again does not gain a second copy.
     */
    private static final String AFTERDEATH_AVOID_GOAL_TAG = "afterdeath_avoid_zombie_player";

    /**
     * Three independent sections: collecting infected water from a marked waterlogged block,
     * waxing or scraping infected blocks, and block-use limits for zombie players. The first two
     * return after cancelling the event when they act.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();

        // Applies when the held item is f_42446_, the position is marked in
        // InfectedWaterloggedData and the state is waterlogged.
        if (stack.m_150930_(Items.f_42446_) && InfectedWaterloggedData.isMarked(level, pos) && InfectedFluidHelper.isWaterlogged(state)) {
            if (!level.f_46443_) {
                // The server clears the waterlogged property and drops the mark. Unless the
                // abilities flag f_35937_ is set, it also takes one from the held stack and gives
                // an infected water bucket: into the hand when the stack ran out, else into the
                // inventory, else dropped.
                if (state.m_61138_(BlockStateProperties.f_61362_)) {
                    level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, false), 3);
                }
                if (level instanceof ServerLevel serverLevel) {
                    InfectedWaterloggedData.set(serverLevel, pos, false);
                }
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                    ItemStack filledBucket = new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get());
                    if (stack.m_41619_()) {
                        player.m_21008_(event.getHand(), filledBucket);
                    } else if (!player.m_150109_().m_36054_(filledBucket)) {
                        player.m_36176_(filledBucket, false);
                    }
                }
            }
            // Sound, swing and cancellation run on both sides, so the client shows the action and
            // vanilla handling is skipped.
            level.m_5594_(player, pos, SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0F, 1.0F);
            player.m_6674_(event.getHand());
            event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
            event.setCanceled(true);
            return;
        }

        // Handle wax and de-wax/scraping for infected blocks
        Block originalBlock = null;
        // Only these seven infected block classes expose their original block here; other infected
        // types, such as InfectedFallingBlock, fall through to the zombie rules.
        if (block instanceof InfectedGenericBlock igb) originalBlock = igb.getOriginalBlock();
        else if (block instanceof InfectedSlabBlock isb) originalBlock = isb.getOriginalBlock();
        else if (block instanceof InfectedStairBlock ist) originalBlock = ist.getOriginalBlock();
        else if (block instanceof InfectedRotatedPillarBlock irp) originalBlock = irp.getOriginalBlock();
        else if (block instanceof InfectedWallBlock iwb) originalBlock = iwb.getOriginalBlock();
        else if (block instanceof InfectedFenceBlock ifb) originalBlock = ifb.getOriginalBlock();
        else if (block instanceof InfectedIronBarsBlock iib) originalBlock = iib.getOriginalBlock();

        if (originalBlock != null) {
            // Waxing maps the original block through HoneycombItem.f_150863_ and then to its
            // infected form, and nothing happens unless both lookups succeed. The new state keeps
            // matching properties through getMatchingState, and the honeycomb is used up unless
            // m_7500_ holds.
            if (stack.m_150930_(Items.f_42784_)) { // Honeycomb
                Block waxedOriginal = HoneycombItem.f_150863_.get().get(originalBlock);
                if (waxedOriginal != null) {
                    Block waxedInfected = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(waxedOriginal);
                    if (waxedInfected != null) {
                        if (!level.f_46443_) {
                            BlockState nextState = InfectedBlockHelper.getMatchingState(state, waxedInfected);
                            level.m_46597_(pos, nextState);
                            if (player instanceof ServerPlayer sp) {
                                CriteriaTriggers.f_10562_.m_285767_(sp, pos, stack);
                            }
                        }
                        level.m_5594_(player, pos, SoundEvents.f_144178_, SoundSource.BLOCKS, 1.0F, 1.0F);
                        level.m_5898_(null, 3003, pos, 0);
                        if (!player.m_7500_()) stack.m_41774_(1);
                        player.m_6674_(event.getHand());
                        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
                        event.setCanceled(true);
                        return;
                    }
                }
            } else if (stack.canPerformAction(ToolActions.AXE_SCRAPE)) { // Axe scraping
                Block unwaxedOriginal = HoneycombItem.f_150864_.get().get(originalBlock);
                if (unwaxedOriginal != null) {
                    Block unwaxedInfected = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(unwaxedOriginal);
                    if (unwaxedInfected != null) {
                        if (!level.f_46443_) {
                            BlockState nextState = InfectedBlockHelper.getMatchingState(state, unwaxedInfected);
                            level.m_46597_(pos, nextState);
                            stack.m_41622_(1, player, p -> p.m_21190_(event.getHand()));
                            if (player instanceof ServerPlayer sp) {
                                CriteriaTriggers.f_10562_.m_285767_(sp, pos, stack);
                            }
                        }
                        level.m_5594_(player, pos, SoundEvents.f_144060_, SoundSource.BLOCKS, 1.0F, 1.0F);
                        level.m_5898_(null, 3004, pos, 0);
                        player.m_6674_(event.getHand());
                        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
                        event.setCanceled(true);
                        return;
                    }
                }

                // The previous weathering stage must also have an infected counterpart, or the
                // click falls through to the zombie rules.
                Optional<Block> previousOriginalOpt = WeatheringCopper.m_154890_(originalBlock);
                if (previousOriginalOpt.isPresent()) {
                    Block previousOriginal = previousOriginalOpt.get();
                    Block previousInfected = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(previousOriginal);
                    if (previousInfected != null) {
                        if (!level.f_46443_) {
                            BlockState nextState = InfectedBlockHelper.getMatchingState(state, previousInfected);
                            level.m_46597_(pos, nextState);
                            stack.m_41622_(1, player, p -> p.m_21190_(event.getHand()));
                            if (player instanceof ServerPlayer sp) {
                                CriteriaTriggers.f_10562_.m_285767_(sp, pos, stack);
                            }
                        }
                        level.m_5594_(player, pos, SoundEvents.f_144059_, SoundSource.BLOCKS, 1.0F, 1.0F);
                        level.m_5898_(null, 3005, pos, 0);
                        player.m_6674_(event.getHand());
                        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        // Zombie block limits exempt players for whom m_7500_ holds, and players for whom m_6144_
        // holds while holding something in the main hand. The first matching disabled rule cancels
        // the use with FAIL.
        if (!AfterdeathPlayerData.isZombie(player)) return;
        if (player.m_7500_()) return;
        if (player.m_6144_() && !player.m_21205_().m_41619_()) return;

        boolean blocked = false;

        if (!Config.zombieCanSleep && block instanceof BedBlock) {
            blocked = true;
        } else if (!Config.zombieCanOpenChests && isChestLike(block)) {
            blocked = true;
        } else if (!Config.zombieCanUseCraftingTable && block == Blocks.f_50091_) {
            blocked = true;
        } else if (!Config.zombieCanOpenDoors && block instanceof DoorBlock) {
            blocked = true;
        } else if (!Config.zombieCanOpenTrapdoors && block instanceof TrapDoorBlock) {
            blocked = true;
        } else if (!Config.zombieCanOpenFenceGates && block instanceof FenceGateBlock) {
            blocked = true;
        } else if (!Config.zombieCanUseButtonsAndLevers && (block instanceof ButtonBlock || block instanceof LeverBlock)) {
            blocked = true;
        }

        if (blocked) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    /**
     * Zombie players cannot interact with any AbstractVillager, wandering traders included.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!AfterdeathPlayerData.isZombie(event.getEntity())) return;
        if (!(event.getTarget() instanceof AbstractVillager)) return;

        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        
        // Arrows shot by a player with infinite bone arrows get CREATIVE_ONLY pickup, so these
        // free arrows cannot be collected back as items by non-creative players.
        if (event.getEntity() instanceof AbstractArrow arrow) {
            if (arrow.m_19749_() instanceof Player owner && hasInfiniteBoneArrows(owner)) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
        }

        // The goal's predicate reads the zombie state at each target search, so a golem with it
        // reacts when a player turns or is cured.
        if (Config.ironGolemsAttackZombiePlayers && event.getEntity() instanceof IronGolem golem) {
            golem.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(golem, Player.class, 10, true, false,
                    target -> target instanceof Player player && AfterdeathPlayerData.isZombie(player)));
        }

        if (event.getEntity() instanceof WanderingTrader trader
                && !trader.m_19880_().contains(AFTERDEATH_AVOID_GOAL_TAG)) {
            trader.m_20049_(AFTERDEATH_AVOID_GOAL_TAG);
            // A priority 1 flee goal with a 12-block range. Its predicate reads
            // villagersAvoidZombiePlayers on every check, so toggling the config needs no goal
            // removal.
            trader.f_21345_.m_25352_(1, new AvoidEntityGoal<>(
                    trader, Player.class, 12.0F, 0.8D, 1.0D,
                    entity -> entity instanceof Player p
                               && (Config.villagersAvoidZombiePlayers
                                   && AfterdeathPlayerData.isZombie(p))));
        }

        // The graveyard check asks the structure manager for the structure at the zombie's block
        // position, and only empty head slots are filled.
        if (event.getEntity() instanceof Zombie zombie && event.getLevel() instanceof ServerLevel serverLevel) {
            BlockPos pos = zombie.m_20183_();
            if (serverLevel.m_215010_().m_220488_(pos, GRAVEYARD_STRUCTURE_KEY).m_73603_()) {
                if (zombie.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
                    Item helmet = GRAVEYARD_HELMETS[zombie.m_217043_().m_188503_(GRAVEYARD_HELMETS.length)];
                    zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(helmet));
                    zombie.m_21409_(EquipmentSlot.HEAD, 0.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Config values are cached before the server starts, and the handlers then read the static
        // Config fields.
        Config.cacheValues();
    }

    /**
     * Turns a living player into a zombie without a respawn. The death location is marked before
     * items drop. Zombie state is set before enforceZombieSelectedSlot and enforceZombieInventory,
     * which both return early for non-zombies, and the network sync comes last so clients get the
     * final state.
     */
    private static void transformLivingPlayerIntoZombie(ServerPlayer player) {
        // Infection immunity short-circuits before inventory drops or any zombie state is set,
        // so the player stays fully human.
        if (AfterdeathPlayerData.isInfectionImmune(player)) {
            AfterdeathPlayerData.setPendingZombification(player, false);
            AfterdeathPlayerData.setInfection(player, 0);
            removeStateEffects(player);
            AfterdeathNetwork.syncStateToTrackingAndSelf(player);
            return;
        }

        AfterdeathPlayerData.markDeathLocation(player);
        dropInventoryForZombification(player);
        AfterdeathPlayerData.setPendingZombification(player, false);
        AfterdeathPlayerData.setZombie(player, true);
        AfterdeathPlayerData.setInfection(player, 0);
        player.m_20095_();
        // Sets m_21153_ to min(m_21233_, 8), but at least 1. Example: a maximum of 20 gives 8, and
        // a maximum of 6 gives 6.
        player.m_21153_(Math.max(1.0F, Math.min(player.m_21233_(), 8.0F)));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1, false, false, true));
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.AFTERDEATH);
        AfterdeathPlayerData.applyTransformEffects(player, 3);
        enforceZombieSelectedSlot(player);
        AfterdeathSackHelper.syncLoginState(player);
        enforceZombieInventory(player);
        applyStateMobEffects(player);
        // Called after every slot change above.
        player.f_36095_.m_38946_();
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
    }

    /**
     * A passive cure applies only when ritual cure is on and neither the golden apple nor the
     * heart of life is required. With requireWeaknessForCure off, a zombie player is cured on its
     * next server tick. Returns true so onPlayerTick stops there.
     */
    private static boolean tryPassiveCure(ServerPlayer player) {
        if (!Config.enableRitualCure || Config.requireGoldenAppleForCure || Config.requireHeartOfLifeForCure) {
            return false;
        }

        if (Config.requireWeaknessForCure && !player.m_21023_(MobEffects.f_19613_)) {
            return false;
        }

        AfterdeathPlayerData.cureToHuman(player, true);
        removeStateEffects(player);
        return true;
    }

    /**
     * Skipped for zombies or when the config is off. Otherwise it takes one shard from the hand
     * found by findUsableShard, sets m_21153_ to 1, applies shard protection, plays the sound,
     * passes byte 35 to the level's m_7605_ and cancels the death.
     */
    private static boolean tryPreventDeathWithShard(ServerPlayer player, LivingDeathEvent event) {
        if (!Config.totemShardPreventsDeath || AfterdeathPlayerData.isZombie(player)) return false;
        ItemStack shard = findUsableShard(player);
        if (shard.m_41619_()) return false;
        shard.m_41774_(1);
        player.m_21153_(1.0F);
        AfterdeathPlayerData.applyShardProtection(player);
        player.m_284548_().m_6269_(null, player, SoundEvents.f_12513_, SoundSource.PLAYERS, 0.5F, 1.2F);
        player.m_9236_().m_7605_(player, (byte) 35);
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.NOT_TODAY);
        event.setCanceled(true);
        return true;
    }

    /**
     * Decides the victim's fate when a zombie player kills a different, non-immune human player.
     * With stealBodyInPvp on, the killer must be off its body-steal cooldown; it is then cured,
     * set to 50 infection if infection is enabled, and its cooldown starts. With stealBodyInPvp
     * off, no cure happens, but the outcome still follows victimBecomesZombie. NONE leaves the
     * choice to enableZombificationOnDeath.
     */
    private static BodyStealOutcome tryBodySteal(ServerPlayer victim, Entity attacker) {
        if (!Config.enableCureByKillingPlayer || !(attacker instanceof ServerPlayer killer) || killer == victim) {
            return BodyStealOutcome.NONE;
        }
        // An infection-immune victim blocks body-steal outright: no cure, no zombie swap.
        if (AfterdeathPlayerData.isInfectionImmune(victim)) {
            return BodyStealOutcome.NONE;
        }
        if (!AfterdeathPlayerData.isZombie(killer) || AfterdeathPlayerData.isZombie(victim)) {
            return BodyStealOutcome.NONE;
        }
        if (Config.stealBodyInPvp) {
            if (!AfterdeathPlayerData.canBodySteal(killer)) {
                return BodyStealOutcome.NONE;
            }
            AfterdeathPlayerData.cureToHuman(killer, true);
            if (Config.enableInfection) {
                AfterdeathPlayerData.setInfection(killer, 50);
            }
            AfterdeathAdvancements.grant(killer, AfterdeathAdvancements.A_SOUL_FOR_A_SOUL);
            AfterdeathPlayerData.startBodyStealCooldown(killer);
            AfterdeathNetwork.syncStateToTrackingAndSelf(killer);
        }
        return Config.victimBecomesZombie
                ? BodyStealOutcome.VICTIM_BECOMES_ZOMBIE
                : BodyStealOutcome.VICTIM_STAYS_HUMAN;
    }

    /**
     * Each main-list slot has its own drop rule: the selected slot follows
     * dropMainHandOnZombification, other slots below Inventory.m_36059_() follow the hotbar flag,
     * and the rest follow the inventory flag. Example with slot 3 selected and a limit of 9: slot
     * 3 uses the main-hand flag, slots 0–8 the hotbar flag, and 9 and up the inventory flag. The
     * sack helper saves and clears sack slots first and is told before armor drops.
     */
    private static void dropInventoryForZombification(ServerPlayer player) {
        AfterdeathSackHelper.saveAndClearEquippedSackSlots(player);
        Inventory inventory = player.m_150109_();
        int selected = inventory.f_35977_;
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack stack = inventory.f_35974_.get(i);
            if (stack.m_41619_()) continue;
            boolean selectedSlot = i == selected;
            boolean hotbar = i < Inventory.m_36059_();
            boolean drop = selectedSlot
                    ? Config.dropMainHandOnZombification
                    : hotbar
                    ? Config.dropHotbarOnZombification
                    : Config.dropInventoryOnZombification;
            if (drop) dropSlot(player, inventory.f_35974_, i);
        }
        if (Config.dropArmorOnZombification) {
            AfterdeathSackHelper.beforeDroppingEquippedSack(player);
            for (int i = 0; i < inventory.f_35975_.size(); i++) {
                dropSlot(player, inventory.f_35975_, i);
            }
        }
        if (Config.dropOffhandOnZombification) {
            for (int i = 0; i < inventory.f_35976_.size(); i++) {
                dropSlot(player, inventory.f_35976_, i);
            }
        }
        // Marks the inventory as changed once, after all drops.
        inventory.m_6596_();
    }

    /**
     * Moves the selection to slot 0 when the current slot is not selectable for an only-hands
     * zombie; players for whom m_7500_ holds just have the selection reset. Otherwise, a filled
     * selected slot drops when slot 0 is also filled, or moves into slot 0 when it is empty.
     * Example: slot 4 holds a sword and slot 0 is empty, so the sword ends up in slot 0, which
     * becomes selected.
     */
    private static void enforceZombieSelectedSlot(ServerPlayer player) {
        if (player.m_5833_() || !Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player)) return;
        Inventory inventory = player.m_150109_();
        if (AfterdeathSackHelper.isSelectableHotbarSlot(player, inventory.f_35977_)) return;
        if (player.m_7500_()) {
            inventory.f_35977_ = 0;
            // The selection change is sent with ClientboundSetCarriedItemPacket so client and
            // server agree on the slot.
            player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(0));
            return;
        }
        if (!inventory.f_35974_.get(0).m_41619_() && !inventory.f_35974_.get(inventory.f_35977_).m_41619_()) {
            dropSlot(player, inventory.f_35974_, inventory.f_35977_);
        } else if (inventory.f_35974_.get(0).m_41619_() && !inventory.f_35974_.get(inventory.f_35977_).m_41619_()) {
            inventory.f_35974_.set(0, inventory.f_35974_.get(inventory.f_35977_).m_41777_());
            inventory.f_35974_.set(inventory.f_35977_, ItemStack.f_41583_);
        }
        inventory.f_35977_ = 0;
        player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(0));
        player.f_36095_.m_38946_();
    }

    /**
     * Drops every main-list stack in a slot that AfterdeathSackHelper does not report as
     * selectable.
     */
    private static void enforceZombieInventory(ServerPlayer player) {
        if (player.m_5833_() || !Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player)) return;
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            if (AfterdeathSackHelper.isSelectableHotbarSlot(player, i)) continue;
            dropSlot(player, inventory.f_35974_, i);
        }
    }

    /**
     * Scans the open menu's slots, drops a copy of any item in a slot that
     * AfterdeathInventoryLocks reports as locked, then empties that slot.
     */
    private static void enforceZombieContainerMenu(ServerPlayer player) {
        if (player.m_5833_() || !Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player)) return;
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) return;
        for (Slot slot : menu.f_38839_) {
            if (AfterdeathInventoryLocks.isLockedPlayerInventorySlot(slot, player) && slot.m_6657_()) {
                Containers.m_18992_(
                        player.m_9236_(),
                        player.m_20185_(),
                        player.m_20186_() + 0.5D,
                        player.m_20189_(),
                        slot.m_7993_().m_41777_()
                );
                slot.m_5852_(ItemStack.f_41583_);
            }
        }
    }

    /**
     * Puts the menu's carried stack into the allowed slots. Whatever is left drops at the player,
     * and the carried stack is cleared either way before the menu is updated.
     */
    private static void flushZombieCarriedStack(ServerPlayer player) {
        if (player.m_5833_() || !Config.zombieCanUseOnlyHands || !AfterdeathPlayerData.isZombie(player)) return;
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.m_142621_().m_41619_()) return;

        ItemStack remaining = menu.m_142621_().m_41777_();
        AfterdeathSackHelper.moveIntoActiveSlots(player, remaining, true);
        if (!remaining.m_41619_()) {
            Containers.m_18992_(
                    player.m_9236_(),
                    player.m_20185_(),
                    player.m_20186_() + 0.5D,
                    player.m_20189_(),
                    remaining
            );
        }
        menu.m_142503_(ItemStack.f_41583_);
        menu.m_38946_();
    }

    /**
     * Drops a copy at the player, half a block above its y, then empties the slot; an empty slot
     * is left as is.
     */
    private static void dropSlot(Player player, NonNullList<ItemStack> slots, int index) {
        ItemStack stack = slots.get(index);
        if (stack.m_41619_()) return;
        Containers.m_18992_(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), stack.m_41777_());
        slots.set(index, ItemStack.f_41583_);
    }

    /**
     * A non-zombie hit for a positive amount with a usable shard loses one shard, gains shard
     * protection and takes 75% of the damage. Example: 8 becomes 6.
     */
    private static void triggerShardProtectionFromHands(ServerPlayer player, LivingHurtEvent event) {
        if (!Config.totemShardGivesProtection || AfterdeathPlayerData.isZombie(player) || event.getAmount() <= 0.0F) return;
        ItemStack shard = findUsableShard(player);
        if (shard.m_41619_()) return;
        shard.m_41774_(1);
        AfterdeathPlayerData.applyShardProtection(player);
        event.setAmount(event.getAmount() * 0.75F);
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.NOT_TODAY);
        player.m_284548_().m_6269_(null, player, SoundEvents.f_12513_, SoundSource.PLAYERS, 0.5F, 1.2F);
    }

    /**
     * The offhand is checked before the main hand, each only when its config flag allows. Returns
     * the real hand stack so callers shrink it in place, or the shared empty stack when no shard
     * is found.
     */
    private static ItemStack findUsableShard(Player player) {
        if (Config.totemShardWorksInOffhand) {
            ItemStack offhand = player.m_21120_(InteractionHand.OFF_HAND);
            if (offhand.m_150930_(ExampleMod.TOTEM_SHARD.get())) return offhand;
        }
        if (Config.totemShardWorksInMainHand) {
            ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);
            if (mainHand.m_150930_(ExampleMod.TOTEM_SHARD.get())) return mainHand;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Zombie players may be cured by the apple when canStartGoldenAppleCure allows: with
     * requireHeartOfLifeForCure on, the cure is only prepared, else it completes at once. For
     * humans with infection above zero, reduceInfection is passed 100 for the f_42437_ apple and
     * goldenAppleInfectionReduction for the other.
     */
    private static void handleGoldenAppleFinished(ServerPlayer player, ItemStack used) {
        if (AfterdeathPlayerData.isZombie(player)) {
            if (AfterdeathPlayerData.canStartGoldenAppleCure(player)) {
                if (Config.requireHeartOfLifeForCure) {
                    AfterdeathPlayerData.prepareCure(player);
                } else {
                    AfterdeathPlayerData.cureToHuman(player, true);
                    removeStateEffects(player);
                }
            }
            return;
        }

        if (!Config.enableInfection || AfterdeathPlayerData.getInfection(player) <= 0) {
            return;
        }

        int reduction = used.m_150930_(Items.f_42437_) ? 100 : Config.goldenAppleInfectionReduction;
        AfterdeathPlayerData.reduceInfection(player, reduction);
        AfterdeathAdvancements.grant(player, AfterdeathAdvancements.FIGHTING_IT_OFF);
        applyStateMobEffects(player);
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
    }

    /**
     * Runs every server tick for humans, on a schedule of the f_19797_ counter: +1 infection on
     * multiples of 600, −1 on multiples of 200 when decay is on, and symptoms and effects on
     * multiples of 40. Example with decay on: over 600 steps the player gains 1 and loses 3, a net
     * drop of 2.
     */
    private static void tickLivingInfection(ServerPlayer player) {
        int infection = AfterdeathPlayerData.getInfection(player);

        // Infection-immune players have any infection reset to zero each tick; the
        // transformation itself is also guarded in transformLivingPlayerIntoZombie.
        if (AfterdeathPlayerData.isInfectionImmune(player)) {
            if (infection > 0) {
                AfterdeathPlayerData.setInfection(player, 0);
                removeStateEffects(player);
                AfterdeathNetwork.syncStateToTrackingAndSelf(player);
            }
            return;
        }

        // Uninfected players only get a cleanup of state effects every 100 steps.
        if (infection <= 0) {
            if (player.f_19797_ % 100 == 0) {
                removeStateEffects(player);
            }
            return;
        }
        // At 100 or more the player transforms straight away, before any periodic step.
        if (infection >= 100) {
            transformLivingPlayerIntoZombie(player);
            return;
        }

        if (player.f_19797_ % 600 == 0) {
            AfterdeathPlayerData.addInfection(player, 1);
            infection = AfterdeathPlayerData.getInfection(player);
            if (infection >= 100) {
                transformLivingPlayerIntoZombie(player);
                return;
            }
            AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        }
        if (Config.infectionDecayOverTime && player.f_19797_ % 200 == 0) {
            AfterdeathPlayerData.reduceInfection(player, 1);
            infection = AfterdeathPlayerData.getInfection(player);
            AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        }
        // At 75 or more an endless effect is added once, and zombie ambient sounds start.
        if (infection >= 75 && !player.m_21023_(MobEffects.f_19608_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, -1, 0, false, false, false));
        }
        if (infection >= 75) {
            playZombieSounds(player);
        }
        if (player.f_19797_ % 40 == 0) {
            applyInfectionSymptoms(player);
            applyInfectionNausea(player, infection);
            applyStateMobEffects(player);
            AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        }
    }

    /**
     * Only direct hits count: when the direct entity differs from the attacker, as with a
     * projectile, the result is 0. The two spider types are each gated by their own flag, and
     * tagged types by vanillaZombiesCanInfect.
     */
    private static int infectionFromMob(LivingEntity attacker, Entity directEntity) {
        if (!Config.enableInfection || directEntity != attacker) return 0;
        EntityType<?> type = attacker.m_6095_();
        if (type == EntityType.f_20554_) return Config.caveSpidersCanInfect ? Config.infectionFromCaveSpiderHit : 0;
        if (type == EntityType.f_20479_) return Config.normalSpidersCanInfect ? Config.infectionFromCaveSpiderHit : 0;
        if (type.m_204039_(INFECTION_SOURCES)) return Config.vanillaZombiesCanInfect ? Config.infectionFromVanillaZombieHit : 0;
        return 0;
    }

    /**
     * Common entry for adding infection. It does nothing when infection is disabled, the amount is
     * zero or less, or the victim is immune. Reaching 100 transforms at once; otherwise symptoms,
     * effects and sync are refreshed.
     */
    private static void addInfection(ServerPlayer victim, int amount) {
        if (!Config.enableInfection || amount <= 0 || AfterdeathPlayerData.isInfectionImmune(victim)) return;
        AfterdeathPlayerData.addInfection(victim, amount);
        int infection = AfterdeathPlayerData.getInfection(victim);
        if (infection >= 100) {
            transformLivingPlayerIntoZombie(victim);
            return;
        }
        applyInfectionSymptoms(victim);
        applyStateMobEffects(victim);
        AfterdeathNetwork.syncStateToTrackingAndSelf(victim);
    }

    /**
     * Tiers: 75 and up gives two effects at amplifiers 1 and 4, 50–74 one effect at amplifier 2,
     * and 1–49 one at amplifier 0. Any infection also adds f_19612_, at amplifier 1 from 75 and at
     * 0 below. All last 180 ticks and are reapplied every 40 steps while infection holds.
     */
    private static void applyInfectionSymptoms(ServerPlayer player) {
        int infection = AfterdeathPlayerData.getInfection(player);
        if (infection >= 75) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 180, 1, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 180, 4, false, true, true));
        } else if (infection >= 50) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 180, 2, false, true, true));
        } else if (infection > 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 180, 0, false, true, true));
        }
        if (infection > 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 180, infection >= 75 ? 1 : 0, false, true, true));
        }
    }

    /**
     * Nausea starts only in the first 40 ticks of each interval of the level's game time from
     * m_46467_, with interval = max(20, seconds * 20). Example: 30 seconds gives 600 ticks; at
     * time 1210, 1210 % 600 = 10 < 40, so it applies, but at 1250 it does not. With a 1-second
     * interval every check passes.
     */
    private static void applyInfectionNausea(ServerPlayer player, int infection) {
        if (!Config.infectedNauseaEnabled) return;
        if (infection < Config.infectedNauseaMinInfection) return;
        // Skip while the effect is already active.
        if (player.m_21023_(MobEffects.f_19604_)) return;
        int intervalSeconds;
        if (infection >= 75) intervalSeconds = Config.infectedNauseaHighIntervalSeconds;
        else if (infection >= 50) intervalSeconds = Config.infectedNauseaMediumIntervalSeconds;
        else intervalSeconds = Config.infectedNauseaLowIntervalSeconds;
        int intervalTicks = Math.max(20, intervalSeconds * 20);
        if ((player.m_9236_().m_46467_() % intervalTicks) >= 40) return; // 2-second window per interval
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Config.infectedNauseaDurationSeconds * 20, 0, false, true, true));
    }

    /**
     * Always removes every state effect first, so at most one stage or infection effect remains.
     * Zombies get their stage effect for ticksUntilNextZombieStage, or for −1 in the wither
     * skeleton stage and in the old stage when skeleton stages are off, since those stages have no
     * next stage.
     */
    private static void applyStateMobEffects(ServerPlayer player) {
        if (!Config.showStateMobEffects) {
            removeStateEffects(player);
            return;
        }
        removeStateEffects(player);
        if (AfterdeathPlayerData.isZombie(player)) {
            AfterdeathStage.ZombieStage stage = AfterdeathStage.zombieStage(player);
            MobEffect stageEffect = switch (stage) {
                case FRESH  -> ExampleMod.FRESH_ZOMBIE.get();
                case ROTTING -> ExampleMod.ROTTING_ZOMBIE.get();
                case OLD    -> ExampleMod.OLD_ZOMBIE.get();
                case SKELETON -> ExampleMod.SKELETON.get();
                case WITHER_SKELETON -> ExampleMod.WITHER_SKELETON.get();
            };
            int duration = (stage == AfterdeathStage.ZombieStage.WITHER_SKELETON
                    || (stage == AfterdeathStage.ZombieStage.OLD && !Config.enableSkeletonStages))
                    ? -1 : AfterdeathStage.ticksUntilNextZombieStage(player);
            player.m_7292_(new MobEffectInstance(stageEffect, duration, 0, false, false, true));
            return;
        }
        // Human players show their infection stage.
        MobEffect infectionEffect = switch (AfterdeathStage.infectionStage(AfterdeathPlayerData.getInfection(player))) {
            case NONE -> null;
            case INCUBATION -> ExampleMod.INFECTION_INCUBATION.get();
            case STAGE_I -> ExampleMod.INFECTION_I.get();
            case STAGE_II -> ExampleMod.INFECTION_II.get();
            case STAGE_III -> ExampleMod.INFECTION_III.get();
            case CRITICAL -> ExampleMod.INFECTION_CRITICAL.get();
        };
        if (infectionEffect != null) {
            player.m_7292_(new MobEffectInstance(infectionEffect, -1, 0, false, false, true));
        }
    }

    /**
     * Removes all eleven stage and infection effects. The two vanilla effects are removed only for
     * a human with no infection, so zombies and infected players keep them.
     */
    private static void removeStateEffects(ServerPlayer player) {
        player.m_21195_(ExampleMod.INFECTION_INCUBATION.get());
        player.m_21195_(ExampleMod.INFECTION_I.get());
        player.m_21195_(ExampleMod.INFECTION_II.get());
        player.m_21195_(ExampleMod.INFECTION_III.get());
        player.m_21195_(ExampleMod.INFECTION_CRITICAL.get());
        player.m_21195_(ExampleMod.ZOMBIE_PLAYER.get());
        player.m_21195_(ExampleMod.FRESH_ZOMBIE.get());
        player.m_21195_(ExampleMod.ROTTING_ZOMBIE.get());
        player.m_21195_(ExampleMod.OLD_ZOMBIE.get());
        player.m_21195_(ExampleMod.SKELETON.get());
        player.m_21195_(ExampleMod.WITHER_SKELETON.get());
        if (!AfterdeathPlayerData.isZombie(player) && AfterdeathPlayerData.getInfection(player) <= 0) {
            player.m_21195_(MobEffects.f_19611_);
            player.m_21195_(MobEffects.f_19608_);
        }
    }

    /**
     * Wither skeletons never burn here; skeletons follow skeletonSunBurns and other stages
     * zombieBurnsInSunlight. Any head item except f_42464_ protects. Otherwise, on multiples of 20
     * when the level's m_46461_ and sky checks hold and m_20071_ does not, m_20254_(8) is called
     * and SUN_ALLERGY is granted.
     */
    private static void burnInSunlight(ServerPlayer player) {
        Level level = player.m_9236_();
        AfterdeathStage.ZombieStage stage = AfterdeathStage.zombieStage(player);
        if (stage == AfterdeathStage.ZombieStage.WITHER_SKELETON) return;
        boolean sunBurns = stage == AfterdeathStage.ZombieStage.SKELETON
                ? Config.skeletonSunBurns
                : Config.zombieBurnsInSunlight;
        if (!sunBurns || player.m_7500_() || player.m_5833_() || player.m_5825_()) return;

        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        boolean protects = !helmet.m_41619_() && !helmet.m_150930_(Items.f_42464_);
        if (protects) return;

        if (level.m_46461_() && level.m_45527_(player.m_20183_()) && !player.m_20071_() && player.f_19797_ % 20 == 0) {
            player.m_20254_(8);
            AfterdeathAdvancements.grant(player, AfterdeathAdvancements.SUN_ALLERGY);
        }
    }

    /**
     * With zombieNightVisionOnlyAtNight on, the effect is removed whenever the level's m_46461_
     * check holds. Otherwise an endless effect is added, but only if absent.
     */
    private static void applyZombieNightVision(ServerPlayer player) {
        if (!Config.zombieHasNightVision) return;
        if (Config.zombieNightVisionOnlyAtNight && player.m_9236_().m_46461_()) {
            player.m_21195_(MobEffects.f_19611_);
            return;
        }
        if (!player.m_21023_(MobEffects.f_19611_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, -1, 0, false, false, false));
        }
    }

    /**
     * Re-adds the endless effect only when it is missing, so a removed effect returns on the next
     * tick.
     */
    private static void applyZombieWaterBreathing(ServerPlayer player) {
        if (!player.m_21023_(MobEffects.f_19608_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, -1, 0, false, false, false));
        }
    }

    /**
     * Compares the current stage with the cached one. A real change passes 4 or 5 to
     * applyTransformEffects, depending on the new stage, and refreshes the size. The stage
     * advancement is granted on every check, and the cache is updated last.
     */
    private static void checkZombieStageTransition(ServerPlayer player) {
        AfterdeathStage.ZombieStage current = AfterdeathStage.zombieStage(player);
        AfterdeathStage.ZombieStage previous = PREVIOUS_ZOMBIE_STAGES.get(player.m_20148_());
        if (previous != null && previous != current) {
            int particleType = switch(current) {
                case FRESH, ROTTING, SKELETON -> 4;
                case OLD, WITHER_SKELETON -> 5;
            };
            AfterdeathPlayerData.applyTransformEffects(player, particleType);
            refreshPlayerDimensionsSafely(player);
        }
        if (current == AfterdeathStage.ZombieStage.FRESH) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.FRESH_MEAT);
        else if (current == AfterdeathStage.ZombieStage.ROTTING) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.ROTTING_AWAY);
        else if (current == AfterdeathStage.ZombieStage.OLD) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.ANCIENT_CORPSE);
        else if (current == AfterdeathStage.ZombieStage.SKELETON) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.BARE_BONES);
        else if (current == AfterdeathStage.ZombieStage.WITHER_SKELETON) AfterdeathAdvancements.grant(player, AfterdeathAdvancements.WITHERED);
        PREVIOUS_ZOMBIE_STAGES.put(player.m_20148_(), current);
    }

    /**
     * When canZombieSprint is false, m_6858_(false) is called if m_20142_ holds, and the bonus is
     * removed. Otherwise the bonus exists exactly while m_20142_ holds.
     */
    private static void handleZombieSprinting(ServerPlayer player) {
        if (!canZombieSprint(player)) {
            if (player.m_20142_()) player.m_6858_(false);
            removeZombieSprintModifier(player);
            return;
        }
        if (player.m_20142_()) {
            ensureZombieSprintModifier(player);
        } else {
            removeZombieSprintModifier(player);
        }
    }

    /**
     * Rules are checked in a fixed order: open daylight, then not under open sky, then rain or
     * thunder, then the night rule. Example: daytime rain under open sky is not open daylight, so
     * zombieCanSprintInRain decides.
     */
    private static boolean canZombieSprint(ServerPlayer player) {
        Level level = player.m_9236_();
        boolean underOpenSky = level.m_45527_(player.m_20183_());
        boolean rainOrThunder = level.m_46758_(player.m_20183_()) || level.m_46470_();
        boolean openDaylight = level.m_46461_() && underOpenSky && !rainOrThunder;
        if (openDaylight) return Config.zombieCanSprintInSunlight;
        if (!underOpenSky) return Config.zombieCanSprintInCaves;
        if (rainOrThunder) return Config.zombieCanSprintInRain;
        return Config.zombieCanSprintAtNight;
    }

    /**
     * Adds a MULTIPLY_TOTAL modifier of percent / 100 when none with the fixed id is present.
     * Example: 20 percent gives 0.2, which multiplies the final movement value by 1.2.
     */
    private static void ensureZombieSprintModifier(ServerPlayer player) {
        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement == null || movement.m_22111_(ZOMBIE_SPRINT_SPEED_MODIFIER_ID) != null) return;
        double amount = Config.zombieSprintSpeedBonusPercent / 100.0;
        movement.m_22118_(new AttributeModifier(
                ZOMBIE_SPRINT_SPEED_MODIFIER_ID,
                "Afterdeath zombie sprint",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    private static void removeZombieSprintModifier(ServerPlayer player) {
        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement == null || movement.m_22111_(ZOMBIE_SPRINT_SPEED_MODIFIER_ID) == null) return;
        movement.m_22120_(ZOMBIE_SPRINT_SPEED_MODIFIER_ID);
    }

    /**
     * Runs after the food has already been eaten. With A = m_38744_ and B = m_38745_, the zombie
     * branches apply in order and the first match wins. Raw foods give a second m_38707_ call of
     * at least 2 and 0.3. Cooked penalty foods lose max(0, A − 3) food and A * B * 0.5 saturation.
     * f_42675_ gives 3 and 0.3 and loses an effect, and f_42674_ loses 4 and 0.3. Example cooked
     * food with A = 8, B = 0.8: food falls by 5 and saturation by 3.2.
     */
    private static void adjustFoodForState(ServerPlayer player, ItemStack used) {
        FoodProperties food = used.getFoodProperties(player);
        if (food == null) return;
        FoodData foodData = player.m_36324_();
        if (AfterdeathPlayerData.isZombie(player)) {
            if (Config.zombiePrefersRawMeat && RAW_ZOMBIE_FOODS.contains(used.m_41720_())) {
                foodData.m_38707_(Math.max(2, food.m_38744_()), Math.max(0.3F, food.m_38745_()));
                if (used.m_150930_(Items.f_42583_)) {
                    player.m_21195_(MobEffects.f_19612_);
                }
            } else if (Config.zombieCookedFoodPenalty && COOKED_ZOMBIE_PENALTY_FOODS.contains(used.m_41720_())) {
                int cookedPenalty = Math.max(0, food.m_38744_() - 3);
                reduceFood(foodData, cookedPenalty, food.m_38744_() * food.m_38745_() * 0.5F);
            } else if (used.m_150930_(Items.f_42675_)) {
                foodData.m_38707_(3, 0.3F);
                player.m_21195_(MobEffects.f_19614_);
            } else if (used.m_150930_(Items.f_42674_)) {
                reduceFood(foodData, 4, 0.3F);
            }
            return;
        }

        // Humans at infection 50 or more lose max(1, A * pct / 100) food in integer maths and A *
        // B * pct / 100 saturation as a float. Example A = 6, B = 0.6, pct = 30: penalties of 1
        // (180 / 100) and 1.08.
        if (AfterdeathPlayerData.getInfection(player) >= 50 && Config.infectedFoodPenaltyPercent > 0) {
            int penalty = Math.max(1, food.m_38744_() * Config.infectedFoodPenaltyPercent / 100);
            reduceFood(foodData, penalty, food.m_38744_() * food.m_38745_() * Config.infectedFoodPenaltyPercent / 100.0F);
        }
    }

    /**
     * Subtracts both penalties and clamps each at zero.
     */
    private static void reduceFood(FoodData foodData, int foodPenalty, float saturationPenalty) {
        foodData.m_38705_(Math.max(0, foodData.m_38702_() - foodPenalty));
        foodData.m_38717_(Math.max(0.0F, foodData.m_38722_() - saturationPenalty));
    }

    /**
     * Keeps the bone stage player's hunger and saturation full and exhaustion at zero.
     */
    private static void lockBoneStageFood(ServerPlayer player) {
        FoodData foodData = player.m_36324_();
        foodData.m_38705_(20);
        foodData.m_38717_(20.0F);
        foodData.m_150378_(0.0F);
    }

    /**
     * Bone stage players heal {@link Config#skeletonBoneHealAmount} from the healing item when
     * hurt and off cooldown. BONE_HEALING lets the heal pass {@link #onLivingHeal}.
     */
    private static void healBoneStagePlayer(ServerPlayer player, ItemStack stack, InteractionHand hand) {
        // No effect when the configured amount is zero or less, when m_36325_ fails, or while the
        // bone-heal cooldown runs.
        if (Config.skeletonBoneHealAmount <= 0 || !player.m_36325_()) return;
        if (!AfterdeathPlayerData.canBoneHeal(player)) return;
        // The flag lets this heal pass onLivingHeal, and the finally block resets it even if the
        // heal throws.
        BONE_HEALING.set(true);
        try {
            player.m_5634_(Config.skeletonBoneHealAmount);
        } finally {
            BONE_HEALING.set(false);
        }
        if (Config.skeletonBoneHealCooldownSeconds > 0) {
            AfterdeathPlayerData.startBoneHealCooldown(player);
        }
        // The item is kept when the abilities flag f_35937_ is set; otherwise one is used and an
        // emptied hand is cleared.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            if (stack.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        }
        player.m_284548_().m_6269_(null, player, SoundEvents.f_12381_, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_21011_(hand, true);
    }

    /**
     * Wither skeleton stage: wither damage is cancelled in {@link #onLivingAttack} and heals
     * the player for 1 HP instead.
     */
    private static void healWitherSkeletonFromWither(ServerPlayer player) {
        BONE_HEALING.set(true);
        try {
            player.m_5634_(1.0F);
        } finally {
            BONE_HEALING.set(false);
        }
    }

    /**
     * Skeleton allies never hold a grudge: their entry and target are cleared. Other mobs may
     * target the zombie player for 600 ticks of game time. Example: hit at time 1000, allowed
     * until 1600; at 1601, isRetaliating removes the entry.
     */
    private static void rememberRetaliation(Mob mob, ServerPlayer zombiePlayer) {
        if (isPassiveSkeletonAlly(mob, zombiePlayer)) {
            RETALIATION_TARGETS.remove(mob.m_20148_());
            mob.m_6710_(null);
            return;
        }
        long until = mob.m_9236_().m_46467_() + 20L * 30L;
        RETALIATION_TARGETS.put(mob.m_20148_(), new RetaliationTarget(zombiePlayer.m_20148_(), until));
        mob.m_6710_(zombiePlayer);
    }

    /**
     * Expired entries are removed on read, and a live entry only counts for the player it names.
     */
    private static boolean isRetaliating(Mob mob, ServerPlayer target) {
        RetaliationTarget retaliation = RETALIATION_TARGETS.get(mob.m_20148_());
        if (retaliation == null) return false;
        if (mob.m_9236_().m_46467_() > retaliation.untilGameTime()) {
            RETALIATION_TARGETS.remove(mob.m_20148_());
            return false;
        }
        return retaliation.playerId().equals(target.m_20148_());
    }

    /**
     * Searches 48 blocks around the player's bounding box and clears only mobs currently aiming at
     * this player that shouldMobIgnoreZombiePlayer says should ignore it.
     */
    private static void clearNearbyMobTargets(ServerPlayer zombiePlayer) {
        List<Mob> mobs = zombiePlayer.m_284548_().m_45976_(Mob.class, zombiePlayer.m_20191_().m_82400_(48.0D));
        for (Mob mob : mobs) {
            if (mob.m_5448_() == zombiePlayer && shouldMobIgnoreZombiePlayer(mob, zombiePlayer)) {
                mob.m_6710_(null);
            }
        }
    }

    /**
     * Order matters. Stage allies always ignore the player, and zombie-family mobs ignore bone
     * stage players unless retaliating, whatever the config. Only with
     * hostileMobsIgnoreZombiePlayers on do other mobs ignore zombie players, and then only when
     * they neither always target zombies nor are retaliating.
     */
    private static boolean shouldMobIgnoreZombiePlayer(Mob mob, ServerPlayer target) {
        if (!AfterdeathPlayerData.isZombie(target)) return false;
        AfterdeathStage.ZombieStage stage = AfterdeathStage.zombieStage(target);
        if (isSkeletonAllyMob(mob, stage)) return true;
        if (isBoneStage(stage) && isZombieFamilyMob(mob)) return !isRetaliating(mob, target);
        if (!Config.hostileMobsIgnoreZombiePlayers) return false;
        return !shouldAlwaysTargetZombiePlayer(mob) && !isRetaliating(mob, target);
    }

    private static boolean isPassiveSkeletonAlly(Mob mob, ServerPlayer zombiePlayer) {
        return AfterdeathPlayerData.isZombie(zombiePlayer)
                && isSkeletonAllyMob(mob, AfterdeathStage.zombieStage(zombiePlayer));
    }

    /**
     * Skeleton stage allies are Skeleton and Stray; the wither skeleton stage counts every
     * AbstractSkeleton.
     */
    private static boolean isSkeletonAllyMob(Mob mob, AfterdeathStage.ZombieStage stage) {
        if (stage == AfterdeathStage.ZombieStage.SKELETON) {
            return mob instanceof Skeleton || mob instanceof Stray;
        }
        if (stage == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
            return mob instanceof AbstractSkeleton;
        }
        return false;
    }

    private static boolean isZombieFamilyMob(Mob mob) {
        return mob instanceof Zombie || mob instanceof ZombieVillager;
    }

    private static boolean isBoneStage(AfterdeathStage.ZombieStage stage) {
        return stage == AfterdeathStage.ZombieStage.SKELETON
                || stage == AfterdeathStage.ZombieStage.WITHER_SKELETON;
    }

    public static boolean hasInfiniteBoneArrows(Player player) {
        return AfterdeathStage.hasInfiniteBoneArrows(player);
    }

    /**
     * Iron golems follow their config flag, zombified piglins never count, and withers, zoglins
     * and endermen always keep targeting.
     */
    private static boolean shouldAlwaysTargetZombiePlayer(Mob mob) {
        if (mob instanceof IronGolem) return Config.ironGolemsAttackZombiePlayers;
        if (mob instanceof ZombifiedPiglin) return false;
        return mob instanceof WitherBoss
                || mob instanceof Zoglin
                || mob instanceof EnderMan;
    }

    /**
     * Every 20 steps, villagers within 12 blocks get the zombie player stored in memory f_26323_
     * with an expiry of 100.
     */
    private static void panicNearbyVillagers(ServerPlayer zombiePlayer) {
        if (!Config.villagersAvoidZombiePlayers) return;
        if (zombiePlayer.f_19797_ % 20 != 0) return;
        List<Villager> villagers = zombiePlayer.m_284548_().m_45976_(Villager.class, zombiePlayer.m_20191_().m_82400_(12.0D));
        for (Villager villager : villagers) {
            villager.m_6274_().m_21882_(MemoryModuleType.f_26323_, zombiePlayer, 100L);
        }
    }

    /**
     * These four blocks count as chest-like for zombieCanOpenChests.
     */
    private static boolean isChestLike(Block block) {
        return block == Blocks.f_50087_
                || block == Blocks.f_50325_
                || block == Blocks.f_50618_
                || block == Blocks.f_50265_;
    }

    /**
     * Stores the reported skin model and logs every call.
     */
    public static void setSlimModel(UUID playerId, boolean slim) {
        ExampleMod.LOGGER.info("[Afterdeath] Server received skin model for {}: slim={}", playerId, slim);
        SLIM_MODEL_CACHE.put(playerId, slim);
    }

    private static boolean isSlimModel(ServerPlayer player) {
        return SLIM_MODEL_CACHE.getOrDefault(player.m_20148_(), false);
    }

    /**
     * Slim models get a base pitch of 1.4, others 0.9, plus 0.2 times a value from the player's
     * m_188501_.
     */
    private static float zombiePitch(ServerPlayer player) {
        return isSlimModel(player) ? 1.4F + player.m_217043_().m_188501_() * 0.2F : 0.9F + player.m_217043_().m_188501_() * 0.2F;
    }

    /**
     * Plays an ambient sound on multiples of 400 unless m_5833_ holds; used for zombies and for
     * humans at infection 75 or more.
     */
    private static void playZombieSounds(ServerPlayer player) {
        if (player.f_19797_ % 400 != 0 || player.m_5833_()) return;
        player.m_284548_().m_6269_(null, player, zombieAmbientSound(player), SoundSource.PLAYERS, 1.0F, zombiePitch(player));
    }

    /**
     * Zombies get stage sounds, and humans at infection 75 or more get one of two sounds chosen by
     * m_20069_; others stay silent.
     */
    private static void playZombieHurtSound(ServerPlayer player) {
        if (AfterdeathPlayerData.isZombie(player)) {
            player.m_284548_().m_6269_(null, player, zombieHurtSound(player), SoundSource.PLAYERS, 1.0F, zombiePitch(player));
        } else if (AfterdeathPlayerData.getInfection(player) >= 75) {
            player.m_284548_().m_6269_(null, player,
                    player.m_20069_() ? SoundEvents.f_11819_ : SoundEvents.f_12608_,
                    SoundSource.PLAYERS, 1.0F, zombiePitch(player));
        }
    }

    private static void playZombieDeathSound(ServerPlayer player) {
        if (AfterdeathPlayerData.isZombie(player)) {
            player.m_284548_().m_6269_(null, player, zombieDeathSound(player), SoundSource.PLAYERS, 1.0F, zombiePitch(player));
        } else if (AfterdeathPlayerData.getInfection(player) >= 75) {
            player.m_284548_().m_6269_(null, player,
                    player.m_20069_() ? SoundEvents.f_11817_ : SoundEvents.f_12603_,
                    SoundSource.PLAYERS, 1.0F, zombiePitch(player));
        }
    }

    /**
     * Bone stages have their own sound, while fresh, rotting and old fall through to a default
     * pair chosen by m_20069_; the hurt and death lookups below follow the same shape.
     */
    private static SoundEvent zombieAmbientSound(ServerPlayer player) {
        return switch (AfterdeathStage.zombieStage(player)) {
            case SKELETON -> SoundEvents.f_12423_;
            case WITHER_SKELETON -> SoundEvents.f_12559_;
            default -> player.m_20069_() ? SoundEvents.f_11815_ : SoundEvents.f_12598_;
        };
    }

    private static SoundEvent zombieHurtSound(ServerPlayer player) {
        return switch (AfterdeathStage.zombieStage(player)) {
            case SKELETON -> SoundEvents.f_12381_;
            case WITHER_SKELETON -> SoundEvents.f_12561_;
            default -> player.m_20069_() ? SoundEvents.f_11819_ : SoundEvents.f_12608_;
        };
    }

    private static SoundEvent zombieDeathSound(ServerPlayer player) {
        return switch (AfterdeathStage.zombieStage(player)) {
            case SKELETON -> SoundEvents.f_12424_;
            case WITHER_SKELETON -> SoundEvents.f_12560_;
            default -> player.m_20069_() ? SoundEvents.f_11817_ : SoundEvents.f_12603_;
        };
    }

    /**
     * NONE hands the choice to enableZombificationOnDeath; the other two are returned only after a
     * zombie player has killed a non-immune human.
     */
    private enum BodyStealOutcome {
        NONE,
        VICTIM_BECOMES_ZOMBIE,
        VICTIM_STAYS_HUMAN
    }

    /**
     * A retaliation entry holds the target player's id and the game time after which it lapses.
     */
    private record RetaliationTarget(UUID playerId, long untilGameTime) {
    }

    /**
     * Class-based test for infected blocks, used for break particles, the ground check in
     * tickInfectedDirtMechanics and isInfectedItem. A new infected block class must be listed here
     * to count.
     */
    public static boolean isInfectedBlock(Block block) {
        return block instanceof InfectedGenericBlock ||
               block instanceof InfectedFallingBlock ||
               block instanceof InfectedSlabBlock ||
               block instanceof InfectedStairBlock ||
               block instanceof InfectedRotatedPillarBlock ||
               block instanceof InfectedWallBlock ||
               block instanceof InfectedFenceBlock ||
               block instanceof InfectedIronBarsBlock ||
               block instanceof InfectedLeavesBlock ||
               block instanceof InfectedMagmaBlock ||
               block instanceof InfectedSlimeBlock ||
               block instanceof InfectedHoneyBlock ||
               block instanceof InfectedNoteBlock ||
               block instanceof InfectedJukeboxBlock ||
               block instanceof InfectedRedStoneOreBlock ||
               block instanceof InfectedHugeMushroomBlock ||
               block instanceof InfectedMangroveRootsBlock ||
               block instanceof WetInfectedSpongeBlock;
    }

    /**
     * Two items count directly, and block items count when their block passes isInfectedBlock;
     * empty stacks never count.
     */
    public static boolean isInfectedItem(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        if (item == ExampleMod.INFECTED_WATER_BUCKET.get() ||
            item == ExampleMod.WET_INFECTED_SPONGE_ITEM.get()) {
            return true;
        }
        if (item instanceof BlockItem blockItem) {
            return isInfectedBlock(blockItem.m_40614_());
        }
        return false;
    }

    /**
     * Checks the fluid at the feet block and at the block holding the floored y from m_20188_.
     * Example: a y of 64.62 looks at block y 64.
     */
    public static boolean isInInfectedWater(Player player) {
        Fluid fluidFoot = player.m_9236_().m_6425_(player.m_20183_()).m_76152_();
        Fluid fluidEye = player.m_9236_().m_6425_(new BlockPos(
            player.m_146903_(),
            (int) Math.floor(player.m_20188_()),
            player.m_146907_()
        )).m_76152_();
        return fluidFoot == ExampleMod.INFECTED_WATER.get() ||
               fluidFoot == ExampleMod.FLOWING_INFECTED_WATER.get() ||
               fluidEye == ExampleMod.INFECTED_WATER.get() ||
               fluidEye == ExampleMod.FLOWING_INFECTED_WATER.get();
    }

    /**
     * Called only on multiples of 20. Zombies on infected ground or in infected water heal 1 when
     * the counter is also a multiple of zombieRegenInterval, so the effective interval is the
     * least common multiple: an interval of 30 heals every 60 steps. Humans gain the configured
     * infection separately for ground and for water.
     */
    private static void tickInfectedDirtMechanics(ServerPlayer player) {
        // Infection-immune players accrue nothing here; any leftover infection is cleared.
        if (AfterdeathPlayerData.isInfectionImmune(player)) {
            if (AfterdeathPlayerData.getInfection(player) > 0) {
                AfterdeathPlayerData.setInfection(player, 0);
                removeStateEffects(player);
                AfterdeathNetwork.syncStateToTrackingAndSelf(player);
            }
            return;
        }

        Level level = player.m_9236_();
        BlockPos feetPos = player.m_20183_();
        BlockPos standOnPos = player.m_20097_();

        boolean standingOnInfected = isInfectedBlock(level.m_8055_(feetPos).m_60734_()) ||
                                     isInfectedBlock(level.m_8055_(standOnPos).m_60734_());
        boolean inInfectedWater = isInInfectedWater(player);

        if (standingOnInfected || inInfectedWater) {
            if (AfterdeathPlayerData.isZombie(player)) {
                if (Config.zombieRegenInterval > 0 && player.f_19797_ % Config.zombieRegenInterval == 0) {
                    player.m_5634_(1.0F);
                }
            } else {
                if (standingOnInfected && Config.infectedDirtStepInfection > 0) {
                    addInfection(player, Config.infectedDirtStepInfection);
                }
                if (inInfectedWater && Config.infectedWaterSwimInfection > 0) {
                    addInfection(player, Config.infectedWaterSwimInfection);
                }
            }
        }

        // Holding an infected item adds the configured amount. Otherwise, carrying one anywhere in
        // the inventory deals 2 damage from m_269425_ and adds 1.
        if (!AfterdeathPlayerData.isZombie(player) && Config.humanInfectedDirtInventoryInfection > 0) {
            boolean holdingInfected = isInfectedItem(player.m_21205_()) || isInfectedItem(player.m_21206_());
            if (holdingInfected) {
                addInfection(player, Config.humanInfectedDirtInventoryInfection);
            } else if (hasInfectedItemInInventory(player)) {
                // Infected items carried in the inventory hurt and add a little infection.
                player.m_6469_(player.m_269291_().m_269425_(), 2.0F);
                addInfection(player, 1);
            }
        }
    }

    private static boolean hasInfectedItemInInventory(Player player) {
        Inventory inventory = player.m_150109_();
        // Walks every container slot of the inventory, hands included.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (isInfectedItem(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers four commands, each requiring m_6761_(2). Suggestions are only hints: the three
     * stage handlers match case-insensitively, answer any other word with an error and return 0.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /infect <player> <stage> — makes the player a human at the given infection stage.
        dispatcher.register(Commands.m_82127_("infect")
                           .requires(s -> s.m_6761_(2))
                           .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                               .then(Commands.m_82129_("stage", StringArgumentType.word())
                                   .suggests((context, builder) -> {
                                        builder.suggest("stage_i");
                                        builder.suggest("stage_ii");
                                        builder.suggest("stage_iii");
                                        return builder.buildFuture();
                                   })
                                   .executes(context -> infectPlayer(
                                       context,
                                       EntityArgument.m_91474_(context, "player"),
                                       StringArgumentType.getString(context, "stage")
                                   )))));

        // /zombie <player> <stage> — sets the player's zombie age to the start of
        // the Fresh, Rotting or Old stage.
        dispatcher.register(Commands.m_82127_("zombie")
                           .requires(s -> s.m_6761_(2))
                           .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                               .then(Commands.m_82129_("stage", StringArgumentType.word())
                                   .suggests((context, builder) -> {
                                        builder.suggest("fresh");
                                        builder.suggest("rotting");
                                        builder.suggest("old");
                                        return builder.buildFuture();
                                   })
                                   .executes(context -> zombiePlayer(
                                       context,
                                       EntityArgument.m_91474_(context, "player"),
                                       StringArgumentType.getString(context, "stage")
                                   )))));

        // /skeleton <player> <skeleton|wither_skeleton>
        dispatcher.register(Commands.m_82127_("skeleton")
                            .requires(s -> s.m_6761_(2))
                            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("stage", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        builder.suggest("skeleton");
                                        builder.suggest("wither_skeleton");
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> skeletonPlayer(
                                        context,
                                        EntityArgument.m_91474_(context, "player"),
                                        StringArgumentType.getString(context, "stage")
                                    )))));

        // /cure <player> — full cure back to a living human.
        dispatcher.register(Commands.m_82127_("cure")
                           .requires(s -> s.m_6761_(2))
                           .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                               .executes(context -> curePlayer(
                                   context,
                                   EntityArgument.m_91474_(context, "player")
                               ))));
    }

    /**
     * stage_i, stage_ii and stage_iii map to 25, 50 and 75 infection. The player is made
     * non-zombie before infection is set, and effects are rebuilt from scratch.
     */
    private static int infectPlayer(CommandContext<CommandSourceStack> context,
                                    ServerPlayer player,
                                    String stageName) {
        int pct;
        switch (stageName.toLowerCase(Locale.ROOT)) {
            case "stage_i" -> pct = 25;
            case "stage_ii" -> pct = 50;
            case "stage_iii" -> pct = 75;
            default -> {
                context.getSource().m_81352_(Component.m_237113_("Unknown infection stage: " + stageName));
                return 0;
            }
        }
        AfterdeathPlayerData.setZombie(player, false);
        AfterdeathPlayerData.setInfection(player, pct);
        removeStateEffects(player);
        applyStateMobEffects(player);
        AfterdeathSackHelper.syncLoginState(player);
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.afterdeath.infect.success", player.m_5446_(), stageName), true);
        return 1;
    }

    /**
     * Sets the zombie age: fresh is 0, rotting is zombieFreshStageSeconds * 20 and old is
     * zombieRottingStageSeconds * 20 ticks. Example: 600 seconds gives 12000 ticks. Infection is
     * then cleared and effects rebuilt.
     */
    private static int zombiePlayer(CommandContext<CommandSourceStack> context,
                                     ServerPlayer player,
                                     String stageName) {
        long ageTicks;
        switch (stageName.toLowerCase(Locale.ROOT)) {
            case "fresh" -> ageTicks = 0L;
            case "rotting" -> ageTicks = Config.zombieFreshStageSeconds * 20L;
            case "old" -> ageTicks = Config.zombieRottingStageSeconds * 20L;
            default -> {
                context.getSource().m_81352_(Component.m_237113_("Unknown zombie stage: " + stageName));
                return 0;
            }
        }
        AfterdeathPlayerData.setZombieAgeTicks(player, ageTicks);
        AfterdeathPlayerData.setInfection(player, 0);
        removeStateEffects(player);
        applyStateMobEffects(player);
        AfterdeathSackHelper.syncLoginState(player);
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.afterdeath.zombie.success", player.m_5446_(), stageName), true);
        return 1;
    }

    /**
     * The age is set to the start tick AfterdeathStage reports for the chosen bone stage, then
     * infection is cleared and effects rebuilt.
     */
    private static int skeletonPlayer(CommandContext<CommandSourceStack> context,
                                       ServerPlayer player,
                                       String stageName) {
        long ageTicks;
        switch (stageName.toLowerCase(Locale.ROOT)) {
            case "skeleton" -> ageTicks = AfterdeathStage.skeletonStageStartTicks();
            case "wither_skeleton" -> ageTicks = AfterdeathStage.witherSkeletonStageStartTicks();
            default -> {
                context.getSource().m_81352_(Component.m_237113_("Unknown skeleton stage: " + stageName));
                return 0;
            }
        }
        AfterdeathPlayerData.setZombieAgeTicks(player, ageTicks);
        AfterdeathPlayerData.setInfection(player, 0);
        removeStateEffects(player);
        applyStateMobEffects(player);
        AfterdeathSackHelper.syncLoginState(player);
        AfterdeathNetwork.syncStateToTrackingAndSelf(player);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.afterdeath.skeleton.success", player.m_5446_(), stageName), true);
        return 1;
    }

    private static int curePlayer(CommandContext<CommandSourceStack> context,
                                   ServerPlayer player) {
        // cureToHuman performs the cure, state effects are cleared afterwards, and success is
        // reported unconditionally.
        AfterdeathPlayerData.cureToHuman(player, true);
        removeStateEffects(player);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.afterdeath.cure.success", player.m_5446_()), true);
        return 1;
    }
}
