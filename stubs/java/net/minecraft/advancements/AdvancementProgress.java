// Stand-in for Minecraft AdvancementProgress: which criteria of an advancement are obtained, and when.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Date> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    public void m_8198_(Map<String, ?> names, String[][] requirements) {
        criteria.keySet().retainAll(names.keySet());
        for (String n : names.keySet()) criteria.putIfAbsent(n, null);
        this.requirements = requirements;
    }
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String n : group) any |= criteria.get(n) != null;
            if (!any) return false;
        }
        return true;
    }
    public boolean m_8196_(String name) { return grant(name, new Date()); }
    public boolean grant(String name, Date date) {
        if (!criteria.containsKey(name) || criteria.get(name) != null) return false;
        criteria.put(name, date);
        return true;
    }
    public Iterable<String> m_8219_() {
        List<String> out = new ArrayList<>();
        criteria.forEach((n, d) -> { if (d == null) out.add(n); });
        return out;
    }
    public Map<String, Date> obtained() {
        Map<String, Date> out = new LinkedHashMap<>();
        criteria.forEach((n, d) -> { if (d != null) out.put(n, d); });
        return out;
    }
}
