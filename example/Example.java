// The start: does the host's part (GUIDE.md, Layout) on the stand-in host and prints what the mod registered.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Host;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;

public class Example {
    /**
     * Starts a Host in a fresh temporary game directory, joins one player and runs 20 ticks before
     * any registry is read; the player is needed because getDescription below takes an entity.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("crafttale");
        Host host = Host.start(gameDir);
        ServerPlayer player = host.join("Example");
        host.tick(20);

        System.out.println("Abilities:");
        // Only ability cores whose key's m_135827_ equals "crafttale" are listed. Every other
        // namespace in the shared registry is skipped.
        WyRegistry.ABILITIES.get().getValues().stream()
                .filter(core -> core.getRegistryKey().m_135827_().equals("crafttale"))
                .forEach(core -> {
                    System.out.println("  " + core.getRegistryKey() + " - " + core.getName());
                    // Each core gets a new instance from createAbility because getDescription
                    // takes the player and an ability. Each returned line is printed indented
                    // under its key.
                    core.getDescription(player, core.createAbility()).forEach(line -> System.out.println("      " + line.getString()));
                });
        System.out.println("Fighting styles:");
        // Fighting styles, entity types and particle types go through print, which applies the
        // same "crafttale" filter. The key is looked up from each value because getValues yields
        // values only.
        WyRegistry.FIGHTING_STYLES.get().getValues().forEach(s -> print(WyRegistry.FIGHTING_STYLES.get().getKey(s)));
        System.out.println("Entity types:");
        ForgeRegistries.ENTITY_TYPES.getValues().forEach(t -> print(ForgeRegistries.ENTITY_TYPES.getKey(t)));
        System.out.println("Particle types:");
        ForgeRegistries.PARTICLE_TYPES.getValues().forEach(t -> print(ForgeRegistries.PARTICLE_TYPES.getKey(t)));
        // Every channel in NetworkRegistry.CHANNELS is printed without filtering, followed by the
        // class name of each type returned by standinTypes.
        NetworkRegistry.CHANNELS.forEach((name, channel) -> {
            System.out.println("Packets on " + name + ":");
            channel.standinTypes().forEach(type -> System.out.println("  " + type.getName()));
        });
        System.out.println("Commands:");
        // Command roots are the keys of the map from standinRoots, each printed with a leading
        // slash.
        host.server().m_129892_().m_82094_().standinRoots().keySet().forEach(c -> System.out.println("  /" + c));
        System.out.println("Server config files:");
        // Files.list throws if serverconfig does not exist under gameDir. The try-with-resources
        // closes its stream, and sorting by path keeps the output order stable.
        try (Stream<Path> files = Files.list(gameDir.resolve("serverconfig"))) {
            files.filter(f -> f.toString().endsWith(".toml")).sorted().forEach(f -> System.out.println("  " + f.getFileName()));
        }
    }

    private static void print(ResourceLocation key) {
        if (key.m_135827_().equals("crafttale")) System.out.println("  " + key);
    }
}
