/*
 * A dyeable item worn only in the chest slot that is never damaged, has no durability bar and
 * grants no attribute modifiers. Its color comes from display.color with a fixed default, and its
 * name switches to a per-dye translation key when that color exactly equals one dye's value. Each
 * inventory tick gives a non-empty stack a sack id through AfterdeathSackHelper, and the tooltip
 * shows the helper's count of stored items. Dyeing also sets a HideFlags bit so the dyed tooltip
 * line is hidden.
 */
package com.example.examplemod;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SackItem extends ArmorItem implements DyeableLeatherItem {// Sack: a chestplate with no armor value
    public SackItem(Item.Properties properties) {
        super(AfterdeathSackArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;// Unbreakable
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        return 0;// Max durability is zero
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;// Hide the durability bar
    }

    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        return armorType == EquipmentSlot.CHEST;// Can only be worn in the chestplate slot
    }

    /**
     * For the type "overlay" the path is sack_layer_1_overlay.png, otherwise sack_layer_1.png,
     * whatever the slot.
     */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Use a custom armor texture (the overlay layer above the dyed layer uses the undyed overlay texture)
        return "afterdeath:textures/models/armor/sack_layer_1" + ("overlay".equals(type) ? "_overlay" : "") + ".png";
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();// Provides no armor bonuses
    }

    @Override
    public int m_41121_(ItemStack stack) {// Read the sack color
        CompoundTag displayTag = stack.m_41737_("display");
        // Tag type 99 accepts any numeric tag; without one the fixed default color is returned.
        return displayTag != null && displayTag.m_128425_("color", 99) ? displayTag.m_128451_("color") : 12091476;
    }

    @Override
    public Component m_7626_(ItemStack stack) {// Custom sack name (based on the color)
        CompoundTag displayTag = stack.m_41737_("display");
        if (displayTag != null && displayTag.m_128425_("color", 99)) {
            int color = displayTag.m_128451_("color");
            for (DyeColor dyeColor : DyeColor.values()) {
                // Packs the dye's float components into 0xRRGGBB, truncating each after scaling by
                // 255; a component of 1.0 becomes 0xFF in its byte.
                int dyeColorValue = ((int)(dyeColor.m_41068_()[0] * 255) << 16)
                        | ((int)(dyeColor.m_41068_()[1] * 255) << 8)
                        | (int)(dyeColor.m_41068_()[2] * 255);
                // Only an exact match counts, so a blended color that equals no single dye's value
                // falls back to the default name.
                if (color == dyeColorValue) {
                    // The key ends with the dye's name, such as item.afterdeath.sack.red.
                    return Component.m_237115_("item.afterdeath.sack." + dyeColor.m_41065_());
                }
            }
        }
        return super.m_7626_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotIndex, boolean selected) {
        // This runs on every inventory tick for every non-empty sack stack.
        if (!stack.m_41619_()) {
            AfterdeathSackHelper.ensureSackId(stack);
        }
    }

    @Override
    public void m_41115_(ItemStack stack, int color) {
        DyeableLeatherItem.super.m_41115_(stack, color);
        // Bit 64 hides the dyed line in the tooltip; OR-ing keeps any hide bits already set, and
        // the tag is created if absent.
        stack.m_41784_().m_128405_("HideFlags", stack.m_41784_().m_128451_("HideFlags") | 64);
    }

    // Tooltip (shows the number of items in the sack)
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The count is passed as the second line's translation argument.
        int stored = AfterdeathSackHelper.countStoredItems(stack);
        tooltip.add(Component.m_237115_("item.afterdeath.sack.tooltip1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("item.afterdeath.sack.tooltip2",stored).m_130940_(ChatFormatting.DARK_GREEN));
    }
}
