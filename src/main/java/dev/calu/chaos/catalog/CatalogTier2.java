/*
 * Registers the tier-2 entries with Cat: each call pairs a name, the tier value 2 and a
 * description with lambdas that run later against a ctx, not at registration. Events and world
 * events act once on every player through ctx.forEachPlayer. Rules supply enable, disable,
 * tickSecond or per-player apply and remove hooks, while attribute, effect and hostile-spawn rules
 * pass fixed values to Cat helpers. Randomness comes from ctx.nextInt, ctx.chance and ctx.rnd.
 */
package dev.calu.chaos.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/** Tier 2 catalog entries. */
public final class CatalogTier2 {

	/**
	 * The private constructor keeps this a holder for the static register method.
	 */
	private CatalogTier2() {}

	public static void register() {
		// ---------------- Events ----------------
		Cat.event("inventory_shuffle", 2, "Each player's inventory slots get scrambled", ctx -> ctx.forEachPlayer(p -> {
			// Copies slots 0 to 35 into a list, shuffles it and writes each stack back by index,
			// so no stack is added or lost, only moved; slots from 36 upward are never touched.
			List<class_1799> stacks = new ArrayList<>();
			for (int i = 0; i < 36; i++) {
				stacks.add(p.method_31548().method_5438(i));
			}
			// Collections.shuffle takes a java.util.Random, so one is seeded from a long drawn
			// from ctx.rnd to keep the shuffle tied to the same random source as the other
			// entries.
			Collections.shuffle(stacks, new Random(ctx.rnd.method_43055()));
			for (int i = 0; i < 36; i++) {
				p.method_31548().method_5447(i, stacks.get(i));
			}
			ctx.soundAt(ctx.world(p), p.method_24515(), "block.shulker_box.close", 1f, 0.8f);
		}));

		Cat.event("drop_it", 2, "Everyone drops whatever they're holding",
				ctx -> ctx.forEachPlayer(p -> p.method_37413(true)));

		Cat.event("short_hop", 2, "Everyone teleports 100-300 blocks in a random direction",
				ctx -> ctx.forEachPlayer(p -> {
					ctx.safeHop(p, 100, 300);
					ctx.soundAt(ctx.world(p), p.method_24515(), "entity.enderman.teleport", 1f, 1f);
				}));

		Cat.event("mystery_potion", 2, "A random effect per player - good or bad, 5 minutes",
				ctx -> ctx.forEachPlayer(p -> {
					// Durations are in ticks at 20 per second, so 6000 is the five minutes in the
					// description, 2400 is two minutes, 600 is thirty seconds and 160 is eight
					// seconds; amp is zero-based, so 1 means level II, as the speed II comment
					// shows.
					record Pick(class_6880<class_1291> effect, int duration, int amp) {}
					List<Pick> picks = List.of(
							new Pick(class_1294.field_5904, 6000, 1), // speed II
							new Pick(class_1294.field_5909, 6000, 0),
							new Pick(class_1294.field_5917, 6000, 1),
							new Pick(class_1294.field_5901, 6000, 0),
							new Pick(class_1294.field_5910, 6000, 0),
							new Pick(class_1294.field_5911, 6000, 0),
							new Pick(class_1294.field_5924, 6000, 0),
							new Pick(class_1294.field_5913, 6000, 2), // jump boost III
							new Pick(class_1294.field_5916, 600, 0),
							new Pick(class_1294.field_5907, 6000, 0),
							new Pick(class_1294.field_5903, 2400, 1),
							new Pick(class_1294.field_5898, 6000, 2),
							new Pick(class_1294.field_5902, 160, 0),
							new Pick(class_1294.field_5912, 6000, 0),
							new Pick(class_1294.field_5926, 6000, 0),
							new Pick(class_1294.field_5905, 2400, 0));
					// The list size of 16 is the bound passed to ctx.nextInt, so adding or
					// removing a Pick changes the odds of every other entry.
					Pick pick = picks.get(ctx.nextInt(picks.size()));
					ctx.effect(p, pick.effect(), pick.duration(), pick.amp());
					ctx.soundAt(ctx.world(p), p.method_24515(), "entity.witch.drink", 1f, 1f);
				}));

		Cat.event("zombie_wave", 2, "8 zombies spawn around each player", ctx -> ctx.forEachPlayer(p -> {
			// The eight calls differ only in the index i that spawnRing receives together with the
			// two 8 arguments.
			for (int i = 0; i < 8; i++) {
				ctx.spawnRing(class_1299.field_6051, p, 8, i, 8);
			}
			ctx.soundAt(ctx.world(p), p.method_24515(), "entity.zombie.ambient", 1.2f, 0.8f);
		}));

		Cat.event("phantom_call", 2, "Phantoms swoop in regardless of sleep", ctx -> ctx.forEachPlayer(p -> {
			for (int i = 0; i < 3; i++) {
				// Each of the three phantoms starts 14 blocks above the player's block position,
				// shifted on x and z by ctx.nextInt(10) minus 5, which centres the offsets on the
				// player.
				ctx.spawn(class_1299.field_6078, ctx.world(p),
						p.method_24515().method_10069(ctx.nextInt(10) - 5, 14, ctx.nextInt(10) - 5));
			}
			ctx.soundAt(ctx.world(p), p.method_24515(), "entity.phantom.ambient", 1.4f, 1f);
		}));

		Cat.event("chicken_storm", 2, "50 chickens rain from the sky", ctx -> ctx.forEachPlayer(p -> {
			for (int i = 0; i < 50; i++) {
				// The height of 18 plus ctx.nextInt(6) spreads the 50 chickens over several layers
				// above the player, and the plus or minus 10 offsets spread them sideways.
				ctx.spawn(class_1299.field_6132, ctx.world(p),
						p.method_24515().method_10069(ctx.nextInt(20) - 10, 18 + ctx.nextInt(6), ctx.nextInt(20) - 10));
			}
			ctx.soundAt(ctx.world(p), p.method_24515(), "entity.chicken.ambient", 1.5f, 1f);
		}));

		Cat.event("arrow_volley", 2, "Arrows rain down over the area", ctx -> ctx.forEachPlayer(p -> {
			class_3218 world = ctx.world(p);
			for (int i = 0; i < 40; i++) {
				// The factory call can return null, which is why each arrow is checked before it
				// is positioned, given a velocity and added to the world.
				class_1297 arrow = class_1299.field_6122.method_5883(world, class_3730.field_16467);
				if (arrow != null) {
					// Random doubles are scaled by 24 and shifted by 12 to centre the arrows on
					// the player on x and z, and the spawn height is 22 plus up to 6 blocks above
					// the player.
					arrow.method_5814(p.method_23317() + ctx.rnd.method_43058() * 24 - 12,
							p.method_23318() + 22 + ctx.rnd.method_43058() * 6,
							p.method_23321() + ctx.rnd.method_43058() * 24 - 12);
					// The velocity points straight down with no sideways part, so the arrows fall
					// where they were placed.
					arrow.method_18799(new class_243(0, -1.4, 0));
					world.method_8649(arrow);
				}
			}
			ctx.soundAt(world, p.method_24515(), "entity.arrow.shoot", 1.2f, 0.7f);
		}));

		Cat.event("midnight", 2, "Time snaps to midnight",
				ctx -> ctx.server.method_30002().method_29199(18000L));

		// 300 ticks is the 15 seconds in the description; wobble's 400 ticks is 20 seconds and
		// invisible_friends' 3600 ticks is 3 minutes.
		Cat.event("blind_date", 2, "15 seconds of blindness for all",
				ctx -> ctx.effectAll(class_1294.field_5919, 300, 0));

		Cat.event("wobble", 2, "20 seconds of nausea for all",
				ctx -> ctx.effectAll(class_1294.field_5916, 400, 0));

		Cat.event("invisible_friends", 2, "All players invisible for 3 minutes - floating armor",
				ctx -> ctx.effectAll(class_1294.field_5905, 3600, 0));

		Cat.event("sky_lift", 2, "Everyone launched skyward with slow falling", ctx -> ctx.forEachPlayer(p -> {
			// The 400-tick effect, 20 seconds, is applied before the upward velocity of 3.6 is
			// set.
			ctx.effect(p, class_1294.field_5906, 400, 0);
			p.method_18800(0, 3.6, 0);
			p.field_6037 = true;
			ctx.soundAt(ctx.world(p), p.method_24515(), "entity.firework_rocket.launch", 1.5f, 0.7f);
		}));

		// ---------------- Effect rules ----------------
		Cat.effectRule("moon_boots", 2, "Permanent Jump Boost III", class_1294.field_5913, 2).register();

		// ---------------- Attribute rules ----------------
		Cat.attrRule("low_gravity", 2, "Player gravity is halved",
				class_5134.field_49078, -0.5, class_1322.class_1323.field_6331).register();

		// ---------------- Hostile spawn rules ----------------
		Cat.hostileSpawnRule("armored_mobs", 2, "New hostiles spawn wearing random armor",
				(ctx, mob) -> {
					class_1799[][] sets = {
							{new class_1799(class_1802.field_8267), new class_1799(class_1802.field_8577),
									new class_1799(class_1802.field_8570), new class_1799(class_1802.field_8370)},
							{new class_1799(class_1802.field_8862), new class_1799(class_1802.field_8678),
									new class_1799(class_1802.field_8416), new class_1799(class_1802.field_8753)},
							{new class_1799(class_1802.field_8283), new class_1799(class_1802.field_8873),
									new class_1799(class_1802.field_8218), new class_1799(class_1802.field_8313)},
							{new class_1799(class_1802.field_8743), new class_1799(class_1802.field_8523),
									new class_1799(class_1802.field_8396), new class_1799(class_1802.field_8660)},
							{new class_1799(class_1802.field_8805), new class_1799(class_1802.field_8058),
									new class_1799(class_1802.field_8348), new class_1799(class_1802.field_8285)},
					};
					// Each set lists its four pieces in the same order as slots, so set[i] goes
					// into slots[i]; reordering either array would put pieces in the wrong slots.
					class_1799[] set = sets[ctx.nextInt(sets.length)];
					class_1304[] slots = {class_1304.field_6169, class_1304.field_6174,
							class_1304.field_6172, class_1304.field_6166};
					for (int i = 0; i < 4; i++) {
						// Each slot gets a 55 percent roll of its own, so a mob gets 2.2 pieces on
						// average, and about 4 percent of mobs, 0.45 to the fourth power, get
						// none.
						if (ctx.chance(0.55)) {
							mob.method_5673(slots[i], set[i].method_7972());
						}
					}
				}).register();

		// ---------------- Rules ----------------
		Cat.rule("eternal_rain", 2, "The weather is locked to rain")
				.enable((ctx, restored) -> {
					// Enable sets a game rule to false and then calls method_27910 with 0,
					// 19999980, true, false; disable sets the rule back to true and passes 20 * 60
					// * 5, which is 6000, with raining false.
					ctx.server.method_3767().method_20746(class_1928.field_19406).method_20758(false, ctx.server);
					ctx.server.method_30002().method_27910(0, 19999980, true, false);
				})
				.disable(ctx -> {
					ctx.server.method_3767().method_20746(class_1928.field_19406).method_20758(true, ctx.server);
					ctx.server.method_30002().method_27910(20 * 60 * 5, 0, false, false);
				})
				.tickSecond(ctx -> {
					// Once a second the enable call is repeated whenever method_8419 reports
					// false, so the rain is restored even if something else clears the weather.
					if (!ctx.server.method_30002().method_8419()) {
						ctx.server.method_30002().method_27910(0, 19999980, true, false);
					}
				})
				.register();

		Cat.rule("creeper_hiss", 2, "Fake creeper hisses play near players at random")
				.tickSecond(ctx -> ctx.forEachPlayer(p -> {
					// A 5 percent roll per player per second gives about one hiss every 20 seconds
					// for each player.
					if (ctx.chance(0.05)) {
						// The position is the player's position offset by the look vector scaled
						// by 2.5, then turned into a block position for soundAt.
						class_243 behind = p.method_73189().method_1020(p.method_5720().method_1021(2.5));
						ctx.soundAt(ctx.world(p), class_2338.method_49638(behind), "entity.creeper.primed", 1f, 1f);
					}
				}))
				.register();

		Cat.rule("cave_noises", 2, "Dreadful ambience plays randomly")
				.tickSecond(ctx -> ctx.forEachPlayer(p -> {
					// A 6 percent roll gives a sound about every 17 seconds per player; the sound
					// is placed up to 5 blocks away on x and z and up to 2 blocks above or below.
					if (ctx.chance(0.06)) {
						String[] sounds = {"ambient.cave", "entity.warden.heartbeat", "ambient.basalt_deltas.mood",
								"entity.warden.nearby_close", "ambient.soul_sand_valley.mood"};
						class_243 pos = p.method_73189().method_1031(ctx.rnd.method_43058() * 10 - 5,
								ctx.rnd.method_43058() * 4 - 2, ctx.rnd.method_43058() * 10 - 5);
						ctx.soundAt(ctx.world(p), class_2338.method_49638(pos),
								sounds[ctx.nextInt(sounds.length)], 1.2f, 1f);
					}
				}))
				.register();

		Cat.attrRule("big_swings", 2, "Massive attack knockback - punch mobs into orbit",
				class_5134.field_23722, 4.0, class_1322.class_1323.field_6328).register();

		Cat.rule("long_arms", 2, "Reach extended by 3 blocks")
				.playerApply((ctx, p) -> {
					// Both attributes get the same amount under the id long_arms, and playerRemove
					// must use that same id string to take the modifiers off again; tiny_arms
					// follows the same pattern with its own id.
					ctx.addModifier(p, class_5134.field_47758, "long_arms", 3.0, class_1322.class_1323.field_6328);
					ctx.addModifier(p, class_5134.field_47759, "long_arms", 3.0, class_1322.class_1323.field_6328);
				})
				.playerRemove((ctx, p) -> {
					ctx.removeModifier(p, class_5134.field_47758, "long_arms");
					ctx.removeModifier(p, class_5134.field_47759, "long_arms");
				})
				.cleanupOnJoin().register();

		Cat.rule("tiny_arms", 2, "Reach shrinks - you can barely touch anything")
				.playerApply((ctx, p) -> {
					ctx.addModifier(p, class_5134.field_47758, "tiny_arms", -0.45, class_1322.class_1323.field_6331);
					ctx.addModifier(p, class_5134.field_47759, "tiny_arms", -0.45, class_1322.class_1323.field_6331);
				})
				.playerRemove((ctx, p) -> {
					ctx.removeModifier(p, class_5134.field_47758, "tiny_arms");
					ctx.removeModifier(p, class_5134.field_47759, "tiny_arms");
				})
				.cleanupOnJoin().register();

		Cat.attrRule("auto_step", 2, "Everyone steps up full blocks without jumping",
				class_5134.field_47761, 0.6, class_1322.class_1323.field_6328).register();

		// ---------------- World events ----------------
		Cat.worldEvent("silverfish_soil", 2, "Some nearby stone quietly becomes infested",
				ctx -> ctx.forEachPlayer(p -> {
					class_3218 world = ctx.world(p);
					// Each player gets 25 tries, and a try can land on a position another try
					// already changed.
					for (int i = 0; i < 25; i++) {
						class_2338 surface = ctx.surfaceNear(p, 3, 10);
						// The chosen position lies 1 to 4 blocks below a surface position from
						// ctx.surfaceNear(p, 3, 10).
						class_2338 pos = surface.method_10087(1 + ctx.nextInt(4));
						class_2680 state = world.method_8320(pos);
						// swap the block for its infested variant
						if (state.method_27852(class_2246.field_10340)) { // stone
							// Only the three matched block states are replaced, each with its own
							// infested counterpart; any other block at the position is left as it
							// was.
							ctx.setBlock(world, pos, class_2246.field_10277.method_9564());
						} else if (state.method_27852(class_2246.field_28888)) { // deepslate
							ctx.setBlock(world, pos, class_2246.field_29224.method_9564());
						} else if (state.method_27852(class_2246.field_10445)) {
							ctx.setBlock(world, pos, class_2246.field_10492.method_9564());
						}
					}
				}));

		Cat.worldEvent("snow_day", 2, "Snow blankets the area, water freezes", ctx -> ctx.forEachPlayer(p -> {
			class_3218 world = ctx.world(p);
			// Each surface position in the radius-12 disc is checked; the first branch is the
			// freezing step, and the else means a converted block never also gets snow.
			ctx.forSurfaceDisc(world, p.method_24515(), 12, ground -> {
				class_2680 state = world.method_8320(ground);
				if (state.method_27852(class_2246.field_10382)) {
					ctx.setBlock(world, ground, class_2246.field_10295.method_9564());
				} else if (world.method_8320(ground.method_10084()).method_26215()
						&& class_2246.field_10477.method_9564().method_26184(world, ground.method_10084())) {
					// Snow is placed only when the block above is empty and method_26184 accepts
					// the snow state there.
					ctx.setBlock(world, ground.method_10084(), class_2246.field_10477.method_9564());
				}
			});
			ctx.soundAt(world, p.method_24515(), "block.snow.place", 1f, 0.8f);
		}));
	}
}
