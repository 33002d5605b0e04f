// Stand-in for Forge ModelData: per-block extra model data (none here).
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
    private ModelData() { }
}
