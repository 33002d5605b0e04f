// Stand-in for Forge ToolActions: the axe scrape action.
package net.minecraftforge.common;

public final class ToolActions {
    public static final ToolAction AXE_SCRAPE = ToolAction.get("axe_scrape");
}
