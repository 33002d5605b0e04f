// Stand-in for Minecraft SoundEvents: the vanilla sounds the mod plays, under their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Makes each sound from its id without adding it to a sound registry, unlike Minecraft, which
     * registers every vanilla sound.
     */
    private static SoundEvent r(String id) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", id)); }

    public static final SoundEvent f_11672_ = r("item.armor.equip_chain");
    public static final SoundEvent f_11676_ = r("item.armor.equip_gold");
    public static final SoundEvent f_11677_ = r("item.armor.equip_iron");
    public static final SoundEvent f_11678_ = r("item.armor.equip_leather");
    public static final SoundEvent f_11778_ = r("item.bucket.empty");
    public static final SoundEvent f_11781_ = r("item.bucket.fill");
    public static final SoundEvent f_11815_ = r("entity.drowned.ambient_water");
    public static final SoundEvent f_11817_ = r("entity.drowned.death_water");
    public static final SoundEvent f_11819_ = r("entity.drowned.hurt_water");
    public static final SoundEvent f_11837_ = r("entity.ender_dragon.death");
    public static final SoundEvent f_11917_ = r("entity.generic.splash");
    public static final SoundEvent f_11918_ = r("entity.generic.swim");
    public static final SoundEvent f_11937_ = r("block.fire.extinguish");
    public static final SoundEvent f_12098_ = r("entity.llama.spit");
    public static final SoundEvent f_12381_ = r("entity.skeleton.hurt");
    public static final SoundEvent f_12423_ = r("entity.skeleton.ambient");
    public static final SoundEvent f_12424_ = r("entity.skeleton.death");
    public static final SoundEvent f_12436_ = r("entity.splash_potion.break");
    public static final SoundEvent f_12513_ = r("item.totem.use");
    public static final SoundEvent f_12537_ = r("ambient.underwater.enter");
    public static final SoundEvent f_12540_ = r("block.water.ambient");
    public static final SoundEvent f_12559_ = r("entity.wither_skeleton.ambient");
    public static final SoundEvent f_12560_ = r("entity.wither_skeleton.death");
    public static final SoundEvent f_12561_ = r("entity.wither_skeleton.hurt");
    public static final SoundEvent f_12590_ = r("ambient.underwater.exit");
    public static final SoundEvent f_12598_ = r("entity.zombie.ambient");
    public static final SoundEvent f_12603_ = r("entity.zombie.death");
    public static final SoundEvent f_12608_ = r("entity.zombie.hurt");
    public static final SoundEvent f_12644_ = r("entity.zombie_villager.cure");
    public static final SoundEvent f_144059_ = r("item.axe.scrape");
    public static final SoundEvent f_144060_ = r("item.axe.wax_off");
    public static final SoundEvent f_144178_ = r("item.honeycomb.wax_on");
    public static final SoundEvent f_215762_ = r("entity.warden.heartbeat");
}
