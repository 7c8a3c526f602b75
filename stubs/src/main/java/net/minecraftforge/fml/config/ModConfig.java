// Stand-in for Forge's ModConfig (not the real Forge code): one registered spec and its TOML file (night-config).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds one registered spec and its TOML file; unlike Forge, which loads configs through its
 * config tracker and watches the file for edits, this stub reads the file only when load is called
 * and never reloads on change.
 */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private CommentedFileConfig data;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getModId() { return modId; }

    public String getFileName() { return fileName; }

    public CommentedConfig getConfigData() { return data; }

    public Path getFullPath() { return data.getNioPath(); }

    /** Reads dir/fileName (created empty when absent), corrects it against the spec and saves when anything changed. */
    public void load(Path dir) throws java.io.IOException {
        Files.createDirectories(dir);
        data = CommentedFileConfig.builder(dir.resolve(fileName), TomlFormat.instance())
                .sync().preserveInsertionOrder()
                .onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .writingMode(WritingMode.REPLACE).build();
        data.load();
        if (spec.correct(data)) data.save();
        spec.setConfig(data);
    }

    public void save() { data.save(); }
}
