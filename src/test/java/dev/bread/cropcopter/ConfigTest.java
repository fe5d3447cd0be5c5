/*
 * Checks that CropCopterConfig.load reads cropcopter.json from the Fabric config directory, clamps
 * what it reads into range, and writes the resulting settings back to the file. Every test goes
 * through load, which prepares the file, reloads the config and parses the file again, so a test
 * can assert both the static fields and the saved JSON. The AfterEach step deletes the file and
 * reloads, so each test starts from the defaults.
 */
package dev.bread.cropcopter;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 2: config/cropcopter.json, read at the start. */
class ConfigTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("cropcopter.json");

    /**
     * A null content deletes the file, so the load behaves like a first start. Any other string is
     * written as it is, even invalid JSON. The file is parsed after the load, so a broken file
     * left in place would fail here.
     */
    private JsonObject load(String content) throws IOException {
        // The TestWorld is built only to set up the test environment; the instance is discarded.
        new TestWorld();
        Files.createDirectories(file.getParent());
        if (content == null) Files.deleteIfExists(file);
        else Files.writeString(file, content);
        CropCopterConfig.load();
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @AfterEach
    void restoreDefaults() throws IOException {
        load(null);
    }

    @Test
    void firstStartWritesTheDefaults() throws IOException {
        JsonObject json = load(null);
        assertEquals(42, json.get("workRadius").getAsInt());
        assertEquals(200_000, json.get("batteryBurn").getAsInt());
        assertEquals(4, json.get("maxDrones").getAsInt());
        assertEquals(0.5, json.get("droneSpeed").getAsDouble());
        // The file holds exactly eight keys, so adding or dropping a setting changes this count.
        assertEquals(8, json.size());
    }

    @Test
    void outOfRangeValuesAreClampedAndWrittenBack() throws IOException {
        // Every value here is out of range. A radius of 999 is cut to 256, 0 drones is raised to
        // 1, a speed of 5.0 is lowered to 2.0, and a 1-tick reservation is raised to 20.
        JsonObject json = load("{\"workRadius\": 999, \"maxDrones\": 0, \"droneSpeed\": 5.0, \"reservationTicks\": 1}");
        assertEquals(256, CropCopterConfig.workRadius);
        assertEquals(1, CropCopterConfig.maxDrones);
        assertEquals(2.0, CropCopterConfig.droneSpeed);
        assertEquals(20, CropCopterConfig.reservationTicks);
        assertEquals(256, json.get("workRadius").getAsInt());
        assertEquals(1, json.get("maxDrones").getAsInt());
        // A key missing from the file keeps its default and is written in.
        assertEquals(3, json.get("verticalRange").getAsInt());
    }

    @Test
    void brokenOrEmptyFilesGiveTheDefaults() throws IOException {
        // Truncated JSON gives the defaults. In the second file one value has the wrong type, and
        // even its in-range workRadius of 10 is dropped, so the whole file is discarded rather
        // than merged. An empty file also gives the defaults, and each of these files is rewritten
        // with them.
        load("{\"workRadius\": 10");
        assertEquals(42, CropCopterConfig.workRadius);
        JsonObject json = load("{\"workRadius\": 10, \"maxDrones\": \"many\"}");
        assertEquals(42, CropCopterConfig.workRadius);
        assertEquals(42, json.get("workRadius").getAsInt());
        json = load("");
        assertEquals(4, CropCopterConfig.maxDrones);
        assertEquals(4, json.get("maxDrones").getAsInt());
    }
}
