/*
 * Registers the tier 5 chaos entries with the Cat and Randomization builders: one-shot events,
 * world events, and persistent rules driven by entity load, player apply/remove or enable/disable
 * hooks. register() runs events() and then mobSwarms(). Each entry is a lambda over a ChaosContext
 * that runs only when that entry fires, so registration itself touches no world. Timed events
 * queue closures with ctx.schedule at fixed delays, and those closures capture positions computed
 * once when the event fires. netherPocket is the shared helper nether_swap uses to choose a
 * landing spot.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.Announcer;
import dev.calu.chaos.ChaosContext;
import dev.calu.chaos.Randomization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1540;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5134;

/**
 * Tier 5 catalog entries.
 */
public final class CatalogTier5 {

	/**
	 * Private so the class is never instantiated; it holds only static registration code.
	 */
	private CatalogTier5() {
	}

	public static void register() {
		events();
		mobSwarms();
	}

	private static void events() {
		// Returns without scheduling anything when ctx.randomPlayer() yields null. The impact
		// point is computed once and captured by every later closure, so the target moving away
		// during the countdown does not move the blast; the + 0.5 on cx and cz puts it at the
		// block's center.
		Cat.event("tactical_nuke", 5, "A nuke is inbound on someone's position. RUN.", ctx -> {
			class_3222 target = ctx.randomPlayer();
			if (target == null) {
				return;
			}
			class_3218 world = ctx.world(target);
			class_2338 impact = ctx.safeGround(world, target.method_31477(), target.method_31479(), target.method_31478());
			double cx = impact.method_10263() + 0.5;
			double cz = impact.method_10260() + 0.5;
			ctx.broadcast(class_2561.method_43470("\u2622 INBOUND: locked onto " + target.method_5477().getString()
					+ "'s position. 10 seconds. RUN. \u2622").method_27695(class_124.field_1061, class_124.field_1067));
			// The horn sounds twice, at delay 1 and again at delay 100, halfway through the
			// countdown.
			ctx.schedule(1, () -> ctx.sound("event.raid.horn", 2.0f, 0.55f));
			ctx.schedule(100, () -> ctx.sound("event.raid.horn", 2.0f, 0.55f));
			// countdown
			for (int s = 0; s < 10; s++) {
				int sec = s;
				// Step s fires at s * 20 + 2, giving delays 2, 22, ... 182. Pitch climbs 0.14 per
				// step, from 0.6 at sec 0 to 1.86 at sec 9. Only sec 7, 8 and 9 broadcast,
				// printing "3...", "2..." and "1...".
				ctx.schedule(s * 20 + 2, () -> {
					ctx.sound("block.note_block.pling", 1.6f, 0.6f + sec * 0.14f);
					if (sec >= 7) {
						ctx.broadcast(class_2561.method_43470((10 - sec) + "...")
								.method_27695(class_124.field_1061, class_124.field_1067));
					}
				});
			}
			// falling TNT block from the sky
			ctx.schedule(160, () -> {
				// At delay 160 the block spawns 55 above the impact point with a downward velocity
				// of 1.6. If that sky position fails the method_26215 check, no missile appears
				// and the blast still goes off on schedule.
				class_2338 sky = impact.method_10086(55);
				if (world.method_8320(sky).method_26215()) {
					class_1540 missile = class_1540.method_40005(world, sky, class_2246.field_10375.method_9564());
					missile.method_18800(0.0, -1.6, 0.0);
					missile.field_6037 = true;
				}
			});
			// nuke + rings + fallout
			ctx.schedule(200, () -> {
				// The central blast at delay 200 has the largest power here, 10.0. The ring blasts
				// use 7.0 and the column blast 6.0.
				world.method_8537(null, cx, impact.method_10264() + 1, cz, 10.0f, true, class_1937.class_7867.field_40891);
				Announcer.playToAll(ctx.server, "entity.generic.explode", 3.0f, 0.5f);
				Announcer.playToAll(ctx.server, "entity.lightning_bolt.thunder", 2.0f, 0.4f);
			});
			// Six ring blasts sit 60 degrees apart on a 5.5 radius and fire at delays 203, 205,
			// ... 213. The boolean is true only for i = 0, 2 and 4. For example, i = 1 gives angle
			// pi/3, an offset of about (2.75, 4.76), and false.
			for (int i = 0; i < 6; i++) {
				double angle = 2 * Math.PI * i / 6.0;
				boolean fire = i % 2 == 0;
				ctx.schedule(203 + i * 2, () -> world.method_8537(null,
						cx + Math.cos(angle) * 5.5, impact.method_10264() + 1, cz + Math.sin(angle) * 5.5,
						7.0f, fire, class_1937.class_7867.field_40891));
			}
			// mushroom column
			ctx.schedule(210, () -> world.method_8537(null, cx, impact.method_10264() + 5, cz, 6.0f, false,
					class_1937.class_7867.field_40891));
			// Seven particle steps, k = 0 to 6, fire at delays 202 to 286, 14 apart. The first
			// burst rises 4 blocks per step and the second 5 per step, so step 6 sits 26 and 33
			// above the impact. Only step 6 uses count 4 and spread 6.0 instead of 2 and 2.0.
			for (int k = 0; k <= 6; k++) {
				int step = k;
				ctx.schedule(202 + k * 14, () -> {
					world.method_65096(class_2398.field_11221, cx, impact.method_10264() + 2 + step * 4, cz,
							step == 6 ? 4 : 2, step == 6 ? 6.0 : 2.0, 1.0, step == 6 ? 6.0 : 2.0, 0.0);
					world.method_65096(class_2398.field_17430, cx, impact.method_10264() + 3 + step * 5,
							cz, 40, 3.5, 2.5, 3.5, 0.02);
				});
			}
			// At delay 214, only players in the same world whose method_1022 value against the
			// ground-level center is under 25 get the three effects. Durations are 400, 800 and
			// 400, with amplifiers 0, 1 and 0.
			ctx.schedule(214, () -> ctx.forEachPlayer(p -> {
				if (ctx.world(p) == world
						&& p.method_73189().method_1022(new class_243(cx, impact.method_10264(), cz)) < 25.0) {
					ctx.effect(p, class_1294.field_5916, 400, 0);
					ctx.effect(p, class_1294.field_5903, 800, 1);
					ctx.effect(p, class_1294.field_5911, 400, 0);
				}
			}));
		});

		Cat.event("wither_unleashed", 5, "A Wither spawns on a random player", ctx -> {
			class_3222 victim = ctx.randomPlayer();
			if (victim == null) {
				return;
			}
			// Spawns 4 blocks above the victim's block position. The follow-up call is guarded
			// because spawn may return null, but the broadcast goes out either way.
			class_1528 wither = ctx.spawn(class_1299.field_6119, ctx.world(victim),
					victim.method_24515().method_10069(0, 4, 0));
			if (wither != null) {
				wither.method_6885();
			}
			ctx.broadcast(class_2561.method_43470("The Wither has chosen " + victim.method_5477().getString() + ".")
					.method_27695(class_124.field_1079, class_124.field_1067));
		});

		Cat.event("dragon_visit", 5, "The Ender Dragon appears in the Overworld", ctx -> {
			class_3222 victim = ctx.randomPlayer();
			if (victim == null) {
				return;
			}
			// Spawns 25 blocks above the victim. method_51853 receives the victim's position only
			// when the spawn returned a dragon.
			class_1510 dragon = ctx.spawn(class_1299.field_6116, ctx.world(victim),
					victim.method_24515().method_10069(0, 25, 0));
			if (dragon != null) {
				dragon.method_51853(victim.method_24515());
			}
			ctx.sound("entity.ender_dragon.growl", 2.0f, 1.0f);
			ctx.broadcast(class_2561.method_43470("She heard you talking about her.")
					.method_27695(class_124.field_1064, class_124.field_1067));
		});

		Cat.event("warden_delivery", 5, "A Warden emerges beside a random player", ctx -> {
			class_3222 victim = ctx.randomPlayer();
			if (victim == null) {
				return;
			}
			ctx.spawnNear(class_1299.field_38095, victim, 3.0, 5.0);
			// The effect goes to every player through effectAll, not only the victim.
			ctx.effectAll(class_1294.field_38092, 200, 0);
			ctx.sound("entity.warden.emerge", 2.0f, 1.0f);
			ctx.broadcast(class_2561.method_43470(victim.method_5477().getString() + " was a little too loud.")
					.method_27695(class_124.field_1062, class_124.field_1067));
		});

		// canApply blocks the event when the server has no such dimension. fire repeats the null
		// check so it returns quietly if it is invoked anyway.
		Randomization.builder("nether_swap", 5, Randomization.Kind.EVENT,
						"Everyone teleported to matching Nether coordinates - find your way home")
				.canApply(ctx -> ctx.server.method_3847(class_1937.field_25180) != null)
				.fire(ctx -> {
					class_3218 nether = ctx.server.method_3847(class_1937.field_25180);
					if (nether == null) {
						return;
					}
					ctx.forEachPlayer(p -> {
						if (ctx.world(p) == nether) {
							return;
						}
						// Dividing by 8 and casting truncates toward zero: x = 100 gives 12 and x
						// = -15.9 gives -1. Players already in that dimension are skipped above
						// and keep their position.
						int x = (int) (p.method_23317() / 8.0);
						int z = (int) (p.method_23321() / 8.0);
						class_2338 pocket = netherPocket(ctx, nether, x, z);
						ctx.teleport(p, nether, pocket.method_10263() + 0.5, pocket.method_10264(),
								pocket.method_10260() + 0.5);
						ctx.effect(p, class_1294.field_5918, 600, 0);
					});
					ctx.sound("block.portal.travel", 1.2f, 0.8f);
				}).register();

		Cat.event("deep_drop", 5, "Everyone teleported to y=-40 in a sealed pocket - spelunk home", ctx -> {
			ctx.forEachPlayer(p -> {
				class_3218 world = ctx.world(p);
				// Picks -40, or 12 above the world's bottom if that is higher. A bottom of -64
				// yields -40 and a bottom of 0 yields 12. The pocket is carved before the teleport
				// so the landing space is already open.
				int y = Math.max(world.method_31607() + 12, -40);
				class_2338 target = new class_2338(p.method_31477(), y, p.method_31479());
				ctx.carvePocket(world, target, 1, 3);
				ctx.teleport(p, world, target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5);
				ctx.give(p, new class_1799(class_1802.field_8810, 8));
				ctx.soundAt(world, target, "ambient.cave", 1.5f, 0.8f);
			});
		});

		Randomization.builder("loot_socialism", 5, Randomization.Kind.EVENT,
						"All player inventories pooled and evenly redistributed")
				.canApply(ctx -> ctx.players().size() >= 2)
				.fire(ctx -> {
					// Requires at least two players, checked in canApply and again here. With
					// fewer than two the round-robin below would do nothing useful.
					List<class_3222> players = ctx.players();
					if (players.size() < 2) {
						return;
					}
					class_1304[] slots = {class_1304.field_6169, class_1304.field_6174,
							class_1304.field_6172, class_1304.field_6166, class_1304.field_6171};
					List<class_1799> pool = new ArrayList<>();
					// For each player, every non-empty stack from inventory indices 0 to 35 and
					// from the five listed equipment slots is added to the pool, and its slot is
					// set to field_8037.
					for (class_3222 p : players) {
						for (int i = 0; i < 36; i++) {
							class_1799 stack = p.method_31548().method_5438(i);
							if (!stack.method_7960()) {
								pool.add(stack.method_7972());
								p.method_31548().method_5447(i, class_1799.field_8037);
							}
						}
						for (class_1304 slot : slots) {
							class_1799 stack = p.method_6118(slot);
							if (!stack.method_7960()) {
								pool.add(stack.method_7972());
								p.method_5673(slot, class_1799.field_8037);
							}
						}
					}
					// The shuffle is seeded from ctx.rnd, so the order follows the context's
					// random source. Stacks are then dealt round-robin: 3 players and 7 stacks
					// give 3, 2 and 2. The count is in stacks, not items.
					Collections.shuffle(pool, new Random(ctx.rnd.method_43055()));
					int i = 0;
					for (class_1799 stack : pool) {
						ctx.give(players.get(i % players.size()), stack);
						i++;
					}
					ctx.broadcast(class_2561.method_43470("The People's Inventory: " + pool.size()
									+ " stacks redistributed.")
							.method_27695(class_124.field_1061, class_124.field_1067));
					ctx.sound("entity.villager.celebrate", 1.5f, 1.0f);
				}).register();

		Cat.event("the_purge", 5, "Two minutes of continuous escalating spawn waves", ctx -> {
			// Six waves fire at delays 1, 401, ... 2001 with levels 0 to 5. Each wave goes to the
			// players online when that wave fires. The closing message at 2450 comes after the
			// last wave.
			for (int wave = 0; wave < 6; wave++) {
				int level = wave;
				ctx.schedule(wave * 400 + 1, () -> ctx.forEachPlayer(p -> CatalogTier4.spawnArmy(ctx, p, level)));
			}
			ctx.schedule(2450, () -> ctx.broadcast(class_2561.method_43470("The purge has ended. Survivors, count yourselves.")
					.method_27692(class_124.field_1080)));
		});

		Cat.worldEvent("meteor_shower", 5, "Meteors carpet-bomb the region", ctx -> {
			for (int i = 0; i < 12; i++) {
				// Twelve meteors fire 45 apart, from delay 1 to 496. Each one picks its target
				// again and is skipped if none is found. The size argument is 3 plus
				// ctx.nextInt(3).
				ctx.schedule(i * 45 + 1, () -> {
					class_3222 target = ctx.randomPlayer();
					if (target != null) {
						CatalogTier4.spawnMeteor(ctx, target, 3 + ctx.nextInt(3));
					}
				});
			}
		});

		Cat.worldEvent("block_shuffle", 5, "Every block around each player swaps materials - reality melts",
				ctx -> ctx.forEachPlayer(p -> {
					class_3218 world = ctx.world(p);
					class_2338 center = p.method_24515();
					List<class_2338> positions = new ArrayList<>();
					List<class_2680> states = new ArrayList<>();
					// Scans the 25-wide cube around the player's block position and skips anything
					// whose method_10262 against the center exceeds 144 (12 squared).
					for (class_2338 pos : class_2338.method_10097(center.method_10069(-12, -12, -12),
							center.method_10069(12, 12, 12))) {
						if (pos.method_10262(center) > 144.0) {
							continue;
						}
						// leave the 3x3 column the player stands in untouched
						if (Math.abs(pos.method_10263() - center.method_10263()) <= 1
								&& Math.abs(pos.method_10260() - center.method_10260()) <= 1
								&& pos.method_10264() >= center.method_10264() - 1
								&& pos.method_10264() <= center.method_10264() + 2) {
							continue;
						}
						// Excluded are states failing method_26215, field_9987 blocks, states
						// whose method_26227 is not method_15769, positions with a method_8321
						// result, and states failing method_26216. None of these are moved or
						// overwritten.
						class_2680 state = world.method_8320(pos);
						if (state.method_26215() || state.method_27852(class_2246.field_9987)
								|| !state.method_26227().method_15769()
								|| world.method_8321(pos) != null || !state.method_26216()) {
							continue;
						}
						positions.add(pos.method_10062());
						states.add(state);
						// Stops collecting at 4000 positions, which bounds the work done per
						// player.
						if (positions.size() >= 4000) {
							break;
						}
					}
					// Only the states list is shuffled, so each kept position receives another
					// kept position's state and the multiset of blocks is unchanged. The flags 2 |
					// 16 equal 18.
					Collections.shuffle(states, new Random(ctx.rnd.method_43055()));
					for (int i = 0; i < positions.size(); i++) {
						world.method_8652(positions.get(i), states.get(i), 2 | 16);
					}
					ctx.soundAt(world, center, "block.amethyst_block.resonate", 2.0f, 0.5f);
				}));
	}

