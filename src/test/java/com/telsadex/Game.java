package com.telsadex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Host;

/** The one stand-in game the tests share: the loader constructs the mod once per JVM. */
final class Game {
    static final Path DIR;
    static final Host HOST;

    static {
        try {
            DIR = Files.createTempDirectory("crafttale-test");
            // The server owner's edit: one fruit made immune to Form Breaker.
            Files.createDirectories(DIR.resolve("serverconfig"));
            Files.writeString(DIR.resolve("serverconfig/crafttale-server.toml"),
                    "[formbreaker]\nformBreakerImmuneFruits = [\"ushi_ushi_giraffe\"]\n");
            // A dash config left from an older version, with its old defaults.
            Files.writeString(DIR.resolve("serverconfig/crafttale-haki-dash-server.toml"), "[dash]\ncharges = 3\nrechargeTicks = 240\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HOST = Host.start(DIR);
    }

    private Game() { }
}
