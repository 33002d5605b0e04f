// Stand-in for Forge LogicalSide: client or server logic of a tick.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
