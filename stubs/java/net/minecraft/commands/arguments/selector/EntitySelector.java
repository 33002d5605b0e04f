// Stand-in for Minecraft EntitySelector: a player name or simple selector resolved against the server's players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) { this.text = text; }

    public ServerPlayer m_121139_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        ServerPlayer found = null;
        // In this chain @p and @r take the first listed player; Minecraft picks the nearest or a
        // random one.
        if (text.equals("@s")) found = source.m_81373_() instanceof ServerPlayer p ? p : null;
        else if (text.equals("@a") && players.size() > 1) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        else if (text.startsWith("@")) found = players.isEmpty() ? null : players.get(0);
        else found = source.m_81377_().m_6846_().m_11255_(text);
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
