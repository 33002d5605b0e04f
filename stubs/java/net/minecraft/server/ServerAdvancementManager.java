// Stand-in for Minecraft ServerAdvancementManager: advancements loaded from data/*/advancements/*.json.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public void apply(Map<ResourceLocation, JsonElement> jsons) {
        advancements.clear();
        jsons.forEach((id, json) -> {
            JsonObject criteriaJson = json.getAsJsonObject().getAsJsonObject("criteria");
            Map<String, ResourceLocation> criteria = new LinkedHashMap<>();
            // Keeps only each criterion's trigger id; unlike Minecraft, the criterion conditions
            // and the advancement's parent, display and rewards are not read.
            criteriaJson.entrySet().forEach(e -> criteria.put(e.getKey(), new ResourceLocation(e.getValue().getAsJsonObject().get("trigger").getAsString())));
            String[][] requirements;
            if (json.getAsJsonObject().has("requirements")) {
                JsonArray groups = json.getAsJsonObject().getAsJsonArray("requirements");
                requirements = new String[groups.size()][];
                for (int i = 0; i < groups.size(); i++) {
                    JsonArray g = groups.get(i).getAsJsonArray();
                    requirements[i] = new String[g.size()];
                    for (int j = 0; j < g.size(); j++) requirements[i][j] = g.get(j).getAsString();
                }
            } else requirements = criteria.keySet().stream().map(n -> new String[]{n}).toArray(String[][]::new);
            advancements.put(id, new Advancement(id, criteria, requirements));
        });
    }
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    public Collection<Advancement> m_136028_() { return advancements.values(); }
}
