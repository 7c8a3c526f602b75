// Stand-in for Forge's ForgeConfigSpec (not the real Forge code): typed config values over a night-config TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private record Entry(Object def, Predicate<Object> valid, String comment) { }

    private final Map<List<String>, Entry> entries;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, Entry> entries, Map<List<String>, String> sectionComments) {
        this.entries = entries;
        this.sectionComments = sectionComments;
    }

    /** Puts the default in place of every missing or invalid value and sets comments; true if anything changed. */
    public boolean correct(CommentedConfig data) {
        // Returns whether anything changed, where Forge's correct returns the number of corrected
        // entries; keys in data that the spec does not define are left in place here, while Forge
        // removes them.
        boolean changed = false;
        for (var e : sectionComments.entrySet()) {
            if (!Objects.equals(data.getComment(e.getKey()), e.getValue())) { data.setComment(e.getKey(), e.getValue()); changed = true; }
        }
        for (var e : entries.entrySet()) {
            if (!e.getValue().valid.test(data.get(e.getKey()))) { data.set(e.getKey(), e.getValue().def); changed = true; }
            String c = e.getValue().comment;
            if (c != null && !c.equals(data.getComment(e.getKey()))) { data.setComment(e.getKey(), c); changed = true; }
        }
        return changed;
    }

    /**
     * Only stores the data; Forge's setConfig also corrects invalid values, saves a file config
     * after correcting it, and then calls afterReload.
     */
    public void setConfig(CommentedConfig data) { this.config = data; }

    public boolean isLoaded() { return config != null; }

    /** Values are read from the config data on each get(), so nothing is cached to refresh. */
    public void afterReload() { }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, Entry> entries = new LinkedHashMap<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, Object def, Predicate<Object> valid, String extra, V value) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            String c = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            entries.put(List.copyOf(key), new Entry(def, valid, c));
            comment = null;
            value.path = List.copyOf(key);
            value.def = def;
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean def) {
            // Only a Boolean passes here; Forge's boolean define also accepts the strings true and
            // false in any case.
            return add(name, def, o -> o instanceof Boolean, null, new BooleanValue());
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(name, def, o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max,
                    "Range: " + min + " ~ " + max, new IntValue());
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(name, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    "Range: " + min + " ~ " + max, new DoubleValue());
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(name, def, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), null, new ConfigValue<List<? extends T>>());
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(entries, sectionComments);
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        Object def;
        ForgeConfigSpec spec;

        Object raw() {
            if (spec == null || spec.config == null)
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            Object v = spec.config.get(path);
            return v == null ? def : v;
        }

        @SuppressWarnings("unchecked")
        public T get() { return (T) raw(); }

        public void set(T value) {
            raw();
            spec.config.set(path, value);
        }

        /** Writes the whole config file. */
        public void save() {
            raw();
            if (spec.config instanceof FileConfig file) file.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> { }

    public static class IntValue extends ConfigValue<Integer> {
        @Override
        public Integer get() { return ((Number) raw()).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        public Double get() { return ((Number) raw()).doubleValue(); }
    }
}
