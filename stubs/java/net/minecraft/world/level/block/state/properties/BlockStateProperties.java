// Stand-in for Minecraft BlockStateProperties: the shared vanilla block state properties
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty f_61434_ = BooleanProperty.m_61465_("falling");
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
    public static final IntegerProperty f_61423_ = IntegerProperty.m_61631_("level", 1, 8);
}
