// Stand-in for Forge ForgeConfigSpec: typed, commented config values backed by a night-config TOML config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.*;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Forge corrects the data only when it fails the spec and then saves it if it is a file
     * config; this stub rewrites every value and comment on each call and never saves, so
     * corrections stay in memory until save() runs.
     */
    public void acceptConfig(CommentedConfig data) {
        config = data;
        if (data != null) {
            prune(data, List.of());
            for (ConfigValue<?> v : values) {
                Object fixed = v.convert(data.get(v.path));
                data.set(v.path, fixed != null ? v.clamp(fixed) : v.defaultValue);
                if (v.comment != null) {
                    data.setComment(v.path, v.comment);
                }
            }
            levelComments.forEach(data::setComment);
        }
    }

    private void prune(Config c, List<String> parent) {
        for (String key : new ArrayList<>(c.valueMap().keySet())) {
            List<String> p = new ArrayList<>(parent);
            p.add(key);
            boolean level = values.stream().anyMatch(v -> v.path.size() > p.size() && v.path.subList(0, p.size()).equals(p));
            if (level && c.get(List.of(key)) instanceof Config sub) {
                prune(sub, p);
            } else if (!level && values.stream().noneMatch(v -> v.path.equals(p))) {
                c.remove(List.of(key));
            }
        }
    }

    public void save() {
        Objects.requireNonNull(config, "Cannot save config value without assigned Config object present");
        if (config instanceof FileConfig file) {
            file.save();
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V added, String path, Object min, Object max) {
            ConfigValue<?> value = added;
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            value.path = List.copyOf(full);
            value.min = (Comparable<Object>) min;
            value.max = (Comparable<Object>) max;
            // Forge writes open-ended integer ranges as "> min" or "< max"; the stub always writes
            // "min ~ max", e.g. "Range: 0 ~ 2147483647".
            value.comment = min == null ? comment : (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
            comment = null;
            values.add(value);
            return added;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), path, null, null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue), path, min, max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue), path, min, max);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(levelComments));
        }
    }

    public abstract static class ConfigValue<T> {
        private final T defaultValue;
        private List<String> path;
        private String comment;
        private Comparable<Object> min;
        private Comparable<Object> max;
        private ForgeConfigSpec spec;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        abstract T convert(Object raw);

        private Object clamp(Object value) {
            if (min != null && min.compareTo(value) > 0) {
                return min;
            }
            return max != null && max.compareTo(value) < 0 ? max : value;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /**
         * Forge caches the value after the first read until the config reloads; the stub converts
         * the stored entry on every call, so an edit shows at once and a wrongly typed entry falls
         * back to the default.
         */
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            T value = convert(spec.config.get(path));
            return value != null ? value : defaultValue;
        }

        public void set(T value) {
            Objects.requireNonNull(spec.config, "Cannot set config value without assigned Config object present");
            spec.config.set(path, value);
        }

        public void save() {
            Objects.requireNonNull(spec.config, "Cannot save config value without assigned Config object present");
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }

        @Override
        Integer convert(Object raw) {
            return raw instanceof Integer || raw instanceof Long ? (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, ((Number) raw).longValue())) : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) {
            super(defaultValue);
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number n ? n.doubleValue() : null;
        }
    }
}
