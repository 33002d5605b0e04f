/*
 * Reacts on the client to the player's infection and zombie state, read from
 * ClientPlayerStateCache, by redrawing HUD bars and the hotbar, adding extra offhand and sack
 * slots to container screens, limiting hotbar selection, and playing a heartbeat. The container
 * foreground handler draws the extra slots and stores their screen rectangles in static fields.
 * The click handler, the key handler and isClickOnExtraSlot hit-test against those stored
 * rectangles, so they only act after a render has set the active flags. Slot changes go to the
 * server through AfterdeathNetwork or vanilla carried-item and creative-slot packets. For the
 * health, food, air and armor overlays, a high-priority Pre handler pushes an upward translation
 * and the Post handler pops it; any handler that cancels one of these overlays pops it itself.
 * Logging out clears the caches and the once-per-session skin-model flag.
 */
package com.example.examplemod.client;

import com.example.examplemod.AfterdeathNetwork;
import com.example.examplemod.AfterdeathSackHelper;
import com.example.examplemod.AfterdeathStage;
import com.example.examplemod.ClientConfig;
import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedWaterloggedData;
import com.example.examplemod.mixin.client.ItemInHandRendererAccessor;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "afterdeath", value = Dist.CLIENT)
public final class AfterdeathClientForgeEvents {
    // Overlay IDs
    private static final ResourceLocation FOOD_OVERLAY = VanillaGuiOverlay.FOOD_LEVEL.id();
    private static final ResourceLocation HOTBAR_OVERLAY = VanillaGuiOverlay.HOTBAR.id();
    private static final ResourceLocation AIR_OVERLAY = VanillaGuiOverlay.AIR_LEVEL.id();
    /**
     * Each overlay handler below compares the event's overlay id with these values by equals and
     * returns early on any other overlay, so every handler runs for every overlay but acts on only
     * one.
     */
    private static final ResourceLocation HEALTH_OVERLAY = VanillaGuiOverlay.PLAYER_HEALTH.id();

    // Textures
    private static final ResourceLocation GUI_ICONS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/icons.png");
    /**
     * Hotbar slot frames, the selection highlight and the 29×24 offhand border are all cut from
     * regions of this texture by u/v offsets.
     */
    private static final ResourceLocation WIDGETS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/widgets.png");

    /** Armor overlay is only shifted by the progress bar offset, never replaced. */
    private static final ResourceLocation ARMOR_OVERLAY = VanillaGuiOverlay.ARMOR_LEVEL.id();

    /** Reads and advances ForgeGui's HUD stacking heights. */
    private static int getLeftHeight(Minecraft mc) {
        // When the gui is not a ForgeGui there is no shared counter, so a fixed 39 is used and the
        // advance methods below leave nothing changed.
        return mc.f_91065_ instanceof ForgeGui forgeGui ? forgeGui.leftHeight : 39;
    }
    private static int getRightHeight(Minecraft mc) {
        return mc.f_91065_ instanceof ForgeGui forgeGui ? forgeGui.rightHeight : 39;
    }
    private static void advanceLeftHeight(Minecraft mc, int rows, int rowHeight) {
        // Zero or negative rows reserve nothing, so a player with no hearts at all leaves the left
        // column height as it was.
        if (rows <= 0 || !(mc.f_91065_ instanceof ForgeGui forgeGui)) return;
        forgeGui.leftHeight += rows * rowHeight;
        // Adds rows × rowHeight, then tops the last row up to 10 pixels. Three rows at rowHeight 9
        // give 27 + 1 = 28. One row at rowHeight 11 gives 11 − 1 = 10, so a single row always
        // reserves exactly 10.
        if (rowHeight != 10) forgeGui.leftHeight += 10 - rowHeight;
    }
    private static void advanceRightHeight(Minecraft mc) {
        // Food and air each take a single fixed 10-pixel row on the right column.
        if (mc.f_91065_ instanceof ForgeGui forgeGui) forgeGui.rightHeight += 10;
    }

    /**
     * Set on the first END client tick that has a player, and cleared only by the logout handler,
     * so the skin model goes out once per connection.
     */
    private static boolean skinModelSent = false;

    private AfterdeathClientForgeEvents() {
    }

    // -------------------------------------------------------------------------
    // Skeleton renderer — intercepts RenderPlayerEvent.Pre via Forge
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // The handler does nothing itself and hands the whole event to
        // AfterdeathSkeletonPlayerRenderer.render.
        AfterdeathSkeletonPlayerRenderer.render(event);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both a START and an END phase, so filtering on END makes this
        // body run once per tick, after the client's own update.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ != null) {
            InfectedWaterSoundHandler.tick(mc.f_91074_);

            // Extinguish the player in wither skeleton stage
            if (ClientPlayerStateCache.getZombieStage(mc.f_91074_.m_20148_()) == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
                // This repeats every tick while the cached stage is WITHER_SKELETON.
                // onRenderBlockScreenEffect at the end of this class hides the fire screen overlay
                // for the same stage.
                mc.f_91074_.m_20095_();
            }

            // Force zombie stage back to hotbar slot 0 when the selected slot is not allowed
            if (ClientPlayerStateCache.isZombie(mc.f_91074_.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted() && !AfterdeathSackHelper.isSelectableHotbarSlot(mc.f_91074_, mc.f_91074_.m_150109_().f_35977_)) {
                // The local selection is reset first and then announced to the server with a
                // carried-item packet, so both sides agree on slot 0. Because this check runs
                // every tick, a forbidden slot reached by any route the scroll and key handlers do
                // not cover is still snapped back.
                mc.f_91074_.m_150109_().f_35977_ = 0;
                // The connection getter is null-checked; without a connection only the local slot
                // changes.
                if (mc.m_91403_() != null) {
                    mc.m_91403_().m_104955_(new ServerboundSetCarriedItemPacket(0));
                }
            }
        }

