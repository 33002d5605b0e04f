// Stand-in for Forge VanillaGuiOverlay: the vanilla HUD layers the mod names, drawn with placeholder icons.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Only five vanilla layers are defined, drawn straight from the icon and widget sheets; unlike
 * Forge, no layer checks the hide-GUI option.
 */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar", VanillaGuiOverlay::hotbar),
    PLAYER_HEALTH("player_health", VanillaGuiOverlay::health),
    ARMOR_LEVEL("armor_level", VanillaGuiOverlay::armor),
    FOOD_LEVEL("food_level", VanillaGuiOverlay::food),
    AIR_LEVEL("air_level", VanillaGuiOverlay::air);
    private final NamedGuiOverlay type;
    VanillaGuiOverlay(String id, IGuiOverlay overlay) { this.type = new NamedGuiOverlay(ResourceLocation.withDefaultNamespace(id), overlay); }
    public ResourceLocation id() { return type.id(); }
    public NamedGuiOverlay type() { return type; }
    private static final ResourceLocation ICONS = ResourceLocation.withDefaultNamespace("textures/gui/icons.png");
    private static final ResourceLocation WIDGETS = ResourceLocation.withDefaultNamespace("textures/gui/widgets.png");

    private static LocalPlayer survivor(ForgeGui gui) {
        LocalPlayer p = gui.getMinecraft().f_91074_;
        return p.m_7500_() || p.m_5833_() ? null : p;
    }

    private static void item(ForgeGui gui, GuiGraphics g, ItemStack stack, int x, int y) {
        g.m_280480_(stack, x, y);
        g.m_280370_(gui.getMinecraft().f_91062_, stack, x, y);
    }

    private static void hotbar(ForgeGui gui, GuiGraphics g, float pt, int w, int h) {
        LocalPlayer p = gui.getMinecraft().f_91074_;
        // In spectator mode Forge draws the spectator menu bar instead; this stub draws nothing.
        if (p.m_5833_()) return;
        int x = w / 2 - 91;
        g.m_280218_(WIDGETS, x, h - 22, 0, 0, 182, 22);
        g.m_280218_(WIDGETS, x - 1 + p.m_150109_().f_35977_ * 20, h - 23, 0, 22, 24, 22);
        for (int i = 0; i < 9; i++) item(gui, g, p.m_150109_().f_35974_.get(i), x + 3 + i * 20, h - 19);
        if (!p.m_21206_().m_41619_()) { g.m_280218_(WIDGETS, x - 29, h - 23, 24, 22, 29, 24); item(gui, g, p.m_21206_(), x - 26, h - 19); }
    }

    private static void health(ForgeGui gui, GuiGraphics g, float pt, int w, int h) {
        LocalPlayer p = survivor(gui);
        if (p == null) return;
        int health = Mth.m_14167_(p.m_21223_());
        int hearts = Mth.m_14167_(p.m_21233_() / 2.0F) + Mth.m_14167_(p.m_6103_() / 2.0F);
        int rows = Mth.m_14167_(hearts / 10.0F);
        int rowHeight = Math.max(10 - (rows - 2), 3);
        int top = h - gui.leftHeight;
        gui.leftHeight += rows * rowHeight;
        if (rowHeight != 10) gui.leftHeight += 10 - rowHeight;
        // Hearts beyond max health, from absorption, get only empty containers here, while Forge
        // draws them filled.
        for (int i = hearts - 1; i >= 0; i--) {
            int x = w / 2 - 91 + i % 10 * 8;
            int y = top - i / 10 * rowHeight;
            g.m_280218_(ICONS, x, y, 16, 0, 9, 9);
            if (health > i * 2) g.m_280218_(ICONS, x, y, health > i * 2 + 1 ? 52 : 61, 0, 9, 9);
        }
    }

    private static void armor(ForgeGui gui, GuiGraphics g, float pt, int w, int h) {
        LocalPlayer p = survivor(gui);
        if (p == null || p.m_21230_() <= 0) return;
        int top = h - gui.leftHeight;
        for (int i = 0; i < 10; i++) {
            int v = p.m_21230_() - i * 2;
            g.m_280218_(ICONS, w / 2 - 91 + i * 8, top, v > 1 ? 34 : v == 1 ? 25 : 16, 9, 9, 9);
        }
        gui.leftHeight += 10;
    }

    /**
     * Unlike Forge, the food row is still drawn while the player rides a living mount.
     */
    private static void food(ForgeGui gui, GuiGraphics g, float pt, int w, int h) {
        LocalPlayer p = survivor(gui);
        if (p == null) return;
        int food = p.m_36324_().m_38702_();
        int top = h - gui.rightHeight;
        gui.rightHeight += 10;
        for (int i = 0; i < 10; i++) {
            int x = w / 2 + 91 - i * 8 - 9;
            g.m_280218_(ICONS, x, top, 16, 27, 9, 9);
            if (food > i * 2) g.m_280218_(ICONS, x, top, food > i * 2 + 1 ? 52 : 61, 27, 9, 9);
        }
    }

    private static void air(ForgeGui gui, GuiGraphics g, float pt, int w, int h) {
        LocalPlayer p = survivor(gui);
        if (p == null || !p.m_5842_() && p.m_20146_() >= p.m_6062_()) return;
        int air = Math.min(p.m_20146_(), p.m_6062_());
        int top = h - gui.rightHeight;
        int full = Mth.m_14167_((air - 2) * 10.0F / p.m_6062_());
        int partial = Mth.m_14167_(air * 10.0F / p.m_6062_()) - full;
        for (int i = 0; i < full + partial; i++) g.m_280218_(ICONS, w / 2 + 91 - i * 8 - 9, top, i < full ? 16 : 25, 18, 9, 9);
        gui.rightHeight += 10;
    }
}
