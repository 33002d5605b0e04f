// Stand-in for Minecraft CreativeModeTabs: keys of the vanilla creative tabs the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256968_ = ResourceKey.m_135785_(Registries.f_279569_, ResourceLocation.withDefaultNamespace("ingredients"));

    static {
        // Registers just the ingredients tab, generator empty; Minecraft's lists many items.
        net.minecraftforge.registries.RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).register(f_256968_.m_135782_(),
                CreativeModeTab.builder().m_257941_(net.minecraft.network.chat.Component.m_237115_("itemGroup.ingredients"))
                        .m_257737_(() -> new ItemStack(Items.f_42416_)).m_257501_((parameters, output) -> { }).m_257652_());
    }
}
