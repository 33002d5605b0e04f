// Stand-in for Minecraft CreateWorldScreen: a world name box and Create/Cancel; Create opens a fresh world through WorldOpenFlows.
package net.minecraft.client.gui.screens.worldselection;

import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;
    private EditBox nameEdit;
    private CreateWorldScreen(Screen lastScreen) { super(Component.m_237115_("selectWorld.create")); this.lastScreen = lastScreen; }
    public static void m_232896_(Minecraft minecraft, Screen lastScreen) { minecraft.m_91152_(new CreateWorldScreen(lastScreen)); }

    @Override protected void m_7856_() {
        String name = nameEdit == null ? Component.m_237115_("selectWorld.newWorld").getString() : nameEdit.m_94155_();
        nameEdit = new EditBox(f_96547_, f_96543_ / 2 - 104, 60, 208, 20, Component.m_237115_("selectWorld.enterName"));
        nameEdit.m_94144_(name);
        m_142416_(nameEdit);
        m_142416_(Button.m_253074_(Component.m_237115_("selectWorld.create"), b -> onCreate())
                .m_252987_(f_96543_ / 2 - 155, f_96544_ - 28, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), b -> f_96541_.m_91152_(lastScreen))
                .m_252987_(f_96543_ / 2 + 5, f_96544_ - 28, 150, 20).m_253136_());
    }

    private void onCreate() {
        String base = nameEdit.m_94155_().trim().replaceAll("[\\\\/:*?\"<>|.]", "_");
        String root = base.isEmpty() ? "World" : base;
        String levelId = root;
        for (int i = 1; Files.exists(f_96541_.m_91392_().m_78257_().resolve(levelId)); i++) levelId = root + " (" + i + ")";
        f_96541_.m_231466_().createFreshLevel(levelId, new LevelSettings(base.isEmpty() ? root : nameEdit.m_94155_().trim(), new GameRules()),
                new WorldOptions(new Random().nextLong()), registries -> new WorldDimensions(List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)));
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        g.m_280430_(f_96547_, Component.m_237115_("selectWorld.enterName"), f_96543_ / 2 - 104, 47, 0xA0A0A0);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
