// Stand-in for Forge's mixin launch under ModLauncher: weaves the mod's mixins into the compiled stand-in classes at build time.
package net.minecraftforge.fml.loading;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

/**
 * A build-time tool that runs Mixin over the compiled classes in a directory and rewrites each
 * class file the transformer changes. It also acts as Mixin's service, so class lookups are
 * answered from that directory first and then from this class's loader.
 */
public class MixinWeaver extends MixinServiceAbstract implements IGlobalPropertyService, IClassProvider,
        IClassBytecodeProvider, ITransformerProvider, IClassTracker {
    private static final Map<String, Object> PROPERTIES = new HashMap<>();
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static IMixinTransformer transformer;
    private static Path classes = Path.of("target/classes");

    record Key(String name) implements IPropertyKey {
    }

    public static void main(String[] args) throws IOException {
        classes = Path.of(args.length > 0 ? args[0] : "target/classes");
        MixinBootstrap.init();
        Mixins.addConfiguration("afterdeath.mixins.json");
        MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
        environment.setSide(MixinEnvironment.Side.CLIENT);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            // stand-in classes first, then the mixins' synthetic inner classes (made accessible by the transformer)
            files = walk.filter(p -> p.toString().endsWith(".class"))
                    .sorted(Comparator.comparing((Path p) -> classes.relativize(p).toString().startsWith("com"))).toList();
        }
        int woven = 0;
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace('\\', '/');
            // The mod's own classes are skipped, except the synthetic inner classes of its mixins.
            if (name.startsWith("com/example/examplemod/") && !(name.contains("/mixin/") && name.contains("$"))) {
                continue;
            }
            byte[] bytes = Files.readAllBytes(file);
            // A class whose bytes already contain the MixinMerged descriptor was woven on an
            // earlier run, so it is left alone rather than woven twice.
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains(MERGED)) {
                continue;
            }
            String className = name.substring(0, name.length() - 6).replace('/', '.');
            byte[] out = transformer.transformClass(environment, className, bytes);
            if (!Arrays.equals(bytes, out)) {
                Files.write(file, out);
                woven++;
            }
        }
        System.out.println("Mixins woven into " + woven + " classes");
    }

    @Override
    public void offer(IMixinInternal internal) {
        // The transformer used by main is the one Mixin hands over through its factory here.
        if (internal instanceof IMixinTransformerFactory factory) {
            transformer = factory.createTransformer();
        }
        super.offer(internal);
    }

    @Override public String getName() { return "AfterdeathBuildWeaver"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return this; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault"); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override
    public InputStream getResourceAsStream(String name) {
        try {
            Path file = classes.resolve(name);
            return Files.exists(file) ? Files.newInputStream(file) : MixinWeaver.class.getClassLoader().getResourceAsStream(name);
        } catch (IOException e) {
            return null;
        }
    }

    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, false); }
    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, MixinWeaver.class.getClassLoader()); }
    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return findClass(name, initialize); }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    @Override public Collection<ITransformer> getTransformers() { return List.of(); }
    @Override public Collection<ITransformer> getDelegatedTransformers() { return List.of(); }
    @Override public void addTransformerExclusion(String name) { }
    @Override public void registerInvalidClass(String name) { }
    /**
     * Every class is reported as not yet loaded, since classes are read from files and never
     * loaded for transformation.
     */
    @Override public boolean isClassLoaded(String name) { return false; }
    @Override public String getClassRestrictions(String name) { return ""; }

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(((Key) key).name()); }
    @Override public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(((Key) key).name(), value); }
    @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) PROPERTIES.getOrDefault(((Key) key).name(), defaultValue); }
    @Override public String getPropertyString(IPropertyKey key, String defaultValue) { return String.valueOf(PROPERTIES.getOrDefault(((Key) key).name(), defaultValue)); }
}
