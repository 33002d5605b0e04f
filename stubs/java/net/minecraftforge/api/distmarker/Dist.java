// Stand-in for Forge Dist: the physical side a class or listener is meant for.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
