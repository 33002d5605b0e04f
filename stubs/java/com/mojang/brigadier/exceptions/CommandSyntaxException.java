// Stand-in for Brigadier CommandSyntaxException: a parse or execution error of a command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}
