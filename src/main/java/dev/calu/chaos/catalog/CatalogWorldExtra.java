/*
 * Registers rule and world-event entries through Cat and holds the static helpers that the event
 * lambdas call. Each world-event lambda receives one ChaosContext and reshapes blocks around
 * players, mostly by looping over ctx.forEachPlayer and writing through ctx.setBlock. The carving
 * and moving code (carveRavine, carveBlob, carveTunnel, and the floating_island and
 * continental_drift events) writes straight through the world with flag value 18. The cave path
 * runs generateSurfaceCave, then findDryMouth, then carveBlob for the grotto, tunnels and
 * chambers, and only after all carving decorateChamber, which calls placePointedColumn and
 * placeCaveVines. The only field is a constant, and all randomness comes from ctx, so no state
 * carries over between calls.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.ChaosContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2350;
import net.minecraft.class_2423;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3749;
import net.minecraft.class_5689;
import net.minecraft.class_5691;
import net.minecraft.class_5778;
import net.minecraft.class_5803;

/** More world-remodelling events: caves, ravines, dimensions and grand builds. */
public final class CatalogWorldExtra {

    /**
     * Every entry is made by a Cat factory and finished with its own register() call. The numeric
     * second argument runs from 1 to 5 across this method. Every world-event lambda receives one
     * ChaosContext and does all its work through it.
     */
    public static void register() {
        // Rules differ from world events here in taking no lambda: only an id, a number and a
        // description are passed before register().
        Cat.rule("exploding_wood", 2, "Wood explodes when broken - harmless to you, not to the tree").register();
        Cat.rule("ravine_break", 3, "Breaking a block might tear open a ravine").register();

        // Each player gets two patches. Each has its own spot from surfaceNear and its own variant
        // from nextInt(3). Variants 0 and 1 have their own branches in placeDimensionPatch, and
        // any other value takes the default branch, so two patches near one player can differ.
        Cat.worldEvent("dimension_bleed", 4, "Chunks of somewhere else bleed into the overworld", ctx -> {
            ctx.forEachPlayer(p -> {
                for (int i = 0; i < 2; i++) {
                    placeDimensionPatch(ctx, ctx.world(p), ctx.surfaceNear(p, 12, 30), ctx.nextInt(3));
                }
            });
        });

        Cat.worldEvent("surface_caves", 3, "A full cave system yawns open in the surface", ctx -> {
            ctx.forEachPlayer(p -> {
                // surfaceNear gives the desired mouth, which generateSurfaceCave may move.
                // nextInt(3) picks one decoration variant shared by every chamber of this cave.
                // The sound plays at the player's block position, not at the cave.
                generateSurfaceCave(ctx, ctx.world(p), ctx.surfaceNear(p, 6, 16), ctx.nextInt(3));
                ctx.soundAt(ctx.world(p), p.method_24515(), "ambient.cave", 1.8f, 0.8f);
            });
        });

        Cat.worldEvent("beacon_gift", 1, "A full beacon pyramid materializes near someone", ctx -> {
            // Only one player is chosen. The null check ends the event when randomPlayer yields no
            // one, before ctx.world or the name lookup would need it.
            class_3222 lucky = ctx.randomPlayer();
            if (lucky == null) return;
            class_3218 w = ctx.world(lucky);
            class_2338 base = ctx.surfaceNear(lucky, 5, 10);
            // Lays a 3×3 layer of field_10085 centred on base (dx and dz each from -1 to 1, nine
            // cells), then one field_10327 on the block above the centre, so the build is two
            // layers tall.
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                ctx.setBlock(w, base.method_10069(dx, 0, dz), class_2246.field_10085.method_9564());
            }
            ctx.setBlock(w, base.method_10084(), class_2246.field_10327.method_9564());
            // The message is built from the chosen player's name and given a class_124 formatting
            // before it is broadcast.
            ctx.broadcast(class_2561.method_43470("A beacon has chosen " + lucky.method_5477().getString() + ".")
                    .method_27692(class_124.field_1075));
            ctx.soundAt(w, base, "block.beacon.activate", 1.5f, 1.0f);
        });

        Cat.worldEvent("instant_house", 1, "A humble starter cottage appears for each player", ctx -> {
            // Every player gets a separate cottage. The surfaceNear result is its (0,0) corner, so
            // the 5×5 build extends toward positive x and z from that point.
            ctx.forEachPlayer(p -> buildCottage(ctx, ctx.world(p), ctx.surfaceNear(p, 6, 12)));
        });

