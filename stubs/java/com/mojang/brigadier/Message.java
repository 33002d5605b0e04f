// Stand-in for Brigadier Message: a text message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
