// Stand-in for Minecraft Player: inventory, abilities, food, menus, dropping/picking up items, sleeping and mining checks with Forge events
package net.minecraft.world.entity.player;

import java.util.Optional;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingGetProjectileEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    public enum BedSleepingProblem { NOT_POSSIBLE_NOW, OTHER_PROBLEM }

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    private final GameProfile gameProfile;
    private BlockPos sleepingPos;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_);
    }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return f_36097_; }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public abstract boolean m_7500_();

    @Override
    public abstract boolean m_5833_();

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /**
     * Always the right arm in this stub, whereas the game reads the main arm from the player's
     * synced data.
     */
    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SLEEPING -> EntityDimensions.m_20395_(0.2F, 0.2F);
            case FALL_FLYING, SWIMMING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            case SLEEPING -> 0.2F;
            default -> 1.62F;
        };
    }

    @Override
    protected boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_; }

    public boolean m_36325_() { return m_21223_() > 0.0F && m_21223_() < m_21233_(); }

    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !m_9236_().f_46443_) f_36097_.m_38703_(exhaustion);
    }

    /**
     * Only the attack-damage attribute, exhaustion and the item's hurtEnemy hook are applied;
     * unlike the game's attack, no Forge AttackEntityEvent is posted and crits, sweeps, knockback
     * and enchantment damage are left out.
     */
    public void m_5706_(Entity target) {
        if (!target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_))) return;
        m_36399_(0.1F);
        ItemStack held = m_21205_();
        if (target instanceof LivingEntity living) held.m_41720_().m_7579_(held, living, this);
    }

    /**
     * includeThrowerName is ignored here, whereas the game records the player as the thrower when
     * it is true.
     */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (dropAround) {
            double angle = f_19796_.m_188500_() * Math.PI * 2, speed = f_19796_.m_188501_() * 0.5;
            item.m_20256_(new Vec3(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed));
        } else {
            Vec3 look = m_20252_(1.0F);
            item.m_20256_(new Vec3(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3));
        }
        return item;
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = m_7197_(stack, false, includeThrowerName);
        if (item == null || MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    // Right-clicking an entity (the interact packet): Forge's EntityInteract first, then the entity's own interaction.
    public net.minecraft.world.InteractionResult m_36157_(Entity entity, net.minecraft.world.InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return entity.m_6096_(this, hand);
    }

    /**
     * Empty in this stub; the game's version tells clients that the item was picked up.
     */
    public void m_7938_(Entity entity, int amount) {
    }

    public void m_6915_() { f_36096_ = f_36095_; }

    @Override
    protected void m_5907_() { inventory.m_36071_(); }

    public boolean m_36298_(BlockState state) {
        boolean canHarvest = !state.m_60834_() || inventory.getSelected().m_41735_(state);
        PlayerEvent.HarvestCheck event = new PlayerEvent.HarvestCheck(this, state, canHarvest);
        MinecraftForge.EVENT_BUS.post(event);
        return event.canHarvest();
    }

    /**
     * Only the water and off-ground penalties apply here; unlike the game, Efficiency, Haste,
     * Mining Fatigue and Aqua Affinity are ignored.
     */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        float speed = inventory.m_36020_(state);
        if (m_5842_()) speed /= 5.0F;
        if (!m_20096_()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    /**
     * Only the Forge events and the time of day are checked, with null meaning success; the game
     * also checks distance, obstruction, nearby monsters and dimension, and returns an Either.
     */
    public BedSleepingProblem m_7720_(BlockPos pos) {
        Optional<BlockPos> at = Optional.of(pos);
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, at);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) return event.getResultStatus();
        SleepingTimeCheckEvent check = new SleepingTimeCheckEvent(this, at);
        MinecraftForge.EVENT_BUS.post(check);
        boolean canSleep = check.getResult() == Event.Result.DEFAULT ? !m_9236_().m_46461_() : check.getResult() == Event.Result.ALLOW;
        if (!m_7500_() && !canSleep) return BedSleepingProblem.NOT_POSSIBLE_NOW;
        sleepingPos = pos;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        m_20124_(Pose.SLEEPING);
        return null;
    }

    /**
     * Any ArrowItem qualifies here, searched in the offhand, then the main hand, then the
     * inventory; the game instead filters by the weapon's supported projectiles and gives empty
     * for weapons that shoot none.
     */
    public ItemStack m_6298_(ItemStack weapon) {
        ItemStack found = ItemStack.f_41583_;
        for (int i = -2; i < inventory.m_6643_() && found.m_41619_(); i++) {
            ItemStack s = i == -2 ? m_21206_() : i == -1 ? m_21205_() : inventory.m_8020_(i);
            if (s.m_41720_() instanceof ArrowItem) found = s;
        }
        if (found.m_41619_() && abilities.f_35937_) found = new ItemStack(Items.f_42412_);
        LivingGetProjectileEvent event = new LivingGetProjectileEvent(this, weapon, found);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getProjectileItemStack();
    }

    public boolean m_5803_() { return sleepingPos != null; }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            if (!f_36096_.m_6875_(this)) m_6915_();
            f_36097_.m_38710_(this);
        }
        if (sleepingPos == null) {
            m_20124_(m_20142_() && m_5842_() ? Pose.SWIMMING : m_6144_() && !abilities.f_35935_ ? Pose.CROUCHING : Pose.STANDING);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        inventory.m_36068_();
        if (m_21223_() > 0.0F && !m_5833_()) {
            for (Entity e : m_9236_().m_45976_(Entity.class, m_20191_().m_82377_(1.0, 0.5, 1.0))) {
                if (e != this && !e.m_213877_()) e.m_6123_(this);
            }
        }
    }

    /**
     * Only the inventory, the selected slot and food are saved here, far less than the game writes
     * for a player.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        f_36097_.m_38719_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36097_.m_38715_(tag);
    }
}
