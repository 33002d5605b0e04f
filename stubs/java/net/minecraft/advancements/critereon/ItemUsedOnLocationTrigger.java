// Stand-in for Minecraft ItemUsedOnLocationTrigger: awards criteria listening to this trigger (conditions not evaluated).
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemUsedOnLocationTrigger {
    private final ResourceLocation id;

    public ItemUsedOnLocationTrigger(ResourceLocation id) { this.id = id; }

    public void m_285767_(ServerPlayer player, BlockPos pos, ItemStack stack) {
        if (player.m_20194_() == null) return;
        // Scans every loaded advancement; Minecraft notifies only the listeners that the player's
        // advancement tracker registered.
        for (Advancement a : player.m_20194_().m_129889_().m_136028_())
            a.m_138325_().forEach((name, trigger) -> { if (trigger.equals(id)) player.m_8960_().m_135988_(a, name); });
    }
}
