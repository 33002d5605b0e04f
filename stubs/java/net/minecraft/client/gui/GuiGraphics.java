// Stand-in for Minecraft GuiGraphics: 2D drawing onto a BufferedImage; textures and items are flat placeholder rectangles.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

/**
 * Draws onto an image through Java2D. Only positions go through the pose matrix, so pose scaling
 * does not change text size as it does in Minecraft.
 */
public class GuiGraphics {
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Deque<Shape> scissors = new ArrayDeque<>();

    public GuiGraphics(BufferedImage image, double scale) {
        this.g = image.createGraphics();
        g.scale(scale, scale);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack m_280168_() { return pose; }
    private Vector3f at(float x, float y) { return pose.pose().transformPosition(x, y, 0, new Vector3f()); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = at(Math.max(x1, x2), Math.max(y1, y2));
        g.setColor(new java.awt.Color(color, true));
        g.fill(new java.awt.geom.Rectangle2D.Float(a.x, a.y, b.x - a.x, b.y - a.y));
    }

    private int text(Font font, String s, int x, int y, int color, boolean shadow) {
        Vector3f p = at(x, y);
        return font.draw(g, s, p.x, p.y, color, shadow);
    }

    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s, x, y, color, shadow); }
    public int m_280614_(Font font, Component s, int x, int y, int color, boolean shadow) { return text(font, s.getString(), x, y, color, shadow); }
    public int m_280488_(Font font, String s, int x, int y, int color) { return text(font, s, x, y, color, true); }
    public int m_280430_(Font font, Component s, int x, int y, int color) { return text(font, s.getString(), x, y, color, true); }
    public int m_280648_(Font font, FormattedCharSequence s, int x, int y, int color) { return text(font, Font.text(s), x, y, color, true); }
    public void m_280137_(Font font, String s, int x, int y, int color) { text(font, s, x - font.m_92895_(s) / 2, y, color, true); }
    public void m_280653_(Font font, Component s, int x, int y, int color) { m_280137_(font, s.getString(), x, y, color); }
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { m_280163_(texture, x, y, u, v, w, h, 256, 256); }

    /**
     * Draws a grey box tinted from the texture, u and v in place of the texture's pixels.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        int hash = (texture.hashCode() * 31 + (int) u) * 31 + (int) v;
        m_280509_(x, y, x + w, y + h, 0xFF202020);
        m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF404040 | (hash & 0x3F3F3F) + 0x202020);
    }

    /**
     * Items become flat squares coloured from their registry name rather than their model.
     */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            m_280509_(x, y, x + 16, y + 16, 0xFF000000 | java.util.Objects.hashCode(ForgeRegistries.ITEMS.getKey(stack.m_41720_())) & 0xFFFFFF);
        }
    }

    /**
     * Only the count is drawn. Minecraft also draws the durability bar and the cooldown overlay.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (!stack.m_41619_() && stack.m_41613_() != 1) {
            String count = String.valueOf(stack.m_41613_());
            text(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) { m_280557_(font, stack.m_41786_(), x, y); }

    public void m_280557_(Font font, Component text, int x, int y) {
        String name = text.getString();
        int tx = x + 12;
        int ty = y - 12;
        m_280509_(tx - 3, ty - 3, tx + font.m_92895_(name) + 3, ty + 11, 0xF0100010);
        text(font, name, tx, ty, 0xFFFFFF, true);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        scissors.push(g.getClip() == null ? new Rectangle(0, 0, 1 << 16, 1 << 16) : g.getClip());
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        g.clip(new java.awt.geom.Rectangle2D.Float(a.x, a.y, b.x - a.x, b.y - a.y));
    }

    public void m_280618_() { g.setClip(scissors.pop()); }
}
