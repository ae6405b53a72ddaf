/*
 * Checks how HellgateConfig turns config/hellgate.json into its static settings: the defaults when
 * the file is missing, empty or null, fallbacks for bad numbers, dropped mob ids, and the weighted
 * mob draw and mob count under FixedRandom. Each test goes through load, which rewrites the file
 * and then reloads, so the fields read afterwards come from the last file written.
 */
package gv666r.hellgate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import architectury_inject_hellgate_common_4d40c2c0109f48e6b5db00c3cbc10a6e_65491f6e9fbeccb158a9688b3af2005159bb20475591fbfa946e2e3ecfcefd34Hellgatecommon20devjar.PlatformMethods;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_5819;

import org.junit.jupiter.api.Test;

/** The rules of hellgate.json, as Hellgate reads and uses them (job 8), and job 9. */
class HellgateConfigTest {
    /**
     * Relative, so it resolves in the working directory, the same folder Platform.getConfigFolder
     * gives; HellgateJobsTest uses it too.
     */
    static final Path CONFIG = Path.of("config", "hellgate.json");

    /** Writes hellgate.json (null deletes it) and loads it the way the mod does. */
    static void load(String json) throws IOException {
        // Without this, writing fails in a fresh working directory that has no config folder.
        Files.createDirectories(CONFIG.getParent());
        if (json == null) Files.deleteIfExists(CONFIG);
        else Files.writeString(CONFIG, json);
        HellgateConfig.load();
    }

    @Test
    void defaultsAreWrittenWhenTheFileIsMissingEmptyOrNull() throws IOException {
        for (String json : new String[] {null, "", "null"}) {
            // A non-default interval is loaded first, so 6000 afterwards proves a reset rather
            // than a leftover value.
            load("{\"spawn_interval_ticks\": 40}");
            load(json);
            assertEquals(6000, HellgateConfig.spawnIntervalTicks);
            assertEquals(5, HellgateConfig.mobs.size());
            assertTrue(Files.readString(CONFIG).contains("\"minecraft:wither_skeleton\""));
        }
    }

    @Test
    void invalidValuesFallBack() throws IOException {
        // Expects 0 and -1 to fall back to 6000 and 2, and max 1, below min, to be raised to 2;
        // with no mobs key the list stays empty, unlike with a missing file.
        load("{\"spawn_interval_ticks\": 0, \"mobs_per_spawn_min\": -1, \"mobs_per_spawn_max\": 1}");
        assertEquals(6000, HellgateConfig.spawnIntervalTicks);
        assertEquals(2, HellgateConfig.mobsPerSpawnMin);
        assertEquals(2, HellgateConfig.mobsPerSpawnMax);
        assertTrue(HellgateConfig.destroyPortal);
        assertTrue(HellgateConfig.mobs.isEmpty());

        // Here min 4 is valid and max 3 lies below it, so max is expected to become 4.
        load("{\"mobs_per_spawn_min\": 4, \"mobs_per_spawn_max\": 3, \"destroy_portal\": false}");
        assertEquals(4, HellgateConfig.mobsPerSpawnMax);
        assertFalse(HellgateConfig.destroyPortal);
    }

    @Test
    void mobIdsThatDoNotParseOrAreNotRegisteredAreLeftOut() throws IOException {
        load("{\"mobs\": [{\"entity_id\": \"Not An Id\", \"weight\": 5}, {\"entity_id\": \"minecraft:unicorn\", \"weight\": 5},"
                + " {\"entity_id\": \"zombie\", \"weight\": 5}]}");
        // Only the bare id is expected to survive, taking the minecraft namespace; the id with
        // spaces and the unregistered one are dropped.
        assertEquals(1, HellgateConfig.mobs.size());
        assertEquals("minecraft:zombie", HellgateConfig.mobs.get(0).entityType.toString());
    }

    @Test
    void mobsAreDrawnByWeightAndCountedBetweenMinAndMax() throws IOException {
        load(null);
        // Weights 20, 10, 25, 10, 30: a draw of 35 falls in magma_cube's share, 94 in skeleton's.
        assertEquals("minecraft:magma_cube", HellgateConfig.getRandomMob(new FixedRandom(35)).toString());
        assertEquals("minecraft:skeleton", HellgateConfig.getRandomMob(new FixedRandom(94)).toString());
        // min 2, max 3: the count is drawn from 2 up to and including 3.
        assertEquals(3, HellgateConfig.getMobCount(new FixedRandom(1)));
        // Both FixedRandom overrides answer the low end plus the offset, so offset 1 reaching 3
        // shows that max is inclusive, whichever method the count uses.
        assertEquals(2, HellgateConfig.getMobCount(new FixedRandom(0)));

        // When every weight is 0, the first listed mob is expected; an empty list gives null.
        load("{\"mobs\": [{\"entity_id\": \"blaze\", \"weight\": 0}, {\"entity_id\": \"ghast\", \"weight\": 0}]}");
        assertEquals("minecraft:blaze", HellgateConfig.getRandomMob(new FixedRandom(0)).toString());
        load("{\"mobs\": []}");
        assertEquals(null, HellgateConfig.getRandomMob(new FixedRandom(0)));
    }

    @Test
    void theCurrentTargetIsFabric() {
        assertEquals("fabric", PlatformMethods.getCurrentTarget());
    }

    /** Every draw is the same offset from the low end of its range. */
    static final class FixedRandom extends class_5819 {
        private final int offset;

        FixedRandom(int offset) {
            super(0);
            this.offset = offset;
        }

        @Override
        public int method_43048(int bound) {
            // bound is ignored, so an offset means a real draw only while it stays below the bound
            // the caller passes, as 94 is below the total weight 95.
            return offset;
        }

        @Override
        public int method_43051(int origin, int bound) {
            return origin + offset;
        }
    }
}
