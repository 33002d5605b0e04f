// Stand-in for Minecraft Minecraft: the client singleton (player, level, screen, HUD, input) and its start-up client registration events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Function;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The constructor posts each client registration event straight to every mod bus given, once per
 * bus, rather than during Forge's mod loading. tick first runs the tasks queued through execute,
 * then posts Forge's START and END client tick events around the player's input and level work.
 */
public class Minecraft implements Executor {
    private static Minecraft instance;
    public final File f_91069_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Gui f_91065_;
    public final GameRenderer f_91063_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public WorldLoader worldLoader;
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final LevelStorageSource levelSource;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;
    private int lastSentSlot = -1;

    public interface WorldLoader {
        void load(Minecraft minecraft, String levelId, LevelSettings settings, WorldOptions options);
    }

    public Minecraft(File gameDirectory, Window window, Map<String, IEventBus> modBuses) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.window = window;
        this.levelSource = LevelStorageSource.m_78242_(gameDirectory.toPath().resolve("saves"));
        ForgeGui gui = new ForgeGui(this);
        this.f_91065_ = gui;
        this.f_91063_ = new GameRenderer(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(f_91063_.f_109055_, modelManager);
        postModEvent(modBuses, id -> new RegisterColorHandlersEvent.Block(blockColors));
        postModEvent(modBuses, id -> new RegisterColorHandlersEvent.Item(itemColors));
        postModEvent(modBuses, id -> new RegisterGuiOverlaysEvent(gui.overlays(), id));
        postModEvent(modBuses, id -> new EntityRenderersEvent.RegisterRenderers());
        postModEvent(modBuses, id -> new ModelEvent.ModifyBakingResult(modelManager.bake()));
        entityRenderDispatcher.createRenderers();
        postModEvent(modBuses, id -> new EntityRenderersEvent.AddLayers(entityRenderDispatcher));
    }

    private static void postModEvent(Map<String, IEventBus> modBuses, Function<String, Event> event) {
        modBuses.forEach((id, bus) -> bus.post(event.apply(id)));
    }

    public static Minecraft m_91087_() { return instance; }

    /**
     * No ScreenEvent.Opening or Closing is posted, and a dead player gets no death screen, unlike
     * Forge's client.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && screen != f_91080_) f_91080_.m_7861_();
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public Window m_91268_() { return window; }
    public ClientPacketListener m_91403_() { return connection; }
    public MinecraftServer m_91092_() { return singleplayerServer; }
    /**
     * Pause is worked out again on each call here. Minecraft stores it once per frame and also
     * needs the singleplayer world not to be open to LAN.
     */
    public boolean m_91104_() { return singleplayerServer != null && f_91080_ != null && f_91080_.m_7043_(); }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public TextureManager m_91097_() { return textureManager; }
    public LevelStorageSource m_91392_() { return levelSource; }
    public WorldOpenFlows m_231466_() { return new WorldOpenFlows(this); }
    public BlockColors getBlockColors() { return blockColors; }
    public ItemColors getItemColors() { return itemColors; }
    public ModelManager getModelManager() { return modelManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public void doWorldLoad(String levelId, LevelSettings settings, WorldOptions options) { worldLoader.load(this, levelId, settings, options); }

    public void joinWorld(MinecraftServer server, ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
        this.singleplayerServer = server;
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.connection = connection;
        this.lastSentSlot = -1;
        level.m_7967_(player);
        m_91152_(null);
    }

    public void clearLevel() {
        if (connection != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        connection = null;
        singleplayerServer = null;
        f_91073_ = null;
        f_91074_ = null;
        m_91152_(null);
    }

    @Override public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            for (int i = 0; i < 9; i++) {
                if (f_91080_ == null && f_91066_.f_92056_[i].m_90859_()) f_91074_.m_150109_().f_35977_ = i;
            }
            if (connection != null && f_91074_.m_150109_().f_35977_ != lastSentSlot) {
                lastSentSlot = f_91074_.m_150109_().f_35977_;
                // The changed slot is sent from tick here, while Minecraft sends it from its game
                // mode.
                connection.m_104955_(new ServerboundSetCarriedItemPacket(lastSentSlot));
            }
            if (!m_91104_()) f_91073_.m_104804_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
