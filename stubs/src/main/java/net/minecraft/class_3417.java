// Stand-in for Minecraft's SoundEvents (intermediary class_3417): every sound id the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15115 = reg("entity.player.hurt");
    public static final class_3414 field_15057 = reg("entity.creeper.primed");

    static {
        // Unlike the game's SoundEvents, only the ids listed here exist, and only two have fields.
        // Those two initializers run before this block, so the check below skips their ids instead
        // of registering them twice.
        for (String id : new String[]{
            "ambient.basalt_deltas.mood",
            "ambient.cave",
            "ambient.nether_wastes.mood",
            "ambient.soul_sand_valley.mood",
            "ambient.underwater.enter",
            "block.amethyst_block.chime",
            "block.amethyst_block.resonate",
            "block.anvil.land",
            "block.anvil.use",
            "block.beacon.activate",
            "block.bell.use",
            "block.decorated_pot.place",
            "block.deepslate_bricks.place",
            "block.dripstone_block.break",
            "block.enchantment_table.use",
            "block.end_portal.spawn",
            "block.fire.ambient",
            "block.fungus.place",
            "block.glass.break",
            "block.glass.place",
            "block.gravel.break",
            "block.gravel.place",
            "block.lava.pop",
            "block.note_block.chime",
            "block.note_block.didgeridoo",
            "block.note_block.hat",
            "block.note_block.pling",
            "block.portal.ambient",
            "block.portal.travel",
            "block.portal.trigger",
            "block.powder_snow.place",
            "block.pumpkin.carve",
            "block.sand.place",
            "block.shulker_box.close",
            "block.shulker_box.open",
            "block.snow.place",
            "block.wood.place",
            "entity.arrow.shoot",
            "entity.cat.ambient",
            "entity.chicken.ambient",
            "entity.creeper.hurt",
            "entity.creeper.primed",
            "entity.elder_guardian.curse",
            "entity.ender_dragon.growl",
            "entity.enderman.stare",
            "entity.enderman.teleport",
            "entity.evoker.prepare_summon",
            "entity.experience_orb.pickup",
            "entity.firework_rocket.launch",
            "entity.generic.explode",
            "entity.item.break",
            "entity.lightning_bolt.thunder",
            "entity.phantom.ambient",
            "entity.player.hurt",
            "entity.player.levelup",
            "entity.ravager.roar",
            "entity.skeleton.ambient",
            "entity.spider.ambient",
            "entity.tnt.primed",
            "entity.villager.celebrate",
            "entity.villager.no",
            "entity.warden.emerge",
            "entity.warden.heartbeat",
            "entity.warden.nearby_close",
            "entity.warden.nearby_closest",
            "entity.witch.drink",
            "entity.wither.ambient",
            "entity.wither.break_block",
            "entity.wither.spawn",
            "entity.zombie.ambient",
            "event.raid.horn",
            "item.crop.plant"
        }) {
            if (class_7923.field_41172.method_63535(class_2960.method_60656(id)) == null) reg(id);
        }
    }

    private static class_3414 reg(String id) {
        return class_7923.field_41172.register(id, new class_3414(class_2960.method_60656(id)));
    }
}
