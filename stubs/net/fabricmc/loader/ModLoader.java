// Stand-in for Fabric Loader, which this machine cannot have: reads fabric.mod.json from the class
// path, applies each mixin config that it lists with the real Mixin library, then creates the
// "main" and "client" entry points and calls them, in that order. Call it before any class that a
// mixin targets is loaded.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2338;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class ModLoader {
    private static final ClassLoader LOADER = ModLoader.class.getClassLoader();
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        JsonObject mod;
        try (InputStream in = LOADER.getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the class path");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        // Selecting the configs empties this set, so it is copied first.
        List<Config> configs = new ArrayList<>(Mixins.getConfigs());
        IMixinTransformer transformer = LoaderMixinService.enterDefaultPhase();
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "");
        // The targets are defined in the application class loader, through a game class of their
        // package that no mixin targets.
        MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(class_2338.class, MethodHandles.lookup());
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                String name = target.replace('/', '.');
                lookup.defineClass(transformer.transformClassBytes(name, name, classBytes(name)));
                System.out.println("[Loader] " + config.getName() + " applied to " + name);
            }
        }

        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(entrypoint)).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        System.out.println("[Loader] " + mod.get("id").getAsString() + " " + mod.get("version").getAsString() + " initialized");
    }

    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new IOException("No class file for " + name);
            return in.readAllBytes();
        }
    }

    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        System.out.println("[Loader] entry point " + entrypoint.getAsString());
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }
}
