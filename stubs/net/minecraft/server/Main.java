// Stand-in for the game server's start: loads the mod through the Fabric Loader stand-in, then
// plays the server's part in a short game on a new server, printing each step.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.ModLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2424;
import net.minecraft.class_3218;

public final class Main {
    private static final Path CONFIG = Path.of("config");

    /**
     * Ignores args, unlike the game's server Main, which parses its command-line options before
     * starting a server.
     */
    public static void main(String[] args) throws Exception {
        // The mixins are applied before Game, which names their targets, is loaded.
        ModLoader.load();
        Game.run();
    }

    private static final class Game {
        static void run() throws Exception {
            MinecraftServer server = new MinecraftServer(1L, "minecraft:overworld", "minecraft:the_nether");
            server.start();
            System.out.println("Server started with minecraft:overworld and minecraft:the_nether");

            class_3218 overworld = server.level("minecraft:overworld");
            class_2338 bottomLeft = new class_2338(0, 64, 0);
            class_2424.buildFrame(overworld, bottomLeft, class_2350.class_2351.X, 2, 3).method_10363();
            System.out.println("Portal lit at " + bottomLeft + "; tracked: " + Files.readString(CONFIG.resolve("hellgate_portals.json")));

            server.join(overworld);
            System.out.println("A player joined minecraft:overworld");

            int interval = JsonParser.parseString(Files.readString(CONFIG.resolve("hellgate.json")))
                    .getAsJsonObject().get("spawn_interval_ticks").getAsInt();
            for (int tick = 0; tick < interval + 20; tick++) server.tick();
            System.out.println("Ticked to game time " + overworld.method_8510());

            for (class_3218.SpawnedMob mob : overworld.spawnedMobs) {
                System.out.println("Spawned " + mob.type() + " at " + mob.pos());
            }
            for (int along = 0; along < 2; along++) {
                for (int up = 0; up < 3; up++) {
                    class_2338 pos = bottomLeft.offset(class_2350.class_2351.X, along, up);
                    System.out.println("Portal block " + pos + ": " + (overworld.method_8320(pos).method_27852(class_2246.field_10316) ? "stands" : "gone"));
                }
            }
            System.out.println("Tracked: " + Files.readString(CONFIG.resolve("hellgate_portals.json")));
        }
    }
}
