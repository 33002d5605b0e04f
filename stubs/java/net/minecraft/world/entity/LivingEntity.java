// Stand-in for Minecraft LivingEntity: health, attributes, effects, equipment, item use, hurt (armour, Resistance)/heal/death with Forge events
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain = new Brain<>();
    private float health;
    private float absorption;
    private float lastHurt;
    private int invulnerableTime, deathTime;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    public boolean f_20911_;
    private int swingTime;
    private int fallFlyTicks;
    private float swimAmount, swimAmountO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() {
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance inst = attributes.m_22146_(attribute);
        return inst == null ? attribute.m_22082_() : inst.m_22135_();
    }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public float m_6103_() { return absorption; }

    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    public MobType m_6336_() { return MobType.f_21640_; }

    public boolean m_6162_() { return false; }

    public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + (m_6162_() ? 1.5F : 1.0F); }

    public RandomSource m_217043_() { return f_19796_; }

    public Brain<?> m_6274_() { return brain; }

    public LivingEntity m_21188_() { return lastHurtByMob; }

    public void m_6703_(LivingEntity mob) { this.lastHurtByMob = mob; }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0.0F && health > 0.0F) m_21153_(health + amount);
    }

    protected boolean m_6673_(DamageSource source) { return m_213877_(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            m_6475_(source, amount);
        }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (m_21224_() && !m_21262_(source)) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        // Armor loses no durability, enchantment protection is not applied and no
        // LivingDamageEvent is posted before health changes, unlike vanilla with Forge.
        if (!source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_)) {
            float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_);
            amount *= 1.0F - Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F))) / 25.0F;
        }
        MobEffectInstance resistance = activeEffects.get(MobEffects.f_19606_);
        // Resistance applies to every source here; vanilla skips sources tagged
        // bypasses_resistance.
        if (resistance != null) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (amount != 0.0F) m_21153_(health - amount);
    }

    private boolean m_21262_(DamageSource source) {
        // Sources tagged bypasses_invulnerability are not excluded before the totem check here,
        // unlike vanilla.
        Item totem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "totem_of_undying"));
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            if (stack.m_41619_() || totem == null || !stack.m_150930_(totem)) continue;
            if (MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source, stack, hand))) return false;
            stack.m_41774_(1);
            m_21153_(1.0F);
            m_21219_();
            m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
            m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
            m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
            m_9236_().m_7605_(this, (byte) 35);
            return true;
        }
        return false;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (!m_9236_().f_46443_) {
            // Looting is always 0 here; the real path takes it from the killer.
            m_7472_(source, 0, source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
            m_5907_();
            m_9236_().m_7605_(this, (byte) 3);
        }
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void m_5907_() {
    }

    public boolean m_6779_(LivingEntity target) {
        if (target instanceof net.minecraft.world.entity.player.Player p && (p.m_7500_() || p.m_5833_())) return false;
        return target.m_6084_();
    }

    /**
     * Sampled every half block from eye to eye instead of ray-clipped; vanilla also answers false
     * for another level or beyond 128 blocks.
     */
    public boolean m_142582_(Entity other) {
        double sx = m_20185_(), sy = m_20188_(), sz = m_20189_();
        double dx = other.m_20185_() - sx, dy = other.m_20188_() - sy, dz = other.m_20189_() - sz;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 2);
        for (int i = 1; i < steps; i++) {
            double f = (double) i / steps;
            var state = m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274561_(sx + dx * f, sy + dy * f, sz + dz * f));
            if (!state.m_60795_() && state.m_60819_().m_76178_()) return false;
        }
        return true;
    }

    public boolean m_7301_(MobEffectInstance inst) {
        return m_6336_() != MobType.f_21641_ || inst.m_19544_() != MobEffects.f_19605_ && inst.m_19544_() != MobEffects.f_19614_;
    }

    /**
     * No MobEffectEvent.Added is posted here, unlike Forge's real method.
     */
    public boolean m_7292_(MobEffectInstance inst) {
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            if (inst.m_19544_() == MobEffects.f_19617_) m_7911_(Math.max(absorption, 4 * (inst.m_19564_() + 1)));
            return true;
        }
        return old.m_19558_(inst);
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null && effect == MobEffects.f_19617_) m_7911_(absorption - 4 * (removed.m_19564_() + 1));
        return removed != null;
    }

    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffect effect : java.util.List.copyOf(activeEffects.keySet())) m_21195_(effect);
        return any;
    }

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public abstract HumanoidArm m_5737_();

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public void m_21190_(InteractionHand hand) { m_9236_().m_7605_(this, (byte) (hand == InteractionHand.MAIN_HAND ? 47 : 48)); }

    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    /**
     * No swing animation packet goes to nearby clients here, unlike vanilla on the server.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        f_20911_ = true;
        swingTime = 0;
    }

    public boolean m_21209_() { return m_20089_() == Pose.SPIN_ATTACK; }

    public boolean m_21255_() { return m_20089_() == Pose.FALL_FLYING; }

    public int m_21256_() { return fallFlyTicks; }

    public float m_20998_(float partialTick) { return swimAmountO + (swimAmount - swimAmountO) * partialTick; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = event.getDuration();
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public InteractionHand m_7655_() { return usedHand; }

    public int m_21212_() { return useItemRemaining; }

    public void m_21253_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    protected void m_8095_() {
        if (useItem.m_41619_() || m_21120_(usedHand) != useItem) return;
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != useItem) m_21008_(usedHand, result);
        m_5810_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_6084_() && m_6117_()) {
            ItemStack held = m_21120_(usedHand);
            if (!ItemStack.m_150942_(held, useItem)) m_5810_();
            else if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
                useItem = held;
                m_8095_();
            }
        }
        if (!m_9236_().f_46443_) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
                ItemStack now = m_6844_(slot);
                if (ItemStack.m_150942_(before, now) && before.m_41613_() == now.m_41613_()) continue;
                if (!before.m_41619_()) attributes.m_22161_(before.m_41720_().m_7167_(slot));
                if (!now.m_41619_()) attributes.m_22178_(now.m_41720_().m_7167_(slot));
                lastEquipment.put(slot, now.m_41777_());
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            }
        }
        m_8107_();
        // A swing always lasts six ticks here; vanilla lengthens or shortens it with Mining
        // Fatigue and Haste.
        if (f_20911_ && ++swingTime >= 6) {
            f_20911_ = false;
            swingTime = 0;
        }
        fallFlyTicks = m_21255_() ? fallFlyTicks + 1 : 0;
        swimAmountO = swimAmount;
        swimAmount = m_6067_() ? Math.min(1.0F, swimAmount + 0.09F) : Math.max(0.0F, swimAmount - 0.09F);
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && !m_9236_().f_46443_) {
            if (m_5842_() && !m_21023_(MobEffects.f_19608_) && !m_21023_(MobEffects.f_19592_)) {
                // Air drops by one every tick here; vanilla skips some ticks for Respiration.
                m_20301_(m_20146_() - 1);
                if (m_20146_() <= -20) {
                    m_20301_(0);
                    m_6469_(m_269291_().m_269063_(), 2.0F);
                }
            } else if (m_20146_() < m_6062_()) {
                m_20301_(Math.min(m_20146_() + 4, m_6062_()));
            }
            for (MobEffect effect : java.util.List.copyOf(activeEffects.keySet())) {
                MobEffectInstance inst = activeEffects.get(effect);
                // Effects that run out are removed without a MobEffectEvent.Expired, unlike Forge.
                if (inst != null && !inst.m_19552_(this)) m_21195_(effect);
            }
        }
        if (invulnerableTime > 0) invulnerableTime--;
        if (m_21224_() && ++deathTime >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public void m_8107_() {
        if (!m_9236_().f_46443_) m_6140_();
    }

    protected void m_6140_() {
    }

    /**
     * Only health and absorption are written; vanilla also saves active effects, attributes and
     * hurt and death timers.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorption = tag.m_128457_("AbsorptionAmount");
    }
}
