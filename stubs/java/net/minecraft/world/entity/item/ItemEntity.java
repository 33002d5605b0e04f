// Stand-in for Minecraft ItemEntity: a dropped item stack that falls, lands and is picked up by players (EntityItemPickupEvent)
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    /**
     * Syncs nothing; Minecraft syncs the stack to clients.
     */
    @Override
    protected void m_8097_() {
    }

    public ItemStack m_32055_() { return item; }

    public void m_32045_(ItemStack stack) { this.item = stack; }

    public void m_32010_(int delay) { this.pickupDelay = delay; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        // No block collision except landing; Minecraft runs full collision and merges nearby
        // stacks.
        double x = m_20185_() + v.f_82479_, y = m_20186_() + v.f_82480_, z = m_20189_() + v.f_82481_;
        BlockPos at = BlockPos.m_274561_(x, y, z);
        if (v.f_82480_ < 0 && !m_9236_().m_8055_(at).m_60795_()) {
            y = at.m_123342_() + 1;
            v = new Vec3(v.f_82479_ * 0.6, 0, v.f_82481_ * 0.6);
        } else {
            v = new Vec3(v.f_82479_ * 0.98, v.f_82480_ * 0.98 - 0.04, v.f_82481_ * 0.98);
        }
        m_6034_(x, y, z);
        m_20256_(v);
        if (pickupDelay > 0) pickupDelay--;
        if (item.m_41619_() || ++age >= 6000) m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        int count = item.m_41613_();
        if (player.m_150109_().m_36054_(item)) {
            player.m_7938_(this, count);
            if (item.m_41619_()) m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Minecraft also saves health, thrower and owner.
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Age", age);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        pickupDelay = tag.m_128451_("PickupDelay");
        age = tag.m_128451_("Age");
        if (tag.m_128441_("Item")) item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
