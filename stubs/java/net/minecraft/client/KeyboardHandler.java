// Stand-in for Minecraft KeyboardHandler: key and character input to the screen or key bindings, posting Forge's events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashSet;
import java.util.Set;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

/**
 * Only presses reach the screen or key bindings, and releases never reach the screen. No Post
 * screen event or character-typed event is posted here, unlike Forge's client.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;
    private final Set<Integer> down = new HashSet<>();
    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    public boolean isDown(int key) { return down.contains(key); }

    public void keyPress(int key, int scanCode, int action, int modifiers) {
        if (action == GLFW.GLFW_RELEASE) {
            down.remove(key);
        } else { down.add(key); }
        if (action == GLFW.GLFW_PRESS) {
            if (minecraft.f_91080_ != null) {
                if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(minecraft.f_91080_, key))) {
                    minecraft.f_91080_.m_7933_(key, scanCode, modifiers);
                }
            } else { KeyMapping.m_90835_(InputConstants.Type.KEYSYM.m_84895_(key)); }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, action));
    }

    public void charTyped(char c, int modifiers) { if (minecraft.f_91080_ != null) minecraft.f_91080_.m_5534_(c, modifiers); }
}
