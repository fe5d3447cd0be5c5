// Stand-in launcher, playing Fabric Loader's part and no more: it reads each fabric.mod.json on the
// classpath, loads the mod's English names, and calls the "main" entrypoints, then the "client" ones.
package net.fabricmc.loader.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.locale.Language;

public final class Launcher {
    private static List<String> started;

    private Launcher() {}

    /** Usage: [--gameDir DIR]. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Paths.get("");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Paths.get(args[i + 1]);
        }
        FabricLoader.getInstance().setGameDir(gameDir);
        System.out.println("Started mods " + start() + " in " + FabricLoader.getInstance().getGameDir());
    }

    /** Starts every mod once per run and returns their ids. */
    public static synchronized List<String> start() throws Exception {
        if (started != null) return started;
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) {
            ids.add(mod.get("id").getAsString());
            Language.load(mod.get("id").getAsString());
        }
        for (JsonObject mod : mods) {
            for (String entry : entrypoints(mod, "main")) {
                ((ModInitializer) instantiate(entry)).onInitialize();
            }
        }
        // Client entrypoints run on every start here, whereas Fabric Loader calls them only in a
        // client environment.
        for (JsonObject mod : mods) {
            for (String entry : entrypoints(mod, "client")) {
                ((ClientModInitializer) instantiate(entry)).onInitializeClient();
            }
        }
        started = List.copyOf(ids);
        return started;
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        List<String> names = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(kind)) return names;
        JsonArray array = entrypoints.getAsJsonArray(kind);
        // Each entry is read as a plain class name; Fabric Loader also accepts objects with an
        // adapter and value, which this stub cannot read.
        for (JsonElement e : array) names.add(e.getAsString());
        return names;
    }

    private static Object instantiate(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