        Cat.worldEvent("amethyst_bloom", 1, "Amethyst crystals sprout from the ground", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // Each of the 14 tries picks a fresh spot, and ground is the block below it.
                // Taking chance(p) as odds p, the ground is replaced in 30% of tries, and the
                // block beneath it as well in 0.3 × 0.3 = 9%.
                for (int i = 0; i < 14; i++) {
                    class_2338 ground = ctx.surfaceNear(p, 2, 10).method_10074();
                    if (ctx.chance(0.3)) {
                        ctx.setBlock(w, ground, class_2246.field_27159.method_9564());
                        if (ctx.chance(0.3)) {
                            ctx.setBlock(w, ground.method_10074(), class_2246.field_27160.method_9564());
                        }
                    }
                    // This check runs whatever the rolls above gave, so a try can place only the
                    // top piece on unchanged ground. A non-air cell above the ground is left
                    // alone.
                    if (w.method_8320(ground.method_10084()).method_26215()) {
                        ctx.setBlock(w, ground.method_10084(), class_2246.field_27161.method_9564());
                    }
                }
                ctx.soundAt(w, p.method_24515(), "block.amethyst_block.chime", 1.5f, 1.0f);
            });
        });

        Cat.worldEvent("instant_farm", 1, "A ready-made wheat farm appears for each player", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                class_2338 center = ctx.surfaceNear(p, 5, 10);
                // A 7×7 grid of 49 columns, each found through safeGround with the centre's y as
                // its hint, so the farm follows uneven terrain rather than sitting on one flat
                // level.
                for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
                    class_2338 ground = ctx.safeGround(w, center.method_10263() + dx, center.method_10260() + dz,
                            center.method_10264()).method_10074();
                    // The middle column gets field_10382, the same block the_flood places for its
                    // rising water. The other 48 columns get field_10362 with property field_11009
                    // set to 7.
                    if (dx == 0 && dz == 0) {
                        ctx.setBlock(w, ground, class_2246.field_10382.method_9564());
                    } else {
                        ctx.setBlock(w, ground, class_2246.field_10362.method_9564()
                                .method_11657(class_2344.field_11009, 7));
                        // A crop only goes on air, and its field_10835 value comes from nextInt(8)
                        // per cell, so neighbouring crops differ.
                        if (w.method_8320(ground.method_10084()).method_26215()) {
                            ctx.setBlock(w, ground.method_10084(), class_2246.field_10293.method_9564()
                                    .method_11657(class_2302.field_10835, ctx.nextInt(8)));
                        }
                    }
                }
                // This sits at diagonal (4,4), one step past the 7×7 corner, at the centre's height.
                ctx.setBlock(w, center.method_10069(4, 0, 4), class_2246.field_17563.method_9564());
                ctx.soundAt(w, center, "item.crop.plant", 1.5f, 1.0f);
            });
        });

        Cat.worldEvent("pumpkin_patch", 1, "A cozy pumpkin patch grows in - very seasonal", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // Twelve tries, each with a fresh spot and an air check above the ground block.
                for (int i = 0; i < 12; i++) {
                    class_2338 ground = ctx.surfaceNear(p, 2, 10).method_10074();
                    if (w.method_8320(ground.method_10084()).method_26215()) {
                        // With chance(p) as odds p, the chained rolls give field_10009 25% of the
                        // time, field_10359 0.75 × 0.3 = 22.5%, and field_46282 the remaining
                        // 52.5%.
                        class_2248 b = ctx.chance(0.25) ? class_2246.field_10009
                                : ctx.chance(0.3) ? class_2246.field_10359 : class_2246.field_46282;
                        ctx.setBlock(w, ground.method_10084(), b.method_9564());
                    }
                }
                ctx.soundAt(w, p.method_24515(), "block.pumpkin.carve", 1.2f, 0.9f);
            });
        });

        Cat.worldEvent("glass_dome", 2, "A glass dome seals in the area around each player", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // The dome is centred on the player's own block position rather than on a
                // surfaceNear spot.
                class_2338 center = p.method_24515();
                int r = 9;
                // Scans a 19×10×19 box, 3,610 positions per player. Because dy only runs from 0
                // upward, just the upper half of a shell is built.
                for (int dx = -r; dx <= r; dx++) for (int dy = 0; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Keeps cells within half a block of radius 9. For example, (9,0,0) has
                    // distance 9 and (6,6,3) has √81 = 9, so both are shell. (6,6,0) at √72 ≈ 8.49
                    // falls just inside and is skipped.
                    if (dist >= r - 0.5 && dist <= r + 0.5) {
                        class_2338 pos = center.method_10069(dx, dy, dz);
                        // Only air is replaced, so terrain and builds that cross the shell stay
                        // where they are and become part of the dome wall.
                        if (w.method_8320(pos).method_26215()) ctx.setBlock(w, pos, class_2246.field_10033.method_9564());
                    }
                }
                ctx.soundAt(w, center, "block.glass.place", 1.5f, 0.7f);
            });
        });

        Cat.worldEvent("checkerboard", 2, "The ground becomes a giant checkerboard", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // Radius 8 around the player. Each position that forSurfaceDisc passes in is
                // handled on its own.
                ctx.forSurfaceDisc(w, p.method_24515(), 8, ground -> {
                    var state = w.method_8320(ground);
                    // Skips field_9987, any cell failing method_26212, and any cell where
                    // method_8321 finds a block entity, so those cells keep their block.
                    if (state.method_27852(class_2246.field_9987) || !state.method_26212(w, ground) || w.method_8321(ground) != null) return;
                    // The bitwise & yields 0 or 1 even for negative sums. x = -3, z = 0 gives -3 &
                    // 1 = 1, a dark square, and x = -1, z = -1 gives -2 & 1 = 0, a light one, so
                    // squares keep alternating across the origin without a seam.
                    boolean white = ((ground.method_10263() + ground.method_10260()) & 1) == 0;
                    ctx.setBlock(w, ground, (white ? class_2246.field_10107 : class_2246.field_10458).method_9564());
                });
                ctx.soundAt(w, p.method_24515(), "block.note_block.chime", 1.5f, 1.2f);
            });
        });

        Cat.worldEvent("ice_spikes", 2, "Spikes of packed ice erupt from the ground", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                for (int i = 0; i < 6; i++) {
                    class_2338 base = ctx.surfaceNear(p, 3, 12);
                    // Height is 7 plus nextInt(6), so 7 to 12. The lowest height / 3 layers
                    // (integer division) are 3×3: height 7 gives two wide layers and height 12
                    // gives four, and the rest is a single column. Six spikes are made per player.
                    int height = 7 + ctx.nextInt(6);
                    for (int y = 0; y < height; y++) {
                        int radius = y < height / 3 ? 1 : 0;
                        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
                            // These writes replace whatever is there, air or not.
                            ctx.setBlock(w, base.method_10069(dx, y, dz), class_2246.field_10225.method_9564());
                        }
                    }
                }
                ctx.soundAt(w, p.method_24515(), "block.glass.break", 1.5f, 0.6f);
            });
        });

        Cat.worldEvent("crystal_cavern", 2, "A crystal geode forms beneath each player's feet", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // The geode centre sits 12 below the player, but never lower than eight above the
                // world's minimum y. With a minimum of -64 and a player at -50, max(-56, -62) =
                // -56.
                int y = Math.max(w.method_31607() + 8, p.method_31478() - 12);
                class_2338 center = new class_2338(p.method_31477(), y, p.method_31479());
                // Within a 9×9×9 box, cells at distance up to 2.5 get field_10124, the block
                // carveBlob writes for air. The shell out to 4.0 gets field_27160 12% of the time
                // and field_27159 otherwise.
                for (int dx = -4; dx <= 4; dx++) for (int dy = -4; dy <= 4; dy++) for (int dz = -4; dz <= 4; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    if (d <= 2.5) ctx.setBlock(w, pos, class_2246.field_10124.method_9564());
                    else if (d <= 4.0) {
                        class_2248 b = ctx.chance(0.12) ? class_2246.field_27160 : class_2246.field_27159;
                        ctx.setBlock(w, pos, b.method_9564());
                    }
                }
                // Two below the centre is distance 2, inside the hollow, so this block lands in
                // the open space rather than in the shell.
                ctx.setBlock(w, center.method_10087(2), class_2246.field_10174.method_9564());
                for (int i = 0; i < 4; i++) {
                    // Four picks among the nine cells one below the centre (x and z offsets -1 to
                    // 1). All of them lie at most √3 from the centre and so are hollow. Once a
                    // cell is filled the air check fails, so a repeated pick places nothing and at
                    // most four cells get field_27161.
                    class_2338 spot = center.method_10069(ctx.nextInt(3) - 1, -1, ctx.nextInt(3) - 1);
                    if (w.method_8320(spot).method_26215()) ctx.setBlock(w, spot, class_2246.field_27161.method_9564());
                }
                ctx.soundAt(w, p.method_24515(), "block.amethyst_block.resonate", 1.5f, 0.8f);
            });
        });

        Cat.worldEvent("mushroom_forest", 2, "Giant mushrooms sprout around each player", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                for (int i = 0; i < 6; i++) {
                    class_2338 base = ctx.surfaceNear(p, 3, 12);
                    // Stem height is 4 plus nextInt(3), so 4 to 6. The cap sits on the layer
                    // directly above the stem's top block.
                    int height = 4 + ctx.nextInt(3);
                    boolean red = ctx.chance(0.5);
                    for (int yy = 0; yy < height; yy++) ctx.setBlock(w, base.method_10086(yy), class_2246.field_10556.method_9564());
                    // One roll per mushroom decides both the cap radius and the cap block.
                    int capR = red ? 2 : 3;
                    for (int dx = -capR; dx <= capR; dx++) for (int dz = -capR; dz <= capR; dz++) {
                        // Allows one cell past the circle. Radius 2 keeps dx² + dz² ≤ 5, which is
                        // 21 cells with only the four corners dropped. Radius 3 keeps ≤ 10, which
                        // is 37 cells: it includes (3,1) at 10 and (2,2) at 8, but not (3,2) at
                        // 13.
                        if (dx * dx + dz * dz > capR * capR + 1) continue;
                        ctx.setBlock(w, base.method_10069(dx, height, dz),
                                (red ? class_2246.field_10240 : class_2246.field_10580).method_9564());
                    }
                }
                ctx.soundAt(w, p.method_24515(), "block.fungus.place", 1.5f, 0.7f);
            });
        });

        Cat.worldEvent("portal_roulette", 2, "A lit nether portal appears near each player", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // base is the frame's lower corner. The frame extends 4 cells in x and 5 upward,
                // with z fixed.
                class_2338 base = ctx.surfaceNear(p, 4, 10);
                // Frame in the XY plane.
                for (int x = 0; x < 4; x++) for (int y = 0; y < 5; y++) {
                    // The 14 cells with x at 0 or 3, or y at 0 or 4, form the frame. The six cells
                    // with x 1–2 and y 1–3 get field_10316 with its field_11310 property set to
                    // field_11048.
                    boolean frame = x == 0 || x == 3 || y == 0 || y == 4;
                    class_2338 pos = base.method_10069(x, y, 0);
                    ctx.setBlock(w, pos, frame ? class_2246.field_10540.method_9564()
                            : class_2246.field_10316.method_9564().method_11657(class_2423.field_11310, class_2350.class_2351.field_11048));
                }
                ctx.soundAt(w, base, "block.portal.trigger", 1.2f, 1.0f);
            });
        });

        Cat.worldEvent("graveyard", 2, "A small graveyard appears. Whose graves are these?", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                for (int i = 0; i < 5; i++) {
                    // Each of the five graves picks a fresh spot and replaces the ground block
                    // below it, whatever that block is.
                    class_2338 ground = ctx.surfaceNear(p, 3, 9).method_10074();
                    ctx.setBlock(w, ground, class_2246.field_10253.method_9564());
                    // The headpiece column is one step from the grave. The direction is drawn with
                    // ctx.rnd from the same set that obsidian_spikes loops over for four sides, so
                    // each grave can face a different way.
                    class_2338 head = ground.method_10093(class_2350.class_2353.field_11062.method_10183(ctx.rnd));
                    if (w.method_8320(head.method_10084()).method_26215()) {
                        ctx.setBlock(w, head.method_10084(), class_2246.field_10625.method_9564());
                        // The third block needs both the 40% roll and air two above head. &&
                        // checks the roll first.
                        if (ctx.chance(0.4) && w.method_8320(head.method_10086(2)).method_26215()) {
                            ctx.setBlock(w, head.method_10086(2), class_2246.field_22110.method_9564());
                        }
                    }
                }
                // Two field_6137 spawns per player, however many graves were placed.
                ctx.spawnNear(class_1299.field_6137, p, 4, 9);
                ctx.spawnNear(class_1299.field_6137, p, 4, 9);
                ctx.soundAt(w, p.method_24515(), "ambient.soul_sand_valley.mood", 1.5f, 0.8f);
            });
        });

        Cat.worldEvent("desertification", 3, "The land turns to desert around each player", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // Radius 10. The early return for field_9987 or a block entity also skips the
                // plant step for that column.
                ctx.forSurfaceDisc(w, p.method_24515(), 10, ground -> {
                    var state = w.method_8320(ground);
                    if (state.method_27852(class_2246.field_9987) || w.method_8321(ground) != null) return;
                    // Three specific surface blocks become field_10102. Any other cell passing
                    // method_26212 becomes field_9979, and cells failing it keep their block.
                    if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566)
                            || state.method_27852(class_2246.field_10520)) {
                        ctx.setBlock(w, ground, class_2246.field_10102.method_9564());
                    } else if (state.method_26212(w, ground)) {
                        ctx.setBlock(w, ground, class_2246.field_9979.method_9564());
                    }
                    class_2338 above = ground.method_10084();
                    // Plants need air above the ground block; otherwise this column is done.
                    if (!w.method_8320(above).method_26215()) return;
                    // The else branch runs whenever the first condition is false, whether the 6%
                    // roll missed or method_26184 refused. So, with chance(p) as odds p, the
                    // second plant lands about 0.94 × 0.02 ≈ 1.9% of the time where both
                    // placements are allowed.
                    if (ctx.chance(0.06) && class_2246.field_10428.method_9564().method_26184(w, above)) {
                        ctx.setBlock(w, above, class_2246.field_10428.method_9564());
                    } else if (ctx.chance(0.02) && class_2246.field_10029.method_9564().method_26184(w, above)) {
                        ctx.setBlock(w, above, class_2246.field_10029.method_9564());
                    }
                });
                ctx.soundAt(w, p.method_24515(), "block.sand.place", 1.5f, 0.7f);
            });
        });

        Cat.worldEvent("obsidian_spikes", 3, "Obsidian monoliths erupt from the ground", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                for (int i = 0; i < 4; i++) {
                    class_2338 base = ctx.surfaceNear(p, 4, 12);
                    // Four monoliths per player, each 8 plus nextInt(7), so 8 to 14, blocks tall.
                    // Every block is rolled on its own: 7% field_22423, otherwise field_10540.
                    int height = 8 + ctx.nextInt(7);
                    for (int y = 0; y < height; y++) {
                        class_2248 b = ctx.chance(0.07) ? class_2246.field_22423 : class_2246.field_10540;
                        ctx.setBlock(w, base.method_10086(y), b.method_9564());
                        // Thicken the base on all four sides.
                        if (y < 3) {
                            // For y 0 to 2, each of the four neighbours gets field_10540. This
                            // adds 12 blocks and makes the lowest three layers a plus shape three
                            // blocks across.
                            for (class_2350 dir : class_2350.class_2353.field_11062) {
                                ctx.setBlock(w, base.method_10086(y).method_10093(dir), class_2246.field_10540.method_9564());
                            }
                        }
                    }
                }
                ctx.soundAt(w, p.method_24515(), "entity.wither.break_block", 1.2f, 0.5f);
            });
        });

        Cat.worldEvent("swiss_cheese", 3, "Tunnels bore through the landscape", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                for (int i = 0; i < 6; i++) {
                    // Six tunnels per player, each from a fresh surface spot, 20 steps long with
                    // pitch -1, which carveTunnel turns into a shallow downward slope.
                    carveTunnel(ctx, w, ctx.surfaceNear(p, 2, 12), 20, -1);
                }
                ctx.soundAt(w, p.method_24515(), "block.dripstone_block.break", 1.5f, 0.6f);
            });
        });

        Cat.worldEvent("hole_to_hell", 3, "A burning shaft opens straight down. Dare you?", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                class_2338 top = ctx.surfaceNear(p, 4, 10);
                // The shaft stops above max(min y + 10, -40). With a minimum of -64 that is -40,
                // so the deepest carved layer is -39. In a world whose minimum is 0, it is 10.
                int bottom = Math.max(w.method_31607() + 10, -40);
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                    // Carves each of the nine columns from top's y down to just above bottom.
                    // Cells holding field_9987 are kept, and the column carries on below them.
                    for (int y = top.method_10264(); y > bottom; y--) {
                        class_2338 pos = new class_2338(top.method_10263() + dx, y, top.method_10260() + dz);
                        if (!w.method_8320(pos).method_27852(class_2246.field_9987)) ctx.setBlock(w, pos, class_2246.field_10124.method_9564());
                    }
                }
                // Rim around the shaft mouth.
                for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                    // Keeps only the outer ring of the 5×5, where |dx| or |dz| is 2: 25 − 9 = 16
                    // rim cells. All of them lie outside the 3×3 shaft, so safeGround finds each
                    // rim column's own ground.
                    if (Math.abs(dx) != 2 && Math.abs(dz) != 2) continue;
                    class_2338 rim = ctx.safeGround(w, top.method_10263() + dx, top.method_10260() + dz, top.method_10264()).method_10074();
                    ctx.setBlock(w, rim, class_2246.field_10515.method_9564());
                    // Rim cells with air above get field_10036 on top 35% of the time.
                    if (ctx.chance(0.35) && w.method_8320(rim.method_10084()).method_26215()) {
                        ctx.setBlock(w, rim.method_10084(), class_2246.field_10036.method_9564());
                    }
                }
                ctx.soundAt(w, top, "block.portal.ambient", 1.5f, 0.6f);
            });
        });

        Cat.worldEvent("quicksand_pits", 3, "Hidden powder-snow pits riddle the ground", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                for (int i = 0; i < 5; i++) {
                    // Five pits per player. Each covers a 3×3 of columns found by safeGround with
                    // the pit centre's y as hint.
                    class_2338 center = ctx.surfaceNear(p, 4, 14);
                    for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                        class_2338 ground = ctx.safeGround(w, center.method_10263() + dx, center.method_10260() + dz,
                                center.method_10264()).method_10074();
                        // A column whose ground block is field_9987 is skipped entirely. Every
                        // other column gets two layers, so a pit holds up to 18 blocks.
                        if (w.method_8320(ground).method_27852(class_2246.field_9987)) continue;
                        ctx.setBlock(w, ground, class_2246.field_27879.method_9564());
                        // Two blocks deep.
                        ctx.setBlock(w, ground.method_10074(), class_2246.field_27879.method_9564());
                    }
                }
                ctx.soundAt(w, p.method_24515(), "block.powder_snow.place", 1.2f, 0.8f);
            });
        });

        Cat.worldEvent("midas_ground", 3, "The ground itself turns to gold. Mine fast.", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // Radius 6, with the same filter as checkerboard, so every cell that passes
                // becomes field_10205.
                ctx.forSurfaceDisc(w, p.method_24515(), 6, ground -> {
                    var state = w.method_8320(ground);
                    if (state.method_27852(class_2246.field_9987) || !state.method_26212(w, ground) || w.method_8321(ground) != null) return;
                    ctx.setBlock(w, ground, class_2246.field_10205.method_9564());
                });
                ctx.soundAt(w, p.method_24515(), "block.amethyst_block.chime", 2.0f, 1.4f);
            });
        });

        Cat.worldEvent("great_wall", 3, "A great wall rises across the landscape", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // A coin flip picks the orientation. If alongX is true, the centre is 8 blocks
                // toward field_11035 and the wall runs along x. Otherwise the centre is 8 toward
                // field_11034 and the wall runs along z.
                boolean alongX = ctx.chance(0.5);
                class_2338 center = p.method_24515().method_10079(alongX ? class_2350.field_11035 : class_2350.field_11034, 8);
                // t from -30 to 30 gives 61 slices, and across gives two rows, for 122 columns.
                // Each column is grounded separately by safeGround, so the wall follows the
                // terrain.
                for (int t = -30; t <= 30; t++) {
                    for (int across = 0; across <= 1; across++) {
                        int x = alongX ? center.method_10263() + t : center.method_10263() + across;
                        int z = alongX ? center.method_10260() + across : center.method_10260() + t;
                        class_2338 ground = ctx.safeGround(w, x, z, center.method_10264());
                        // On even t the across == 0 row is one block taller, which forms
                        // alternating teeth. t % 2 is also 0 for negative even t.
                        int height = 8 + ((t % 2 == 0 && across == 0) ? 1 : 0);
                        // The 31 even t values in -30..30 add a ninth block on row 0, so the wall
                        // has 122 × 8 + 31 = 1,007 blocks. Each block is field_29222 10% of the
                        // time and field_28900 otherwise.
                        for (int y = 0; y < height; y++) {
                            class_2248 b = ctx.chance(0.1) ? class_2246.field_29222 : class_2246.field_28900;
                            ctx.setBlock(w, ground.method_10086(y), b.method_9564());
                        }
                    }
                }
                ctx.soundAt(w, center, "block.deepslate_bricks.place", 2.0f, 0.5f);
            });
        });

        Cat.worldEvent("tnt_minefield", 4, "The area around you is now a minefield. Watch your step.", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // 14 tries per player. A spot whose ground is field_9987 or holds a block entity
                // is skipped, so fewer than 14 may be laid, and a repeated spot is simply
                // rewritten.
                for (int i = 0; i < 14; i++) {
                    class_2338 ground = ctx.surfaceNear(p, 6, 25).method_10074();
                    if (w.method_8320(ground).method_27852(class_2246.field_9987) || w.method_8321(ground) != null) continue;
                    // The ground becomes field_10375. field_10158 goes on top only where the block
                    // above is air.
                    ctx.setBlock(w, ground, class_2246.field_10375.method_9564());
                    if (w.method_8320(ground.method_10084()).method_26215()) {
                        ctx.setBlock(w, ground.method_10084(), class_2246.field_10158.method_9564());
                    }
                }
                ctx.soundAt(w, p.method_24515(), "entity.tnt.primed", 1.0f, 0.5f);
            });
        });

        Cat.worldEvent("floating_island", 4, "A chunk of the world rips free and floats into the sky", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                class_2338 center = ctx.surfaceNear(p, 6, 14);
                // sources and states are parallel lists, so index i pairs a position with the
                // state it held. Both are filled before anything changes, so every safeGround call
                // in the scan sees untouched terrain.
                List<class_2338> sources = new ArrayList<>();
                List<class_2680> states = new ArrayList<>();
                for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
                    // dx² + dz² ≤ 26 keeps (5,1) at 26 and (4,3) at 25, but drops (5,2) at 29 and
                    // (4,4) at 32, giving a rough disc of radius about 5.
                    if (dx * dx + dz * dz > 26) continue;
                    class_2338 top = ctx.safeGround(w, center.method_10263() + dx, center.method_10260() + dz,
                            center.method_10264()).method_10074();
                    // Eleven layers per column, from 4 below the top ground block to 6 above it.
                    for (int dy = -4; dy <= 6; dy++) {
                        class_2338 pos = top.method_10086(dy);
                        var state = w.method_8320(pos);
                        // Air, field_9987 and block-entity cells stay in place. The next check
                        // also leaves any cell whose fluid state is not empty, so those cells are
                        // not lifted.
                        if (state.method_26215() || state.method_27852(class_2246.field_9987) || w.method_8321(pos) != null) continue;
                        if (!state.method_26227().method_15769()) continue;
                        sources.add(pos.method_10062());
                        states.add(state);
                    }
                }
                // All sources are cleared before any is placed. A target 22 above one column can
                // be a source of a neighbouring column whose ground is 12 or more higher. Clearing
                // first keeps that placed block from being wiped by a later clear.
                for (class_2338 pos : sources) w.method_8652(pos, class_2246.field_10124.method_9564(), 18);
                for (int i = 0; i < sources.size(); i++) {
                    // Every block is lifted exactly 22 with its original state. The write goes
                    // directly through the world with flag value 18 rather than through
                    // ctx.setBlock.
                    w.method_8652(sources.get(i).method_10086(22), states.get(i), 18);
                }
                ctx.soundAt(w, center, "entity.wither.break_block", 2.0f, 0.4f);
            });
        });

        Cat.worldEvent("the_flood", 4, "The waters rise across the area", ctx -> {
            // This server-level call sits outside forEachPlayer, so it runs once per event rather
            // than once per player.
            ctx.server.method_30002().method_27910(0, 6000, true, false);
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // Radius 9. Only the air cell directly above each ground position gets
                // field_10382, so the result is a single layer that follows the terrain's shape
                // rather than a level surface.
                ctx.forSurfaceDisc(w, p.method_24515(), 9, ground -> {
                    class_2338 above = ground.method_10084();
                    if (w.method_8320(above).method_26215()) {
                        ctx.setBlock(w, above, class_2246.field_10382.method_9564());
                    }
                });
                ctx.soundAt(w, p.method_24515(), "ambient.underwater.enter", 1.5f, 0.8f);
            });
        });

        Cat.worldEvent("terracotta_wasteland", 4, "The land is striped into a painted wasteland", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // The palette is rebuilt for each player but holds the same five blocks every
                // time.
                class_2248[] palette = {class_2246.field_10184, class_2246.field_10328, class_2246.field_10123,
                        class_2246.field_10611, class_2246.field_10143};
                ctx.forSurfaceDisc(w, p.method_24515(), 10, ground -> {
                    // Three layers from the ground block downward. Each layer is filtered on its
                    // own, so a skipped top layer does not stop the layers below it.
                    for (int depth = 0; depth < 3; depth++) {
                        class_2338 pos = ground.method_10087(depth);
                        var state = w.method_8320(pos);
                        if (state.method_27852(class_2246.field_9987) || !state.method_26212(w, pos) || w.method_8321(pos) != null) continue;
                        // The block depends only on y. floorMod keeps the index in 0..4 even for
                        // negative y: y = -3 gives 2 and y = 64 gives 4. Every cell at one height
                        // shares a block, so the land shows level stripes.
                        ctx.setBlock(w, pos, palette[Math.floorMod(pos.method_10264(), palette.length)].method_9564());
                    }
                });
                ctx.soundAt(w, p.method_24515(), "block.decorated_pot.place", 1.5f, 0.6f);
            });
        });

        Cat.worldEvent("continental_drift", 5, "The ground around each player shifts sideways. All of it.", ctx -> {
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // A direction drawn with ctx.rnd from the four-direction set. Its x and z
                // components times 12 give a sideways offset, so a step of (1, 0) becomes (12, 0,
                // 0).
                class_2350 dir = class_2350.class_2353.field_11062.method_10183(ctx.rnd);
                class_2338 offset = new class_2338(dir.method_10148() * 12, 0, dir.method_10165() * 12);
                List<class_2338> sources = new ArrayList<>();
                List<class_2680> states = new ArrayList<>();
                class_2338 center = p.method_24515();
                for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
                    // dx² + dz² ≤ 50 keeps (7,1) and (5,5) at exactly 50 but drops (7,2) at 53.
                    // Each column has nine layers, from 5 below to 3 above the ground block.
                    // Unlike floating_island, fluid cells are collected too.
                    if (dx * dx + dz * dz > 50) continue;
                    class_2338 top = ctx.safeGround(w, center.method_10263() + dx, center.method_10260() + dz,
                            center.method_10264()).method_10074();
                    for (int dy = -5; dy <= 3; dy++) {
                        class_2338 pos = top.method_10086(dy);
                        var state = w.method_8320(pos);
                        if (state.method_26215() || state.method_27852(class_2246.field_9987) || w.method_8321(pos) != null) continue;
                        sources.add(pos.method_10062());
                        states.add(state);
                    }
                }
                // The shift of 12 is smaller than the disc's 15-block width, so many targets are
                // also sources. Clearing all sources first lets moved blocks land in
                // already-cleared cells. A single loop that cleared and placed block by block
                // would erase blocks it had just moved.
                for (class_2338 pos : sources) w.method_8652(pos, class_2246.field_10124.method_9564(), 18);
                for (int i = 0; i < sources.size(); i++) {
                    class_2338 target = sources.get(i).method_10069(offset.method_10263(), 0, offset.method_10260());
                    // A target holding field_9987 is left as it is, and the state meant for that
                    // cell is dropped. Any other target is overwritten, including blocks outside
                    // the disc.
                    if (!w.method_8320(target).method_27852(class_2246.field_9987)) w.method_8652(target, states.get(i), 18);
                }
                ctx.effect(p, class_1294.field_5906, 160, 0);
                ctx.soundAt(w, center, "entity.wither.break_block", 2.0f, 0.3f);
            });
        });
    }

    /** A straight ravine whose depth tapers off toward both ends. */
    public static void carveRavine(ChaosContext ctx, class_3218 world, class_2338 origin) {
        // The ravine is traced both ways from origin, from t = -10 to 10. Headings half a turn
        // apart therefore give the same line, so a draw scaled by π alone covers every
        // orientation.
        double angle = ctx.rnd.method_43058() * Math.PI;
        double dxStep = Math.cos(angle);
        double dzStep = Math.sin(angle);
        int halfLength = 10;
        for (int t = -halfLength; t <= halfLength; t++) {
            // The depth scale falls from 1 at the centre to 1 − (10/12)² ≈ 0.31 at t = ±10.
            // Dividing by halfLength + 2 instead of halfLength keeps the ends from reaching zero
            // depth.
            double taper = 1.0 - Math.pow(Math.abs(t) / (double) (halfLength + 2), 2); // Parabolic taper.
            // Base depth is 10 plus nextInt(5), drawn again for every slice. At t = 0 it is 10 to
            // 14, and at t = ±10 it is round(10 × 0.31) = 3 to round(14 × 0.31) = 4.
            int depth = (int) Math.round((10 + ctx.nextInt(5)) * taper);
            if (depth <= 0) continue;
            int cx = origin.method_10263() + (int) Math.round(dxStep * t);
            int cz = origin.method_10260() + (int) Math.round(dzStep * t);
            // Half-width is 1 or 2 per slice, so each slice is 3 or 5 cells wide.
            int width = 1 + (ctx.chance(0.4) ? 1 : 0);
            for (int w = -width; w <= width; w++) {
                // (-dzStep, dxStep) is the heading turned a quarter turn, so w steps across the
                // ravine rather than along it.
                int x = cx + (int) Math.round(-dzStep * w);
                int z = cz + (int) Math.round(dxStep * w);
                // Each column is cleared from 2 above origin down to just above origin's y minus
                // depth, so depth 10 clears 12 cells. field_9987 and block-entity cells are
                // skipped.
                for (int y = origin.method_10264() + 2; y > origin.method_10264() - depth; y--) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (world.method_8320(pos).method_27852(class_2246.field_9987) || world.method_8321(pos) != null) continue;
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 18);
                }
            }
        }
        ctx.soundAt(world, origin, "block.gravel.break", 2.0f, 0.4f);
        ctx.soundAt(world, origin, "entity.generic.explode", 1.0f, 0.5f);
    }

    // ===== Cave systems ========================================================

    /** Attempts at finding a dry cave mouth. */
    private static final int SEARCH_ATTEMPTS = 24;

    /**
     * Carves a cave system: a grotto under a dry mouth, then a winding chain of
     * descending tunnels that open into chambers, each decorated by variant.
     */
    public static void generateSurfaceCave(ChaosContext ctx, class_3218 world, class_2338 mouth, int variant) {
        // findDryMouth may hand back a different column, so every later position derives from the
        // moved mouth.
        mouth = findDryMouth(ctx, world, mouth);
        List<class_2338> chambers = new ArrayList<>();
        // The grotto is centred 3 below the mouth with radii 7, 5 and 7. A vertical radius of 5
        // around a point 3 down reaches 2 above the mouth, which opens the grotto to the surface.
        class_2338 grotto = mouth.method_10087(3);
        carveBlob(world, grotto, 7, 5, 7);
        chambers.add(grotto);
        // Legs may not descend more than 24 below the grotto, nor below 12 above the world's
        // minimum y.
        int minY = Math.max(world.method_31607() + 12, grotto.method_10264() - 24);
        // The starting heading covers a full turn, drawn from ctx.rnd.
        double angle = ctx.rnd.method_43058() * Math.PI * 2;
        class_243 cursor = class_243.method_24953(grotto);
        for (int i = 0; i < 4; i++) {
            angle += (ctx.rnd.method_43058() - 0.5) * 1.6; // Winding, not straight lines.
            // Each leg reaches 9 to 13 horizontally and drops 2 to 4. Over four legs that is 8 to
            // 16 below the grotto before clamping to minY.
            double reach = 9 + ctx.nextInt(5);
            class_243 next = cursor.method_1031(Math.cos(angle) * reach, -(2 + ctx.nextInt(3)), Math.sin(angle) * reach);
            if (next.field_1351 < minY) next = new class_243(next.field_1352, minY, next.field_1350);
            // Bite steadily along the way, then open into a chamber.
            class_243 delta = next.method_1020(cursor);
            // One small blob roughly every two blocks. A leg of length 11 gives 11 / 2 = 5, plus
            // 1, so six steps of about 1.83. Since s ends at steps, the last blob sits on next.
            // Radius-2 blobs this close overlap into a continuous tunnel.
            int steps = (int) (delta.method_1033() / 2.0) + 1;
            for (int s = 1; s <= steps; s++) {
                carveBlob(world, class_2338.method_49638(cursor.method_1019(delta.method_1021((double) s / steps))), 2, 2, 2);
            }
            cursor = next;
            class_2338 chamber = class_2338.method_49638(cursor);
            // Chamber radii are 4–6 across and 3–4 high.
            carveBlob(world, chamber, 4 + ctx.nextInt(3), 3 + ctx.nextInt(2), 4 + ctx.nextInt(3));
            // chambers ends with five entries: the grotto first and the deepest chamber last.
            chambers.add(chamber);
        }
        // Decoration waits until all carving is done. The floor and ceiling searches then see the
        // finished cavities, and no later tunnel cuts away a decoration.
        for (class_2338 chamber : chambers) decorateChamber(ctx, world, chamber, variant);
        // Three field_6108 spawns go to chambers picked by nextInt over the five entries, which
        // may repeat. One field_6051 always goes in the last chamber.
        for (int i = 0; i < 3; i++) ctx.spawn(class_1299.field_6108, world, chambers.get(ctx.nextInt(chambers.size())));
        ctx.spawn(class_1299.field_6051, world, chambers.get(chambers.size() - 1));
    }

    /** Finds a spot whose surface block holds no fluid, searching ever wider around the desired one. */
    private static class_2338 findDryMouth(ChaosContext ctx, class_3218 world, class_2338 desired) {
        for (int attempt = 0; attempt < SEARCH_ATTEMPTS; attempt++) {
            int jitter = 8 + attempt * 3; // Cast a widening net as attempts fail.
            // Attempt 0 tests the desired column itself. Attempt n then jitters x and z
            // independently by up to ±(8 + 3n), so attempt 1 spans ±11 and attempt 23 spans ±77.
            int x = attempt == 0 ? desired.method_10263() : desired.method_10263() + ctx.nextInt(jitter * 2 + 1) - jitter;
            int z = attempt == 0 ? desired.method_10260() : desired.method_10260() + ctx.nextInt(jitter * 2 + 1) - jitter;
            // The column's height comes from heightmap field_13202. The fluid state one below that
            // height decides whether the mouth counts as dry.
            int surfaceY = world.method_8624(class_2902.class_2903.field_13202, x, z);
            if (world.method_8316(new class_2338(x, surfaceY - 1, z)).method_15769()) {
                // Only a dry hit passes through safeGround, using desired's y as the hint.
                return ctx.safeGround(world, x, z, desired.method_10264());
            }
        }
        // After SEARCH_ATTEMPTS failures, the spot comes back exactly as given, without passing
        // through safeGround.
        return desired; // Nothing dry found; use the original spot.
    }

    /** Air in an ellipsoid, sparing bedrock, block entities and fluids. */
    private static void carveBlob(class_3218 world, class_2338 center, int rx, int ry, int rz) {
        for (int dx = -rx; dx <= rx; dx++) for (int dy = -ry; dy <= ry; dy++) for (int dz = -rz; dz <= rz; dz++) {
            // Normalised ellipsoid test. With radii 7, 5 and 7, (7,0,0) scores exactly 1 and is
            // kept, and (5,3,0) scores 25/49 + 9/25 ≈ 0.87. Every caller passes radii of 2 or
            // more, so no term divides by zero.
            double d = (double) dx / rx * ((double) dx / rx) + (double) dy / ry * ((double) dy / ry)
                    + (double) dz / rz * ((double) dz / rz);
            if (d > 1) continue;
            class_2338 pos = center.method_10069(dx, dy, dz);
            if (world.method_8320(pos).method_27852(class_2246.field_9987) || world.method_8321(pos) != null) continue;
            if (!world.method_8316(pos).method_15769()) continue;
            // Written directly through the world with flag value 18, like the other carving code
            // in this file.
            world.method_8652(pos, class_2246.field_10124.method_9564(), 18);
        }
    }

    /** Scatters variant-themed decorations over a chamber's floors and ceilings. */
    private static void decorateChamber(ChaosContext ctx, class_3218 world, class_2338 center, int variant) {
        for (int i = 0; i < 35; i++) {
            // 35 samples in a box around the centre: x and z within ±7, y within ±3. Only air
            // samples can be decorated.
            class_2338 start = center.method_10069(ctx.nextInt(15) - 7, ctx.nextInt(7) - 3, ctx.nextInt(15) - 7);
            if (!world.method_8320(start).method_26215()) continue;
            // Short ray down and up to find floor and ceiling near this column.
            class_2338 pos = null;
            // Walks down at most 20 blocks. The first block passing method_26212 makes pos the air
            // cell just above it. A non-air block that fails method_26212, or reaching the world's
            // minimum y, ends the walk with no floor.
            for (int down = 0; down < 20; down++) {
                class_2338 below = start.method_10087(down + 1);
                if (below.method_10264() <= world.method_31607()) break;
                if (world.method_8320(below).method_26212(world, below)) { pos = start.method_10087(down); break; }
                if (!world.method_8320(below).method_26215()) break;
            }
            class_2338 ceilAir = null;
            for (int up = 0; up < 16; up++) {
                class_2338 above = start.method_10086(up + 1);
                // The upward walk of at most 16 follows the same rule, leaving ceilAir as the air
                // cell just under the ceiling block.
                if (world.method_8320(above).method_26212(world, above)) { ceilAir = start.method_10086(up); break; }
                if (!world.method_8320(above).method_26215()) break;
            }
            boolean onFloor = pos != null;
            boolean underCeil = ceilAir != null;
            // A sample with neither a floor nor a ceiling in reach is dropped.
            if (!onFloor && !underCeil) continue;
            // floor becomes the solid block under pos, and ceil the solid block over ceilAir. The
            // fallbacks (start, and pos for the ceiling) only keep the values non-null. Each value
            // is read only under its own onFloor or underCeil flag, and both flags being false was
            // ruled out above, so ceil never falls back to a null pos.
            class_2338 floor = pos != null ? pos : start;
            floor = floor.method_10074();
            class_2338 ceil = ceilAir != null ? ceilAir : pos;
            ceil = ceil.method_10084();
            // Variants 0 and 1 have their own cases. Every other value, including the 2 that
            // nextInt(3) can give, takes the default case.
            switch (variant) {
                case 0 -> { // Dripstone columns on floor and ceiling.
                    if (onFloor) {
                        // The floor swap and the column are rolled independently, so a column can
                        // stand on a changed or unchanged floor. The column grows from pos toward
                        // field_11036, 1 to 3 tall. The 6% field_10382 floor is tried only when
                        // the 25% column roll fails.
                        if (ctx.chance(0.4)) ctx.setBlock(world, floor, class_2246.field_28049.method_9564());
                        if (ctx.chance(0.25)) placePointedColumn(ctx, world, pos, 1 + ctx.nextInt(3), class_2350.field_11036);
                        else if (ctx.chance(0.06)) ctx.setBlock(world, floor, class_2246.field_10382.method_9564());
                    }
                    if (underCeil) {
                        // Ceiling columns hang from ceilAir toward field_11033. Failing that, 10%
                        // of ceilings become field_28049.
                        if (ctx.chance(0.3)) placePointedColumn(ctx, world, ceilAir, 1 + ctx.nextInt(3), class_2350.field_11033);
                        else if (ctx.chance(0.1)) ctx.setBlock(world, ceil, class_2246.field_28049.method_9564());
                    }
                }
                case 1 -> { // Lush: plants on the floor, cave vines from the ceiling.
                    if (onFloor) {
                        // 55% of floors become field_28681. Then comes one of three exclusive
                        // outcomes, each tried only when the previous roll fails: 15% a plant at
                        // pos, split evenly between two blocks; then 12% field_28680; then 5% the
                        // floor becomes field_10382.
                        if (ctx.chance(0.55)) ctx.setBlock(world, floor, class_2246.field_28681.method_9564());
                        if (ctx.chance(0.15)) ctx.setBlock(world, pos,
                                (ctx.chance(0.5) ? class_2246.field_28678 : class_2246.field_28679).method_9564());
                        else if (ctx.chance(0.12)) ctx.setBlock(world, pos, class_2246.field_28680.method_9564());
                        else if (ctx.chance(0.05)) ctx.setBlock(world, floor, class_2246.field_10382.method_9564());
                    }
                    if (underCeil) {
                        // Vines of 1 to 4 pieces hang from ceilAir 28% of the time. Otherwise 6%
                        // of ceilings get field_28677, if method_26184 allows it there.
                        if (ctx.chance(0.28)) placeCaveVines(ctx, world, ceilAir, 1 + ctx.nextInt(4));
                        else if (ctx.chance(0.06) && class_2246.field_28677.method_9564().method_26184(world, ceilAir)) {
                            ctx.setBlock(world, ceilAir, class_2246.field_28677.method_9564());
                        }
                    }
                }
                default -> { // Deep dark: sculk and sensors.
                    if (onFloor) {
                        // Same pattern as the lush case: 55% of floors become field_37568. Then
                        // exclusive 7%, 3% and 2% rolls place field_28108 at pos, field_37570 in
                        // the floor, or field_37571 at pos.
                        if (ctx.chance(0.55)) ctx.setBlock(world, floor, class_2246.field_37568.method_9564());
                        if (ctx.chance(0.07)) ctx.setBlock(world, pos, class_2246.field_28108.method_9564());
                        else if (ctx.chance(0.03)) ctx.setBlock(world, floor, class_2246.field_37570.method_9564());
                        else if (ctx.chance(0.02)) ctx.setBlock(world, pos, class_2246.field_37571.method_9564());
                    }
                    // 12% of ceiling cells get field_28411 with the face property for field_11036
                    // set true. field_11036 is the direction floor columns grow in, so that face
                    // points at the ceiling block above ceilAir.
                    if (underCeil && ctx.chance(0.12)) ctx.setBlock(world, ceilAir,
                            class_2246.field_28411.method_9564().method_11657(class_5778.method_33374(class_2350.field_11036), true));
                }
            }
        }
        // A few ores in exposed stone walls.
        for (int i = 0; i < 10; i++) {
            // Ten wall samples in a box ±7 across and ±4 tall. Samples that land in air or in
            // blocks not on the list are skipped.
            class_2338 wall = center.method_10069(ctx.nextInt(15) - 7, ctx.nextInt(9) - 4, ctx.nextInt(15) - 7);
            var state = world.method_8320(wall);
            // field_28888 sets deep, which picks the first block of every ore pair below. The five
            // other accepted base blocks use the second.
            boolean deep = state.method_27852(class_2246.field_28888);
            if (!deep && !state.method_27852(class_2246.field_10340) && !state.method_27852(class_2246.field_10474)
                    && !state.method_27852(class_2246.field_10508) && !state.method_27852(class_2246.field_10115)
                    && !state.method_27852(class_2246.field_27165)) continue;
            boolean exposed = false;
            // A wall counts as exposed if any neighbour, over all class_2350 values, is air, so
            // ores only replace blocks touching open space.
            for (class_2350 dir : class_2350.values()) {
                if (world.method_8320(wall.method_10093(dir)).method_26215()) { exposed = true; break; }
            }
            if (!exposed) continue;
            // roll 0–99 maps to six ore pairs at cumulative shares of 35%, 25%, 25%, 8%, 5% and
            // 2%. For example, roll 90 is past 85 but under 93, so it picks field_29026 when deep
            // and field_10571 otherwise.
            int roll = ctx.nextInt(100);
            class_2248 ore = roll < 35 ? (deep ? class_2246.field_29219 : class_2246.field_10418)
                    : roll < 60 ? (deep ? class_2246.field_29221 : class_2246.field_27120)
                    : roll < 85 ? (deep ? class_2246.field_29027 : class_2246.field_10212)
                    : roll < 93 ? (deep ? class_2246.field_29026 : class_2246.field_10571)
                    : roll < 98 ? (deep ? class_2246.field_29029 : class_2246.field_10442)
                    : (deep ? class_2246.field_29220 : class_2246.field_10013);
            ctx.setBlock(world, wall, ore.method_9564());
        }
    }

    /**
     * Stacks field_28048 from start along growDir, at most height blocks, stopping at the first
     * non-air cell. Thickness is counted from the end of the full height: with height 3, i = 0
     * gets field_28068, i = 1 gets field_28066 and i = 2 gets field_28065, while height 1 gives
     * only field_28065. Writes go directly through the world with flag value 3.
     */
    private static void placePointedColumn(ChaosContext ctx, class_3218 world, class_2338 start,
                                           int height, class_2350 growDir) {
        for (int i = 0; i < height; i++) {
            class_2338 pos = start.method_10079(growDir, i);
            if (!world.method_8320(pos).method_26215()) break;
            class_5691 thickness = i == height - 1 ? class_5691.field_28065 : i == height - 2 ? class_5691.field_28066 : class_5691.field_28068;
            world.method_8652(pos, class_2246.field_28048.method_9564()
                    .method_11657(class_5689.field_28050, growDir)
                    .method_11657(class_5689.field_28051, thickness), 3);
        }
    }

    /**
     * Counts air downward from top first, up to length, so the last piece is known before anything
     * is written. With length 4 and a non-air block at top.method_10087(2), actual is 2, and the
     * head state field_28675 goes on top.method_10087(1).
     */
    private static void placeCaveVines(ChaosContext ctx, class_3218 world, class_2338 top, int length) {
        int actual = 0;
        for (int i = 0; i < length; i++) {
            if (!world.method_8320(top.method_10087(i)).method_26215()) break;
            actual++;
        }
        // Every piece but the lowest gets field_28676. Each piece rolls field_28688 true at 40%,
        // and writes use flag value 3.
        for (int i = 0; i < actual; i++) {
            boolean head = i == actual - 1;
            var state = (head ? class_2246.field_28675 : class_2246.field_28676).method_9564()
                    .method_11657(class_5803.field_28688, ctx.chance(0.4));
            world.method_8652(top.method_10087(i), state, 3);
        }
    }

    /** Bores a straight tunnel of small spheres along a random heading. */
    private static void carveTunnel(ChaosContext ctx, class_3218 world, class_2338 start, int length, int pitch) {
        // The heading covers a full turn. The vertical part is pitch × 0.15 against a horizontal
        // part of length 1, so pitch -1 gives only a slight downward slope.
        double angle = ctx.rnd.method_43058() * Math.PI * 2;
        class_243 step = new class_243(Math.cos(angle), pitch * 0.15, Math.sin(angle)).method_1029();
        class_243 pos = class_243.method_24953(start);
        for (int i = 0; i < length; i++) {
            // The position moves one scaled step before the first carve, so the first sphere is
            // centred one step past start, not on it.
            pos = pos.method_1019(step.method_1021(1.5));
            class_2338 center = class_2338.method_49638(pos);
            // The tunnel stops once a centre falls below min y + 6, so the ±2 sphere never reaches
            // below min y + 4.
            if (center.method_10264() < world.method_31607() + 6) break;
            for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++) for (int dz = -2; dz <= 2; dz++) {
                // dx² + dy² + dz² ≤ 5 keeps 57 of the 125 offsets: the centre, 6 at distance 1, 12
                // at √2, 8 at √3, 6 at 2, and 24 like (2,1,0) at √5.
                if (dx * dx + dy * dy + dz * dz > 5) continue;
                class_2338 carve = center.method_10069(dx, dy, dz);
                var state = world.method_8320(carve);
                if (state.method_27852(class_2246.field_9987) || world.method_8321(carve) != null) continue;
                if (!world.method_8316(carve).method_15769()) continue;
                // As in carveBlob, field_9987, block-entity and fluid cells are skipped, and air
                // is written directly with flag value 18.
                world.method_8652(carve, class_2246.field_10124.method_9564(), 18);
            }
        }
    }

    /** A foreign patch of another world grafted onto the surface. */
    private static void placeDimensionPatch(ChaosContext ctx, class_3218 world, class_2338 center, int variant) {
        switch (variant) {
            case 0 -> { // Nether scrap.
                // Variant 0 uses radius 7 and rerolls the top two layers of each cell that passes
                // the filter.
                ctx.forSurfaceDisc(world, center, 7, ground -> {
                    for (int depth = 0; depth < 2; depth++) {
                        class_2338 pos = ground.method_10087(depth);
                        var state = world.method_8320(pos);
                        if (state.method_27852(class_2246.field_9987) || !state.method_26212(world, pos) || world.method_8321(pos) != null) continue;
                        // roll 0–59 gives field_10515 (60%), 60–71 field_10114 and 72–83
                        // field_22091 (12% each), 84–93 one of two blocks at even odds (10%), and
                        // 94–99 field_10092 (6%).
                        int roll = ctx.nextInt(100);
                        class_2248 block = roll < 60 ? class_2246.field_10515 : roll < 72 ? class_2246.field_10114
                                : roll < 84 ? class_2246.field_22091 : roll < 94 ? (ctx.chance(0.5) ? class_2246.field_22120 : class_2246.field_22113)
                                : class_2246.field_10092;
                        ctx.setBlock(world, pos, block.method_9564());
                    }
                    class_2338 above = ground.method_10084();
                    // Air above gets field_10036 8% of the time. Otherwise, 6% of the time and
                    // when method_26184 passes for field_22121, it gets one of two blocks at even
                    // odds.
                    if (world.method_8320(above).method_26215()) {
                        if (ctx.chance(0.08)) ctx.setBlock(world, above, class_2246.field_10036.method_9564());
                        else if (ctx.chance(0.06) && class_2246.field_22121.method_9564().method_26184(world, above)) {
                            ctx.setBlock(world, above, (ctx.chance(0.5) ? class_2246.field_22121 : class_2246.field_22114).method_9564());
                        }
                    }
                    // 4% of cells also place field_10171 3 to 5 blocks above the ground, and only
                    // into air.
                    if (ctx.chance(0.04)) {
                        class_2338 glow = ground.method_10086(3 + ctx.nextInt(3));
                        if (world.method_8320(glow).method_26215()) ctx.setBlock(world, glow, class_2246.field_10171.method_9564());
                    }
                });
                // Both spawns sit one above the patch centre, once per patch.
                ctx.spawn(class_1299.field_6050, world, center.method_10084());
                ctx.spawn(class_1299.field_6102, world, center.method_10084());
                ctx.soundAt(world, center, "ambient.nether_wastes.mood", 2.0f, 0.8f);
            }
            case 1 -> { // End scrap with small pillar ruins.
                ctx.forSurfaceDisc(world, center, 7, ground -> {
                    for (int depth = 0; depth < 2; depth++) {
                        class_2338 pos = ground.method_10087(depth);
                        var state = world.method_8320(pos);
                        // Variant 1 turns the top two filtered layers into field_10471. It puts
                        // field_10528 on 5% of air cells above, where method_26184 allows it.
                        if (state.method_27852(class_2246.field_9987) || !state.method_26212(world, pos) || world.method_8321(pos) != null) continue;
                        ctx.setBlock(world, pos, class_2246.field_10471.method_9564());
                    }
                    class_2338 above = ground.method_10084();
                    if (ctx.chance(0.05) && world.method_8320(above).method_26215()
                            && class_2246.field_10528.method_9564().method_26184(world, above)) {
                        ctx.setBlock(world, above, class_2246.field_10528.method_9564());
                    }
                });
                // Two ruins, each in a column up to 4 from the centre on x and z. Each is three
                // blocks of field_10505, with a field_6091 spawn 4 above the ruin base, two above
                // its top block.
                for (int i = 0; i < 2; i++) { // A small pillar ruin.
                    class_2338 ruin = ctx.safeGround(world, center.method_10263() + ctx.nextInt(9) - 4,
                            center.method_10260() + ctx.nextInt(9) - 4, center.method_10264());
                    for (int y = 0; y < 3; y++) ctx.setBlock(world, ruin.method_10086(y), class_2246.field_10505.method_9564());
                    ctx.spawn(class_1299.field_6091, world, ruin.method_10086(4));
                }
                ctx.soundAt(world, center, "entity.enderman.stare", 1.5f, 0.7f);
            }
            default -> { // Mixed foreign ground with scattered plants.
                // In the default variant only the surface cell changes, to one of four floors
                // picked per cell. 3% of air cells above get one of two plants, whether or not the
                // floor under them changed.
                class_2248[] floors = {class_2246.field_10538, class_2246.field_10078, class_2246.field_10046, class_2246.field_37574};
                ctx.forSurfaceDisc(world, center, 7, ground -> {
                    var state = world.method_8320(ground);
                    if (!state.method_27852(class_2246.field_9987) && state.method_26212(world, ground) && world.method_8321(ground) == null) {
                        ctx.setBlock(world, ground, floors[ctx.nextInt(floors.length)].method_9564());
                    }
                    class_2338 above = ground.method_10084();
                    if (ctx.chance(0.03) && world.method_8320(above).method_26215()) {
                        ctx.setBlock(world, above,
                                (ctx.chance(0.5) ? class_2246.field_37572 : class_2246.field_37573).method_9564());
                    }
                });
                // The two spawns sit one and two above the patch centre.
                ctx.spawn(class_1299.field_42622, world, center.method_10084());
                ctx.spawn(class_1299.field_38384, world, center.method_10086(2));
                ctx.soundAt(world, center, "block.amethyst_block.resonate", 2.0f, 0.5f);
            }
        }
    }

    // ===== Builds ==============================================================

    private static void buildCottage(ChaosContext ctx, class_3218 world, class_2338 base) {
        // base is the (0,0) corner of a 5×5 footprint. The floor is at y - 1, walls at y 0–2 and
        // the roof at y 3. The inner 3×3 is cleared to air at all three heights.
        for (int dx = 0; dx < 5; dx++) for (int dz = 0; dz < 5; dz++) {
            // The floor layer covers all 25 cells of the footprint one below base, replacing
            // whatever is there.
            ctx.setBlock(world, base.method_10069(dx, -1, dz), class_2246.field_10161.method_9564());
            for (int dy = 0; dy < 3; dy++) {
                class_2338 pos = base.method_10069(dx, dy, dz);
                boolean edge = dx == 0 || dx == 4 || dz == 0 || dz == 4;
                // The inner 3×3 is forced to field_10124 at all three wall heights, which clears
                // any terrain inside.
                if (!edge) { ctx.setBlock(world, pos, class_2246.field_10124.method_9564()); continue; }
                // The doorway is two tall at dx = 2 on the dz = 0 side; its cell at dy 2 stays
                // wall. The three windows sit at dy 1 in the middle of the other three sides, one
                // of them opposite the door.
                boolean doorway = dx == 2 && dz == 0 && dy < 2;
                boolean window = dy == 1 && ((dx == 0 && dz == 2) || (dx == 4 && dz == 2) || (dx == 2 && dz == 4));
                ctx.setBlock(world, pos, doorway ? class_2246.field_10124.method_9564()
                        : window ? class_2246.field_10285.method_9564() : class_2246.field_10161.method_9564());
            }
            // The roof at dy 3 spans the whole 5×5.
            ctx.setBlock(world, base.method_10069(dx, 3, dz), class_2246.field_10161.method_9564());
        }
        // Three blocks stand along inner row dz = 3 at floor level, with field_10034 in the middle
        // at (2,0,3).
        ctx.setBlock(world, base.method_10069(1, 0, 3), class_2246.field_9980.method_9564());
        ctx.setBlock(world, base.method_10069(3, 0, 3), class_2246.field_10181.method_9564());
        ctx.setBlock(world, base.method_10069(2, 0, 3), class_2246.field_10034.method_9564());
        // (2,2,2) is the top inner cell, right under the roof. It gets field_16541 with property
        // field_16545 set true.
        ctx.setBlock(world, base.method_10069(2, 2, 2), class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
        // The pattern match fills the block entity at (2,0,3) only when it is a class_2595.
        // Otherwise, including null, the stacks are skipped. Slot 11 gets 12 of field_8229 and
        // slot 15 gets 4 of field_17535.
        if (world.method_8321(base.method_10069(2, 0, 3)) instanceof class_2595 chest) {
            chest.method_5447(11, new class_1799(class_1802.field_8229, 12));
            chest.method_5447(15, new class_1799(class_1802.field_17535, 4));
        }
        ctx.soundAt(world, base, "block.wood.place", 1.5f, 0.8f);
    }

    /**
     * All members are static, and the private constructor keeps the class from being instantiated.
     */
    private CatalogWorldExtra() {}
}
