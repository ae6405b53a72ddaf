/*
 * Drives the mod end to end: LoadModOnce has already applied its mixins and run its entry points,
 * and each test starts a MinecraftServer with an overworld and a nether, then lights or forces
 * portals, ticks, joins or moves players and breaks blocks. What the mod tracked is read back from
 * config/hellgate_portals.json through HellgateConfig.loadActivePortals, and spawns from each
 * level's spawnedMobs list. Each test sets its settings through HellgateConfigTest.load first,
 * because they are static and carry over between tests.
 */
package gv666r.hellgate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1946;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2424;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 8 of the mod, loaded by the loader stand-in, with the game's events fired by the server stand-in. */
class HellgateJobsTest {
    static final Path PORTALS = Path.of("config", "hellgate_portals.json");
    static final class_2350.class_2351 X = class_2350.class_2351.X;

    static MinecraftServer startServer() throws IOException {
        // Deleted before start so that a portal file left by an earlier test is not restored into
        // this server.
        Files.deleteIfExists(PORTALS);
        MinecraftServer server = new MinecraftServer(7L, "minecraft:overworld", "minecraft:the_nether");
        server.start();
        return server;
    }

    static Set<class_2338> portalBlocks(class_2338 bottomLeft) {
        Set<class_2338> blocks = new HashSet<>();
        // Six positions, two along X and three up: (0, 64, 0) gives x 0 to 1 and y 64 to 66, the
        // opening inside the frame.
        for (int along = 0; along < 2; along++) {
            for (int up = 0; up < 3; up++) blocks.add(bottomLeft.offset(X, along, up));
        }
        return blocks;
    }

