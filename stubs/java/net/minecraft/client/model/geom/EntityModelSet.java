// Stand-in for Minecraft EntityModelSet: bakes a layer into a part tree; every layer used here is a humanoid body (no cubes).
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntityModelSet {
    private static final String[] HUMANOID = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};

    public ModelPart m_171103_(ModelLayerLocation layer) {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (String name : HUMANOID) children.put(name, new ModelPart(Map.of()));
        return new ModelPart(children);
    }
}
