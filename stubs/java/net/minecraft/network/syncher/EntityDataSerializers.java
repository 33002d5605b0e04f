// Stand-in for Minecraft EntityDataSerializers: the serializers the mod's entity data uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
}
