// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, applies their mixin
// configs with the real Mixin, calls the "main" entrypoints, then "client", then starts the game.
// Game and mod classes are loaded through GameClassLoader, which hands each to Mixin's transformer.
package net.fabricmc.loader.launch;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        List<JsonObject> mods = new ArrayList<>();
        // Only fabric.mod.json files on the class path are read, with no dependency or version
        // checks; Fabric Loader also scans the mods folder.
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new JsonParser().parse(reader).getAsJsonObject());
            }
        }

        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            // Each mixins entry must be a string, where Fabric Loader also takes objects naming a
            // config and an environment.
            for (String config : strings(mod, "mixins")) {
                Mixins.addConfiguration(config);
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // A mixin whose target class is missing stops the start.
        MixinEnvironment.getDefaultEnvironment().setOption(MixinEnvironment.Option.DEBUG_TARGETS, true);
        MixinStandIn.gotoPhase(MixinEnvironment.Phase.INIT);
        MixinStandIn.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        GameClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader(),
                MixinStandIn.internal(IMixinTransformerFactory.class).createTransformer());
        MixinStandIn.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        try {
            for (String[] kind : new String[][] {{"main", "onInitialize"}, {"client", "onInitializeClient"}}) {
                for (JsonObject mod : mods) {
                    // Each entrypoint must be a plain class name with a public no-argument
                    // constructor; Fabric Loader also takes adapter objects and Class::member
                    // forms.
                    for (String entrypoint : strings(mod.getAsJsonObject("entrypoints"), kind[0])) {
                        Object initializer = loader.loadClass(entrypoint).getConstructor().newInstance();
                        initializer.getClass().getMethod(kind[1]).invoke(initializer);
                    }
                }
            }
            loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> values = new ArrayList<>();
        if (object != null && object.has(key)) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }
}
