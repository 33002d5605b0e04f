// Stand-in for Minecraft EnderMan: gets angry at a player looking at it (EnderManAngerEvent)
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.EnderManAngerEvent;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        // Angers at once at the last match; Minecraft picks the nearest player and angers after a
        // short stare.
        f_21346_.m_25352_(1, new Goal() {
            private Player pending;

            @Override
            public boolean m_8036_() {
                pending = null;
                for (Player p : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(64.0))) {
                    if (m_6779_(p) && m_32534_(p)) pending = p;
                }
                return pending != null;
            }

            @Override
            public void m_8056_() { m_6710_(pending); }
        });
    }

    boolean m_32534_(Player player) {
        // No carved-pumpkin check, unlike Minecraft.
        if (MinecraftForge.EVENT_BUS.post(new EnderManAngerEvent(this, player))) return false;
        Vec3 view = player.m_20252_(1.0F);
        double dx = m_20185_() - player.m_20185_(), dy = m_20188_() - player.m_20188_(), dz = m_20189_() - player.m_20189_();
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double dot = (view.f_82479_ * dx + view.f_82480_ * dy + view.f_82481_ * dz) / d;
        return dot > 1.0 - 0.025 / d && player.m_142582_(this);
    }
}
