package dev.bread.cropcopter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Tunable knobs, loaded from {@code config/cropcopter.json} (created with
 * defaults and written back so the file always shows the current values).
 * Every value is clamped to a sane range so a typo can't wedge the game.
 */
public final class CropCopterConfig {
    private CropCopterConfig() {}

    // --- live values ---
    public static int workRadius = 42;
    public static int verticalRange = 3;
    public static int fuelPerAction = 20;
    public static int batteryBurn = 200_000;
    public static int reservationTicks = 200;
    public static int noWorkBackoff = 40;
    public static int maxDrones = 4;
    public static double droneSpeed = 0.5;

    /** On-disk shape, filled in by Gson. */
    private static final class Values {
        /**
         * These defaults must match the live values above. They fill in any key missing from the
         * file.
         */
        int workRadius = 42;
        int verticalRange = 3;
        int fuelPerAction = 20;
        int batteryBurn = 200_000;
        int reservationTicks = 200;
        int noWorkBackoff = 40;
        int maxDrones = 4;
        double droneSpeed = 0.5;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("cropcopter.json");
        Values values = new Values();
        try {
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    Values read = GSON.fromJson(reader, Values.class);
                    // Gson returns null for an empty file, and then the defaults are kept.
                    if (read != null) values = read;
                }
            }
        } catch (Exception e) {
            // Any read or parse error falls back to all defaults, not a partial mix, and the
            // write-back below then replaces the file with those defaults.
            CropCopter.LOGGER.warn("Failed to read cropcopter.json; using defaults", e);
        }
        // Applied before writing, so the file holds the clamped values rather than the raw ones.
        apply(values);
        // Write back: fills in newly added keys and keeps the file tidy.
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(values));
        } catch (IOException e) {
            CropCopter.LOGGER.warn("Failed to write cropcopter.json", e);
        }
    }

    private static void apply(Values v) {
        workRadius = clamp(v.workRadius, 1, 256);
        verticalRange = clamp(v.verticalRange, 0, 64);
        fuelPerAction = clamp(v.fuelPerAction, 1, 1_000_000);
        batteryBurn = clamp(v.batteryBurn, 1, 1_000_000_000);
        // Never below 20 ticks, so a reservation always lasts at least that long.
        reservationTicks = clamp(v.reservationTicks, 20, 100_000);
        noWorkBackoff = clamp(v.noWorkBackoff, 0, 100_000);
        maxDrones = clamp(v.maxDrones, 1, 4);
        // Same clamp for a double, e.g. 5.0 becomes 2.0 and 0.0 becomes 0.05.
        droneSpeed = Math.max(0.05, Math.min(2.0, v.droneSpeed));
        // Persist the clamped values so the file never contains nonsense.
        v.workRadius = workRadius;
        v.verticalRange = verticalRange;
        v.fuelPerAction = fuelPerAction;
        v.batteryBurn = batteryBurn;
        v.reservationTicks = reservationTicks;
        v.noWorkBackoff = noWorkBackoff;
        v.maxDrones = maxDrones;
        v.droneSpeed = droneSpeed;
    }

    /**
     * Pins value into [lo, hi], e.g. clamp(300, 1, 256) = 256 and clamp(-5, 0, 64) = 0.
     */
    private static int clamp(int value, int lo, int hi) {
        return Math.max(lo, Math.min(hi, value));
    }
}
