/*
 * A three-page settings screen: a client page of overlay and sound toggles and sliders, a server
 * page that edits gameplay options for a global profile, presets or single local worlds, and a
 * converter page that backs up and converts a chosen world on a background thread. Any change of
 * page, scroll position or selection is applied by calling m_169413_ and then rebuilding every
 * widget from current state in m_7856_, and rows outside the view are skipped, so widgets keep no
 * state that must survive. A page switch copies the outgoing page's lists and starts a 250 ms
 * slide, during which all input is swallowed. Server options go through ServerConfigProfileManager
 * only when isServerProfileMode holds; otherwise they are read from Config and shown disabled.
 * Closing persists ClientConfig and the profile manager, while create-world mode saves profiles
 * and runs the supplied callback instead.
 */
package com.example.examplemod.client;

import com.example.examplemod.ClientConfig;
import com.example.examplemod.Config;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Holds per-page layout state and converter job state side by side. The two static flags below
 * outlive any one instance and last for the whole launch.
 */
public class AfterdeathConfigScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("screen.afterdeath.config.title");
    /**
     * Bounds for the server option grid. configureServerOptionGrid fits as many columns of at
     * least 92 px plus 6 px gaps as the content width allows, never more than 4, and caps each
     * button at 118 px.
     */
    private static final int SERVER_OPTION_MIN_WIDTH = 92;
    private static final int SERVER_OPTION_MAX_WIDTH = 118;
    private static final int SERVER_OPTION_MAX_COLUMNS = 4;
    private static final int SERVER_OPTION_GAP = 6;
    /**
     * Gap used by ActionCursor and flowActionRows between profile action buttons, both across a
     * row and when deciding whether a button wraps.
     */
    private static final int SERVER_ACTION_GAP = 6;
    /**
     * Returned by worldIconLocation when there is no client or no world to look up.
     */
    private static final ResourceLocation DEFAULT_WORLD_ICON = ResourceLocation.withDefaultNamespace("textures/misc/unknown_server.png");

    /**
     * Static, so once the player confirms a spread interval under 10 the warning stays off for
     * every later instance of this screen until resetSpreadRateWarningAcknowledgment clears it.
     */
    private static boolean spreadRateWarningAcknowledged = false;
    /**
     * Shared by the static and the instance disclaimer methods, so the converter disclaimer is
     * offered at most once per launch whichever path reaches it first.
     */
    private static boolean converterDisclaimerShownThisLaunch = false;

    /**
     * Makes the next spread interval under 10 ask for confirmation again.
     */
    public static void resetSpreadRateWarningAcknowledgment() {
        spreadRateWarningAcknowledged = false;
    }

    /**
     * Nothing happens when either argument is null, when the disclaimer was already handled this
     * launch, or when the player turned it off in ClientConfig.
     */
    public static void maybeShowConverterLaunchDisclaimer(Minecraft minecraft, Screen returnScreen) {
        if (minecraft == null || returnScreen == null || converterDisclaimerShownThisLaunch || !ClientConfig.showConverterLaunchDisclaimer) {
            return;
        }
        // The flag is set before scheduling, so even when the deferred task finds another screen
        // and returns early, the disclaimer is not tried again this launch.
        converterDisclaimerShownThisLaunch = true;
        minecraft.execute(() -> {
            // The task runs later through minecraft.execute; if f_91080_ no longer holds
            // returnScreen by then, it returns without showing anything, so it never replaces a
            // screen opened in the meantime.
            if (minecraft.f_91080_ != returnScreen) {
                return;
            }
            minecraft.m_91152_(new ConfirmScreen(
                    dontShowAgain -> {
                        // The yes button carries the dont_show_again label, so true turns the
                        // disclaimer off persistently; the gui.ok button passes false and only
                        // dismisses. Either way returnScreen is shown again.
                        if (dontShowAgain) {
                            ClientConfig.setShowConverterLaunchDisclaimer(false);
                        }
                        minecraft.m_91152_(returnScreen);
                    },
                    Component.m_237115_("screen.afterdeath.config.converter.disclaimer_title"),
                    Component.m_237115_("screen.afterdeath.config.converter.launch_disclaimer"),
                    Component.m_237115_("screen.afterdeath.config.converter.dont_show_again"),
                    Component.m_237115_("gui.ok")
            ));
        });
    }

    /**
     * Declaration order matters: switchPage compares ordinals to pick the slide direction, so
     * CLIENT to SERVER slides left and CONVERTER to CLIENT slides right.
     */
    private enum Page {
        CLIENT(Component.m_237115_("screen.afterdeath.config.client_title")),
        SERVER(Component.m_237115_("screen.afterdeath.config.server_title")),
        CONVERTER(Component.m_237115_("screen.afterdeath.config.converter_title"));

        private final Component title;

        Page(Component title) {
            this.title = title;
        }
    }

    private final Screen parent;
    private Page page = Page.CLIENT;
    /**
     * Integer offsets used for layout; the max values are recomputed on each rebuild from content
     * height and are the upper clamp for wheel input.
     */
    private int scrollOffset = 0;
    private int maxScrollOffset = 0;
    private int sidebarScrollOffset = 0;
    private int maxSidebarScrollOffset = 0;

    /**
     * Zero means no slide is running: render and the input guards compare the current time against
     * it, and 250 ms after zero is long past.
     */
    private long transitionStartTime = 0L;
    /**
     * True when the outgoing page moves left and the incoming one enters from the right.
     */
    private boolean transitionSlideLeft = false;
    private Page prevPage = Page.CLIENT;
    /**
     * Widgets added while buildingPageWidgets is true; render uses this list to tell page content,
     * which slides, from tabs and bottom buttons, which stay put.
     */
    private final List<Renderable> currentPageWidgets = new ArrayList<>();
    private final List<Renderable> oldPageWidgets = new ArrayList<>();
    private final List<SectionLabel> oldPageSectionLabels = new ArrayList<>();
    private final List<SidebarLabel> oldPageSidebarLabels = new ArrayList<>();
    /**
     * Set only around the page-specific part of m_7856_, so tabs and bottom buttons are never
     * recorded as page content.
     */
    private boolean buildingPageWidgets = false;

    /**
     * Animated scroll state: render eases each float toward its target every frame and rounds it
     * into the matching int, while wheel input only moves the targets.
     */
    private float scrollOffsetFloat = 0.0f;
    private float targetScrollOffset = 0.0f;
    private float sidebarScrollOffsetFloat = 0.0f;
    private float targetSidebarScrollOffset = 0.0f;
    /**
     * The defaults, 102 px in 3 columns, match a 318 px content area and are overwritten by
     * configureServerOptionGrid on every server page build.
     */
    private int serverOptionButtonWidth = 102;
    private int serverOptionColumns = 3;
    private int serverOptionGridLeft = 0;
    /**
     * Cursor of the option grid while the server page is being built; reset by
     * resetServerOptionGrid and moved by the section and option adders.
     */
    private int serverGridRow = 0;
    private int serverGridColumn = 0;

    /**
     * Labels keep their already scrolled y, so they are regenerated on each rebuild rather than
     * moved.
     */
    private record SectionLabel(Component text, int y) {}
    private record SidebarLabel(Component text, int x, int y) {}
    
    private final List<SectionLabel> sectionLabels = new ArrayList<>();
    private final List<SidebarLabel> sidebarLabels = new ArrayList<>();
    /**
     * Icon textures keyed by levelId, created on first use and closed in closeWorldIcons;
     * loadedWorldIcons records which ids already had their file read, so each file is read once
     * per open screen.
     */
    private final Map<String, FaviconTexture> worldIconTextures = new HashMap<>();
    private final Set<String> loadedWorldIcons = new HashSet<>();

    /**
     * Create-world mode opens on the server page, disables the converter, renames the done button
     * and runs onCreateWorld instead of closing.
     */
    private final boolean createWorldMode;
    private final Runnable onCreateWorld;

    /**
     * Loaded on demand by ensureServerTargets or refreshServerTargets; stays null outside profile
     * mode, which makes the server page fall back to Config.
     */
    private ServerConfigProfileManager serverProfiles;
    /**
     * Ordered global first, then presets, then worlds, as built by rebuildServerTargets.
     */
    private final List<ServerConfigProfileManager.Target> serverTargets = new ArrayList<>();
    private ServerConfigProfileManager.Target selectedServerTarget;
    /**
     * Reset to null on each rebuild and assigned again only when a preset is selected, so
     * updatePresetNameValidation never styles a box left over from an earlier layout.
     */
    private EditBox presetNameBox;

    private ServerConfigProfileManager.WorldEntry selectedConverterWorld;
    /**
     * The volatile converter fields are written by the background conversion task and read by
     * render on the client thread.
     */
    private volatile String converterStatus = "";
    /**
     * Assigned only on the client thread; the completion handler compares it with its own future
     * to ignore a task that is no longer current.
     */
    private CompletableFuture<AfterdeathWorldConverter.Result> converterFuture;
    private volatile AfterdeathWorldConverter.ProgressSnapshot converterProgress;
    private volatile Path converterLastBackupPath;
    private volatile boolean backupSuccess;
    /**
     * -1 means no backup has finished yet; the task sets it just before backupSuccess, so render
     * never sees the flag raised with an unset time.
     */
    private volatile long backupCompleteTime = -1L;

    /**
     * Normal entry point: starts on the client page with no create-world callback.
     */
    public AfterdeathConfigScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
        this.createWorldMode = false;
        this.onCreateWorld = null;
    }

    /**
     * Private so that create-world mode is only reachable through createWorldMode, which always
     * passes true.
     */
    private AfterdeathConfigScreen(Screen parent, boolean createWorldMode, Runnable onCreateWorld) {
        super(TITLE);
        this.parent = parent;
        this.createWorldMode = createWorldMode;
        this.onCreateWorld = onCreateWorld;
        if (createWorldMode) {
            this.page = Page.SERVER;
        }
    }

    /**
     * Opens directly on the server page; onCreateWorld runs when the player presses the create
     * button instead of the screen closing itself.
     */
    public static AfterdeathConfigScreen createWorldMode(Screen parent, Runnable onCreateWorld) {
        return new AfterdeathConfigScreen(parent, true, onCreateWorld);
    }

    @Override
    protected void m_7856_() {
        sectionLabels.clear();
        sidebarLabels.clear();
        transitionStartTime = 0L;
        oldPageWidgets.clear();
        oldPageSectionLabels.clear();
        oldPageSidebarLabels.clear();
        presetNameBox = null;

        // Targets are loaded before any layout because the sidebar, serverOptionsTop and the
        // option values all depend on selectedServerTarget.
        if ((page == Page.SERVER || page == Page.CONVERTER) && isServerProfileMode()) {
            ensureServerTargets();
        }

        buildingPageWidgets = false;
        // Four 100 px tabs at offsets -210, -104, +2 and +108 from the centre leave a 6 px gap
        // between neighbours.
        int centerX = this.f_96543_ / 2;
        int tabY = 34;
        boolean converterAvailable = isConverterAvailable();

        addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.client"),
                b -> switchPage(Page.CLIENT))
                .m_252987_(centerX - 210, tabY, 100, 20)
                .m_253136_());

        Button serverTabButton = addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.server"),
                b -> switchPage(Page.SERVER))
                .m_252987_(centerX - 104, tabY, 100, 20)
                .m_253136_());
        // The tooltip differs by mode, since outside profile mode the server page only shows
        // values and cannot edit them.
        serverTabButton.m_257544_(Tooltip.m_257550_(isServerProfileMode()
                ? Component.m_237115_("screen.afterdeath.config.server_main_menu.tip")
                : Component.m_237115_("screen.afterdeath.config.server_readonly_main_menu_only")));

        Button converterTabButton = addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.converter"),
                b -> switchPage(Page.CONVERTER))
                .m_252987_(centerX + 2, tabY, 100, 20)
                .m_253136_());
        // Disabled when isConverterAvailable is false, that is in create-world mode or outside
        // profile mode, and the tooltip then switches to the main_menu_only text.
        converterTabButton.f_93623_ = converterAvailable;
        converterTabButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(converterAvailable
                ? "screen.afterdeath.config.converter.tip"
                : "screen.afterdeath.config.converter.main_menu_only")));

        Button feedback = Button.m_253074_(Component.m_237115_("screen.afterdeath.config.feedback"),
                b -> {
                    // Any exception while opening the page is caught, so a failure leaves the
                    // screen as it was.
                    try {
                        Util.m_137581_().m_137648_(new URI("https://github.com/example-dev/example-issues/issues"));
                    } catch (Exception ignored) {
                    }
                })
                .m_252987_(centerX + 108, tabY, 100, 20)
                .m_253136_();
        feedback.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.feedback.tip")));
        addRenderableWidget(feedback);

        // Only widgets created between here and the reset below are recorded in currentPageWidgets
        // and slide during transitions.
        buildingPageWidgets = true;
        currentPageWidgets.clear();
        switch (page) {
            case CLIENT -> addClientWidgets();
            case SERVER -> addServerWidgets();
            case CONVERTER -> addConverterWidgets();
        }
        buildingPageWidgets = false;

        // Bottom buttons are added after recording stops, so they stay fixed during a slide.
        addBottomButtons(centerX);
        // Runs last, so if it replaces this screen the rebuilt widgets are already in place when
        // the dialog returns to this screen.
        maybeShowConverterLaunchDisclaimer();
    }

    /**
     * Chooses one of three layouts in order: converter page (backup folder plus done), opened from
     * the pause screen (client page gets done plus reset, other pages a single 200 px done),
     * otherwise done plus a page-specific second button. The done label reads selectWorld.create
     * in create-world mode.
     */
    private void addBottomButtons(int centerX) {
        Component doneLabel = createWorldMode
                ? Component.m_237115_("selectWorld.create")
                : Component.m_237115_("gui.done");

        if (page == Page.CONVERTER && isConverterAvailable()) {
            addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.converter.open_backup_folder"), b -> openBackupFolder())
                    .m_252987_(centerX - 156, this.f_96544_ - 32, 150, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.converter.open_backup_folder.tip")))
                    .m_253136_());
            addRenderableWidget(Button.m_253074_(doneLabel, b -> closeOrCreateWorld())
                    .m_252987_(centerX + 2, this.f_96544_ - 32, 100, 20).m_253136_());
            return;
        } else if (openedFromPauseMenu()) {
            if (page == Page.CLIENT) {
                addRenderableWidget(Button.m_253074_(doneLabel, b -> closeOrCreateWorld())
                        .m_252987_(centerX - 102, this.f_96544_ - 32, 100, 20).m_253136_());
                addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.reset_client"), b -> {
                            // After the dialog this screen is shown again and rebuilt so every
                            // toggle and slider reads the reset values; the rebuild runs whether
                            // or not the reset was confirmed.
                            if (f_96541_ != null) {
                                f_96541_.m_91152_(new ConfirmScreen(
                                        confirmed -> {
                                            if (confirmed) ClientConfig.resetDefaults();
                                            f_96541_.m_91152_(this);
                                            m_169413_();
                                            m_7856_();
                                        },
                                        Component.m_237115_("screen.afterdeath.config.reset_confirm"),
                                        Component.m_237115_("screen.afterdeath.config.reset_confirm_client.desc")
                                ));
                            }
                        })
                        .m_252987_(centerX + 2, this.f_96544_ - 32, 100, 20)
                        .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.reset_client.tip"))).m_253136_());
            } else {
                // Other pages from the pause screen get one wide button, since the reset and
                // factory-defaults buttons are not offered there.
                addRenderableWidget(Button.m_253074_(doneLabel, b -> closeOrCreateWorld())
                        .m_252987_(centerX - 100, this.f_96544_ - 32, 200, 20).m_253136_());
            }
            return;
        }
        addRenderableWidget(Button.m_253074_(doneLabel, b -> closeOrCreateWorld())
                .m_252987_(centerX - 102, this.f_96544_ - 32, 100, 20).m_253136_());

        if (page == Page.CLIENT) {
            addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.reset_client"), b -> {
                        if (f_96541_ != null) {
                            f_96541_.m_91152_(new ConfirmScreen(
                                    confirmed -> {
                                        if (confirmed) ClientConfig.resetDefaults();
                                        f_96541_.m_91152_(this);
                                        m_169413_();
                                        m_7856_();
                                    },
                                    Component.m_237115_("screen.afterdeath.config.reset_confirm"),
                                    Component.m_237115_("screen.afterdeath.config.reset_confirm_client.desc")
                            ));
                        }
                    })
                    .m_252987_(centerX + 2, this.f_96544_ - 32, 100, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.reset_client.tip"))).m_253136_());
        } else if (page == Page.SERVER && isServerProfileMode() && selectedServerTarget != null) {
            // Offered only in profile mode with a selection; the reset is followed by rebuilding
            // targets with the same key, so the same target stays selected.
            addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.factory_defaults"), b -> {
                        serverProfiles.resetTargetToFactoryDefaults(selectedServerTarget);
                        refreshServerTargets(selectedServerTarget.key());
                    })
                    .m_252987_(centerX + 2, this.f_96544_ - 32, 100, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.factory_defaults.tip"))).m_253136_());
        }
    }

    /**
     * Same once-per-launch flag as the static version, but shown at once because it runs inside
     * m_7856_ while the converter page is built; the callback brings this screen back.
     */
    private void maybeShowConverterLaunchDisclaimer() {
        if (f_96541_ == null || page != Page.CONVERTER || !isConverterAvailable()
                || converterDisclaimerShownThisLaunch || !ClientConfig.showConverterLaunchDisclaimer) {
            return;
        }
        converterDisclaimerShownThisLaunch = true;
        f_96541_.m_91152_(new ConfirmScreen(
                dontShowAgain -> {
                    if (dontShowAgain) {
                        ClientConfig.setShowConverterLaunchDisclaimer(false);
                    }
                    if (f_96541_ != null) f_96541_.m_91152_(this);
                },
                Component.m_237115_("screen.afterdeath.config.converter.disclaimer_title"),
                Component.m_237115_("screen.afterdeath.config.converter.launch_disclaimer"),
                Component.m_237115_("screen.afterdeath.config.converter.dont_show_again"),
                Component.m_237115_("gui.ok")
        ));
    }

    /**
     * Creates the backup root first so the folder exists before any backup has run; a failure is
     * written to converterStatus, which renderConverterInfo draws on the converter page while a
     * world is selected.
     */
    private void openBackupFolder() {
        if (f_96541_ == null) {
            return;
        }
        try {
            Path backupRoot = AfterdeathWorldConverter.backupRoot(f_96541_.f_91069_.toPath());
            Files.createDirectories(backupRoot);
            Util.m_137581_().m_137648_(backupRoot.toUri());
        } catch (Exception e) {
            converterStatus = Component.m_237110_("screen.afterdeath.config.converter.failed", e.getMessage()).getString();
        }
    }

    private boolean openedFromPauseMenu() {
        // Pause-menu layout applies only when not creating a world and parent is a PauseScreen.
        return !createWorldMode && parent instanceof PauseScreen;
    }

    private void closeOrCreateWorld() {
        // In create-world mode the profiles are saved and the callback runs instead of m_7379_, so
        // ClientConfig.persist is not called and the parent is not shown again from here.
        if (createWorldMode && onCreateWorld != null) {
            if (serverProfiles != null) {
                serverProfiles.saveProfiles();
            }
            onCreateWorld.run();
        } else {
            m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Smooth scroll animation with linear lerp
        boolean scrollAnimChanged = false;
        // 0.2 closes a fifth of the remaining gap each frame: easing from 0 toward 44 gives 8.8,
        // 15.8, 21.5 and so on, so scrollOffset becomes 9, 16, 22 with a rebuild for each changed
        // value.
        float scrollLerpFactor = 0.2f;

        // When both the float and its target sit more than 2 px from scrollOffset, the int was set
        // directly, for example reset to 0 by a target click or clamped during a rebuild, so the
        // animation jumps to it instead of easing back.
        if (Math.abs(scrollOffsetFloat - scrollOffset) > 2.0f && Math.abs(targetScrollOffset - scrollOffset) > 2.0f) {
            scrollOffsetFloat = scrollOffset;
            targetScrollOffset = scrollOffset;
        }
        if (Math.abs(sidebarScrollOffsetFloat - sidebarScrollOffset) > 2.0f && Math.abs(targetSidebarScrollOffset - sidebarScrollOffset) > 2.0f) {
            sidebarScrollOffsetFloat = sidebarScrollOffset;
            targetSidebarScrollOffset = sidebarScrollOffset;
        }

        // Within 0.1 px the float snaps onto the target, which ends the per-frame rebuilds once
        // the animation settles.
        if (Math.abs(scrollOffsetFloat - targetScrollOffset) > 0.1f) {
            scrollOffsetFloat = Mth.m_14179_(scrollLerpFactor, scrollOffsetFloat, targetScrollOffset);
            scrollOffset = Math.round(scrollOffsetFloat);
            scrollAnimChanged = true;
        } else {
            scrollOffsetFloat = targetScrollOffset;
            if (scrollOffset != Math.round(scrollOffsetFloat)) {
                scrollOffset = Math.round(scrollOffsetFloat);
                scrollAnimChanged = true;
            }
        }

        if (Math.abs(sidebarScrollOffsetFloat - targetSidebarScrollOffset) > 0.1f) {
            sidebarScrollOffsetFloat = Mth.m_14179_(scrollLerpFactor, sidebarScrollOffsetFloat, targetSidebarScrollOffset);
            sidebarScrollOffset = Math.round(sidebarScrollOffsetFloat);
            scrollAnimChanged = true;
        } else {
            sidebarScrollOffsetFloat = targetSidebarScrollOffset;
            if (sidebarScrollOffset != Math.round(sidebarScrollOffsetFloat)) {
                sidebarScrollOffset = Math.round(sidebarScrollOffsetFloat);
                scrollAnimChanged = true;
            }
        }

        // Rebuilding is required because widgets get their scrolled position when created, and
        // rows outside the view are not created at all.
        if (scrollAnimChanged) {
            // When the scroll changes, rebuild the widgets
            m_169413_();
            m_7856_();
        }

        this.m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 14, 0xFFFFFF);
        
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - transitionStartTime;
        // With transitionStartTime at 0 the elapsed time is huge, so a freshly built screen is
        // never treated as sliding.
        boolean inTransition = elapsed < 250L;

        if (inTransition) {
            // Example at 125 ms: progress 0.5 eases to 0.75; sliding left with f_96543_ at 400,
            // the old content is drawn at -300 and the new at +100, and both reach their end
            // positions at 250 ms.
            float progress = (float) elapsed / 250.0f;
            // Smooth easing (easeOutQuad)
            float easeProgress = 1.0f - (1.0f - progress) * (1.0f - progress);
            
            float dir = transitionSlideLeft ? -1.0f : 1.0f;
            float oldOffset = dir * easeProgress * this.f_96543_;
            float newOffset = -dir * (1.0f - easeProgress) * this.f_96543_;
            
            // Render the old labels and widgets
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(oldOffset, 0, 0);
            renderPageTextAndLabels(g, oldPageSectionLabels, oldPageSidebarLabels, prevPage);
            for (Renderable renderable : oldPageWidgets) {
                // A far-off mouse position keeps sliding widgets from drawing hover highlights.
                renderable.m_88315_(g, -9999, -9999, pt);
            }
            g.m_280168_().m_85849_();
            
            // Render the new labels and widgets
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(newOffset, 0, 0);
            renderPageTextAndLabels(g, sectionLabels, sidebarLabels, page);
            for (Renderable renderable : currentPageWidgets) {
                renderable.m_88315_(g, -9999, -9999, pt);
            }
            g.m_280168_().m_85849_();

            // Tabs and bottom buttons are rendered without offset
            for (Renderable renderable : this.f_169369_) {
                // Anything not recorded as page content is drawn with the real mouse position and
                // no offset.
                if (!currentPageWidgets.contains(renderable)) {
                    renderable.m_88315_(g, mx, my, pt);
                }
            }
            
            // Render the scrollbars during the animation
            renderPersistentScrollbars(g);
            
        } else {
            // Outside a slide the labels are drawn first, so widgets from the normal render pass
            // cover them.
            renderPageTextAndLabels(g, sectionLabels, sidebarLabels, page);
            super.m_88315_(g, mx, my, pt);
            renderPersistentScrollbars(g);
        }
    }

    /**
     * Takes the label lists and page as arguments so a slide can draw the outgoing page's labels
     * beside the incoming ones. In profile mode the server heading is the selected target's name
     * centred over the content area; otherwise the page title is centred on the screen.
     */
    private void renderPageTextAndLabels(GuiGraphics g, List<SectionLabel> labelsToRender, List<SidebarLabel> sidebarToRender, Page targetPage) {
        if (targetPage == Page.SERVER && isServerProfileMode() && selectedServerTarget != null) {
            g.m_280137_(f_96547_, selectedServerTarget.name(), serverContentCenterX(), 62, 0xA8ECA8);
        } else if (targetPage == Page.CONVERTER) {
            g.m_280653_(f_96547_, targetPage.title, this.f_96543_ / 2, 62, 0xA8ECA8);
            renderConverterInfo(g);
        } else {
            g.m_280653_(f_96547_, targetPage.title, this.f_96543_ / 2, 62, 0xA8ECA8);
            if (targetPage == Page.SERVER) {
                g.m_280653_(f_96547_, Component.m_237115_("screen.afterdeath.config.server_readonly_main_menu_only"), this.f_96543_ / 2, 76, 0xAAAAAA);
            }
        }

        for (SidebarLabel label : sidebarToRender) {
            g.m_280430_(f_96547_, label.text, label.x, label.y, 0xA8ECA8);
        }
        for (SectionLabel sl : labelsToRender) {
            // Labels hold their scrolled y, so only those from 14 px above serverOptionsTop down
            // to 40 px above the bottom are drawn, matching the visible option area.
            if (sl.y >= serverOptionsTop() - 14 && sl.y < this.f_96544_ - 40) {
                drawSectionLabel(g, sl);
            }
        }
    }

    /**
     * Scrollbars use a fixed 8 px thumb placed in proportion to the offset: offset 578 of a max
     * 1156, with top 96 and bottom 260, puts it at 96 + 0.5 × 156 = 174.
     */
    private void renderPersistentScrollbars(GuiGraphics g) {
        // Custom scrollbar rendering for the main list
        if (page == Page.SERVER && maxScrollOffset > 0) {
            int top = serverOptionsTop();
            int bottom = this.f_96544_ - 40;
            int barH = 8;
            int barY = top + (int) ((float) scrollOffset / maxScrollOffset * (bottom - top - barH));
            g.m_280509_(serverContentRight() + 4, barY, serverContentRight() + 7, barY + barH, 0x80FFFFFF);
        }
        
        // Custom scrollbar rendering for the side panel
        if ((page == Page.SERVER || page == Page.CONVERTER) && isServerProfileMode() && maxSidebarScrollOffset > 0) {
            int top = 78;
            int bottom = this.f_96544_ - 40;
            int barH = 8;
            int barY = top + (int) ((float) sidebarScrollOffset / maxSidebarScrollOffset * (bottom - top - barH));
            g.m_280509_(sidebarRight() + 3, barY, sidebarRight() + 6, barY + barH, 0x80FFFFFF);
        }
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Prevent interaction with components during the animation (prevents clicks falling through via the scrollbar or clicking on widgets)
        long elapsed = System.currentTimeMillis() - transitionStartTime;
        // Returning true swallows the event for the 250 ms slide; the same guard is repeated in
        // the click, release, drag and key handlers so nothing reaches a moving widget.
        if (elapsed < 250L) return true;

        if ((page == Page.SERVER || page == Page.CONVERTER) && isServerProfileMode() && mx >= sidebarLeft() && mx <= sidebarRight() && maxSidebarScrollOffset > 0) {
            // Smooth lerping on the left side
            targetSidebarScrollOffset = Mth.m_14036_(targetSidebarScrollOffset - (float) (delta * 26), 0, maxSidebarScrollOffset);
            return true;
        }
        // Pages other than the server page, or a server page that fits, keep the default wheel
        // handling.
        if (page != Page.SERVER || maxScrollOffset <= 0) {
            return super.m_6050_(mx, my, delta);
        }

        // Smooth lerping on the right side
        targetScrollOffset = Mth.m_14036_(targetScrollOffset - (float) (delta * 22), 0, maxScrollOffset);
        return true;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (System.currentTimeMillis() - transitionStartTime < 250L) return true;
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (System.currentTimeMillis() - transitionStartTime < 250L) return true;
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dragX, double dragY) {
        if (System.currentTimeMillis() - transitionStartTime < 250L) return true;
        return super.m_7979_(mx, my, button, dragX, dragY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (System.currentTimeMillis() - transitionStartTime < 250L) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * All widget additions pass through here, including those arriving via the m_142416_ override
     * below, and are recorded as page content only while buildingPageWidgets is set.
     */
    protected <T extends Renderable & GuiEventListener & NarratableEntry> T addRenderableWidget(T widget) {
        // Calls the superclass m_142416_ directly, so the override below does not loop back into
        // this method.
        T added = super.m_142416_(widget);
        if (buildingPageWidgets) {
            currentPageWidgets.add(added);
        }
        return added;
    }

    @Override
    public void m_7379_() {
        ClientConfig.persist();
        if (serverProfiles != null) {
            serverProfiles.saveProfiles();
        }
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    @Override
    public void m_7861_() {
        // Icon textures are closed before the superclass handler runs, and the tracking sets are
        // emptied so a later reopen reads the files again.
        closeWorldIcons();
        super.m_7861_();
    }

    private void closeWorldIcons() {
        for (FaviconTexture icon : worldIconTextures.values()) {
            icon.close();
        }
        worldIconTextures.clear();
        loadedWorldIcons.clear();
    }

    private void switchPage(Page newPage) {
        // Snapshots the outgoing lists, resets all six scroll values so the new page starts at the
        // top with no leftover animation, rebuilds, then starts the slide.
        if (page == newPage) return;
        prevPage = page;
        boolean slideLeft = newPage.ordinal() > page.ordinal();
        
        oldPageWidgets.clear();
        oldPageWidgets.addAll(currentPageWidgets);
        oldPageSectionLabels.clear();
        oldPageSectionLabels.addAll(sectionLabels);
        oldPageSidebarLabels.clear();
        oldPageSidebarLabels.addAll(sidebarLabels);
        
        page = newPage;
        scrollOffset = 0;
        scrollOffsetFloat = 0.0f;
        targetScrollOffset = 0.0f;
        sidebarScrollOffset = 0;
        sidebarScrollOffsetFloat = 0.0f;
        targetSidebarScrollOffset = 0.0f;
        
        // m_7856_ zeroes transitionStartTime, so the start time must be set after the rebuild or
        // the slide would never begin.
        m_169413_();
        m_7856_();
        
        transitionStartTime = System.currentTimeMillis();
        transitionSlideLeft = slideLeft;
    }

    // ===================== CLIENT PAGE =====================

    private void addClientWidgets() {
        // Two 150 px columns at centre -154 and centre +4, rows 24 px apart from y 82. Toggles
        // write to the ClientConfig setters on each click; sliders write each time their stepped
        // value changes.
        int centerX = this.f_96543_ / 2;

        int startY = 82;
        addClientToggle(centerX - 154, startY, "screen.afterdeath.config.zombie_overlay",
                "screen.afterdeath.config.subject.zombie_overlay", ClientConfig.showZombieOverlay,
                ClientConfig::setShowZombieOverlay, "screen.afterdeath.config.zombie_overlay.tip");

        addClientToggle(centerX + 4, startY, "screen.afterdeath.config.infection_overlay",
                "screen.afterdeath.config.subject.infection_overlay", ClientConfig.showInfectionOverlay,
                ClientConfig::setShowInfectionOverlay,
                "screen.afterdeath.config.infection_overlay.tip");
        startY += 24;
        addClientSlider(centerX - 154, startY, "screen.afterdeath.config.overlay_alpha",
                ClientConfig.zombieOverlayAlphaPercent, 0, 100, 5,
                ClientConfig::setZombieOverlayAlphaPercent,
                "screen.afterdeath.config.overlay_alpha.tip", true);

        addClientSlider(centerX + 4, startY, "screen.afterdeath.config.hand_alpha",
                ClientConfig.firstPersonHandAlphaPercent, 0, 100, 5,
                ClientConfig::setFirstPersonHandAlphaPercent,
                "screen.afterdeath.config.hand_alpha.tip", true);
        startY += 24;

        addClientToggle(centerX - 154, startY, "screen.afterdeath.config.hand_overlay",
                "screen.afterdeath.config.subject.hand_overlay", ClientConfig.showFirstPersonHandOverlay,
                ClientConfig::setShowFirstPersonHandOverlay,
                "screen.afterdeath.config.hand_overlay.tip");

        addClientToggle(centerX + 4, startY, "screen.afterdeath.config.hud_indicator",
                "screen.afterdeath.config.subject.hud_indicator", ClientConfig.showHudStateIndicators,
                ClientConfig::setShowHudStateIndicators, "screen.afterdeath.config.hud_indicator.tip");
        startY += 24;

        addClientToggle(centerX - 154, startY, "screen.afterdeath.config.custom_food",
                "screen.afterdeath.config.subject.custom_food", ClientConfig.showCustomFoodBar,
                ClientConfig::setShowCustomFoodBar, "screen.afterdeath.config.custom_food.tip");

        addClientToggle(centerX + 4, startY, "screen.afterdeath.config.arm_pose",
                "screen.afterdeath.config.subject.arm_pose", ClientConfig.zombiePlayerArmPose,
                ClientConfig::setZombiePlayerArmPose, "screen.afterdeath.config.arm_pose.tip");
        startY += 24;

        addClientToggle(centerX - 154, startY, "screen.afterdeath.config.heartbeat",
                "screen.afterdeath.config.subject.heartbeat", ClientConfig.playHeartbeatSound,
                ClientConfig::setPlayHeartbeatSound, "screen.afterdeath.config.heartbeat.tip");

        addClientToggle(centerX + 4, startY, "screen.afterdeath.config.enable_transformation_particles",
                "screen.afterdeath.config.subject.enable_transformation_particles",
                ClientConfig.enableTransformationParticles,
                ClientConfig::setEnableTransformationParticles,
                "screen.afterdeath.config.enable_transformation_particles.tip");
        startY += 24;

        addClientToggle(centerX - 154, startY, "screen.afterdeath.config.poisoned_hearts",
                "screen.afterdeath.config.subject.poisoned_hearts", ClientConfig.showPoisonedHearts,
                ClientConfig::setShowPoisonedHearts, "screen.afterdeath.config.poisoned_hearts.tip");

        addClientSlider(centerX + 4, startY, "screen.afterdeath.config.fullscreen_tint_alpha",
                ClientConfig.fullscreenTintAlphaPercent, 0, 100, 5,
                ClientConfig::setFullscreenTintAlphaPercent,
                "screen.afterdeath.config.fullscreen_tint_alpha.tip", true);
        startY += 24;

        addClientToggle(centerX - 154, startY, "screen.afterdeath.config.skeleton_model",
                "screen.afterdeath.config.subject.skeleton_model", ClientConfig.showSkeletonPlayerModel,
                ClientConfig::setShowSkeletonPlayerModel,
                "screen.afterdeath.config.skeleton_model.tip");
    }

    // ===================== SERVER PAGE =====================

    private void addServerWidgets() {
        // Order matters: targets and sidebar first, then the profile action buttons, whose row
        // count fixes serverOptionsTop, then grid sizing and the option rows. Each section header
        // closes any partly filled row and takes a full row.
        if (isServerProfileMode()) {
            ensureServerTargets();
            addServerSidebar();
            addServerProfileActions();
        }
        configureServerOptionGrid();

        // False outside profile mode or when the manager reports the selected target as not
        // editable; it disables every option on the page.
        boolean editable = isServerEditable();
        resetServerOptionGrid();

        addServerSection("screen.afterdeath.config.section.main");
        addServerToggleOption("enableZombificationOnDeath", "screen.afterdeath.config.zombification",
                "screen.afterdeath.config.subject.zombification", editable,
                "screen.afterdeath.config.zombification.tip");
        addServerToggleOption("enableInfection", "screen.afterdeath.config.infection",
                "screen.afterdeath.config.subject.infection", editable,
                "screen.afterdeath.config.infection.tip");
        addServerToggleOption("enableCureByKillingPlayer", "screen.afterdeath.config.pvp_exchange",
                "screen.afterdeath.config.subject.pvp_exchange", editable,
                "screen.afterdeath.config.pvp_exchange.tip");

        // Zombie form
        addServerSection("screen.afterdeath.config.section.zombie_form");
        addServerToggleOption("zombieCanUseOnlyHands", "screen.afterdeath.config.inventory_lock",
                "screen.afterdeath.config.subject.inventory_lock", editable,
                "screen.afterdeath.config.inventory_lock.tip");
        addServerToggleOption("zombieBurnsInSunlight", "screen.afterdeath.config.sun_burn",
                "screen.afterdeath.config.subject.sun_burn", editable,
                "screen.afterdeath.config.sun_burn.tip");
        addServerToggleOption("hostileMobsIgnoreZombiePlayers", "screen.afterdeath.config.mob_ignore",
                "screen.afterdeath.config.subject.mob_ignore", editable,
                "screen.afterdeath.config.mob_ignore.tip");
        addServerToggleOption("zombieHasNightVision", "screen.afterdeath.config.night_vision",
                "screen.afterdeath.config.subject.night_vision", editable,
                "screen.afterdeath.config.night_vision.tip");
        addServerToggleOption("zombieNightVisionOnlyAtNight", "screen.afterdeath.config.nv_night_only",
                "screen.afterdeath.config.subject.nv_night_only", editable,
                "screen.afterdeath.config.nv_night_only.tip");
        addServerToggleOption("ironGolemsAttackZombiePlayers", "screen.afterdeath.config.golem_attack",
                "screen.afterdeath.config.subject.golem_attack", editable,
                "screen.afterdeath.config.golem_attack.tip");
        addServerToggleOption("villagersAvoidZombiePlayers", "screen.afterdeath.config.villager_avoid",
                "screen.afterdeath.config.subject.villager_avoid", editable,
                "screen.afterdeath.config.villager_avoid.tip");
        addServerSliderOption("zombieSprintSpeedBonusPercent", "screen.afterdeath.config.sprint_bonus",
                0, 100, 5, editable, "screen.afterdeath.config.sprint_bonus.tip", true);
        addServerSliderOption("zombieDamageMultiplierPercent", "screen.afterdeath.config.damage_mult",
                -50, 100, 5, editable, "screen.afterdeath.config.damage_mult.tip", false);
        addServerSliderOption("zombieHealthModifier", "screen.afterdeath.config.health_mod",
                -10, 10, 1, editable, "screen.afterdeath.config.health_mod.tip", false);
        addServerToggleOption("zombieStageModifiers", "screen.afterdeath.config.zombie_stage_modifiers",
                "screen.afterdeath.config.subject.zombie_stage_modifiers", editable,
                "screen.afterdeath.config.zombie_stage_modifiers.tip");
        addServerToggleOption("showStateMobEffects", "screen.afterdeath.config.state_effects",
                "screen.afterdeath.config.subject.state_effects", editable,
                "screen.afterdeath.config.state_effects.tip");

        // Skeleton form
        addServerSection("screen.afterdeath.config.section.skeleton_form");
        addServerToggleOption("enableSkeletonStages", "screen.afterdeath.config.skeleton_stages",
                "screen.afterdeath.config.subject.skeleton_stages", editable,
                "screen.afterdeath.config.skeleton_stages.tip");
        addServerToggleOption("skeletonStageModifiers", "screen.afterdeath.config.skeleton_stage_modifiers",
                "screen.afterdeath.config.subject.skeleton_stage_modifiers", editable,
                "screen.afterdeath.config.skeleton_stage_modifiers.tip");
        addServerSliderOption("skeletonBoneHealAmount", "screen.afterdeath.config.skeleton_bone_heal",
                0, 40, 1, editable, "screen.afterdeath.config.skeleton_bone_heal.tip", false);
        addServerSliderOption("skeletonBoneHealCooldownSeconds", "screen.afterdeath.config.skeleton_bone_cooldown",
                0, 600, 1, editable, "screen.afterdeath.config.skeleton_bone_cooldown.tip", false);
        addServerToggleOption("skeletonInfiniteArrows", "screen.afterdeath.config.skeleton_arrows",
                "screen.afterdeath.config.subject.skeleton_arrows", editable,
                "screen.afterdeath.config.skeleton_arrows.tip");
        addServerToggleOption("witherSkeletonInfiniteArrows", "screen.afterdeath.config.wither_skeleton_arrows",
                "screen.afterdeath.config.subject.wither_skeleton_arrows", editable,
                "screen.afterdeath.config.wither_skeleton_arrows.tip");
        addServerToggleOption("skeletonInfiniteRangedWeaponDurability", "screen.afterdeath.config.skeleton_ranged_durability",
                "screen.afterdeath.config.subject.skeleton_ranged_durability", editable,
                "screen.afterdeath.config.skeleton_ranged_durability.tip");
        addServerToggleOption("witherSkeletonInfiniteSwordDurability", "screen.afterdeath.config.wither_sword_durability",
                "screen.afterdeath.config.subject.wither_sword_durability", editable,
                "screen.afterdeath.config.wither_sword_durability.tip");
        addServerSliderOption("witherSkeletonSwordDamageBonusPercent", "screen.afterdeath.config.wither_sword_damage",
                -50, 100, 5, editable, "screen.afterdeath.config.wither_sword_damage.tip", false);
        addServerToggleOption("witherSkeletonAppliesWither", "screen.afterdeath.config.wither_hit",
                "screen.afterdeath.config.subject.wither_hit", editable,
                "screen.afterdeath.config.wither_hit.tip");
        addServerSliderOption("witherSkeletonWitherDurationSeconds", "screen.afterdeath.config.wither_duration",
                1, 60, 1, editable, "screen.afterdeath.config.wither_duration.tip", false);
        addServerToggleOption("skeletonSunBurns", "screen.afterdeath.config.skeleton_sun_burn",
                "screen.afterdeath.config.subject.skeleton_sun_burn", editable,
                "screen.afterdeath.config.skeleton_sun_burn.tip");
        addServerToggleOption("witherBossIgnoresWitherSkeletonPlayers", "screen.afterdeath.config.wither_boss_ignore",
                "screen.afterdeath.config.subject.wither_boss_ignore", editable,
                "screen.afterdeath.config.wither_boss_ignore.tip");

        addServerSection("screen.afterdeath.config.section.interactions");
        addServerToggleOption("zombieCanOpenDoors", "screen.afterdeath.config.open_doors",
                "screen.afterdeath.config.subject.open_doors", editable, "screen.afterdeath.config.open_doors.tip");
        addServerToggleOption("zombieCanOpenTrapdoors", "screen.afterdeath.config.open_trapdoors",
                "screen.afterdeath.config.subject.open_trapdoors", editable,
                "screen.afterdeath.config.open_trapdoors.tip");
        addServerToggleOption("zombieCanOpenFenceGates", "screen.afterdeath.config.open_fence_gates",
                "screen.afterdeath.config.subject.open_fence_gates", editable,
                "screen.afterdeath.config.open_fence_gates.tip");
        addServerToggleOption("zombieCanUseButtonsAndLevers", "screen.afterdeath.config.buttons_levers",
                "screen.afterdeath.config.subject.buttons_levers", editable,
                "screen.afterdeath.config.buttons_levers.tip");
        addServerToggleOption("zombieCanOpenChests", "screen.afterdeath.config.open_chests",
                "screen.afterdeath.config.subject.open_chests", editable,
                "screen.afterdeath.config.open_chests.tip");
        addServerToggleOption("zombieCanUseCraftingTable", "screen.afterdeath.config.crafting_table",
                "screen.afterdeath.config.subject.crafting_table", editable,
                "screen.afterdeath.config.crafting_table.tip");
        addServerToggleOption("zombieCanSleep", "screen.afterdeath.config.can_sleep",
                "screen.afterdeath.config.subject.can_sleep", editable,
                "screen.afterdeath.config.can_sleep.tip");

        // Food
        addServerSection("screen.afterdeath.config.section.food");
        addServerToggleOption("zombiePrefersRawMeat", "screen.afterdeath.config.raw_meat",
                "screen.afterdeath.config.subject.raw_meat", editable,
                "screen.afterdeath.config.raw_meat.tip");
        addServerToggleOption("zombieCookedFoodPenalty", "screen.afterdeath.config.cooked_penalty",
                "screen.afterdeath.config.subject.cooked_penalty", editable,
                "screen.afterdeath.config.cooked_penalty.tip");

        // Drops
        addServerSection("screen.afterdeath.config.section.drops");
        addServerToggleOption("dropInventoryOnZombification", "screen.afterdeath.config.drop_inventory",
                "screen.afterdeath.config.subject.drop_inventory", editable,
                "screen.afterdeath.config.drop_inventory.tip");
        addServerToggleOption("dropHotbarOnZombification", "screen.afterdeath.config.drop_hotbar",
                "screen.afterdeath.config.subject.drop_hotbar", editable,
                "screen.afterdeath.config.drop_hotbar.tip");
        addServerToggleOption("dropArmorOnZombification", "screen.afterdeath.config.drop_armor",
                "screen.afterdeath.config.subject.drop_armor", editable,
                "screen.afterdeath.config.drop_armor.tip");
        addServerToggleOption("dropMainHandOnZombification", "screen.afterdeath.config.drop_mainhand",
                "screen.afterdeath.config.subject.drop_mainhand", editable,
                "screen.afterdeath.config.drop_mainhand.tip");
        addServerToggleOption("dropOffhandOnZombification", "screen.afterdeath.config.drop_offhand",
                "screen.afterdeath.config.subject.drop_offhand", editable,
                "screen.afterdeath.config.drop_offhand.tip");

        // PvP
        addServerSection("screen.afterdeath.config.section.pvp");
        addServerToggleOption("stealBodyInPvp", "screen.afterdeath.config.steal_body",
                "screen.afterdeath.config.subject.steal_body", editable,
                "screen.afterdeath.config.steal_body.tip");
        addServerToggleOption("victimBecomesZombie", "screen.afterdeath.config.victim_zombie",
                "screen.afterdeath.config.subject.victim_zombie", editable,
                "screen.afterdeath.config.victim_zombie.tip");

        // Infection
        addServerSection("screen.afterdeath.config.section.infection");
        addServerSliderOption("infectionPerZombiePlayerHit", "screen.afterdeath.config.player_hit_infection",
                0, 100, 5, editable, "screen.afterdeath.config.player_hit_infection.tip", true);
        addServerToggleOption("vanillaZombiesCanInfect", "screen.afterdeath.config.vanilla_infect",
                "screen.afterdeath.config.subject.vanilla_infect", editable,
                "screen.afterdeath.config.vanilla_infect.tip");
        addServerToggleOption("caveSpidersCanInfect", "screen.afterdeath.config.cave_spider_infect",
                "screen.afterdeath.config.subject.cave_spider_infect", editable,
                "screen.afterdeath.config.cave_spider_infect.tip");
        addServerToggleOption("normalSpidersCanInfect", "screen.afterdeath.config.normal_spider_infect",
                "screen.afterdeath.config.subject.normal_spider_infect", editable,
                "screen.afterdeath.config.normal_spider_infect.tip");
        addServerToggleOption("infectedNauseaEnabled", "screen.afterdeath.config.infected_nausea",
                "screen.afterdeath.config.subject.infected_nausea", editable,
                "screen.afterdeath.config.infected_nausea.tip");

        // Curing
        addServerSection("screen.afterdeath.config.section.cure");
        addServerToggleOption("enableRitualCure", "screen.afterdeath.config.ritual_cure",
                "screen.afterdeath.config.subject.ritual_cure", editable,
                "screen.afterdeath.config.ritual_cure.tip");
        addServerToggleOption("requireWeaknessForCure", "screen.afterdeath.config.req_weakness",
                "screen.afterdeath.config.subject.req_weakness", editable,
                "screen.afterdeath.config.req_weakness.tip");
        addServerToggleOption("requireGoldenAppleForCure", "screen.afterdeath.config.req_gapple",
                "screen.afterdeath.config.subject.req_gapple", editable,
                "screen.afterdeath.config.req_gapple.tip");

        // Shards
        addServerSection("screen.afterdeath.config.section.shards");
        addServerToggleOption("totemShardCanBeEaten", "screen.afterdeath.config.shard_eat",
                "screen.afterdeath.config.subject.shard_eat", editable,
                "screen.afterdeath.config.shard_eat.tip");
        addServerToggleOption("totemShardGivesProtection", "screen.afterdeath.config.shard_protect",
                "screen.afterdeath.config.subject.shard_protect", editable,
                "screen.afterdeath.config.shard_protect.tip");
        addServerToggleOption("totemShardPreventsDeath", "screen.afterdeath.config.shard_death",
                "screen.afterdeath.config.subject.shard_death", editable,
                "screen.afterdeath.config.shard_death.tip");

        addServerSection("screen.afterdeath.config.section.infected_dirt");
        addServerToggleOption("enableInfectedWaterBlockSpread", "screen.afterdeath.config.block_infection_spread",
                "screen.afterdeath.config.subject.block_infection_spread", editable,
                "screen.afterdeath.config.block_infection_spread.tip");
        addServerToggleOption("enableInfectedWaterFluidSpread", "screen.afterdeath.config.water_infection_spread",
                "screen.afterdeath.config.subject.water_infection_spread", editable,
                "screen.afterdeath.config.water_infection_spread.tip");
        addServerToggleOption("allowWaterToInfectRiversAndOceans", "screen.afterdeath.config.infect_rivers_oceans",
                "screen.afterdeath.config.subject.infect_rivers_oceans", editable,
                "screen.afterdeath.config.infect_rivers_oceans.tip");
        addServerSliderOption("infectedDirtStepInfection", "screen.afterdeath.config.infected_dirt_step_infection",
                0, 100, 5, editable, "screen.afterdeath.config.infected_dirt_step_infection.tip", true);
        addServerSliderOption("humanInfectedDirtInventoryInfection", "screen.afterdeath.config.infected_dirt_inv_infection",
                0, 100, 5, editable, "screen.afterdeath.config.infected_dirt_inv_infection.tip", true);
        addServerSliderOption("infectedWaterSwimInfection", "screen.afterdeath.config.infected_water_swim_infection",
                0, 100, 5, editable, "screen.afterdeath.config.infected_water_swim_infection.tip", true);
        addServerSliderOption("zombieRegenInterval", "screen.afterdeath.config.zombie_regen_interval",
                0, 600, 10, editable, "screen.afterdeath.config.zombie_regen_interval.tip", false);
        addServerSliderOption("infectedWaterSpreadIntervalSeconds", "screen.afterdeath.config.infected_water_speed",
                1, 600, 1, editable, "screen.afterdeath.config.infected_water_speed.tip", false);

        // Rows times 22 gives the content height: with 60 rows, f_96544_ at 300 and top 96, the
        // visible height is 164 and the maximum offset 1320 - 164 = 1156.
        int totalOptionHeight = serverOptionGridRows() * 22;
        int visibleOptionHeight = this.f_96544_ - 40 - serverOptionsTop();
        maxScrollOffset = Math.max(0, totalOptionHeight - visibleOptionHeight);
        // The clamp takes effect on the next rebuild; rows on this build were already placed with
        // the unclamped offset.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScrollOffset);
    }

    /**
     * Lists local worlds in the sidebar and adds one convert button. The selection falls back to
     * the first world when there is none or when its levelId is no longer listed.
     */
    private void addConverterWidgets() {
        if (!isConverterAvailable()) {
            return;
        }

        ensureServerTargets();
        List<ServerConfigProfileManager.WorldEntry> worlds = converterWorlds();
        if (selectedConverterWorld == null && !worlds.isEmpty()) {
            selectedConverterWorld = worlds.get(0);
        }
        if (selectedConverterWorld != null && worlds.stream().noneMatch(world -> world.levelId().equals(selectedConverterWorld.levelId()))) {
            selectedConverterWorld = worlds.isEmpty() ? null : worlds.get(0);
        }

        int x = sidebarLeft();
        int right = sidebarRight();
        int y = 82 - sidebarScrollOffset;
        for (ServerConfigProfileManager.WorldEntry world : worlds) {
            // Only entries overlapping the band from y 76 to 40 px above the bottom get a widget.
            if (y + 32 >= 76 && y < this.f_96544_ - 40) {
                addRenderableWidget(new ConverterWorldWidget(x, y, right - x, 32, world));
            }
            y += 34;
        }
        // 34 px per entry: with 10 worlds and f_96544_ at 300, 340 - 184 leaves a maximum offset
        // of 156.
        int totalHeight = Math.max(0, worlds.size() * 34);
        maxSidebarScrollOffset = Math.max(0, totalHeight - (this.f_96544_ - 76 - 40));
        sidebarScrollOffset = Mth.m_14045_(sidebarScrollOffset, 0, maxSidebarScrollOffset);

        // At most 168, moving up on short screens to stay 94 px above the bottom;
        // renderConverterInfo repeats this so the progress text sits just under the button.
        int actionY = Math.min(this.f_96544_ - 94, 168);
        int buttonWidth = Math.min(150, Math.max(100, serverContentRight() - serverContentLeft()));
        Button convertButton = addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.converter.convert"),
                        b -> confirmConvertSelectedWorld())
                .m_252987_(serverContentLeft(), actionY, buttonWidth, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.converter.convert.tip")))
                .m_253136_());
        // Disabled with no selection or while a task runs; the rebuilds at the start and end of a
        // conversion refresh this state.
        convertButton.f_93623_ = selectedConverterWorld != null && !isConverterRunning();
    }

    /**
     * Derived from serverTargets, so it keeps their order and is empty until ensureServerTargets
     * has run.
     */
    private List<ServerConfigProfileManager.WorldEntry> converterWorlds() {
        List<ServerConfigProfileManager.WorldEntry> worlds = new ArrayList<>();
        for (ServerConfigProfileManager.Target target : serverTargets) {
            if (target.kind == ServerConfigProfileManager.TargetKind.WORLD && target.world != null) {
                worlds.add(target.world);
            }
        }
        return worlds;
    }

    private boolean isConverterAvailable() {
        // Available only when editing profiles and not in create-world mode.
        return !createWorldMode && isServerProfileMode();
    }

    /**
     * Draws the world list heading, the selected world's name, an explanation and a red loss
     * warning, then progress while a task runs and the latest status near the bottom.
     */
    private void renderConverterInfo(GuiGraphics g) {
        if (!isConverterAvailable()) {
            g.m_280653_(f_96547_, Component.m_237115_("screen.afterdeath.config.converter.main_menu_only"), this.f_96543_ / 2, 82, 0xAAAAAA);
            return;
        }

        g.m_280430_(f_96547_, Component.m_237115_("screen.afterdeath.config.converter.worlds"), sidebarLeft(), 70, 0xA8ECA8);
        int x = serverContentLeft();
        int y = 82;
        int right = serverContentRight();

        if (selectedConverterWorld == null) {
            g.m_280430_(f_96547_, Component.m_237115_("screen.afterdeath.config.converter.no_worlds"), x, y, 0xAAAAAA);
            return;
        }

        g.m_280430_(f_96547_, Component.m_237113_(selectedConverterWorld.name()), x, y, 0xFFFFFF);
        y += 14;
        drawWrapped(g, Component.m_237115_("screen.afterdeath.config.converter.explain"), x, y,
                right - x, 0xD0D0D0);
        y += 44;
        drawWrapped(g, Component.m_237115_("screen.afterdeath.config.converter.loss_warning"), x, y,
                right - x, 0xFF5555);

        int actionY = Math.min(this.f_96544_ - 94, 168);

        // While the converter runs, show its progress (or the backup message).
        if (isConverterRunning()) {
            renderConverterProgress(g, x, actionY + 25, right - x);
        }
        if (!converterStatus.isBlank()) {
            int statusColor = 0xA8ECA8;
            boolean showStatus = true;
            // During the 3 s after a backup the status fades: at 1500 ms alpha 0.5 gives fade 127
            // and colour 0x7FA8ECA8; once fade drops under 4 or the 3 s pass it is hidden.
            if (backupSuccess && backupCompleteTime > 0) {
                long alphaElapsed = System.currentTimeMillis() - backupCompleteTime;
                if (alphaElapsed < 3000L) {
                    float alpha = 1.0f - ((float) alphaElapsed / 3000.0f);
                    int fade = Math.max(0, Math.min(255, (int) (alpha * 255)));
                    if (fade < 4) {
                        showStatus = false;
                    } else {
                        statusColor = (fade << 24) | 0xa8eca8;
                    }
                } else {
                    showStatus = false;
                }
            }
            if (showStatus) {
                drawWrapped(g, Component.m_237113_(converterStatus), x, f_96544_ - 66,
                        right - x, statusColor);
            }
        }
    }

    private void drawWrapped(GuiGraphics g, Component text, int x, int y, int width, int color) {
        // Each wrapped line advances 10 px; the text is not clipped, so callers leave room for
        // long translations.
        int lineY = y;
        for (FormattedCharSequence line : f_96547_.m_92923_(text, width)) {
            g.m_280648_(f_96547_, line, x, lineY, color);
            lineY += 10;
        }
    }

    private void renderConverterProgress(GuiGraphics g, int x, int y, int width) {
        // While the mandatory backup message is displayed, suppress all progress widgets.
        if (backupSuccess && backupCompleteTime > 0) {
            long elapsed = System.currentTimeMillis() - backupCompleteTime;
            if (elapsed < 3000L) {
                float alpha = 1.0f - ((float) elapsed / 3000.0f);
                int fade = Math.max(0, Math.min(255, (int) (alpha * 255)));
                if (fade >= 4) {
                    int color = (fade << 24) | 0xa8eca8;
                    g.m_280430_(f_96547_, Component.m_237115_("screen.afterdeath.config.converter.backup_success"), x, y, color);
                }
                return;
            }
            // Backup message expired - fall through to normal progress rendering.
        }

        AfterdeathWorldConverter.ProgressSnapshot progress = converterProgress;
        // Null until the converter reports its first snapshot.
        if (progress == null) {
            g.m_280430_(f_96547_, Component.m_237115_("screen.afterdeath.config.converter.converting"), x, y, 0xA8ECA8);
            return;
        }
        int barY = y;
        int barWidth = Math.max(1, width);
        // The fill excludes a 1 px border: width 200 and fraction 0.25 fill round(198 × 0.25) = 50
        // px, clamped to 0..198.
        int filled = Math.max(0, Math.min(barWidth - 2, (int) Math.round((barWidth - 2) * progress.fraction())));
        g.m_280509_(x, barY, x + barWidth, barY + 10, 0xFF202020);
        g.m_280509_(x + 1, barY + 1, x + 1 + filled, barY + 9, 0xFF3FAF5F);
        g.m_280509_(x, barY, x + barWidth, barY + 1, 0xFF505050);
        g.m_280509_(x, barY + 9, x + barWidth, barY + 10, 0xFF0A0A0A);
        g.m_280430_(f_96547_, Component.m_237110_("screen.afterdeath.config.converter.progress",
                progress.chunksScanned(), progress.totalChunks(), formatDuration(progress.etaMillis())), x, y + 14, 0xD0D0D0);
    }

    /**
     * Running means a future exists and has not completed; the completion handler clears it on the
     * client thread.
     */
    private boolean isConverterRunning() {
        return converterFuture != null && !converterFuture.isDone();
    }

    /**
     * Walks to the deepest cause so wrapper exceptions do not hide the real message, and falls
     * back to the class's simple name when that message is null or blank.
     */
    private static String rootMessage(Throwable throwable) {
        Throwable current = throwable;
        while (current.getCause() != null) {
            current = current.getCause();
        }
        String message = current.getMessage();
        return message == null || message.isBlank() ? current.getClass().getSimpleName() : message;
    }

    /**
     * Rounds to whole seconds and drops the smallest unit past an hour: 4400 ms gives 4s, 65000 ms
     * gives 1m 5s, 3725000 ms gives 1h 2m; negative values show 0s.
     */
    private static String formatDuration(long millis) {
        long seconds = Math.max(0L, Math.round(millis / 1000.0));
        long minutes = seconds / 60L;
        seconds = seconds % 60L;
        if (minutes <= 0L) {
            return seconds + "s";
        }
        long hours = minutes / 60L;
        minutes = minutes % 60L;
        if (hours <= 0L) {
            return minutes + "m " + seconds + "s";
        }
        return hours + "h " + minutes + "m";
    }

    /**
     * Text wider than the box scrolls back and forth: pause 900 ms, slide 35 ms per overflowing
     * pixel, pause, slide back. With 40 px overflow the slide lasts 1400 ms and a full cycle 4600
     * ms; 1600 ms into the cycle the shift is 700 × 40 / 1400 = 20 px.
     */
    private void drawBouncingText(GuiGraphics g, String text, int x, int y, int right, int color) {
        int availableWidth = right - x;
        int textWidth = f_96547_.m_92895_(text);
        // The box from x to right and y to y + 10 is handed to m_280588_ before drawing and
        // m_280618_ follows it, so the two calls must stay paired.
        g.m_280588_(x, y, right, y + 10);
        int drawX = x;
        if (textWidth > availableWidth) {
            int overflow = textWidth - availableWidth;
            long pause = 900L;
            long travel = Math.max(1L, overflow * 35L);
            long cycle = pause + travel + pause + travel;
            long time = Util.m_137550_() % cycle;
            int shift;
            if (time < pause) {
                shift = 0;
            } else if (time < pause + travel) {
                shift = (int) ((time - pause) * overflow / travel);
            } else if (time < pause + travel + pause) {
                shift = overflow;
            } else {
                shift = overflow - (int) ((time - pause - travel - pause) * overflow / travel);
            }
            drawX = x - Mth.m_14045_(shift, 0, overflow);
        }
        g.m_280488_(f_96547_, text, drawX, y, color);
        g.m_280618_();
    }

    private void confirmConvertSelectedWorld() {
        // Ignored while a task is already running, so two conversions never overlap from this
        // screen.
        if (selectedConverterWorld != null && !isConverterRunning()) {
            convertSelectedWorld(selectedConverterWorld);
        }
    }

    /**
     * Starts backup then conversion off the client thread, rebuilds at once so the convert button
     * disables, and applies the outcome back on the client thread.
     */
    private void convertSelectedWorld(ServerConfigProfileManager.WorldEntry world) {
        if (f_96541_ == null) {
            return;
        }

        Path gameDirectory = f_96541_.f_91069_.toPath();
        // All progress state is cleared first so output from an earlier run does not show.
        converterStatus = Component.m_237115_("screen.afterdeath.config.converter.backing_up").getString();
        converterProgress = null;
        converterLastBackupPath = null;
        backupSuccess = false;
        backupCompleteTime = -1L;

        CompletableFuture<AfterdeathWorldConverter.Result> future =
                CompletableFuture.supplyAsync(() -> {
                    try {
                        // The backup runs first; if it throws, conversion never starts and the
                        // failure reaches the handler below.
                        converterLastBackupPath = AfterdeathWorldConverter.backupWorld(gameDirectory, world.worldDir());
                        converterStatus = Component.m_237115_("screen.afterdeath.config.converter.backup_success").getString();
                        // The time is set before backupSuccess so render never sees the flag with
                        // the -1 placeholder.
                        backupCompleteTime = System.currentTimeMillis();
                        backupSuccess = true;
                        // Pause while the backup message fades out.
                        try { Thread.sleep(3000L); } catch (InterruptedException ignored) {}
                        // Each progress snapshot is stored in the volatile field, which
                        // renderConverterProgress reads every frame.
                        return AfterdeathWorldConverter.convertToVanilla(world.worldDir(), snapshot -> converterProgress = snapshot);
                    } catch (Exception e) {
                        // Checked exceptions cannot leave the supplier, so they are wrapped;
                        // rootMessage later unwraps them for the status text.
                        throw new CompletionException(e);
                    }
                });
        converterFuture = future;
        m_169413_();
        m_7856_();

        future.whenComplete((result, throwable) -> {
            if (f_96541_ == null) {
                return;
            }
            // Handler output is moved onto the client thread through execute before any screen
            // state changes.
            f_96541_.execute(() -> {
                // A future that has been replaced is stale; its result is dropped so it cannot
                // overwrite a newer run's state.
                if (converterFuture != future) {
                    return;
                }
                converterFuture = null;
                converterProgress = null;
                backupSuccess = false;
                backupCompleteTime = -1L;
                if (throwable != null) {
                    converterStatus = Component.m_237110_("screen.afterdeath.config.converter.failed", rootMessage(throwable)).getString();
                } else {
                    // The status names only the backup's file name, or a fallback text when no
                    // path was recorded.
                    String backupName = converterLastBackupPath == null
                            ? Component.m_237115_("screen.afterdeath.config.converter.unknown_backup").getString()
                            : converterLastBackupPath.getFileName().toString();
                    converterStatus = Component.m_237110_("screen.afterdeath.config.converter.convert_done_with_backup", result.blocksConverted(), result.markersCleared(), result.chunksScanned(), backupName).getString();
                }
                m_169413_();
                m_7856_();
            });
        });
    }

    // ===================== HELPERS =====================

    private void configureServerOptionGrid() {
        // Sizes the grid to the content width. Width 318 gives 324 / 98 = 3 columns of (318 - 12)
        // / 3 = 102 px. Width 400 gives 4 columns of 95 px, 398 px in total, left-shifted by 1 px
        // to centre it.
        int left = serverContentLeft();
        int width = Math.max(1, serverContentRight() - left);
        int columns = Math.max(1, Math.min(SERVER_OPTION_MAX_COLUMNS,
                (width + SERVER_OPTION_GAP) / (SERVER_OPTION_MIN_WIDTH + SERVER_OPTION_GAP)));
        serverOptionColumns = columns;
        serverOptionButtonWidth = Math.min(SERVER_OPTION_MAX_WIDTH,
                Math.max(1, (width - SERVER_OPTION_GAP * (columns - 1)) / columns));
        int totalWidth = serverOptionButtonWidth * columns + SERVER_OPTION_GAP * (columns - 1);
        serverOptionGridLeft = left + Math.max(0, (width - totalWidth) / 2);
    }

    private void resetServerOptionGrid() {
        serverGridRow = 0;
        serverGridColumn = 0;
    }

    private int serverOptionGridRows() {
        // A partly filled row still counts as a row.
        return serverGridRow + (serverGridColumn == 0 ? 0 : 1);
    }

    private void addServerSection(String headerKey) {
        // Headers never share a row with options: a partial row is closed first, then the header
        // takes a whole row.
        if (serverGridColumn != 0) {
            serverGridRow++;
            serverGridColumn = 0;
        }
        addSection(serverGridRow, headerKey);
        serverGridRow++;
    }

    private void addServerToggleOption(String opt, String labelKey, String subjectKey, boolean editable, String tooltipKey) {
        addServerToggleAtRow(serverOptionX(serverGridColumn), serverGridRow, opt, labelKey, subjectKey, editable, tooltipKey);
        advanceServerGrid();
    }

    private void addServerSliderOption(String opt, String labelKey, int min, int max, int step, boolean editable, String tooltipKey, boolean percentLabel) {
        addServerSliderAtRow(serverOptionX(serverGridColumn), serverGridRow, opt, labelKey, min, max, step, editable, tooltipKey, percentLabel);
        advanceServerGrid();
    }

    private int serverOptionX(int column) {
        // Column positions step by button width plus the 6 px gap from the centred grid start.
        return serverOptionGridLeft + column * (serverOptionButtonWidth + SERVER_OPTION_GAP);
    }

    private void advanceServerGrid() {
        // Options fill left to right and wrap to the next row after serverOptionColumns entries.
        serverGridColumn++;
        if (serverGridColumn >= serverOptionColumns) {
            serverGridColumn = 0;
            serverGridRow++;
        }
    }

    private int rowY(int row) {
        // Rows are 22 px apart from serverOptionsTop and move up with scrollOffset, so row 3 at
        // offset 30 with top 96 lands at y 132.
        return serverOptionsTop() + row * 22 - scrollOffset;
    }

    private void addSection(int row, String headerKey) {
        sectionLabels.add(new SectionLabel(Component.m_237115_(headerKey), rowY(row)));
    }

    private void drawSectionLabel(GuiGraphics g, SectionLabel label) {
        // Draws the header centred over the content area with a faint rule on each side, keeping 8
        // px clear of the text; a side whose rule would have no length is skipped.
        int centerX = serverContentCenterX();
        int textWidth = f_96547_.m_92852_(label.text);
        int textY = label.y + 6;
        int lineY = label.y + 11;
        int leftLineEnd = centerX - textWidth / 2 - 8;
        int rightLineStart = centerX + textWidth / 2 + 8;

        if (leftLineEnd > serverContentLeft()) {
            g.m_280509_(serverContentLeft(), lineY, leftLineEnd, lineY + 1, 0x55A8ECA8);
        }
        if (serverContentRight() > rightLineStart) {
            g.m_280509_(rightLineStart, lineY, serverContentRight(), lineY + 1, 0x55A8ECA8);
        }
        g.m_280653_(f_96547_, label.text, centerX, textY, 0xA8ECA8);
    }

    private void addServerToggleAtRow(int x, int row, String opt, String labelKey, String subjectKey, boolean editable, String tooltipKey) {
        addServerToggle(x, rowY(row), opt, labelKey, subjectKey, editable, tooltipKey);
    }

    private void addServerSliderAtRow(int x, int row, String opt, String labelKey, int min, int max, int step, boolean editable, String tooltipKey, boolean percentLabel) {
        addServerSlider(x, rowY(row), opt, labelKey, min, max, step, editable, tooltipKey, percentLabel);
    }

    private void addClientToggle(int x, int y, String key, String subjectKey, boolean val,
                                 BooleanSetter setter, String tooltipKey) {
        Button btn = Button.m_253074_(coloredToggleMessage(key, val), b -> {
            boolean next = !valueFromMessage(key, b.m_6035_());
            setter.set(next);
            b.m_93666_(coloredToggleMessage(key, next));
            b.m_257544_(toggleTooltip(tooltipKey, subjectKey, next));
        }).m_252987_(x, y, 150, 20).m_253136_();
        btn.m_257544_(toggleTooltip(tooltipKey, subjectKey, val));
        addRenderableWidget(btn);
    }

    private void addClientSlider(int x, int y, String labelKey, int val, int min, int max,
                                 int step, IntSetter setter, String tooltipKey, boolean offAtZero) {
        // Client sliders always show a percent sign; offAtZero lets 0 read as off.
        addRenderableWidget(new IntSlider(x, y, 150, labelKey, tooltipKey, val, min, max, step, setter, true, offAtZero));
    }

    private void addServerToggle(int x, int y, String opt, String labelKey, String subjectKey, boolean editable, String tooltipKey) {
        // Rows more than 20 px above the option area or within 50 px of the bottom get no widget;
        // scrolling rebuilds the page, so they appear once visible.
        if (y < serverOptionsTop() - 20 || y > this.f_96544_ - 50) {
            return;
        }
        int val = getServerOptionValue(opt);
        Button b = Button.m_253074_(coloredToggleMessage(labelKey, val != 0), btn -> {
            // The stored value is read again at click time instead of trusting the value captured
            // when the button was made.
            int nextVal = getServerOptionValue(opt) == 0 ? 1 : 0;
            // Turning river and ocean infection on needs confirmation: yes stores 1, no stores 0,
            // and the screen is rebuilt so the button shows the stored value.
            if ("allowWaterToInfectRiversAndOceans".equals(opt) && nextVal == 1 && f_96541_ != null) {
                f_96541_.m_91152_(new ConfirmScreen(
                        confirmed -> {
                            setServerOption(opt, confirmed ? 1 : 0);
                            if (f_96541_ != null) {
                                f_96541_.m_91152_(this);
                                m_169413_();
                                m_7856_();
                            }
                        },
                        Component.m_237115_("screen.afterdeath.config.infect_rivers_oceans.warning.title"),
                        Component.m_237115_("screen.afterdeath.config.infect_rivers_oceans.warning.desc"),
                        Component.m_237115_("gui.yes"),
                        Component.m_237115_("gui.no")
                ));
                // The button is left unchanged here; the rebuild after the dialog brings it up to
                // date.
                return;
            }
            setServerOption(opt, nextVal);
            btn.m_93666_(coloredToggleMessage(labelKey, nextVal != 0));
            btn.m_257544_(toggleTooltip(tooltipKey, subjectKey, nextVal != 0));
        }).m_252987_(x, y, serverOptionButtonWidth, 20).m_253136_();
        b.f_93623_ = editable;
        b.m_257544_(toggleTooltip(tooltipKey, subjectKey, val != 0));
        addRenderableWidget(b);
    }

    private void addServerSlider(int x, int y, String opt, String labelKey, int min, int max, int step, boolean editable, String tooltipKey, boolean percentLabel) {
        if (y < serverOptionsTop() - 20 || y > this.f_96544_ - 50) {
            return;
        }
        // Zero reads as off only for ranges starting at 0 or above, so sliders reaching into
        // negatives show 0 as a number.
        IntSlider slider = new IntSlider(x, y, serverOptionButtonWidth, labelKey, tooltipKey, getServerOptionValue(opt), min, max, step, v -> applyServerSliderValue(opt, v), percentLabel, min >= 0);
        slider.f_93623_ = editable;
        addRenderableWidget(slider);
    }

    private void applyServerSliderValue(String opt, int val) {
        // A spread interval under 10 asks for confirmation unless already confirmed this launch;
        // confirming stores the value, cancelling stores 10. The slider writes on each step
        // change, so dragging below 10 opens the dialog mid-drag.
        if ("infectedWaterSpreadIntervalSeconds".equals(opt) && val < 10 && !spreadRateWarningAcknowledged && f_96541_ != null) {
            f_96541_.m_91152_(new ConfirmScreen(
                    confirmed -> {
                        if (confirmed) {
                            spreadRateWarningAcknowledged = true;
                            setServerOption(opt, val);
                        } else {
                            setServerOption(opt, 10);
                        }
                        if (f_96541_ != null) {
                            f_96541_.m_91152_(this);
                            m_169413_();
                            m_7856_();
                        }
                    },
                    Component.m_237115_("screen.afterdeath.config.spread_rate_warning.title"),
                    Component.m_237115_("screen.afterdeath.config.spread_rate_warning.desc"),
                    Component.m_237115_("screen.afterdeath.config.spread_rate_warning.confirm"),
                    Component.m_237115_("gui.cancel")
            ));
            return;
        }
        setServerOption(opt, val);
    }

    private void setServerOption(String opt, int val) {
        // Writes only in profile mode; elsewhere nothing is stored, which matches the disabled
        // widgets.
        if (isServerProfileMode() && serverProfiles != null) {
            serverProfiles.setOption(selectedServerTarget, opt, val);
        }
    }

    private void refreshVisibleSliderTooltips() {
        for (GuiEventListener child : m_6702_()) {
            if (child instanceof IntSlider) {
                ((IntSlider) child).refreshTooltip();
            }
        }
    }

    private boolean isServerEditable() {
        return isServerProfileMode() && serverProfiles != null && serverProfiles.isEditable(selectedServerTarget);
    }

    private int getServerOptionValue(String opt) {
        // Profile mode reads the selected target's value from the manager; otherwise the value
        // comes from Config.
        if (isServerProfileMode() && serverProfiles != null) {
            return serverProfiles.optionFor(selectedServerTarget, opt);
        }
        return Config.getServerOption(opt);
    }

    private boolean isServerProfileMode() {
        // True only when f_96541_ is present and both f_91073_ and m_91092_() are null; converter
        // availability, layout and option storage all follow from it.
        return f_96541_ != null && f_96541_.f_91073_ == null && f_96541_.m_91092_() == null;
    }

    private void ensureServerTargets() {
        // Loads the manager once, and builds targets only when the list is empty, keeping the
        // current selection by key or starting at global.
        if (f_96541_ == null) return;
        if (serverProfiles == null) {
            serverProfiles = ServerConfigProfileManager.load(f_96541_.f_91069_.toPath());
        }
        if (serverTargets.isEmpty()) {
            rebuildServerTargets(selectedServerTarget != null ? selectedServerTarget.key() : "global");
        }
    }

    private void refreshServerTargets(String selectKey) {
        // Unlike ensureServerTargets this always rebuilds the list, then resets the scroll and
        // rebuilds the screen so new or renamed targets show at once.
        if (f_96541_ == null) return;
        if (serverProfiles == null) {
            serverProfiles = ServerConfigProfileManager.load(f_96541_.f_91069_.toPath());
        }
        rebuildServerTargets(selectKey);
        scrollOffset = 0;
        m_169413_();
        m_7856_();
    }

    private void rebuildServerTargets(String selectKey) {
        // Requires serverProfiles and f_96541_ to be set, which both callers ensure. The selection
        // is matched by key because target objects are recreated here; an unknown key falls back
        // to global.
        serverTargets.clear();
        ServerConfigProfileManager.Target global = ServerConfigProfileManager.Target.global();
        serverTargets.add(global);
        for (ServerConfigProfileManager.Preset preset : serverProfiles.presets()) {
            serverTargets.add(ServerConfigProfileManager.Target.preset(preset));
        }
        for (ServerConfigProfileManager.WorldEntry world : serverProfiles.loadWorlds(f_96541_)) {
            serverTargets.add(ServerConfigProfileManager.Target.world(world));
        }

        selectedServerTarget = null;
        for (ServerConfigProfileManager.Target target : serverTargets) {
            if (target.key().equals(selectKey)) {
                selectedServerTarget = target;
                break;
            }
        }
        if (selectedServerTarget == null) {
            selectedServerTarget = global;
        }
    }

    private void addServerSidebar() {
        // Header rows take 16 px and target rows 34 px; the offset is clamped against the space
        // between y 76 and 40 px above the bottom before rows are placed.
        int x = sidebarLeft();
        int width = sidebarRight() - sidebarLeft();
        List<SidebarEntry> entries = sidebarEntries();
        int totalHeight = 0;
        for (SidebarEntry entry : entries) {
            totalHeight += entry.header != null ? 16 : 34;
        }
        maxSidebarScrollOffset = Math.max(0, totalHeight - (this.f_96544_ - 76 - 40));
        sidebarScrollOffset = Mth.m_14045_(sidebarScrollOffset, 0, maxSidebarScrollOffset);
        int y = 76 - sidebarScrollOffset;
        for (SidebarEntry entry : entries) {
            if (entry.header != null) {
                if (y + 12 >= 76 && y < this.f_96544_ - 40) {
                    // Headers become labels drawn by renderPageTextAndLabels, not widgets.
                    sidebarLabels.add(new SidebarLabel(Component.m_237113_(entry.header), x + 2, y + 2));
                }
                y += 16;
                continue;
            }
            if (entry.target != null && y + 32 >= 76 && y < this.f_96544_ - 40) {
                addRenderableWidget(new ServerTargetWidget(x, y, width, 32, entry.target));
            }
            y += 34;
        }
    }

    private List<SidebarEntry> sidebarEntries() {
        // Builds three groups under Global, Presets and Worlds headers, adding a placeholder
        // header when a group is empty; only the first global target is used.
        List<SidebarEntry> entries = new ArrayList<>();
        entries.add(SidebarEntry.header("Global"));
        for (ServerConfigProfileManager.Target target : serverTargets) {
            if (target.kind == ServerConfigProfileManager.TargetKind.GLOBAL) {
                entries.add(SidebarEntry.target(target));
                break;
            }
        }

        entries.add(SidebarEntry.header("Presets"));
        boolean anyPreset = false;
        for (ServerConfigProfileManager.Target target : serverTargets) {
            if (target.kind == ServerConfigProfileManager.TargetKind.PRESET) {
                entries.add(SidebarEntry.target(target));
                anyPreset = true;
            }
        }
        if (!anyPreset) {
            entries.add(SidebarEntry.header("No presets"));
        }

        entries.add(SidebarEntry.header("Worlds"));
        boolean anyWorld = false;
        for (ServerConfigProfileManager.Target target : serverTargets) {
            if (target.kind == ServerConfigProfileManager.TargetKind.WORLD) {
                entries.add(SidebarEntry.target(target));
                anyWorld = true;
            }
        }
        if (!anyWorld) {
            entries.add(SidebarEntry.header("No local worlds"));
        }
        return entries;
    }

    private ResourceLocation worldIconLocation(ServerConfigProfileManager.WorldEntry world) {
        // One texture per levelId is created on first request. The set's add returns true only the
        // first time, so the icon file is read once; when reading fails m_289218_ is called on the
        // texture instead.
        if (f_96541_ == null || world == null) return DEFAULT_WORLD_ICON;
        FaviconTexture texture = worldIconTextures.computeIfAbsent(world.levelId(),
                id -> FaviconTexture.m_289210_(f_96541_.m_91097_(), id));
        Path iconPath = world.icon();
        if (loadedWorldIcons.add(world.levelId()) && iconPath != null && Files.isRegularFile(iconPath)) {
            try (InputStream in = Files.newInputStream(iconPath)) {
                texture.m_289201_(NativeImage.m_85058_(in));
            } catch (Exception ignored) {
                texture.m_289218_();
            }
        }
        return texture.m_289196_();
    }

    private void addServerProfileActions() {
        // Preset targets get a name box, delete and new buttons; world targets get customize,
        // preset cycling and new buttons; any other target gets only new, right-aligned.
        if (serverProfiles == null || selectedServerTarget == null) return;

        int x = serverContentLeft();
        int y = 78;
        int right = serverContentRight();
        if (selectedServerTarget.kind == ServerConfigProfileManager.TargetKind.PRESET && selectedServerTarget.preset != null) {
            int availableWidth = Math.max(1, right - x);
            int deleteWidth = actionWidth(102);
            int newPresetWidth = actionWidth(104);
            int minNameWidth = Math.min(90, availableWidth);
            // One row fits when 90 px of name plus 102, 104 and two gaps fit: 400 px leaves a 182
            // px name box, while 300 px falls short of 308 and moves the buttons to the next row.
            if (availableWidth >= minNameWidth + deleteWidth + newPresetWidth + SERVER_ACTION_GAP * 2) {
                int nameWidth = availableWidth - deleteWidth - newPresetWidth - SERVER_ACTION_GAP * 2;
                addPresetNameBox(x, y, nameWidth, selectedServerTarget.preset);
                addRenderableWidget(deletePresetButton(x + nameWidth + SERVER_ACTION_GAP, y, deleteWidth));
                addRenderableWidget(newPresetButton(right - newPresetWidth, y, newPresetWidth));
            } else {
                addPresetNameBox(x, y, availableWidth, selectedServerTarget.preset);
                ActionCursor actionCursor = new ActionCursor(x, y + 24, right);
                int deleteX = actionCursor.nextX(deleteWidth);
                addRenderableWidget(deletePresetButton(deleteX, actionCursor.y(), deleteWidth));
                int newPresetX = actionCursor.nextX(newPresetWidth);
                addRenderableWidget(newPresetButton(newPresetX, actionCursor.y(), newPresetWidth));
            }
            return;
        }
        if (selectedServerTarget.kind == ServerConfigProfileManager.TargetKind.WORLD && selectedServerTarget.world != null) {
            ActionCursor actionCursor = new ActionCursor(x, y, right);
            int customizeWidth = actionWidth(118);
            int customizeX = actionCursor.nextX(customizeWidth);
            addRenderableWidget(Button.m_253074_(Component.m_237115_("screen.afterdeath.config.customize_world"), b -> {
                // Both world actions rebuild targets with the same key so the world stays selected
                // with its new source label.
                serverProfiles.makeWorldOwn(selectedServerTarget.world);
                refreshServerTargets(selectedServerTarget.key());
            }).m_252987_(customizeX, actionCursor.y(), customizeWidth, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.customize_world.tip")))
                    .m_253136_());
            int presetWidth = actionWidth(160);
            int presetX = actionCursor.nextX(presetWidth);
            Button presetButton = addRenderableWidget(Button.m_253074_(Component.m_237110_(
                            "screen.afterdeath.config.preset_using",
                            presetUsingLabel()), b -> {
                serverProfiles.useNextAssignableProfile(selectedServerTarget.world);
                refreshServerTargets(selectedServerTarget.key());
            }).m_252987_(presetX, actionCursor.y(), presetWidth, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.use_preset.tip")))
                    .m_253136_());
            int newPresetWidth = actionWidth(104);
            int newPresetX = actionCursor.nextX(newPresetWidth);
            addRenderableWidget(newPresetButton(newPresetX, actionCursor.y(), newPresetWidth));
            return;
        }

        int newPresetWidth = actionWidth(104);
        addRenderableWidget(newPresetButton(right - newPresetWidth, y, newPresetWidth));
    }

    private String presetUsingLabel() {
        // Shows a dash when there is no world to describe.
        if (serverProfiles == null || selectedServerTarget == null || selectedServerTarget.world == null) {
            return "-";
        }
        return serverProfiles.sourceLabel(selectedServerTarget.world);
    }

    private Button newPresetButton(int x, int y, int width) {
        return Button.m_253074_(Component.m_237115_("screen.afterdeath.config.new_preset"), b -> {
                    // The new preset starts from the values of whatever target is selected, and
                    // the rebuild selects it through its preset key.
                    Map<String, Integer> base = serverProfiles.valuesFor(selectedServerTarget);
                    ServerConfigProfileManager.Preset preset = serverProfiles.createPreset("New Preset", base);
                    refreshServerTargets("preset:" + preset.id());
                })
                .m_252987_(x, y, width, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.new_preset.tip")))
                .m_253136_();
    }

    private Button deletePresetButton(int x, int y, int width) {
        return Button.m_253074_(Component.m_237115_("screen.afterdeath.config.delete_preset"),
                        b -> deleteSelectedPreset())
                .m_252987_(x, y, width, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.delete_preset.tip")))
                .m_253136_();
    }

    private void addPresetNameBox(int x, int y, int width, ServerConfigProfileManager.Preset preset) {
        // The responder renames on each keystroke unless the text is a reserved name; reserved
        // text is kept in the box but not stored.
        presetNameBox = new EditBox(f_96547_, x, y, width, 20, Component.m_237115_("screen.afterdeath.config.preset_name"));
        presetNameBox.m_94144_(preset.name());
        presetNameBox.m_94151_(value -> {
            updatePresetNameValidation(value);
            if (!ServerConfigProfileManager.isReservedPresetName(value)) {
                serverProfiles.renamePreset(preset, value);
            }
        });
        // Run once on creation so a reserved stored name is marked red before any typing;
        // presetNameBox is assigned earlier so the check finds it.
        updatePresetNameValidation(presetNameBox.m_94155_());
        addRenderableWidget(presetNameBox);
    }

    private void updatePresetNameValidation(String value) {
        if (presetNameBox == null) return;
        boolean reserved = ServerConfigProfileManager.isReservedPresetName(value);
        // Reserved names turn the text red and get an explanatory tooltip; other names reset both.
        presetNameBox.m_94202_(reserved ? 0xFFFF5555 : 0xFFE0E0E0);
        presetNameBox.m_257544_(reserved
                ? Tooltip.m_257550_(Component.m_237115_("screen.afterdeath.config.preset_name.reserved"))
                : null);
    }

    private int actionWidth(int preferred) {
        // A preferred width is cut to the content width, with 1 px as the floor.
        return Math.min(preferred, Math.max(1, serverContentRight() - serverContentLeft()));
    }

    /**
     * Must match the button layout in addServerProfileActions, because serverOptionsTop uses this
     * count to place the option grid below the action rows.
     */
    private int serverProfileActionRows() {
        if (!isServerProfileMode()) return 0;
        if (selectedServerTarget == null) return 1;
        if (selectedServerTarget.kind == ServerConfigProfileManager.TargetKind.PRESET) {
            int availableWidth = Math.max(1, serverContentRight() - serverContentLeft());
            int minNameWidth = Math.min(90, availableWidth);
            int deleteWidth = actionWidth(102);
            int newPresetWidth = actionWidth(104);
            if (availableWidth >= minNameWidth + deleteWidth + newPresetWidth + SERVER_ACTION_GAP * 2) {
                return 1;
            }
            return 1 + flowActionRows(deleteWidth, newPresetWidth);
        }
        if (selectedServerTarget.kind == ServerConfigProfileManager.TargetKind.WORLD) {
            return flowActionRows(actionWidth(118), actionWidth(160), actionWidth(104));
        }
        return 1;
    }

    /**
     * Mirrors ActionCursor's wrapping: widths 118, 160 and 104 in 300 px give 118, then 284, then
     * 394 overflows and starts row 2, so the grid starts at 78 + 2 × 24 + 22 = 148.
     */
    private int flowActionRows(int... widths) {
        int available = Math.max(1, serverContentRight() - serverContentLeft());
        int rows = 1;
        int rowWidth = 0;
        for (int width : widths) {
            int actual = Math.min(width, available);
            int next = rowWidth == 0 ? actual : rowWidth + SERVER_ACTION_GAP + actual;
            if (rowWidth > 0 && next > available) {
                rows++;
                rowWidth = actual;
            } else {
                rowWidth = next;
            }
        }
        return rows;
    }

    private void deleteSelectedPreset() {
        // Deletion is refused with a list of the worlds still using the preset; after a confirmed
        // delete the global target is selected.
        if (f_96541_ == null || serverProfiles == null || selectedServerTarget == null || selectedServerTarget.preset == null) {
            return;
        }
        ServerConfigProfileManager.Preset preset = selectedServerTarget.preset;
        List<String> users = serverProfiles.worldsUsingPreset(preset.id());
        if (!users.isEmpty()) {
            f_96541_.m_91152_(new AlertScreen(
                    () -> f_96541_.m_91152_(this),
                    Component.m_237115_("screen.afterdeath.config.delete_preset_blocked"),
                    Component.m_237113_("Move these worlds to Global or another preset first: " + String.join(", ", users))
            ));
            return;
        }
        f_96541_.m_91152_(new ConfirmScreen(
                confirmed -> {
                    if (confirmed) {
                        serverProfiles.deletePreset(preset);
                        f_96541_.m_91152_(this);
                        refreshServerTargets("global");
                    } else {
                        f_96541_.m_91152_(this);
                    }
                },
                Component.m_237115_("screen.afterdeath.config.delete_preset_confirm"),
                Component.m_237113_(preset.name())
        ));
    }

    private int sidebarLeft() {
        return 16;
    }

    private int sidebarRight() {
        // The sidebar ends at a quarter of f_96543_, kept between 142 and 168: 800 gives 168, 427
        // gives 142.
        return Math.min(168, Math.max(142, this.f_96543_ / 4));
    }

    private int serverContentLeft() {
        // Profile mode puts the content 18 px right of the sidebar up to 24 px from the right
        // edge; otherwise a fixed 318 px band centred on screen.
        return isServerProfileMode() ? sidebarRight() + 18 : this.f_96543_ / 2 - 159;
    }

    private int serverContentRight() {
        return isServerProfileMode() ? this.f_96543_ - 24 : this.f_96543_ / 2 + 159;
    }

    private int serverContentCenterX() {
        return (serverContentLeft() + serverContentRight()) / 2;
    }

    private int serverOptionsTop() {
        // Profile mode places options below the action rows plus 22 px for the target name; other
        // cases use fixed tops.
        if (page != Page.SERVER) return 80;
        return isServerProfileMode() ? 78 + serverProfileActionRows() * 24 + 22 : 96;
    }

    /**
     * Sidebar entry for one target; it highlights by key comparison because targets are recreated
     * on each rebuild.
     */
    private final class ServerTargetWidget extends AbstractWidget {
        private final ServerConfigProfileManager.Target target;

        ServerTargetWidget(int x, int y, int width, int height, ServerConfigProfileManager.Target target) {
            super(x, y, width, height, Component.m_237113_(target.name()));
            this.target = target;
            if (target.kind == ServerConfigProfileManager.TargetKind.WORLD && target.world != null) {
                m_257544_(Tooltip.m_257550_(Component.m_237113_(target.world.levelId())));
            }
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            boolean selected = selectedServerTarget != null && selectedServerTarget.key().equals(target.key());
            // Selected, hovered and idle rows get three fill colours, with selection taking
            // priority.
            int frame = selected ? 0x8022442A : (m_274382_() ? 0x66333333 : 0x44111111);
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), frame);

            int iconSize = 22;
            int iconX = m_252754_() + 4;
            int iconY = m_252907_() + 5;
            g.m_280509_(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xFF2D3B2F);
            g.m_280509_(iconX, iconY, iconX + iconSize, iconY + 1, 0xFF6E8B6B);
            g.m_280509_(iconX, iconY + iconSize - 1, iconX + iconSize, iconY + iconSize, 0xFF111811);
            drawTargetIcon(g, iconX, iconY);

            int textX = m_252754_() + 32;
            int availableRight = m_252754_() + m_5711_() - 4;
            drawBouncingText(g, target.name(), textX, m_252907_() + 4, availableRight, 0xFFFFFF);
            Component status = Component.m_237113_(statusText());
            drawBouncingText(g, status.getString(), textX, m_252907_() + 17, availableRight, 0xAAAAAA);
        }

        private String statusText() {
            if (target.kind == ServerConfigProfileManager.TargetKind.GLOBAL) {
                return "Global";
            }
            if (target.kind == ServerConfigProfileManager.TargetKind.PRESET) {
                return "Preset";
            }
            if (serverProfiles == null || target.world == null) return "";
            return serverProfiles.status(target.world);
        }

        /**
         * World targets draw their icon scaled from a 64 px image into 22 px; global and preset
         * targets draw a centred letter.
         */
        private void drawTargetIcon(GuiGraphics g, int x, int y) {
            if (target.kind == ServerConfigProfileManager.TargetKind.WORLD && target.world != null) {
                ResourceLocation icon = worldIconLocation(target.world);
                g.m_280163_(icon, x, y, 0.0f, 0.0f, 22, 22, 64, 64);
                return;
            }
            String mark = target.kind == ServerConfigProfileManager.TargetKind.GLOBAL ? "G" : "P";
            g.m_280137_(f_96547_, mark, x + 11, y + 7, 0xFFFFFF);
        }

        @Override
        public void m_5716_(double mx, double my) {
            // A click selects the target and rebuilds from the top; the scroll float and target
            // stay put, so render snaps them to 0 on the next frame.
            selectedServerTarget = target;
            scrollOffset = 0;
            m_169413_();
            m_7856_();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }
    }

    /**
     * Converter list entry showing a world's name and levelId; clicks are ignored while a
     * conversion runs so the target cannot change mid-task.
     */
    private final class ConverterWorldWidget extends AbstractWidget {
        private final ServerConfigProfileManager.WorldEntry world;

        ConverterWorldWidget(int x, int y, int width, int height, ServerConfigProfileManager.WorldEntry world) {
            super(x, y, width, height, Component.m_237113_(world.name()));
            this.world = world;
            m_257544_(Tooltip.m_257550_(Component.m_237113_(world.levelId())));
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            boolean selected = selectedConverterWorld != null && selectedConverterWorld.levelId().equals(world.levelId());
            int frame = selected ? 0x8022442A : (m_274382_() ? 0x66333333 : 0x44111111);
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), frame);

            int iconSize = 22;
            int iconX = m_252754_() + 4;
            int iconY = m_252907_() + 5;
            g.m_280509_(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xFF2D3B2F);
            g.m_280509_(iconX, iconY, iconX + iconSize, iconY + 1, 0xFF6E8B6B);
            g.m_280509_(iconX, iconY + iconSize - 1, iconX + iconSize, iconY + iconSize, 0xFF111811);
            g.m_280163_(worldIconLocation(world), iconX, iconY, 0.0f, 0.0f, 22, 22, 64, 64);

            int textX = m_252754_() + 32;
            int availableRight = m_252754_() + m_5711_() - 4;
            drawBouncingText(g, world.name(), textX, m_252907_() + 4, availableRight, 0xFFFFFF);
            drawBouncingText(g, world.levelId(), textX, m_252907_() + 17, availableRight, 0xAAAAAA);
        }

        @Override
        public void m_5716_(double mx, double my) {
            if (isConverterRunning()) {
                return;
            }
            selectedConverterWorld = world;
            m_169413_();
            m_7856_();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }
    }

    /**
     * Exactly one component is set: header rows have a text and no target, target rows the
     * reverse.
     */
    private record SidebarEntry(String header, ServerConfigProfileManager.Target target) {
        static SidebarEntry header(String header) {
            return new SidebarEntry(header, null);
        }

        static SidebarEntry target(ServerConfigProfileManager.Target target) {
            return new SidebarEntry(null, target);
        }
    }

    /**
     * Places buttons left to right and wraps to a new row 24 px lower when a button would pass the
     * right edge and the row already holds something.
     */
    private static final class ActionCursor {
        private final int left;
        private final int right;
        private int x;
        private int y;

        private ActionCursor(int left, int y, int right) {
            this.left = left;
            this.right = right;
            this.x = left;
            this.y = y;
        }

        private int nextX(int width) {
            int available = Math.max(1, right - left);
            int actualWidth = Math.min(width, available);
            // A button wider than the row is placed anyway at the row start, cut to the available
            // width, rather than wrapping forever.
            if (x > left && x + actualWidth > right) {
                x = left;
                y += 24;
            }
            int current = x;
            x += actualWidth + SERVER_ACTION_GAP;
            return current;
        }

        private int y() {
            return y;
        }
    }

    private static Component coloredToggleMessage(String key, boolean on) {
        // The label key takes the coloured on or off word as its argument, and the whole message
        // is white.
        Component state = on ? Component.m_237115_("options.on").m_130940_(ChatFormatting.GREEN) : Component.m_237115_("options.off").m_130940_(ChatFormatting.RED);
        return Component.m_237110_(key, state).m_130940_(ChatFormatting.WHITE);
    }

    private static Component coloredSliderMessage(String key, int val, boolean percentLabel, boolean supportsOff) {
        // Zero reads as off when supported; the spread interval shows Config.tenthsToSeconds with
        // one decimal in Locale.ROOT; other values show plainly, with a percent sign if requested.
        if (supportsOff && val == 0) {
            Component state = Component.m_237115_("options.off").m_130940_(ChatFormatting.RED);
            return Component.m_237110_(key, state).m_130940_(ChatFormatting.WHITE);
        }
        if ("screen.afterdeath.config.infected_water_speed".equals(key)) {
            return Component.m_237110_(key, String.format(Locale.ROOT, "%.1f", Config.tenthsToSeconds(val))).m_130940_(ChatFormatting.WHITE);
        }
        if (percentLabel) {
            return Component.m_237110_(key, val).m_7220_(Component.m_237113_("%")).m_130940_(ChatFormatting.WHITE);
        }
        return Component.m_237110_(key, val).m_130940_(ChatFormatting.WHITE);
    }

    private static Tooltip toggleTooltip(String tooltipKey, String subjectKey, boolean on) {
        return Tooltip.m_257550_(Component.m_237115_(tooltipKey));
    }

    private Tooltip intTooltip(String tooltipKey, int value, boolean supportsOff) {
        return Tooltip.m_257550_(Component.m_237115_(tooltipKey));
    }

    /**
     * Compares plain strings, so the colours added by coloredToggleMessage do not affect the
     * match.
     */
    private static boolean valueFromMessage(String key, Component message) {
        return message.getString().equals(Component.m_237110_(key, Component.m_237115_("options.on")).getString());
    }

    /**
     * Maps a value into 0..1: 25 in -50..100 gives 75 / 150 = 0.5; an empty range gives 0.
     */
    private static double toSliderValue(int value, int min, int max) {
        return max <= min ? 0 : Mth.m_14008_((double) (value - min) / (max - min), 0, 1);
    }

    /**
     * Slider over an integer range with a fixed step that calls its setter only when the stepped
     * value changes.
     */
    private final class IntSlider extends AbstractSliderButton {
        private final String labelKey;
        private final String tooltipKey;
        private final int min;
        private final int max;
        private final int step;
        private final IntSetter setter;
        private final boolean percentLabel;
        private final boolean supportsZeroOff;
        private int currentValue;

        IntSlider(int x, int y, int w, String labelKey, String tooltipKey, int val, int min, int max,
                  int step, IntSetter setter, boolean percentLabel, boolean supportsZeroOff) {
            super(x, y, w, 20, coloredSliderMessage(labelKey, val, percentLabel, supportsZeroOff),
                    toSliderValue(val, min, max));
            this.labelKey = labelKey;
            this.tooltipKey = tooltipKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.setter = setter;
            this.percentLabel = percentLabel;
            this.supportsZeroOff = supportsZeroOff;
            currentValue = val;
            refreshTooltip();
        }

        @Override
        protected void m_5695_() {
            m_93666_(coloredSliderMessage(labelKey, currentValue, percentLabel, supportsZeroOff));
            refreshTooltip();
        }

        private void refreshTooltip() {
            m_257544_(intTooltip(tooltipKey, currentValue, supportsZeroOff));
        }

        @Override
        protected void m_5697_() {
            // Scales f_93577_ to the range and snaps to the step: with -50..100 step 5, f_93577_
            // at 0.5 gives round(15) = 15 steps, so the value is -50 + 75 = 25.
            int raw = Math.round((float) (f_93577_ * (max - min) / step));
            int v = Mth.m_14045_(min + raw * step, min, max);
            if (v != currentValue) {
                currentValue = v;
                setter.set(v);
            }
        }
    }

    @Override
    protected GuiEventListener m_142416_(GuiEventListener listener) {
        return addRenderableWidget((Renderable & GuiEventListener & NarratableEntry) listener);
    }

    @FunctionalInterface private interface IntSetter { void set(int v); }
    @FunctionalInterface private interface BooleanSetter { void set(boolean v); }
}
