// Stand-in for Minecraft Entity: position, level, uuid, tick count, tags, fire, pose and persistent data of a world object
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private int id = ++nextId;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private boolean onGround, sprinting, shiftKeyDown, invisible, silent, customNameVisible;
    private RemovalReason removalReason;
    private int remainingFireTicks;
    private int airSupply = 300;
    private Component customName;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public SynchedEntityData getEntityData() { return f_19804_; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }

    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20227_(double scale) { return y + m_20206_() * scale; }

    public double m_20188_() { return y + eyeHeight; }

    public int m_146903_() { return (int) Math.floor(x); }

    public int m_146907_() { return (int) Math.floor(z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public BlockPos m_20097_() { return BlockPos.m_274561_(x, y - 0.2, z); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.m_20393_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        m_6034_(x, y, z);
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public AABB m_20191_() { return bb; }

    public float m_20205_() { return dimensions.f_20377_; }

    public float m_20206_() { return dimensions.f_20378_; }

    /**
     * partialTick is ignored here; the real method interpolates between the previous and current
     * rotation.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = xRot * Math.PI / 180.0, yaw = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_146912_() { removalReason = null; }

    public boolean m_213877_() { return removalReason != null; }

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_20067_() { return silent; }

    private FluidState fluidAt(double atY) { return level.m_6425_(BlockPos.m_274561_(x, atY, z)); }

    private static boolean isWater(FluidState state) {
        return !state.m_76178_() && state.m_76152_().getFluidType() == Fluids.f_76193_.getFluidType();
    }

    public boolean m_20069_() { return isWater(fluidAt(y)) || isWater(fluidAt(y + m_20206_() * 0.5)); }

    public boolean m_20071_() { return m_20069_() || level.m_46758_(m_20183_()); }

    public boolean m_5842_() { return isWater(fluidAt(m_20188_())); }

    public boolean isInFluidType(FluidType type) {
        return fluidAt(y).m_76152_().getFluidType() == type || fluidAt(y + m_20206_() * 0.5).m_76152_().getFluidType() == type;
    }

    public boolean m_5825_() { return type.m_20672_(); }

    public void m_20095_() { remainingFireTicks = 0; }

    /**
     * Fire Protection does not shorten the time here, unlike vanilla for living entities.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }

    public boolean m_20096_() { return onGround; }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    public boolean m_6067_() { return pose == Pose.SWIMMING; }

    public boolean m_20145_() { return invisible; }

    public int m_20146_() { return airSupply; }

    public void m_20301_(int air) { this.airSupply = air; }

    public int m_6062_() { return 300; }

    public boolean m_5833_() { return false; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public Set<String> m_19880_() { return tags; }

    /**
     * No cap on tag count here; vanilla refuses a new tag once 1024 are held.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    public Component m_7770_() { return customName; }

    public void m_6593_(Component name) { this.customName = name; }

    public boolean m_8077_() { return customName != null; }

    public boolean m_20151_() { return customNameVisible; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }

    public Component m_5446_() { return customName != null ? customName : m_7755_(); }

    public Pose m_20089_() { return pose; }

    public void m_20124_(Pose pose) {
        if (this.pose == pose) return;
        this.pose = pose;
        m_6210_();
    }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }

    public void m_6210_() {
        EntityDimensions next = m_6972_(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, pose, next, m_6380_(pose, next));
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
        bb = dimensions.m_20393_(x, y, z);
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }

    public void m_6123_(net.minecraft.world.entity.player.Player player) {
    }

    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_8119_() { m_6075_(); }

    public void m_6075_() {
        f_19797_++;
        // Ground contact comes from whether the block just below the feet is air, not from
        // movement collisions as in vanilla.
        if (!f_19794_) onGround = !level.m_8055_(BlockPos.m_274561_(x, y - 0.01, z)).m_60795_();
        if (remainingFireTicks > 0) {
            // A fire-immune entity loses all fire ticks at once here, where vanilla removes four
            // per tick.
            if (m_20069_() || m_5825_()) remainingFireTicks = 0;
            else if (remainingFireTicks-- % 20 == 0) m_6469_(m_269291_().m_269549_(), 1.0F);
        }
        checkInsideBlocks();
    }

    // Vanilla's checkInsideBlocks (run from move every tick): each block the bounding box overlaps reacts to the entity.
    protected void checkInsideBlocks() {
        double w = m_20205_() / 2.0D, e = 1.0E-7D;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(x - w + e, y + e, z - w + e), BlockPos.m_274561_(x + w - e, y + m_20206_() - e, z + w - e))) {
            BlockPos at = pos.m_7949_();
            level.m_8055_(at).m_60682_(level, at, this);
        }
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Position and rotation go into separate X, Y, Z, Yaw and Pitch entries, not vanilla's Pos and
     * Rotation lists, and no motion is saved.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        remainingFireTicks = tag.m_128451_("Fire");
        airSupply = tag.m_128441_("Air") ? tag.m_128451_("Air") : 300;
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