	private static void mobSwarms() {
		Cat.rule("zombie_apocalypse", 5, "Every hostile that tries to spawn becomes a zombie")
				.entityLoad((ctx, entity) -> {
					// Only class_1308 hostiles that are not already class_1642, not chaos-spawned,
					// and have field_6012 at most 1 are replaced. Marking the replacement as
					// chaos-spawned before method_8649 keeps this rule from replacing its own
					// zombie when it loads.
					if (!(entity instanceof class_1308) || !Cat.isHostile(entity) || entity instanceof class_1642
							|| Cat.isChaosSpawned(entity) || entity.field_6012 > 1) {
						return;
					}
					class_3218 world = (class_3218) entity.method_73183();
					// The position is read before method_31472 so the replacement uses the
					// original mob's spot. The yaw is a random value from ctx.rnd scaled by 360.
					class_2338 pos = entity.method_24515();
					entity.method_31472();
					class_1642 zombie = class_1299.field_6051.method_5883(world, class_3730.field_16467);
					if (zombie != null) {
						zombie.method_5725(pos, ctx.rnd.method_43057() * 360.0f, 0.0f);
						Cat.markChaosSpawned(zombie);
						zombie.method_5780("chaos_zombie_apocalypse");
						zombie.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
						world.method_8649(zombie);
					}
				}).register();

		// Adds 1.0 to field_47760 on hostile spawns under the id giant_mobs, using operation
		// field_6331.
		Cat.hostileSpawnRule("giant_mobs", 5, "Hostiles spawn at double size",
				(ctx, mob) -> ctx.addModifier(mob, class_5134.field_47760, "giant_mobs",
						1.0, class_1322.class_1323.field_6331)).register();

		// ant_farm and goliaths both modify field_47760 for players with field_6331, by -0.6 and
		// +1.0 respectively.
		Cat.attrRule("ant_farm", 5, "All players shrunk to 40% size", class_5134.field_47760,
				-0.6, class_1322.class_1323.field_6331).register();

		Cat.attrRule("goliaths", 5, "Players at double size - you no longer fit in your base", class_5134.field_47760,
				1.0, class_1322.class_1323.field_6331).register();

		Cat.rule("scale_chaos", 5, "Every new mob spawns at a random size").entityLoad((ctx, entity) -> {
			if (entity instanceof class_1308 mob) {
				// The modifier amount is factor - 1.0. For example, a random value of 0.5 gives
				// factor 1.4 and amount 0.4, and a value of 0 gives factor 0.3 and amount -0.7.
				double factor = 0.3 + ctx.rnd.method_43058() * 2.2;
				ctx.addModifier(mob, class_5134.field_47760, "scale_chaos", factor - 1.0,
						class_1322.class_1323.field_6331);
			}
		}).register();

		Cat.rule("speed_world", 5, "Speed III for every living thing, permanently")
				.playerApply((ctx, p) -> Cat.infiniteEffect(p, class_1294.field_5904, 2))
				.playerRemove((ctx, p) -> p.method_6016(class_1294.field_5904))
				.entityLoad((ctx, entity) -> {
					if (entity instanceof class_1308 mob) {
						Cat.infiniteEffect(mob, class_1294.field_5904, 2);
					}
				}).register();

		Cat.rule("molasses_world", 5, "Slowness II for everything - dreamlike dread")
				.playerApply((ctx, p) -> Cat.infiniteEffect(p, class_1294.field_5909, 1))
				.playerRemove((ctx, p) -> p.method_6016(class_1294.field_5909))
				.entityLoad((ctx, entity) -> {
					if (entity instanceof class_1308 mob) {
						Cat.infiniteEffect(mob, class_1294.field_5909, 1);
					}
				}).register();

		Cat.rule("eternal_night", 5, "The daylight cycle stops. At midnight.").enable((ctx, restored) -> {
			// Enabling turns the field_19396 game rule off and sets the time to 18000. Disabling
			// turns the rule back on and leaves the time as it is.
			ctx.server.method_3767().method_20746(class_1928.field_19396).method_20758(false, ctx.server);
			ctx.server.method_30002().method_29199(18000L);
		}).disable(ctx -> ctx.server.method_3767().method_20746(class_1928.field_19396).method_20758(true, ctx.server)).register();
	}

	/** Scans the column down from y=90 for a standable non-lava spot, else carves a pocket at y=72. */
	private static class_2338 netherPocket(ChaosContext ctx, class_3218 nether, int x, int z) {
		// Tries y = 90 down to 37, taking the first spot where the block below passes method_26212
		// and is not field_10092 and the spot and the block above both pass method_26215. For x =
		// 12, z = -3 with no match, the fallback is (12, 72, -3), carved with carvePocket.
		for (int y = 90; y > 36; y--) {
			class_2338 pos = new class_2338(x, y, z);
			if (nether.method_8320(pos.method_10074()).method_26212(nether, pos.method_10074())
					&& nether.method_8320(pos).method_26215()
					&& nether.method_8320(pos.method_10084()).method_26215()
					&& !nether.method_8320(pos.method_10074()).method_27852(class_2246.field_10092)) {
				return pos;
			}
		}
		class_2338 fallback = new class_2338(x, 72, z);
		ctx.carvePocket(nether, fallback, 1, 3);
		return fallback;
	}
}
