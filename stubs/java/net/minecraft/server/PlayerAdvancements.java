// Stand-in for Minecraft PlayerAdvancements: one player's advancement progress, saved as JSON.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
    private final Path file;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    private final Map<String, Map<String, Date>> loaded = new HashMap<>();

    public PlayerAdvancements(Path file) {
        this.file = file;
        if (!Files.isRegularFile(file)) return;
        try {
            // Unlike Minecraft, the JSON goes through no data fixer, so files from older versions
            // are read as they are.
            JsonObject root = GSON.fromJson(Files.readString(file), JsonObject.class);
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            for (String id : root.keySet()) {
                if (!root.get(id).isJsonObject() || !root.getAsJsonObject(id).has("criteria")) continue;
                Map<String, Date> dates = new HashMap<>();
                JsonObject criteria = root.getAsJsonObject(id).getAsJsonObject("criteria");
                for (String c : criteria.keySet()) dates.put(c, format.parse(criteria.get(c).getAsString()));
                loaded.put(id, dates);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ParseException e) {
            throw new IllegalStateException("Bad advancement date in " + file, e);
        }
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a.m_138325_(), a.m_138329_());
            loaded.getOrDefault(a.m_138327_().toString(), Map.of()).forEach(p::grant);
            return p;
        });
    }

    /**
     * Only grants the criterion: unlike Minecraft's award, no rewards, chat announcement, event or
     * trigger-listener update follows when the advancement completes.
     */
    public boolean m_135988_(Advancement advancement, String criterion) { return m_135996_(advancement).m_8196_(criterion); }

    public void m_135991_() {
        JsonObject root = new JsonObject();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        progress.forEach((a, p) -> {
            if (p.obtained().isEmpty()) return;
            JsonObject criteria = new JsonObject();
            p.obtained().forEach((c, d) -> criteria.addProperty(c, format.format(d)));
            JsonObject entry = new JsonObject();
            entry.add("criteria", criteria);
            entry.addProperty("done", p.m_8193_());
            root.add(a.m_138327_().toString(), entry);
        });
        // A fixed value, unlike Minecraft, which writes the running game's data version.
        root.addProperty("DataVersion", 3465);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
