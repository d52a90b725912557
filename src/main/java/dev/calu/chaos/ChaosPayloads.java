/*
 * Declares two server-to-client payload records, each with an identifier under the mod namespace
 * and a codec that pairs its fields with their encoders. FxPayload carries an effect id, a tick
 * count and an on flag. ClearFxPayload carries a single int field.
 */
package dev.calu.chaos;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Network payloads sent from server to client for per-player visual effects. */
public final class ChaosPayloads {
    /**
     * The private constructor stops the holder class from being instantiated.
     */
    private ChaosPayloads() {}

    /** Starts (or stops) a client-side effect for the local player. */
    public record FxPayload(String effectId, int durationTicks, boolean on) implements class_8710 {
        public static final class_8710.class_9154<FxPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655(ChaosRandomizer.MOD_ID, "fx"));
        /**
         * Fields are encoded as effectId, durationTicks, on, and they are decoded into the
         * constructor in that same order, so reordering the record components means reordering
         * these pairs.
         */
        public static final class_9139<class_9129, FxPayload> CODEC = class_9139.method_56436(
                class_9135.field_48554, FxPayload::effectId,
                class_9135.field_48550, FxPayload::durationTicks,
                class_9135.field_48547, FxPayload::on,
                FxPayload::new);

        /**
         * Returns the shared static ID, so every instance reports the same identifier.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Asks the client to clear its effects. */
    public record ClearFxPayload(int dummy) implements class_8710 {
        /**
         * The path "clear_fx" keeps this identifier distinct from the "fx" payload.
         */
        public static final class_8710.class_9154<ClearFxPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655(ChaosRandomizer.MOD_ID, "clear_fx"));
        public static final class_9139<class_9129, ClearFxPayload> CODEC =
                class_9139.method_56434(class_9135.field_48550, ClearFxPayload::dummy, ClearFxPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
