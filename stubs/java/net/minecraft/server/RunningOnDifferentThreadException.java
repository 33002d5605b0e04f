// Stand-in for Minecraft RunningOnDifferentThreadException: thrown to stop a packet's handling on the network thread.
package net.minecraft.server;

public final class RunningOnDifferentThreadException extends RuntimeException {
    public static final RunningOnDifferentThreadException RUNNING_ON_DIFFERENT_THREAD = new RunningOnDifferentThreadException();
}
