// Stand-in for Minecraft EntityArgument: a single-player argument (name or @s/@p/@r/@a selector).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {}
    public static EntityArgument m_91466_() { return new EntityArgument(); }
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121139_(context.getSource());
    }
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads just @ and one letter; Minecraft's selector parser also reads bracketed options
        // such as @p[limit=1].
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (reader.canRead()) reader.skip();
        } else reader.readUnquotedString();
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty() || text.startsWith("@") && !"@s@p@r@a".contains(text)) throw new CommandSyntaxException("Invalid name or UUID");
        return new EntitySelector(text);
    }
}