        // Send skin model to server once per session
        if (mc.f_91074_ != null && !skinModelSent) {
            // The flag is set before the send, so if logging or sending throws, no retry happens
            // on the next tick.
            skinModelSent = true;
            // Putting the constant first in equals makes a null model name count as not slim
            // instead of throwing.
            boolean slim = "slim".equals(mc.f_91074_.m_108564_());
            ExampleMod.LOGGER.info("[Afterdeath] Client sending skin model: slim={}, modelName='{}'", slim, mc.f_91074_.m_108564_());
            AfterdeathNetwork.sendSkinModel(slim);
        }
    }

    @SubscribeEvent
    public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resets every piece of client state held across ticks, including the spread-rate warning
        // acknowledgment and the skin flag, so the next world or server starts with nothing left
        // over from this one.
        ClientPlayerStateCache.clear();
        InfectedWaterloggedData.clearClient();
        InfectedWaterSoundHandler.reset();
        AfterdeathConfigScreen.resetSpreadRateWarningAcknowledgment();
        skinModelSent = false;
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof TitleScreen screen) {
            // The button sits 128 pixels right of the centre. On a 427×240 scaled screen that
            // gives left 341, top 60 + 48 = 108, and button y 108 + 84 = 192.
            int left = screen.f_96543_ / 2 + 128;
            int top = screen.f_96544_ / 4 + 48;
            int buttonY = top + 72 + 12;
            AfterdeathTitleButton button = new AfterdeathTitleButton(left, buttonY, b ->
                    Minecraft.m_91087_().m_91152_(new AfterdeathConfigScreen(screen)));
            button.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.title_button.tooltip")));
            event.addListener(button);
            // Init.Post fires again whenever the title screen is re-initialised, for example on
            // resize, so this call is made on every init, not once per launch.
            AfterdeathConfigScreen.maybeShowConverterLaunchDisclaimer(Minecraft.m_91087_(), screen);
            // Returning here keeps the pause-menu and create-world checks from running for the
            // title screen.
            return;
        }

        // --- Pause menu: add Afterdeath button next to the Mods button ---
        if (event.getScreen() instanceof PauseScreen pauseScreen) {
            AbstractWidget modsButton = null;
            // Takes the first widget whose visible label is "Mods" in English or Russian, ignoring
            // case. Under any other language no widget matches and the fallback position below is
            // used.
            for (GuiEventListener listener : event.getListenersList()) {
                if (!(listener instanceof AbstractWidget aw)) continue;
                String text = aw.m_6035_().getString();
                if (text.equalsIgnoreCase("Mods") || text.equalsIgnoreCase("Моды")) {
                    modsButton = aw;
                    break;
                }
            }
            int bx, by;
            // When the Mods button is found, the new button goes 4 pixels right of its right edge
            // at the same y. Otherwise it uses a fixed offset from the screen centre, for example
            // x 213 + 106 = 319 and y 60 + 80 = 140 on a 427×240 screen.
            if (modsButton != null) {
                // Place next to the Mods button
                bx = modsButton.m_252754_() + modsButton.m_5711_() + 4;
                by = modsButton.m_252907_();
            } else {
                // Fallback position
                bx = pauseScreen.f_96543_ / 2 + 106;
                by = pauseScreen.f_96544_ / 4 + 96 - 16;
            }
            AfterdeathTitleButton pauseBtn = new AfterdeathTitleButton(bx, by, b ->
                    Minecraft.m_91087_().m_91152_(new AfterdeathConfigScreen(pauseScreen)));
            pauseBtn.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.title_button.tooltip")));
            // Unlike the title screen, no disclaimer check runs for the pause menu.
            event.addListener(pauseBtn);
            return;
        }

        // --- Create World screen: route the Create button through the Afterdeath world setup ---
        if (event.getScreen() instanceof CreateWorldScreen createWorldScreen) {
            // Find and remove the vanilla Create button, replace with Afterdeath version
            java.util.List<GuiEventListener> listeners =
                    new ArrayList<>(event.getListenersList());
            // The loop walks a copy because event.removeListener changes the event's own list, and
            // removing from a list while iterating it would throw ConcurrentModificationException.
            for (GuiEventListener listener : listeners) {
                if (!(listener instanceof Button btn)) continue;
                String text = btn.m_6035_().getString();
                // The label is compared with the translated selectWorld.create text, so the match
                // works in whichever language the client uses.
                if (!text.equalsIgnoreCase(Component.m_237115_("selectWorld.create").getString())) continue;

                // The vanilla button is removed before the replacement is added, so only one
                // Create button stays on screen.
                event.removeListener(btn);

                // The replacement copies the original label, position and size. Its press opens
                // the Afterdeath world-mode screen and passes in a callback that invokes m_5691_
                // on the removed button, so that screen decides when the original create action
                // runs.
                Button replacement = Button
                        .m_253074_(btn.m_6035_(), b ->
                                Minecraft.m_91087_().m_91152_(
                                        AfterdeathConfigScreen.createWorldMode(createWorldScreen,
                                                () -> btn.m_5691_())))
                        .m_252987_(btn.m_252754_(), btn.m_252907_(), btn.m_5711_(), btn.m_93694_())
                        .m_253136_();
                event.addListener(replacement);
                // Only the first matching button is replaced.
                break;
            }
            return;
        }
    }

    // --- Offhand GUI slot ---
    // Tracked during onContainerForeground; used by onContainerMouseClick
    private static int offhandScreenX = -1;
    /**
     * The −1 values mean "never placed". The handlers read these coordinates only while
     * offhandSlotActive is true, and that flag is set only in the same step that writes them.
     */
    private static int offhandScreenY = -1;
    /**
     * The border's top-left corner sits 3 pixels left of and 4 pixels above the item's top-left
     * corner, matching the offsets used when drawing.
     */
    private static int offhandBgScreenX = -1;
    private static int offhandBgScreenY = -1;
    /**
     * This is the size of the border region copied from widgets.png, and it is also the hit box
     * used for offhand clicks and key presses.
     */
    private static final int OFFHAND_BG_W = 29;
    private static final int OFFHAND_BG_H = 24;
    /**
     * Cleared at the start of every container foreground render and set true only when the offhand
     * slot is actually drawn.
     */
    private static boolean offhandSlotActive = false;
    /**
     * Compared with the current time on each hit, so a second click within 250 ms counts as a
     * double-click.
     */
    private static long lastOffhandClickTime = 0L;

    // --- Sack display slots (hotbar slots 9, 10, 11) ---
    private static final int[] SACK_DISPLAY_SLOTS = {9, 10, 11};
    /**
     * Only the length of SACK_DISPLAY_SLOTS is used in this class. The loops pass the index i, 0
     * to 2, to AfterdeathSackHelper. SACK_SLOT_SIZE is the vertical step between the stacked sack
     * slots.
     */
    private static final int SACK_SLOT_SIZE = 18;
    /**
     * Follows the same reset-then-set pattern as offhandSlotActive, and gates both sack clicks and
     * sack key presses.
     */
    private static boolean sackSlotsActive = false;
    // Screen positions of display slots
    private static final int[][] sackSlotScreenPos = new int[SACK_DISPLAY_SLOTS.length][2]; // [i][0]=screenX, [i][1]=screenY
    /**
     * The panel rectangle in screen coordinates. Width and height are fixed at 18 + 8 = 26 and 3 ×
     * 18 + 8 = 62.
     */
    private static int sackBgScreenX = -1, sackBgScreenY = -1, sackBgScreenW = 0, sackBgScreenH = 0;
    /**
     * Each sack slot keeps its own timestamp, so clicking two different slots quickly is not taken
     * as a double-click.
     */
    private static final long[] lastSackClickTime = new long[SACK_DISPLAY_SLOTS.length];

    @SubscribeEvent
    public static void onContainerForeground(ContainerScreenEvent.Render.Foreground event) {
        // Drawing here happens in container-local coordinates. The screen has already translated
        // by its left and top offsets, which is why every rectangle stored for hit-testing adds
        // getGuiLeft and getGuiTop back on.
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Both flags are cleared before any early return, so a screen that draws neither extra
        // slot also leaves click and key handling off.
        offhandSlotActive = false;
        sackSlotsActive = false;
        if (player == null) return;
        boolean isCreative = event.getContainerScreen() instanceof CreativeModeInventoryScreen;
        // Creative inventory: let vanilla draw all slots normally for zombies
        if (isCreative && ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted()) {
            // For a restricted zombie in the creative inventory nothing is drawn and both flags
            // stay false, so clicks there go to vanilla handling.
            return;
        }

        // From here on, isZombie already includes the restriction setting, so an unrestricted
        // zombie takes the non-zombie path.
        boolean isZombie = ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted();
        boolean hasSack = AfterdeathSackHelper.hasSackEquipped(player);
        if (!isZombie && !hasSack) return;

        Inventory inv = player.m_150109_();
        // Dim inactive player slots (individual 18×18 boxes) — only when zombie
        Slot leftmostSlot = null, rightmostSlot = null;

        if (isZombie) {
            for (Slot slot : event.getContainerScreen().m_6262_().f_38839_) {
                // Skips every menu slot whose f_40218_ is not the player's own Inventory, such as
                // container slots in a chest screen.
                if (slot.f_40218_ != inv) continue;
                int idx = slot.getSlotIndex();
                // Track slot index 0 for offhand button placement
                if (idx == 0 && leftmostSlot == null) {
                    // In the zombie branch only inventory index 0 is recorded, for placing the
                    // offhand slot. rightmostSlot stays null here.
                    leftmostSlot = slot;
                }
                // Index 0 is always usable, and indices 1 to 3 are usable only with a sack. This
                // matches the slots the scroll and number-key handlers allow.
                boolean active = (idx == 0) || (hasSack && idx >= 1 && idx <= 3);
                // Only indices within inv.f_35974_'s size are covered; any other inventory slot is
                // left as drawn.
                if (idx >= 0 && idx < inv.f_35974_.size() && !active) {
                    int sx = slot.f_40220_;
                    int sy = slot.f_40221_;
                    // An opaque 18×18 fill from one pixel above-left of the slot hides both the
                    // slot and its item. A slot at (8, 84) is covered from (7, 83) to (25, 101).
                    event.getGuiGraphics().m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF8B8B8B);
                }
            }
        }

        // --- Find leftmost and rightmost hotbar slots for sack panel placement ---
        if (!isZombie && hasSack) {
            // Scans hotbar indices 0 to 8 for the smallest and largest x. Only the rightmost one
            // is used, to anchor the sack panel.
            for (Slot slot : event.getContainerScreen().m_6262_().f_38839_) {
                if (slot.f_40218_ != inv) continue;
                int idx = slot.getSlotIndex();
                if (idx >= 0 && idx <= 8) {
                    if (leftmostSlot == null || slot.f_40220_ < leftmostSlot.f_40220_) leftmostSlot = slot;
                    if (rightmostSlot == null || slot.f_40220_ > rightmostSlot.f_40220_) rightmostSlot = slot;
                }
            }
        }

        AbstractContainerScreen<?> screen = event.getContainerScreen();

        // --- Offhand GUI slot (rendered in GUI space, left of slot index 0) ---
        GuiGraphics g = event.getGuiGraphics();
        // No extra offhand is drawn when the menu already contains inventory index 40, which
        // avoids a second offhand slot.
        if (isZombie && leftmostSlot != null && !hasOffhandSlot(event.getContainerScreen().m_6262_(), inv)) {
            // The 29-pixel border plus a 4-pixel gap puts its right edge 4 pixels left of slot 0.
            // With slot 0 at (8, 142), the border starts at (−25, 138) and the item at (−22, 142),
            // on the same row as slot 0.
            int bgX = leftmostSlot.f_40220_ - 33;
            int bgY = leftmostSlot.f_40221_ - 4;

            // Draw offhand slot background from widgets.png
            g.m_280168_().m_85836_();
            // Raising z by 200 inside a pushed pose draws the border and item above what the
            // screen has already drawn. The pop below restores the pose for later drawing.
            g.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            g.m_280218_(WIDGETS, bgX, bgY, 24, 22, OFFHAND_BG_W, OFFHAND_BG_H);

            // Draw offhand item
            ItemStack offhandStack = player.m_21206_();
            if (!offhandStack.m_41619_()) {
                g.m_280480_(offhandStack, bgX + 3, bgY + 4);
                g.m_280370_(mc.f_91062_, offhandStack, bgX + 3, bgY + 4);
            }
            g.m_280168_().m_85849_();

            // Track offhand slot top-left + bg top-left for click hit-testing
            offhandScreenX = screen.getGuiLeft() + bgX + 3;
            offhandScreenY = screen.getGuiTop() + bgY + 4;
            offhandBgScreenX = screen.getGuiLeft() + bgX;
            offhandBgScreenY = screen.getGuiTop() + bgY;
            offhandSlotActive = true;

            // Draw the tooltip directly when the mouse is over the slot
            double mcx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
            double mcy = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
            int smx = (int) mcx;
            int smy = (int) mcy;
            // The tooltip hit box is the 16×16 item area, which is smaller than the 29×24 border
            // that clicks use.
            if (!offhandStack.m_41619_()
                    && smx >= offhandScreenX && smx < offhandScreenX + 16
                    && smy >= offhandScreenY && smy < offhandScreenY + 16) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
                // Subtracting the screen offsets moves the pointer back into the translated
                // container space that this pose uses.
                g.m_280153_(mc.f_91062_, offhandStack, smx - screen.getGuiLeft(), smy - screen.getGuiTop());
                g.m_280168_().m_85849_();
            }
        }

        // --- Sack display slots (3 single slots, right of rightmost hotbar slot) ---
        if (!isZombie && hasSack) {
            // Position to the right of the rightmost hotbar slot, with 4px gap
            int containerWidth = screen.getXSize();
            int sackBgX, sackBgY;
            // The creative inventory always places the panel at a fixed spot just right of the
            // container background, without looking at hotbar slots.
            if (isCreative) {
                sackBgX = containerWidth + 2;
                sackBgY = 80;
            } else if (rightmostSlot != null) {
                // The panel starts 4 pixels right of the rightmost slot's 18-pixel box. With that
                // slot at (152, 142), the panel is at (174, 138) and the boxes at x 178, y 142,
                // 160 and 178.
                sackBgX = rightmostSlot.f_40220_ + 18 + 4; // 4px gap after inventory slots
                sackBgY = rightmostSlot.f_40221_ - 4;
            } else {
                // Used when no hotbar slot of the player's inventory is found in this menu.
                sackBgX = containerWidth + 2;
                sackBgY = 6;
            }

            // Draw sack slot backgrounds (3 single 18×18 boxes stacked vertically)
            g.m_280168_().m_85836_();
            // A single z-raised pose wraps the slot boxes, the items and the tooltips, and is
            // popped once at the end of this block.
            g.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            for (int i = 0; i < SACK_DISPLAY_SLOTS.length; i++) {
                int sx = sackBgX + 4;
                int sy = sackBgY + i * SACK_SLOT_SIZE + 4;
                // Individual 18×18 slot box
                g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF8B8B8B); // border
                g.m_280509_(sx, sy, sx + 16, sy + 16, 0xFF373737); // inner fill
                // Draw item
                ItemStack stack = AfterdeathSackHelper.getNormalSackItem(player, i);
                if (!stack.m_41619_()) {
                    g.m_280480_(stack, sx, sy);
                    g.m_280370_(mc.f_91062_, stack, sx, sy);
                }
                // These screen positions are what the click and key handlers hit-test against,
                // until the next frame replaces them.
                sackSlotScreenPos[i][0] = screen.getGuiLeft() + sx;
                sackSlotScreenPos[i][1] = screen.getGuiTop() + sy;
            }
            sackBgScreenX = screen.getGuiLeft() + sackBgX;
            sackBgScreenY = screen.getGuiTop() + sackBgY;
            // Four pixels of padding on each side of an 18-pixel column, giving 26 pixels wide and
            // 62 tall for three slots.
            sackBgScreenW = SACK_SLOT_SIZE + 8;
            sackBgScreenH = SACK_DISPLAY_SLOTS.length * SACK_SLOT_SIZE + 8;
            sackSlotsActive = true;

            // Hover tooltips for sack slots
            double mcx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
            double mcy = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
            int smx = (int) mcx;
            int smy = (int) mcy;
            // Like the offhand, each sack tooltip needs the pointer over the 16×16 item area, and
            // an empty slot shows no tooltip.
            for (int i = 0; i < SACK_DISPLAY_SLOTS.length; i++) {
                int sx = sackSlotScreenPos[i][0];
                int sy = sackSlotScreenPos[i][1];
                ItemStack stack = AfterdeathSackHelper.getNormalSackItem(player, i);
                if (!stack.m_41619_()
                        && smx >= sx && smx < sx + 16
                        && smy >= sy && smy < sy + 16) {
                    g.m_280153_(mc.f_91062_, stack, smx - screen.getGuiLeft(), smy - screen.getGuiTop());
                }
            }
            g.m_280168_().m_85849_();
        }
    }

    @SubscribeEvent
    public static void onContainerMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Exits before any hit test when there is no local player.
        if (player == null) return;

        // Only container screens can show the extra slots, so mouse presses on other screens are
        // left alone.
        if (!(event.getScreen() instanceof AbstractContainerScreen)) return;

        // The pointer is truncated to whole pixels and compared with the rectangles stored by the
        // most recent foreground render.
        int mx = (int) event.getMouseX();
        int my = (int) event.getMouseY();

        // --- Offhand slot click (works in both survival and creative) ---
        if (offhandSlotActive && ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted()) {
            // The full 29×24 border counts as the offhand slot, not just its item area.
            if (mx >= offhandBgScreenX && mx < offhandBgScreenX + OFFHAND_BG_W
                    && my >= offhandBgScreenY && my < offhandBgScreenY + OFFHAND_BG_H) {
                long now = System.currentTimeMillis();
                // The timestamp updates on every hit, so a quick third click also counts as a
                // double-click against the second.
                boolean isDoubleClick = now - lastOffhandClickTime < 250;
                lastOffhandClickTime = now;
                boolean shift = Screen.m_96638_();
                int button = event.getButton();

                // Checked in order: a left double-click sends action 4, any shift click sends
                // action 1, and anything else sends a swap carrying the mouse button number.
                if (isDoubleClick && button == 0) {
                    AfterdeathNetwork.sendOffhandAction(4);
                } else if (shift) {
                    AfterdeathNetwork.sendOffhandAction(1);
                } else {
                    AfterdeathNetwork.sendOffhandSwap(button);
                }
                // Cancelling stops the screen's own click handling at this position, so vanilla
                // does not also act on whatever lies under the slot.
                event.setCanceled(true);
                return;
            }
        }

        // --- Sack display slot click (creative is predicted locally and synced via the chest slot) ---
        if (sackSlotsActive && !ClientPlayerStateCache.isZombie(player.m_20148_()) && AfterdeathSackHelper.hasSackEquipped(player)) {
            // In creative the server is not asked to perform the action. Instead the client edits
            // the sack itself and sends the resulting chest item.
            boolean isCreativeScreen = event.getScreen() instanceof CreativeModeInventoryScreen;
            for (int i = 0; i < SACK_DISPLAY_SLOTS.length; i++) {
                int sx = sackSlotScreenPos[i][0];
                int sy = sackSlotScreenPos[i][1];
                // The hit box is the 18×18 frame around each 16×16 item, from one pixel before the
                // item to one pixel past it.
                if (mx >= sx - 1 && mx < sx + 17
                        && my >= sy - 1 && my < sy + 17) {
                    long now = System.currentTimeMillis();
                    boolean isDoubleClick = now - lastSackClickTime[i] < 250;
                    lastSackClickTime[i] = now;
                    boolean shift = Screen.m_96638_();
                    int button = event.getButton();

                    if (isCreativeScreen) {
                        // Double-clicks and shift-clicks skip local prediction in creative, but
                        // the chest item is still sent to the server afterwards.
                        if (!isDoubleClick && !shift) {
                            predictSackSwapLocally(player, i, button);
                        }
                        syncSackToServerCreative(player);
                    } else if (isDoubleClick && button == 0) {
                        AfterdeathNetwork.sendSackSlotAction(i, 4);
                    } else if (shift) {
                        AfterdeathNetwork.sendSackSlotAction(i, 1);
                    } else {
                        AfterdeathNetwork.sendSackSlotSwap(i, button);
                    }
                    event.setCanceled(true);
                    return;
                }
            }
            // Block clicks anywhere on the sack panel background
            if (mx >= sackBgScreenX && mx < sackBgScreenX + sackBgScreenW
                    && my >= sackBgScreenY && my < sackBgScreenY + sackBgScreenH) {
                // A click on the panel's padding between or around the slots is also cancelled, so
                // it never reaches the screen's own click handling.
                event.setCanceled(true);
            }
        }
    }

    /**
     * Mirrors vanilla's click logic for a single sack slot so visuals update
     * instantly in the creative inventory (no server round-trip).
     */
    private static void predictSackSwapLocally(LocalPlayer player, int slotIndex, int button) {
        // Works only on the menu's carried stack and the sack item at slotIndex. Every change to
        // the sack is written back through setNormalSackItem.
        AbstractContainerMenu menu = player.f_36096_;
        ItemStack carried = menu.m_142621_();
        ItemStack slotStack = AfterdeathSackHelper.getNormalSackItem(player, slotIndex);

        // Button 1 takes the right-click rules, and every other button number takes the left-click
        // rules.
        if (button == 1) { // right-click
            if (carried.m_41619_()) {
                if (!slotStack.m_41619_()) {
                    // Takes half the stack, rounding up. A stack of 5 sends 3 to the cursor and
                    // keeps the other 2 in the sack.
                    int half = (slotStack.m_41613_() + 1) / 2;
                    ItemStack pickedUp = slotStack.m_255036_(half);
                    slotStack.m_41774_(half);
                    // If the slot ends up empty, ItemStack.f_41583_ is stored in its place instead
                    // of the emptied stack.
                    AfterdeathSackHelper.setNormalSackItem(player, slotIndex, slotStack.m_41619_() ? ItemStack.f_41583_ : slotStack);
                    menu.m_142503_(pickedUp);
                }
            } else {
                if (slotStack.m_41619_()) {
                    // Right-clicking an empty slot while holding items places exactly one of them.
                    AfterdeathSackHelper.setNormalSackItem(player, slotIndex, carried.m_255036_(1));
                    carried.m_41774_(1);
                    if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                } else if (ItemStack.m_150942_(carried, slotStack) && slotStack.m_41613_() < slotStack.m_41741_()) {
                    // Adds one only when the items match by m_150942_ and the slot is below its
                    // maximum. Otherwise nothing changes.
                    slotStack.m_41769_(1);
                    AfterdeathSackHelper.setNormalSackItem(player, slotIndex, slotStack);
                    carried.m_41774_(1);
                    if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                }
            }
        } else { // left-click
            // With an empty cursor, a left click moves a copy of the whole slot to the cursor and
            // empties the slot.
            if (carried.m_41619_()) {
                if (!slotStack.m_41619_()) {
                    menu.m_142503_(slotStack.m_41777_());
                    AfterdeathSackHelper.setNormalSackItem(player, slotIndex, ItemStack.f_41583_);
                }
            } else if (slotStack.m_41619_()) {
                // A left click on an empty slot places the whole carried stack there.
                AfterdeathSackHelper.setNormalSackItem(player, slotIndex, carried.m_41777_());
                menu.m_142503_(ItemStack.f_41583_);
            } else if (ItemStack.m_150942_(carried, slotStack)) {
                // Moves as many items as fit. With a maximum of 64, a slot holding 60 and a cursor
                // holding 10, 4 move and the cursor keeps 6.
                int canAdd = slotStack.m_41741_() - slotStack.m_41613_();
                if (canAdd > 0) {
                    int transfer = Math.min(carried.m_41613_(), canAdd);
                    slotStack.m_41769_(transfer);
                    AfterdeathSackHelper.setNormalSackItem(player, slotIndex, slotStack);
                    carried.m_41774_(transfer);
                    if (carried.m_41619_()) menu.m_142503_(ItemStack.f_41583_);
                }
            } else {
                // Items that do not match swap places: the slot gets the carried stack and the
                // cursor gets the old slot contents.
                ItemStack oldSlot = slotStack.m_41777_();
                AfterdeathSackHelper.setNormalSackItem(player, slotIndex, carried.m_41777_());
                menu.m_142503_(oldSlot);
            }
        }
    }

    /**
     * Sends the chest-slot sack to the server in creative mode using
     * SetCreativeModeSlotPacket (menu slot 6 is the chest armor slot).
     */
    private static void syncSackToServerCreative(LocalPlayer player) {
        // The whole chest item is sent after every creative sack click, whether or not the
        // prediction changed anything.
        ItemStack sack = player.m_6844_(EquipmentSlot.CHEST);
        // Without a connection the local change stays on this client only.
        if (Minecraft.m_91087_().m_91403_() != null) {
            Minecraft.m_91087_().m_91403_().m_104955_(
                    new ServerboundSetCreativeModeSlotPacket(6, sack));
        }
    }

    @SubscribeEvent
    public static void onContainerKeyPress(ScreenEvent.KeyPressed.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (!(event.getScreen() instanceof AbstractContainerScreen)) return;

        // Key events carry no pointer position, so it is worked out with the same scaling used in
        // the foreground render.
        double mcx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
        double mcy = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
        int smx = (int) mcx;
        int smy = (int) mcy;

        // --- Offhand key press for zombies (Q / Ctrl+Q) ---
        if (offhandSlotActive && ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted()) {
            if (smx >= offhandBgScreenX && smx < offhandBgScreenX + OFFHAND_BG_W
                    && smy >= offhandBgScreenY && smy < offhandBgScreenY + OFFHAND_BG_H) {
                // Only the key bound to f_92094_ in the options acts. Holding Ctrl sends action 3
                // and otherwise action 2, and the event is cancelled so the screen does not also
                // handle the key.
                if (event.getKeyCode() == mc.f_91066_.f_92094_.getKey().m_84873_()) {
                    boolean ctrl = Screen.m_96637_();
                    int action = ctrl ? 3 : 2;
                    AfterdeathNetwork.sendOffhandAction(action);
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // --- Sack key press for survival (Q / Ctrl+Q) ---
        if (sackSlotsActive && !ClientPlayerStateCache.isZombie(player.m_20148_()) && AfterdeathSackHelper.hasSackEquipped(player)) {
            // Only a pointer inside one of the three 18×18 frames counts. Key presses over the
            // panel padding are not cancelled.
            for (int i = 0; i < SACK_DISPLAY_SLOTS.length; i++) {
                int sx = sackSlotScreenPos[i][0];
                int sy = sackSlotScreenPos[i][1];
                if (smx >= sx - 1 && smx < sx + 17
                        && smy >= sy - 1 && smy < sy + 17) {
                    if (event.getKeyCode() == mc.f_91066_.f_92094_.getKey().m_84873_()) {
                        boolean ctrl = Screen.m_96637_();
                        int action = ctrl ? 3 : 2;
                        AfterdeathNetwork.sendSackSlotAction(i, action);
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Gives other code the same hit test the click handler uses, but over whole areas: the
     * offhand's entire border and the sack panel's entire background, both in screen coordinates.
     */
    public static boolean isClickOnExtraSlot(int screenX, int screenY) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return false;
        // The same flag and state conditions as the click handler apply, so a rectangle left over
        // from an earlier screen counts only while its flag is still true.
        if (offhandSlotActive && ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted()) {
            if (screenX >= offhandBgScreenX && screenX < offhandBgScreenX + OFFHAND_BG_W
                    && screenY >= offhandBgScreenY && screenY < offhandBgScreenY + OFFHAND_BG_H) {
                return true;
            }
        }
        if (sackSlotsActive && !ClientPlayerStateCache.isZombie(player.m_20148_()) && AfterdeathSackHelper.hasSackEquipped(player)) {
            if (screenX >= sackBgScreenX && screenX < sackBgScreenX + sackBgScreenW
                    && screenY >= sackBgScreenY && screenY < sackBgScreenY + sackBgScreenH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the menu already has a slot for inventory index 40 of this player's
     * Inventory.
     */
    private static boolean hasOffhandSlot(AbstractContainerMenu menu, Inventory inv) {
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ == inv && slot.getSlotIndex() == 40) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onScrollInput(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // Zombie: scroll cycles slots 0, 1, 2, 3 only (with a sack); spectators scroll normally.
        if (ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted() && !player.m_5833_()) {
            // Without a sack nothing is selected, but the event below is still cancelled, so the
            // slot stays where the tick handler keeps it.
            if (AfterdeathSackHelper.hasSackEquipped(player)) {
                // Signum reduces any scroll amount to −1, 0 or 1, so one event moves at most one
                // slot however large the delta is.
                int scrollDir = (int) Math.signum(event.getScrollDelta());
                if (scrollDir != 0) {
                    int[] validSlots = {0, 1, 2, 3};
                    // If the selected slot is not in 0 to 3, the search leaves idx at 0, so
                    // scrolling starts from slot 0.
                    int idx = 0;
                    for (int i = 0; i < validSlots.length; i++) {
                        if (validSlots[i] == player.m_150109_().f_35977_) {
                            idx = i;
                            break;
                        }
                    }
                    // Subtracting the direction and then wrapping keeps the index in range. From
                    // slot 3, scrolling down (−1) gives 4, which wraps to 0. From a stray slot 7,
                    // scrolling up gives −1, which wraps to 3.
                    idx -= scrollDir; // scrolling up selects the previous slot
                    while (idx < 0) idx += validSlots.length;
                    while (idx >= validSlots.length) idx -= validSlots.length;
                    // The new slot is set locally and then sent with a carried-item packet so the
                    // server holds the same selection.
                    player.m_150109_().f_35977_ = validSlots[idx];

                    if (mc.m_91403_() != null) {
                        mc.m_91403_().m_104955_(new ServerboundSetCarriedItemPacket(player.m_150109_().f_35977_));
                    }
                }
            }
            // Always cancel vanilla scrolling for restricted zombies
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Acts only while mc.f_91080_ is null. Container screens handle their keys in
        // onContainerKeyPress instead.
        if (player == null || mc.f_91080_ != null) return;

        // Zombie: keys 1-9 select slots 0-3 with a sack, otherwise slot 0.
        if (ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted()) {
            if (event.getKey() >= org.lwjgl.glfw.GLFW.GLFW_KEY_1 && event.getKey() <= org.lwjgl.glfw.GLFW.GLFW_KEY_9) {
                // The GLFW number-key codes are consecutive, so keys 1 to 9 map to 0 to 8. With a
                // sack, key 3 selects slot 2, while key 6 asks for 5 and falls back to 0. Without
                // a sack every number key gives 0.
                int requestedSlot = event.getKey() - org.lwjgl.glfw.GLFW.GLFW_KEY_1;
                boolean sack = AfterdeathSackHelper.hasSackEquipped(player);
                // There is no action check here, so press, repeat and release of a number key each
                // set the slot and send a packet.
                player.m_150109_().f_35977_ = (sack && requestedSlot < 4) ? requestedSlot : 0;
                if (mc.m_91403_() != null) {
                    mc.m_91403_().m_104955_(new ServerboundSetCarriedItemPacket(player.m_150109_().f_35977_));
                }
            }
            // Only a press counts, not a repeat or release. It also needs an empty main hand and a
            // filled offhand, so an item in the main hand is not affected.
            if (event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS
                    && event.getKey() == mc.f_91066_.f_92094_.getKey().m_84873_()
                    && player.m_21205_().m_41619_()
                    && !player.m_21206_().m_41619_()) {
                // Drop from the offhand when the main hand is empty
                boolean ctrl = Screen.m_96637_();
                int action = ctrl ? 3 : 2;
                AfterdeathNetwork.sendOffhandAction(action);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Progress bar offset: shift health, food, air and armor up when the bar is visible
    // -------------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onOverlayPreOffset(RenderGuiOverlayEvent.Pre event) {
        // High priority makes the push happen before the normal-priority handlers below can cancel
        // one of these overlays. A zero or negative offset leaves every overlay where it is.
        int offset = AfterdeathStageProgressBar.getVerticalOffset();
        if (offset <= 0) return;
        var overlayId = event.getOverlay().id();
        if (overlayId.equals(HEALTH_OVERLAY)
                || overlayId.equals(FOOD_OVERLAY)
                || overlayId.equals(AIR_OVERLAY)
                || overlayId.equals(ARMOR_OVERLAY)) {
            event.getGuiGraphics().m_280168_().m_85836_();
            // Moves the overlay up by the bar's height. An offset of 12 draws the hearts 12 pixels
            // higher.
            event.getGuiGraphics().m_280168_().m_252880_(0.0F, -offset, 0.0F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onOverlayPostOffset(RenderGuiOverlayEvent.Post event) {
        int offset = AfterdeathStageProgressBar.getVerticalOffset();
        if (offset <= 0) return;
        var overlayId = event.getOverlay().id();
        if (overlayId.equals(HEALTH_OVERLAY)
                || overlayId.equals(FOOD_OVERLAY)
                || overlayId.equals(AIR_OVERLAY)
                || overlayId.equals(ARMOR_OVERLAY)) {
            // Post fires only for overlays that were not cancelled, so this pop matches a push
            // only in that case. The cancelling handlers below pop for themselves.
            event.getGuiGraphics().m_280168_().m_85849_();
        }
    }

    // -------------------------------------------------------------------------
    // Stage transformations
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onHealthOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // With showPoisonedHearts off, the vanilla hearts stay, whatever the infection level.
        if (!ClientConfig.showPoisonedHearts) return;
        if (!event.getOverlay().id().equals(HEALTH_OVERLAY)) return;
        if (player.m_7500_() || player.m_5833_()) return;

        boolean isZombie = ClientPlayerStateCache.isZombie(player.m_20148_());
        int infection = ClientPlayerStateCache.getInfection(player.m_20148_());
        // Replacement starts at infection 75 or for any zombie. Below that the vanilla hearts
        // draw.
        if (!isZombie && infection < 75) return;

        event.setCanceled(true);
        GuiGraphics gui = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        int health = Mth.m_14167_(player.m_21223_());
        int maxHealth = Mth.m_14167_(player.m_21233_());
        int absorb = Mth.m_14167_(player.m_6103_());
        // Two health points make one heart, so a maximum of 20 gives 10 heart containers.
        // Absorption hearts are counted the same way and placed after them.
        int heartsMax = Mth.m_14167_(maxHealth / 2.0f);
        int heartsAbsorb = Mth.m_14167_(absorb / 2.0f);
        int heartTotal = heartsMax + heartsAbsorb;
        int lines = Mth.m_14167_(heartTotal / 10.0f);
        // Rows get closer together as more rows are needed: 2 rows use 10 pixels, 3 rows use 9,
        // and 10 or more rows reach the 3-pixel minimum.
        int rowHeight = Math.max(10 - (lines - 2), 3);
        int left = sw / 2 - 91;
        // The top is read before the height advances, so the next left-column overlay stacks above
        // the space these hearts take.
        int top = sh - getLeftHeight(mc);
        advanceLeftHeight(mc, lines, rowHeight);

        boolean lowHealth = health <= 4;

        // The highest index is drawn first, so when rows overlap at small row heights, the lower
        // rows end up drawn over the upper ones.
        for (int i = heartTotal - 1; i >= 0; i--) {
            int row = i / 10;
            int col = i % 10;
            int x = left + col * 8;
            int y = top - row * rowHeight;
            // With 4 or fewer health points, each heart whose (tick + index) mod 3 is zero is
            // raised one pixel, and the pattern moves every tick.
            if (lowHealth && (player.f_19797_ + i) % 3 == 0) y -= 1;
            // Draw the empty heart container
            gui.m_280218_(GUI_ICONS, x, y, 16, 0, 9, 9);
            // Overlay poisoned fill on top of the container
            if (i < heartsMax) {
                // Heart i covers health points 2i and 2i + 1. With 7 health, hearts 0 to 2 are
                // full (7 > 1, 3, 5), heart 3 is half (7 > 6 but not > 7), and the rest stay empty
                // containers.
                int heal = i * 2;
                if (health > heal + 1) {
                    gui.m_280218_(GUI_ICONS, x, y, 88, 0, 9, 9); // poisoned full
                } else if (health > heal) {
                    gui.m_280218_(GUI_ICONS, x, y, 97, 0, 9, 9); // poisoned half
                }
            } else {
                // Absorption hearts are indexed again from 0 after the last max-health heart and
                // filled by the same two-points-per-heart rule.
                int absI = i - heartsMax;
                int absHeal = absI * 2;
                if (absorb > absHeal + 1) {
                    gui.m_280218_(GUI_ICONS, x, y, 160, 0, 9, 9); // absorb full
                } else if (absorb > absHeal) {
                    gui.m_280218_(GUI_ICONS, x, y, 169, 0, 9, 9); // absorb half
                }
            }
        }
        // Cancelling Pre skips Post, so the offset push from onOverlayPreOffset is popped here
        // instead.
        if (AfterdeathStageProgressBar.getVerticalOffset() > 0) gui.m_280168_().m_85849_();
    }

    @SubscribeEvent
    public static void onFoodOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!event.getOverlay().id().equals(FOOD_OVERLAY)) return;
        if (player.m_7500_() || player.m_5833_()) return;

        // Bone stage hides the food bar even when showCustomFoodBar is off. This check comes
        // before the config check, and it also pops the offset push.
        if (ClientPlayerStateCache.isBoneStage(player.m_20148_())) {
            event.setCanceled(true);
            if (AfterdeathStageProgressBar.getVerticalOffset() > 0) event.getGuiGraphics().m_280168_().m_85849_();
            return;
        }

        if (!ClientConfig.showCustomFoodBar) return;

        boolean isZombie = ClientPlayerStateCache.isZombie(player.m_20148_());
        int infection = ClientPlayerStateCache.getInfection(player.m_20148_());
        // Custom food icons start at infection 50 or for any zombie. Below that the vanilla bar
        // draws.
        if (!isZombie && infection < 50) return;

        event.setCanceled(true);
        GuiGraphics gui = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        int food = player.m_36324_().m_38702_();
        int right = sw / 2 + 91;
        int top = sh - getRightHeight(mc);
        advanceRightHeight(mc);

        // The bar jiggles when food is 4 or less, or when the player has the MobEffects.f_19612_
        // effect.
        boolean lowFood = food <= 4 || player.m_21023_(MobEffects.f_19612_);

        for (int i = 0; i < 10; i++) {
            // Icons run right to left from the column's right edge. Icon 0 sits 9 pixels left of
            // the edge, and each next icon is 8 pixels further left.
            int x = right - i * 8 - 9;
            int y = top;
            if (lowFood && (player.f_19797_ + i) % 3 == 0) y += 1;

            gui.m_280218_(GUI_ICONS, x, y, 16, 27, 9, 9);
            // The value is clamped to 0 to 2 per icon. With food 7, icon 2 gets 3 and clamps to 2
            // (full), icon 3 gets 1 (half), and icon 4 gets −1, leaving only the empty container.
            int idx = Math.max(0, Math.min(2, food - i * 2));
            if (idx == 2) {
                gui.m_280218_(GUI_ICONS, x, y, 88, 27, 9, 9);
            } else if (idx == 1) {
                gui.m_280218_(GUI_ICONS, x, y, 97, 27, 9, 9);
            }
        }
        // Pops the offset push, since this overlay's Post will not fire after the cancel.
        if (AfterdeathStageProgressBar.getVerticalOffset() > 0) gui.m_280168_().m_85849_();
    }

    @SubscribeEvent
    public static void onAirOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!event.getOverlay().id().equals(AIR_OVERLAY)) return;

        boolean isZombie = ClientPlayerStateCache.isZombie(player.m_20148_());
        int infection = ClientPlayerStateCache.getInfection(player.m_20148_());

        // Zombie or infection 75+: hide the air bar entirely
        if (isZombie || infection >= 75) {
            // The bar is hidden for zombies and from infection 75 regardless of the config
            // setting, and the offset push is popped before returning.
            event.setCanceled(true);
            if (AfterdeathStageProgressBar.getVerticalOffset() > 0) event.getGuiGraphics().m_280168_().m_85849_();
            return;
        }

        // 50+: custom food bar config toggles bubble styling just like hunger
        if (infection < 50 || !ClientConfig.showCustomFoodBar) return;

        // The vanilla air bar is cancelled even when no bubbles are drawn this frame.
        event.setCanceled(true);

        // Bubbles draw only under the m_5842_ condition or when air is below its maximum.
        // Otherwise nothing is drawn and no row is reserved.
        if (player.m_5842_() || player.m_20146_() < player.m_6062_()) {
            int maxAir = player.m_6062_();
            int air = Math.min(player.m_20146_(), maxAir);
            GuiGraphics gui = event.getGuiGraphics();
            int sw = event.getWindow().m_85445_();
            int sh = event.getWindow().m_85446_();
            int right = sw / 2 + 91;
            int top = sh - getRightHeight(mc);
            // A bubble counts as partial when air lies within two points above a bubble boundary.
            // With 151 of 300 air, full is ceil(14.9 / 3) = 5 and the total is ceil(15.1 / 3) = 6,
            // so 5 full bubbles and 1 partial one are drawn.
            int full = (int) Math.ceil((air - 2) * 10.0D / maxAir);
            int partial = (int) Math.ceil(air * 10.0D / maxAir) - full;
            for (int i = 0; i < full + partial; i++) {
                if (i < full) {
                    gui.m_280218_(GUI_ICONS, right - i * 8 - 9, top, 16, 18, 9, 9);
                } else {
                    gui.m_280218_(GUI_ICONS, right - i * 8 - 9, top, 25, 18, 9, 9);
                }
            }
            // The right column advances only when bubbles were drawn, so the next overlay does not
            // leave a gap.
            advanceRightHeight(mc);
        }
        if (AfterdeathStageProgressBar.getVerticalOffset() > 0) event.getGuiGraphics().m_280168_().m_85849_();
    }

    @SubscribeEvent
    public static void onHotbarOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!event.getOverlay().id().equals(HOTBAR_OVERLAY)) return;

        // Render our own hotbar when zombie restrictions or a sack apply.
        // Keep vanilla hotbar in spectator.
        boolean zombieRestricted = ClientPlayerStateCache.isZombie(player.m_20148_()) && ClientPlayerStateCache.isZombieInventoryRestricted();
        // A sack alone, without zombie restrictions, is enough to replace the hotbar.
        boolean sack = AfterdeathSackHelper.hasSackEquipped(player);
        if (!zombieRestricted && !sack) return;
        if (player.m_5833_()) return;

        event.setCanceled(true);
        GuiGraphics gui = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        // A restricted zombie shows slots 0 to 3 with a sack, or only slot 0 without one. A
        // non-zombie with a sack shows 12 slots, 0 to 11, and 9 otherwise.
        int[] slots;
        if (zombieRestricted) {
            slots = sack ? new int[]{0, 1, 2, 3} : new int[]{0};
        } else {
            slots = sack ? new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11} : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        }

        // Draw offhand slot for zombie (always) and sack players (when offhand has item)
        boolean drawOffhand = zombieRestricted || (!zombieRestricted && sack && !player.m_21206_().m_41619_());
        // A restricted zombie always gets the offhand slot. A sack wearer gets it only while
        // holding something in the offhand.
        int offhandWidth = drawOffhand ? 33 : 0;
        // Each slot takes 20 pixels and the frame adds 2, so 4 slots measure 82.
        int hotbarWidth = slots.length * 20 + 2;
        int totalWidth = hotbarWidth + offhandWidth;
        // The bar is centred with the offhand included. On a 480-wide screen, 4 slots plus the
        // offhand take 82 + 33 = 115 pixels and start at x 182. Twelve slots with no offhand take
        // 242 and start at x 119.
        int startX = (sw - totalWidth) / 2;
        int startY = sh - 22;

        if (drawOffhand) {
            int ohX = startX;
            // Vanilla offhand border is 29×24 at (24,22). Item at +3,+4.
            int borderY = startY - 2;
            // The offhand border starts 2 pixels above the bar and the item 2 pixels below its
            // top, the same +3/+4 layout used in the container screen.
            int itemY = startY + 2;
            gui.m_280218_(WIDGETS, ohX, borderY, 24, 22, OFFHAND_BG_W, OFFHAND_BG_H);
            ItemStack offhand = player.m_21206_();
            if (!offhand.m_41619_()) {
                gui.m_280480_(offhand, ohX + 3, itemY);
                gui.m_280370_(mc.f_91062_, offhand, ohX + 3, itemY);
            }
        }

        int slotsStartX = startX + offhandWidth;
        for (int i = 0; i < slots.length; i++) {
            int itemX = slotsStartX + i * 20;
            // Every frame is drawn before any highlight or item, so the highlight can overlap the
            // frames next to it and items draw above both. The last frame uses a different region
            // of widgets.png from the others.
            if (i == slots.length - 1) {
                gui.m_280218_(WIDGETS, itemX, startY - 1, 160, 0, 22, 22);
            } else {
                gui.m_280218_(WIDGETS, itemX, startY - 1, 0, 0, 22, 22);
            }
        }
        for (int i = 0; i < slots.length; i++) {
            int itemX = slotsStartX + i * 20;
            // The highlight is drawn only when the selected slot appears in the shown list.
            // Otherwise no slot is highlighted.
            if (player.m_150109_().f_35977_ == slots[i]) {
                gui.m_280218_(WIDGETS, itemX - 1, startY - 2, 0, 22, 24, 24);
            }
            // Items for every shown slot, including 9 to 11, are read through
            // AfterdeathSackHelper.getHotbarItem rather than from the inventory directly.
            ItemStack stack = AfterdeathSackHelper.getHotbarItem(player, slots[i]);
            if (!stack.m_41619_()) {
                gui.m_280480_(stack, itemX + 3, startY + 2);
                gui.m_280370_(mc.f_91062_, stack, itemX + 3, startY + 2);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Render empty offhand arm for restricted zombie players
        if (event.getHand() != InteractionHand.OFF_HAND) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // Other zombies, unrestricted zombies and zombies holding an item in the offhand all keep
        // the normal hand rendering.
        if (!ClientPlayerStateCache.isZombie(player.m_20148_())) {
            return;
        }

        if (!ClientPlayerStateCache.isZombieInventoryRestricted()) {
            return;
        }
        if (!player.m_21206_().m_41619_()) {
            return;
        }

        // The vanilla offhand render is cancelled first. If the renderer is not an
        // ItemInHandRendererAccessor, nothing is drawn for that hand.
        event.setCanceled(true);
        ItemInHandRenderer renderer = mc.f_91063_.f_109055_;
        if (renderer instanceof ItemInHandRendererAccessor accessor) {
            // Draws the left arm with the event's own pose, buffers, light and animation progress,
            // so it follows the normal equip and swing motion.
            accessor.afterdeath$invokeRenderPlayerArm(
                    event.getPoseStack(),
                    event.getMultiBufferSource(),
                    event.getPackedLight(),
                    event.getEquipProgress(),
                    event.getSwingProgress(),
                    HumanoidArm.LEFT);
        }
    }

    // -------------------------------------------------------------------------
    // Heartbeat sound
    // -------------------------------------------------------------------------

    private static int heartbeatCooldown = 0;

    /**
     * A second handler on the same tick event keeps the heartbeat timing separate from the state
     * upkeep in onClientTick.
     */
    @SubscribeEvent
    public static void onClientTickHeartbeat(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!ClientConfig.playHeartbeatSound) return;
        Minecraft mc = Minecraft.m_91087_();
        // While the m_91104_ check is true the cooldown is left as it is, so the beat resumes with
        // the same remaining delay afterwards.
        if (mc.m_91104_()) return;
        LocalPlayer player = mc.f_91074_;
        // Resetting the cooldown to 0 on every silent path makes the first beat play on the first
        // tick that qualifies again.
        if (player == null || player.m_7500_() || player.m_5833_()) {
            heartbeatCooldown = 0;
            return;
        }

        boolean isZombie = ClientPlayerStateCache.isZombie(player.m_20148_());
        int infection = ClientPlayerStateCache.getInfection(player.m_20148_());

        // Bone stage: silent
        if (isZombie && ClientPlayerStateCache.isBoneStage(player.m_20148_())) {
            heartbeatCooldown = 0;
            return;
        }

        // Human with infection <= 25%: silent
        if (!isZombie && infection <= 25) {
            heartbeatCooldown = 0;
            return;
        }

        // From a reset value of 0 this reaches −1, so a beat plays at once and the chosen interval
        // starts from there.
        heartbeatCooldown--;
        if (heartbeatCooldown <= 0) {
            int interval;
            // Intervals are in ticks. The beat gets faster as infection rises: 60 below 50, 40
            // from 50, and 30 from 75. A zombie uses a steady 50.
            if (isZombie) {
                interval = 50; // slow loop (~2.5s)
            } else if (infection >= 75) {
                interval = 30; // Accelerating
            } else if (infection >= 50) {
                interval = 40;
            } else {
                interval = 60; // 26-49%
            }
            heartbeatCooldown = interval;

            float volume;
            float pitch;
            if (isZombie) {
                volume = 0.35f;
                pitch = 0.7f;
            } else {
                // For humans, volume and pitch both rise with infection. At 26 that gives volume
                // 0.078 and pitch 0.852, at 50 it gives 0.15 and 0.9, and at 100 it gives 0.3 and
                // 1.0.
                volume = infection / 100f * 0.3f;
                pitch = 0.8f + (infection / 100f) * 0.2f;
            }

            // The sound is played through the local player's m_5496_ with the volume and pitch
            // chosen above.
            player.m_5496_(SoundEvents.f_215762_, volume, pitch);
        }
    }

    @SubscribeEvent
    public static void onRenderBlockScreenEffect(RenderBlockScreenEffectEvent event) {
        // Only the fire screen overlay is affected. Other block overlays draw as usual.
        if (event.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.FIRE) {
            Player player = event.getPlayer();
            // The stage is checked for the player the event reports, and the overlay is cancelled
            // only for the WITHER_SKELETON stage.
            if (player != null && ClientPlayerStateCache.getZombieStage(player.m_20148_())
                    == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
                event.setCanceled(true);
            }
        }
    }
}