    static Set<class_2338> light(class_3218 level, class_2338 bottomLeft) {
        // Builds the frame around a 2 × 3 opening and lights it through the shape's method_10363,
        // unlike class_1946, which fills directly; the tracking tests rely on this lighting
        // reaching the mod.
        class_2424.buildFrame(level, bottomLeft, X, 2, 3).method_10363();
        return portalBlocks(bottomLeft);
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /**
     * Reads the file anew on each call and picks the entry by x, so each test keeps its portals at
     * distinct x; null when none is saved.
     */
    static HellgateConfig.PortalSaveData saved(int x) {
        return HellgateConfig.loadActivePortals().stream().filter(data -> data.x == x).findFirst().orElse(null);
    }

    @Test
    void theLoaderAppliesBothMixinsAndInitializesTheMod() {
        // Matched with contains, since Mixin may rename a merged handler with a prefix.
        assertTrue(Arrays.stream(class_2424.class.getDeclaredMethods()).map(Method::getName).anyMatch(n -> n.contains("hellgate_onPortalCreated")));
        assertTrue(Arrays.stream(class_1946.class.getDeclaredMethods()).map(Method::getName).anyMatch(n -> n.contains("hellgate_onAutoPortalCreated")));
        assertTrue(Files.exists(HellgateConfigTest.CONFIG));
    }

    @Test
    void aPortalLitInAnAllowedDimensionIsTracked() throws IOException {
        HellgateConfigTest.load(null);
        MinecraftServer server = startServer();
        // Five ticks first, so the saved spawn time below is the game time at lighting plus the
        // default 6000.
        tick(server, 5);
        light(server.level("minecraft:the_nether"), new class_2338(0, 64, 0));
        assertTrue(HellgateConfig.loadActivePortals().isEmpty());

        light(server.level("minecraft:overworld"), new class_2338(10, 64, 0));
        assertEquals(1, HellgateConfig.loadActivePortals().size());
        assertEquals("minecraft:overworld", saved(10).dimension);
        assertEquals(5 + 6000, saved(10).spawn_time);
    }

    @Test
    void aPortalMadeForATravellerIsTracked() throws IOException {
        HellgateConfigTest.load(null);
        MinecraftServer server = startServer();
        class_1946 forcer = new class_1946(server.level("minecraft:overworld"));
        // At y 400 the frame cannot fit below the build height of 320, so nothing is made and
        // nothing is tracked.
        assertTrue(forcer.method_30482(new class_2338(0, 400, 0), class_2350.class_2351.Z).isEmpty());
        assertTrue(HellgateConfig.loadActivePortals().isEmpty());

        assertTrue(forcer.method_30482(new class_2338(5, 70, 5), class_2350.class_2351.Z).isPresent());
        // No ticks have run, so the due time is 0 plus the default 6000.
        assertEquals(6000, saved(5).spawn_time);
    }

    @Test
    void aDuePortalSpawnsItsMobsAtAPortalBlockAndBreaksIt() throws IOException {
        // An empty dimensions list still lets the overworld portal be tracked; the player joins
        // before lighting so the due portal spawns at once instead of waiting.
        HellgateConfigTest.load("{\"spawn_interval_ticks\": 40, \"dimensions\": [], \"mobs\": [{\"entity_id\": \"zombie\", \"weight\": 1},"
                + " {\"entity_id\": \"piglin\", \"weight\": 1}]}");
        MinecraftServer server = startServer();
        class_3218 overworld = server.level("minecraft:overworld");
        server.join(overworld);
        Set<class_2338> portal = light(overworld, new class_2338(0, 64, 0));
        // Lit at time 0 with interval 40, the portal falls due at tick 40, within these 60.
        tick(server, 60);

        // The count comes from the default min 2 and max 3, since this config sets neither.
        assertTrue(overworld.spawnedMobs.size() >= 2 && overworld.spawnedMobs.size() <= 3);
        for (class_3218.SpawnedMob mob : overworld.spawnedMobs) {
            assertTrue(Set.of("minecraft:zombie", "minecraft:piglin").contains(mob.type().toString()));
            assertTrue(portal.contains(mob.pos()), "spawned at " + mob.pos());
        }
        // Five of the six opening positions still hold field_10316, so exactly one was removed.
        assertEquals(5, portal.stream().filter(pos -> overworld.method_8320(pos).method_27852(class_2246.field_10316)).count());
        assertTrue(HellgateConfig.loadActivePortals().isEmpty());
        int spawned = overworld.spawnedMobs.size();
        // A hundred more ticks add no mobs, since the entry was dropped once it spawned.
        tick(server, 100);
        assertEquals(spawned, overworld.spawnedMobs.size());

        // With destroy_portal false the same spawn is expected to leave all six blocks in place.
        HellgateConfigTest.load("{\"spawn_interval_ticks\": 40, \"dimensions\": [], \"destroy_portal\": false, \"mobs\": [{\"entity_id\": \"zombie\", \"weight\": 1}]}");
        Set<class_2338> kept = light(overworld, new class_2338(20, 64, 0));
        tick(server, 60);
        assertTrue(kept.stream().allMatch(pos -> overworld.method_8320(pos).method_27852(class_2246.field_10316)));
    }

    @Test
    void aDuePortalWithNoPlayerWaitsForOneToEnterItsLevel() throws IOException {
        HellgateConfigTest.load("{\"spawn_interval_ticks\": 40, \"dimensions\": [], \"mobs\": [{\"entity_id\": \"blaze\", \"weight\": 1}]}");
        MinecraftServer server = startServer();
        class_3218 overworld = server.level("minecraft:overworld");
        class_3218 nether = server.level("minecraft:the_nether");
        light(overworld, new class_2338(0, 64, 0));
        light(nether, new class_2338(50, 64, 0));
        tick(server, 60);
        // With no player in either level, both due portals wait and nothing spawns.
        assertTrue(saved(0).awaiting_player && saved(50).awaiting_player);
        assertTrue(overworld.spawnedMobs.isEmpty() && nether.spawnedMobs.isEmpty());

        class_3222 player = server.join(overworld);
        assertFalse(saved(0).awaiting_player);
        // Joining resets only the overworld portal, to that level's time plus 100; the nether one
        // keeps waiting.
        assertEquals(overworld.method_8510() + 100, saved(0).spawn_time);
        assertTrue(saved(50).awaiting_player);

        tick(server, 3);
        // Moving the player resets the nether portal from the nether's own game time; 120 ticks
        // then pass its new due time 100 ahead, so it spawns and its entry is removed.
        server.changeDimension(player, nether);
        assertEquals(nether.method_8510() + 100, saved(50).spawn_time);
        tick(server, 120);
        assertFalse(nether.spawnedMobs.isEmpty());
        assertEquals(null, saved(50));
    }

    @Test
    void breakingAPortalOrItsFrameStopsTrackingIt() throws IOException {
        HellgateConfigTest.load(null);
        MinecraftServer server = startServer();
        class_3218 overworld = server.level("minecraft:overworld");
        class_3222 player = server.join(overworld);
        light(overworld, new class_2338(0, 64, 0));
        light(overworld, new class_2338(20, 64, 0));

        // (-1, 65, 0) is in the frame's left column beside the opening at x 0 to 1; breaking it is
        // expected to drop that portal only.
        class_2338 side = new class_2338(-1, 65, 0);
        server.breakBlock(player, side);
        assertFalse(overworld.method_8320(side).method_27852(class_2246.field_10540));
        assertEquals(List.of(20), HellgateConfig.loadActivePortals().stream().map(data -> data.x).toList());

        // (21, 65, 0) lies inside the second portal's opening, so breaking an opening block also
        // stops tracking.
        server.breakBlock(player, new class_2338(21, 65, 0));
        assertTrue(HellgateConfig.loadActivePortals().isEmpty());
    }

    @Test
    void aRestartRestoresSavedPortalsAndDropsThoseNoLongerThere() throws IOException {
        HellgateConfigTest.load(null);
        // Not started yet: the blocks and the saved file must be in place before start and the
        // first tick, when restoring is expected to happen.
        MinecraftServer server = new MinecraftServer(7L, "minecraft:overworld", "minecraft:the_nether");
        class_3218 overworld = server.level("minecraft:overworld");
        // The saved world still has one of the two portals.
        for (class_2338 pos : portalBlocks(new class_2338(0, 64, 0))) overworld.setBlock(pos, class_2246.field_10316);
        // Entry 0 has its blocks and should keep spawn time 30 and its waiting flag; entry 50 has
        // no blocks and should be dropped; the end entry names a dimension this server lacks.
        Files.writeString(PORTALS, "[{\"dimension\": \"minecraft:overworld\", \"x\": 0, \"y\": 64, \"z\": 0, \"spawn_time\": 30,"
                + " \"awaiting_player\": true}, {\"dimension\": \"minecraft:overworld\", \"x\": 50, \"y\": 64, \"z\": 0, \"spawn_time\": 10},"
                + " {\"dimension\": \"minecraft:the_end\", \"x\": 90, \"y\": 64, \"z\": 0, \"spawn_time\": 20}]");
        server.start();
        server.tick();

        // The checks below read the file after this lighting, so three entries means 0, 20 and the
        // end's.
        light(overworld, new class_2338(20, 64, 0));
        assertEquals(30, saved(0).spawn_time);
        assertTrue(saved(0).awaiting_player);
        assertEquals(null, saved(50));
        // The end has no level, so its entry still waits and is kept.
        assertEquals(3, HellgateConfig.loadActivePortals().size());
    }

    @Test
    void anEditedConfigIsReadAgainWithinTwentyTicks() throws IOException {
        HellgateConfigTest.load(null);
        MinecraftServer server = startServer();
        Files.writeString(HellgateConfigTest.CONFIG, "{\"spawn_interval_ticks\": 77}");
        // The modification time is set five seconds ahead so the edit reads as newer than the last
        // load even where file times are coarse.
        Files.setLastModifiedTime(HellgateConfigTest.CONFIG, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        tick(server, 20);

        class_3218 overworld = server.level("minecraft:overworld");
        light(overworld, new class_2338(0, 64, 0));
        // Lit at game time 20, so 20 + 77 proves the new interval is in use.
        assertEquals(20 + 77, saved(0).spawn_time);

        // A file that does not parse is left as it is, and the settings in use are kept.
        Files.writeString(HellgateConfigTest.CONFIG, "{\"spawn_interval_ticks\": ");
        // Set later than the earlier +5000 so this edit also reads as newer.
        Files.setLastModifiedTime(HellgateConfigTest.CONFIG, FileTime.fromMillis(System.currentTimeMillis() + 9000));
        tick(server, 40);
        light(overworld, new class_2338(20, 64, 0));
        // Game time is now 60, so 60 + 77 shows the old interval stayed; the next check shows the
        // broken file is not overwritten with defaults, unlike an empty one in HellgateConfigTest.
        assertEquals(60 + 77, saved(20).spawn_time);
        assertEquals("{\"spawn_interval_ticks\": ", Files.readString(HellgateConfigTest.CONFIG));
    }
}
