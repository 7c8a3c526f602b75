// Stand-in for the Forge mod loader (not Forge code): finds mods by META-INF/mods.toml, constructs them and fires the loading events.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Scans every META-INF/mods.toml on the classpath, constructs each mod in dependency order with
 * its own event bus, then posts registry and config events; unlike Forge, which collects failures
 * into a loading error screen, any failure here throws at once.
 */
public final class Loader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** What the class scan found: @Mod classes by mod id, and each subscriber class with its annotation values. */
    private record Subscriber(String className, String modId, String bus, List<String> dists) { }

    private record ModFile(List<String> modIds, Map<String, List<String>> dependencies, List<Subscriber> subscribers, Map<String, String> modClasses) { }

    /** The event bus of each constructed mod, in construction order. */
    public static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean constructed;

    /**
     * First call: constructs every mod, fires the registry events and the client events. Every call (a new world):
     * loads the SERVER configs from gameDir/serverconfig (COMMON and CLIENT from gameDir/config) and posts RegisterCommandsEvent.
     */
    public static synchronized void load(Path gameDir) {
        if (!constructed) {
            constructed = true;
            // The game's and Mine Mine no Mi's effects and styles are registered before the mods that use them load.
            net.minecraft.world.effect.MobEffects.f_19596_.m_19483_();
            xyz.pixelatedw.mineminenomi.init.ModEffects.HAKI_OVERUSE.get();
            xyz.pixelatedw.mineminenomi.init.ModFightingStyles.BRAWLER.get();
            construct();
            fireRegistryEvents();
            if (DistExecutor.DIST == Dist.CLIENT) MOD_BUSES.values().forEach(bus -> Minecraft.m_91087_().standinClientEvents(bus));
        }
        // Unlike Forge, which loads COMMON and CLIENT configs once at startup and SERVER configs
        // from the world's serverconfig folder, each call here reloads every config, server ones
        // from gameDir/serverconfig, and posts Loading again rather than Reloading.
        for (ModConfig config : ModLoadingContext.get().configs) {
            try {
                config.load(gameDir.resolve(config.getType() == ModConfig.Type.SERVER ? "serverconfig" : "config"));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot load config " + config.getFileName(), e);
            }
            IEventBus bus = MOD_BUSES.get(config.getModId());
            if (bus != null) bus.post(new ModConfigEvent.Loading(config));
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
    }

    private static void construct() {
        ClassLoader loader = Loader.class.getClassLoader();
        List<ModFile> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) files.add(scan(url));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, ModFile> byMod = new LinkedHashMap<>();
        for (ModFile f : files) for (String id : f.modIds) byMod.put(id, f);
        ModList.get().modIds.addAll(byMod.keySet());
        for (String modId : order(byMod)) {
            ModFile file = byMod.get(modId);
            IEventBus bus = new EventBus();
            MOD_BUSES.put(modId, bus);
            ModLoadingContext.get().activeModId = modId;
            FMLJavaModLoadingContext.get().modEventBus = bus;
            try {
                String modClass = file.modClasses.get(modId);
                if (modClass != null) Class.forName(modClass, true, loader).getDeclaredConstructor().newInstance();
                for (Subscriber s : file.subscribers) {
                    // a subscriber without modid belongs to the only mod of its file
                    boolean mine = s.modId.isEmpty() ? file.modIds.size() == 1 : s.modId.equals(modId);
                    if (!mine || !s.dists.contains(DistExecutor.DIST.name())) continue;
                    Class<?> cls = Class.forName(s.className, true, loader);
                    (s.bus.equals("MOD") ? bus : MinecraftForge.EVENT_BUS).register(cls);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + modId, e);
            } finally {
                ModLoadingContext.get().activeModId = null;
                FMLJavaModLoadingContext.get().modEventBus = null;
            }
        }
    }

    /** Dependencies that are present come first. */
    private static List<String> order(Map<String, ModFile> byMod) {
        List<String> done = new ArrayList<>();
        while (done.size() < byMod.size()) {
            int before = done.size();
            for (var e : byMod.entrySet()) {
                if (done.contains(e.getKey())) continue;
                List<String> deps = e.getValue().dependencies.getOrDefault(e.getKey(), List.of());
                // A dependency whose ordering is NONE is still placed first here, though Forge
                // puts no order on it.
                if (deps.stream().allMatch(d -> done.contains(d) || !byMod.containsKey(d))) done.add(e.getKey());
            }
            if (done.size() == before) throw new IllegalStateException("Mod dependency cycle among " + byMod.keySet());
        }
        return done;
    }

    /** Forge's own registries (named) first, then the others, in creation order; each event goes to every mod bus. */
    private static void fireRegistryEvents() {
        List<ForgeRegistry<?>> first = new ArrayList<>(), then = new ArrayList<>();
        RegistryManager.ACTIVE.forEach((key, registry) -> (key instanceof String ? first : then).add(registry));
        first.addAll(then);
        for (ForgeRegistry<?> registry : first)
            for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterEvent(registry));
    }

    private static ModFile scan(URL modsToml) throws IOException {
        Config toml;
        try (InputStream in = modsToml.openStream()) {
            toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        List<String> ids = new ArrayList<>();
        for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) ids.add(mod.get("modId"));
        Map<String, List<String>> deps = new LinkedHashMap<>();
        for (String id : ids) {
            List<String> d = new ArrayList<>();
            for (Config dep : toml.<List<Config>>getOrElse(List.of("dependencies", id), List.of()))
                if (!"BEFORE".equals(dep.get("ordering"))) d.add(dep.get("modId"));
            deps.put(id, d);
        }
        ModFile file = new ModFile(ids, deps, new ArrayList<>(), new LinkedHashMap<>());
        if (modsToml.getProtocol().equals("jar")) {
            var jar = ((JarURLConnection) modsToml.openConnection()).getJarFile();
            for (var entry : Collections.list(jar.entries()))
                if (entry.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(entry)) { read(in, file); }
        } else {
            Path root;
            try {
                root = Paths.get(modsToml.toURI()).getParent().getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path p : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".class"))::iterator)
                    try (InputStream in = Files.newInputStream(p)) { read(in, file); }
            }
        }
        return file;
    }

    /** Reads the class's annotations without loading it (loading would run static code and mixins). */
    private static void read(InputStream in, ModFile file) throws IOException {
        ClassReader reader = new ClassReader(in);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals(MOD)) return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) { if (key.equals("value")) file.modClasses.put((String) value, name); }
                };
                if (!desc.equals(SUBSCRIBER)) return null;
                String[] modId = { "" }, bus = { "FORGE" };
                List<String> dists = new ArrayList<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) { if (key.equals("modid")) modId[0] = (String) value; }

                    @Override
                    public void visitEnum(String key, String d, String value) { if (key.equals("bus")) bus[0] = value; }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return !key.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String d, String value) { dists.add(value); }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        file.subscribers.add(new Subscriber(name, modId[0], bus[0], dists.isEmpty() ? List.of("CLIENT", "DEDICATED_SERVER") : dists));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private Loader() { }
}
