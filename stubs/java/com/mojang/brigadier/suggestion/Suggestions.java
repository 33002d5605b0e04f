// Stand-in for Brigadier Suggestions: completion texts for the argument being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = list; }
    public List<String> getList() { return list; }
}
