/*
 * Holds the mod's settings in static fields, reads them from hellgate.json in the platform config
 * folder, and writes a default file when nothing readable is found; it also stores the portal list
 * in hellgate_portals.json with Gson. load must run first, because it sets both file paths that
 * checkForChanges, saveActivePortals and loadActivePortals use. checkForChanges reloads when the
 * file's modification time is newer than the one recorded, and getRandomMob and getMobCount draw
 * from the applied values.
 */
package gv666r.hellgate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dev.architectury.platform.Platform;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public class HellgateConfig {
    // Settings
    public static int spawnIntervalTicks = 6000;
    /**
     * Dimension id strings; an empty list lets isDimensionAllowed accept every dimension.
     */
    public static List<String> allowedDimensions = new ArrayList<>();
    public static int mobsPerSpawnMin = 2;
    public static int mobsPerSpawnMax = 3;
    public static boolean destroyPortal = true;

    /**
     * Holds only the entries that resolved in applyConfig; it is cleared and refilled on each
     * applied load.
     */
    public static List<MobEntry> mobs = new ArrayList<>();

    private static File configFile;
    private static File portalDataFile;

    /**
     * Modification time seen at the last load, which checkForChanges compares against.
     */
    private static long lastModified = 0;

    /**
     * One weighted mob choice: entity_id and weight come from JSON, and entityType is transient so
     * Gson skips it, with applyConfig filling it in.
     */
    public static class MobEntry {
        public String entity_id;
        public int weight;
        // Runtime only
        public transient class_1299<?> entityType;
    }

    /**
     * One saved portal: its dimension string, anchor coordinates, spawn time and waiting flag, as
     * written by syncToDisk.
     */
    public static class PortalSaveData {
        public String dimension;
        public int x, y, z;
        public long spawn_time;
        public boolean awaiting_player;
    }

    /**
     * JSON shape of hellgate.json; destroy_portal is a Boolean, so a missing key reads as null and
     * falls back to true.
     */
    private static class ConfigData {
        public int spawn_interval_ticks;
        public List<String> dimensions;
        public int mobs_per_spawn_min;
        public int mobs_per_spawn_max;
        public Boolean destroy_portal;
        public List<MobEntry> mobs;
    }

    /**
     * Resolves both files, then parses the config; an IOException or an empty file leaves data
     * null, so defaults are written over the file and applied.
     */
    public static void load() {
        Path configDir = Platform.getConfigFolder();
        configFile = configDir.resolve("hellgate.json").toFile();
        portalDataFile = configDir.resolve("hellgate_portals.json").toFile();

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        ConfigData data = null;

        if (configFile.exists()) {
            try (Reader reader = new FileReader(configFile)) {
                data = gson.fromJson(reader, ConfigData.class);
                lastModified = configFile.lastModified();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                // A file that does not parse is left as it is, and the settings in use are kept
                // until it changes again.
                e.printStackTrace();
                lastModified = configFile.lastModified();
                return;
            }
        }

        if (data == null) {
            data = createDefaultConfig();
            saveConfig(gson, configFile, data);
            // Recording the time after writing keeps checkForChanges from reloading the file that
            // was just written.
            lastModified = configFile.lastModified();
        }

        applyConfig(data);
    }

    public static void checkForChanges() {
        if (configFile == null || !configFile.exists()) return;
        long currentModified = configFile.lastModified();
        // Only a strictly newer time triggers a reload.
        if (currentModified > lastModified) {
            load();
            System.out.println("[Hellgate] Config reloaded due to file change.");
        }
    }

    /**
     * Each value falls back when out of range: a min of 0 becomes 2, and a max of 1 with a min of
     * 2 becomes 2, so getMobCount then always returns 2.
     */
    private static void applyConfig(ConfigData data) {
        spawnIntervalTicks = data.spawn_interval_ticks > 0 ? data.spawn_interval_ticks : 6000;
        allowedDimensions = data.dimensions != null ? new ArrayList<>(data.dimensions) : new ArrayList<>();
        mobsPerSpawnMin = data.mobs_per_spawn_min > 0 ? data.mobs_per_spawn_min : 2;
        mobsPerSpawnMax = data.mobs_per_spawn_max >= mobsPerSpawnMin ? data.mobs_per_spawn_max : mobsPerSpawnMin;
        destroyPortal = data.destroy_portal != null ? data.destroy_portal : true;

        mobs.clear();
        if (data.mobs != null) {
            for (MobEntry entry : data.mobs) {
                // A null from method_12829 drops that entry.
                class_2960 loc = class_2960.method_12829(entry.entity_id);
                if (loc != null) {
                    // Only entries whose id resolves in the entity type registry are kept
                    Optional<class_1299<?>> opt = class_7923.field_41177.method_17966(loc);
                    if (opt.isPresent()) {
                        entry.entityType = opt.get();
                        mobs.add(entry);
                    }
                }
            }
        }
    }

    private static ConfigData createDefaultConfig() {
        ConfigData data = new ConfigData();
        data.spawn_interval_ticks = 6000;
        data.dimensions = new ArrayList<>();
        data.dimensions.add("minecraft:overworld");
        data.mobs_per_spawn_min = 2;
        data.mobs_per_spawn_max = 3;
        data.destroy_portal = true;

        data.mobs = new ArrayList<>();
        data.mobs.add(createEntry("minecraft:wither_skeleton", 20));
        data.mobs.add(createEntry("minecraft:blaze", 10));
        data.mobs.add(createEntry("minecraft:magma_cube", 25));
        data.mobs.add(createEntry("minecraft:enderman", 10));
        data.mobs.add(createEntry("minecraft:skeleton", 30));
        return data;
    }

    private static MobEntry createEntry(String id, int weight) {
        MobEntry entry = new MobEntry();
        entry.entity_id = id;
        entry.weight = weight;
        return entry;
    }

    /**
     * Creates the parent folder first; write errors are printed and otherwise ignored.
     */
    private static void saveConfig(Gson gson, File file, ConfigData data) {
        try {
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file)) {
                gson.toJson(data, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDimensionAllowed(class_2960 dimensionId) {
        if (allowedDimensions.isEmpty()) return true;
        return allowedDimensions.contains(dimensionId.toString());
    }

    /**
     * Picks an entry with chance in proportion to its weight by subtracting weights from a draw r
     * of method_43048(totalWeight). With the default entries (total 95), a draw of 35 goes to 15,
     * then 5, then -20 and returns the magma_cube entry. A total of zero or less returns the first
     * entry.
     */
    public static class_1299<?> getRandomMob(class_5819 random) {
        if (mobs.isEmpty()) return null;
        int totalWeight = 0;
        for (MobEntry entry : mobs) totalWeight += entry.weight;
        if (totalWeight <= 0) return mobs.get(0).entityType;
        int r = random.method_43048(totalWeight);
        for (MobEntry entry : mobs) {
            r -= entry.weight;
            if (r < 0) return entry.entityType;
        }
        return mobs.get(0).entityType;
    }

    public static int getMobCount(class_5819 random) {
        // Equal or inverted bounds give the minimum; otherwise the upper bound passed is max + 1.
        if (mobsPerSpawnMin >= mobsPerSpawnMax) return mobsPerSpawnMin;
        return random.method_43051(mobsPerSpawnMin, mobsPerSpawnMax + 1);
    }

    // Persistence
    public static void saveActivePortals(List<PortalSaveData> data) {
        // Writes the whole list, replacing whatever the file held before.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            portalDataFile.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(portalDataFile)) {
                gson.toJson(data, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<PortalSaveData> loadActivePortals() {
        // A missing file, a null parse result or an IOException each give an empty list.
        if (!portalDataFile.exists()) return new ArrayList<>();
        Gson gson = new Gson();
        try (Reader reader = new FileReader(portalDataFile)) {
            Type type = new TypeToken<List<PortalSaveData>>(){}.getType();
            List<PortalSaveData> list = gson.fromJson(reader, type);
            return list != null ? list : new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
