package com.example.examplemod.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Square title-screen button drawn with the heart icon. */
public class AfterdeathTitleButton extends Button {
    private static final ResourceLocation HEART = ResourceLocation.fromNamespaceAndPath(
            "afterdeath", "textures/item/heart_of_life.png");

    public AfterdeathTitleButton(int x, int y, OnPress onPress) {
        super(x, y, 20, 20, Component.m_237119_(), onPress, f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw the regular button first, then the 16px icon centred on top of it.
        super.m_87963_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280163_(HEART,
                this.m_252754_() + 2,
                this.m_252907_() + 2,
                0.0f,
                0.0f,
                16,
                16,
                16,
                16);
    }
}
