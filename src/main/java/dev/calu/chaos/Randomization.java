/*
 * Describes one randomization as an immutable record of metadata plus optional callbacks, built
 * only through Builder and placed in RandomizationRegistry by register(). The registry rejects
 * duplicate ids and tiers outside 1 to 5 by throwing IllegalStateException. Kind drives
 * classification: isRule groups RULE with CLIENT_RULE, and isClient groups the two client kinds.
 * The callback fields are package-private, so only code in this package can invoke them. Every
 * callback except canApply stays null unless its builder method was called, so callers must
 * null-check before invoking.
 */
package dev.calu.chaos;

import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

/**
 * One randomization unit. Definitions are immutable and registered through
 * the {@link Builder}.
 */
public final class Randomization {

    public enum Kind {
        /** One-time on trigger. */
        EVENT,
        /** Stays active until undone. */
        RULE,
        /** Alters the world. */
        WORLD,
        /** Client-side one-time effect. */
        CLIENT_EVENT,
        /** Client-side persistent rule. */
        CLIENT_RULE
    }

    /**
     * Registry key, which must be unique across all registrations, and the source text for
     * displayName.
     */
    public final String id;
    /**
     * Must lie in 1 to 5; Escalation and the registry only ever look up tiers in that range.
     */
    public final int tier;
    public final Kind kind;
    public final String description;
    /** Meta randomization; only offered as a candidate when meta picks are allowed. */
    public final boolean meta;
    /** Blessing (a reward rather than a punishment). */
    public final boolean blessing;
    /** Client-side: how many ticks the effect is active. */
    public final int clientDuration;

    /**
     * RandomizationRegistry.candidates calls this per roll; if it throws, the entry is simply
     * treated as not applicable.
     */
    final Predicate<ChaosContext> canApply;
    /** One-shot effect. */
    final Consumer<ChaosContext> fire;
    /** Persistent: enable, with a flag supplied by the caller. */
    final BiConsumer<ChaosContext, Boolean> enable;
    /** Persistent: world-side removal. */
    final Consumer<ChaosContext> disable;
    /** Optional per-second work while the rule is active. */
    final Consumer<ChaosContext> tickSecond;
    /** Per-player effect when applied. */
    final BiConsumer<ChaosContext, class_3222> playerApply;
    /** Per-player cleanup when removed. */
    final BiConsumer<ChaosContext, class_3222> playerRemove;
    /** Effect for loaded entities. */
    final BiConsumer<ChaosContext, class_1297> entityLoad;
    /** Cleanup-on-join flag. */
    final boolean cleanupOnJoin;

    /**
     * Copies references only, so any lambda is shared between the builder and the built instance.
     */
    private Randomization(Builder b) {
        this.id = b.id;
        this.tier = b.tier;
        this.kind = b.kind;
        this.description = b.description;
        this.meta = b.meta;
        this.blessing = b.blessing;
        this.clientDuration = b.clientDuration;
        this.canApply = b.canApply;
        this.fire = b.fire;
        this.enable = b.enable;
        this.disable = b.disable;
        this.tickSecond = b.tickSecond;
        this.playerApply = b.playerApply;
        this.playerRemove = b.playerRemove;
        this.entityLoad = b.entityLoad;
        this.cleanupOnJoin = b.cleanupOnJoin;
    }

    /**
     * A persistent rule is one that stays active until undone, whether server-side or client-side.
     */
    public boolean isRule() { return kind == Kind.RULE || kind == Kind.CLIENT_RULE; }
    public boolean isClient() { return kind == Kind.CLIENT_EVENT || kind == Kind.CLIENT_RULE; }

    /** ID to human-friendly name. */
    public String displayName() {
        // Example: "fast__zombie_RUSH" splits into "fast", "", "zombie", "RUSH"; the empty part is
        // skipped, giving "Fast Zombie Rush".
        StringBuilder sb = new StringBuilder();
        for (String part : id.split("_")) {
            if (part.isEmpty()) continue;
            // A space goes only between words, never before the first one.
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------
    // Builder
    // ------------------------------------------------------------------

    public static Builder builder(String id, int tier, Kind kind, String description) {
        // The four required values are fixed at construction; everything else is optional and set
        // through chained calls.
        return new Builder(id, tier, kind, description);
    }

    public static final class Builder {
        private final String id;
        private final int tier;
        private final Kind kind;
        private final String description;
        private boolean meta;
        private boolean blessing;
        private int clientDuration;
        /**
         * Defaults to always true, so candidates never calls a null predicate.
         */
        private Predicate<ChaosContext> canApply = c -> true;
        private Consumer<ChaosContext> fire;
        private BiConsumer<ChaosContext, Boolean> enable;
        private Consumer<ChaosContext> disable;
        private Consumer<ChaosContext> tickSecond;
        private BiConsumer<ChaosContext, class_3222> playerApply;
        private BiConsumer<ChaosContext, class_3222> playerRemove;
        private BiConsumer<ChaosContext, class_1297> entityLoad;
        private boolean cleanupOnJoin;

        private Builder(String id, int tier, Kind kind, String description) {
            this.id = id;
            this.tier = tier;
            this.kind = kind;
            this.description = description;
        }

        public Builder meta() { this.meta = true; return this; }
        public Builder blessing() { this.blessing = true; return this; }
        public Builder clientDuration(int ticks) { this.clientDuration = ticks; return this; }
        public Builder canApply(Predicate<ChaosContext> p) { this.canApply = p; return this; }
        public Builder fire(Consumer<ChaosContext> f) { this.fire = f; return this; }
        public Builder enable(BiConsumer<ChaosContext, Boolean> f) { this.enable = f; return this; }
        public Builder disable(Consumer<ChaosContext> f) { this.disable = f; return this; }
        public Builder tickSecond(Consumer<ChaosContext> f) { this.tickSecond = f; return this; }
        public Builder playerApply(BiConsumer<ChaosContext, class_3222> f) { this.playerApply = f; return this; }
        public Builder playerRemove(BiConsumer<ChaosContext, class_3222> f) { this.playerRemove = f; return this; }
        public Builder entityLoad(BiConsumer<ChaosContext, class_1297> f) { this.entityLoad = f; return this; }
        public Builder cleanupOnJoin() { this.cleanupOnJoin = true; return this; }

        /**
         * The only way to create an instance; the returned object is already registered, and a
         * duplicate id or a bad tier makes this throw.
         */
        public Randomization register() {
            Randomization r = new Randomization(this);
            RandomizationRegistry.add(r);
            return r;
        }
    }
}
