// Stand-in for FML's mod loading: reads mods.toml, constructs the @Mod class and fires the loading events in Forge's order.
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

public final class ModLoader {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
    private static final String[] VANILLA_CONTENT = {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.item.Items", "net.minecraft.world.item.crafting.RecipeSerializer", "net.minecraft.world.item.alchemy.Potions", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.item.CreativeModeTabs", "net.minecraftforge.common.ForgeMod"};
    private static IEventBus modBus;
    private static String modId;
    private static Object mod;
    private static List<Class<?>> scanned = List.of();

    /** The mod's classes carrying an annotation, as FML's scan data offers them to other mods (JEI finds @JeiPlugin so). */
    public static List<Class<?>> classesAnnotatedWith(Class<? extends java.lang.annotation.Annotation> annotation) {
        return scanned.stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }

    private ModLoader() {
    }

    public static Map<String, IEventBus> modBuses() {
        return Map.of(modId, modBus);
    }

    public static synchronized Object load(Path gameDir) {
        if (mod != null) {
            // A later launch in this JVM reads the client/common configs of its own game directory, as each launch does.
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
            return mod;
        }
        try {
            for (String name : VANILLA_CONTENT) {
                Class.forName(name, true, ModLoader.class.getClassLoader());
            }
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            Config config;
            try (InputStream in = toml.openStream()) {
                config = TomlFormat.instance().createParser().parse(in);
            }
            modId = ((List<Config>) config.get("mods")).get(0).get("modId");
            List<Class<?>> classes = scan(toml.toURI());
            scanned = classes;
            modBus = new EventBus();
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, modBus);
            for (Class<?> c : classes) {
                Mod annotation = c.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) {
                    mod = c.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers are registered only if their dist list includes Dist.CLIENT, as if
                // this always ran on a client, where FML checks against the dist it is actually
                // running on.
                if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    sub.bus().bus().get().register(c);
                }
            }
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
            // Only these registries get a RegisterEvent, posted one at a time in this order,
            // whereas Forge posts one for every registry, so a DeferredRegister for any other
            // registry never has its entries registered here.
            for (ResourceKey<?> key : List.of(ForgeRegistries.Keys.SOUND_EVENTS, ForgeRegistries.Keys.FLUIDS,
                    ForgeRegistries.Keys.MOB_EFFECTS, ForgeRegistries.Keys.BLOCKS, ForgeRegistries.Keys.ENTITY_TYPES,
                    ForgeRegistries.Keys.ITEMS, ForgeRegistries.Keys.POTIONS, ForgeRegistries.Keys.PARTICLE_TYPES,
                    ForgeRegistries.Keys.RECIPE_SERIALIZERS, ForgeRegistries.Keys.ATTRIBUTES, Registries.f_279569_,
                    ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, ForgeRegistries.Keys.FLUID_TYPES)) {
                modBus.post(new RegisterEvent((ResourceKey) key));
            }
            modBus.post(new EntityAttributeCreationEvent(ATTRIBUTES));
            modBus.post(new FMLCommonSetupEvent());
            for (ResourceKey<?> tab : RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).getKeys().stream()
                    .map(id -> ResourceKey.m_135785_(Registries.f_279569_, id)).toList()) {
                modBus.post(new BuildCreativeModeTabContentsEvent((ResourceKey<CreativeModeTab>) tab));
            }
            return mod;
        } catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static List<Class<?>> scan(URI tomlUri) throws IOException, ClassNotFoundException {
        Path root;
        if ("jar".equals(tomlUri.getScheme())) {
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(tomlUri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(tomlUri);
            }
            root = fs.getPath("/");
        } else {
            root = Path.of(tomlUri).getParent().getParent();
        }
        List<Class<?>> classes = new ArrayList<>();
        List<String> names;
        try (Stream<Path> walk = Files.walk(root)) {
            // Nested classes (names with '$'), classes in mixin folders and anything under net/,
            // com/mojang/ or mezz/ are skipped, so an annotation on a nested class is never found
            // here, unlike FML's scan of every class in the mod file.
            names = walk.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.contains("/mixin/") && !n.contains("$"))
                    .filter(n -> !n.startsWith("net/") && !n.startsWith("com/mojang/") && !n.startsWith("mezz/"))
                    .sorted().toList();
        }
        for (String n : names) {
            classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
