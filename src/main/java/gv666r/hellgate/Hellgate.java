/*
 * Tracks portals per dimension and, once a portal's timer expires while playersPresent holds in
 * its level, spawns weighted-random mobs at it and, when destroyPortal is set, passes one
 * remaining block to method_8650. init loads settings and saved portals, then hooks server start,
 * block breaks, post-tick, player join and dimension change, while onPortalCreated is the public
 * entry point for a new portal. Two shared maps hold the state: activePortals keys a PortalData
 * timer by each portal's anchor, and blockToAnchor maps every portal block to that anchor so a
 * break anywhere can find it. Saved entries wait in pendingLoad until their level exists and the
 * anchor passes method_8477, and every change rewrites the save file through syncToDisk.
 */
package gv666r.hellgate;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.utils.value.IntValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Hellgate {
    public static final String MOD_ID = "hellgate";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Delay applied to a waiting portal when a player arrives in its level; if level.method_8510()
     * returns 5000, the new spawn time is 5100.
     */
    private static final long PLAYER_ARRIVE_DELAY_TICKS = 100;

    /**
     * Per dimension id, the timer of each portal keyed by its anchor, the smallest block as
     * ordered by findAnchor.
     */
    private static final Map<class_2960, Map<class_2338, PortalData>> activePortals = new HashMap<>();
    /**
     * Per dimension id, every tracked field_10316 block mapped to its anchor, so breaking any one
     * of them, or a block next to one, can find and drop the whole portal.
     */
    private static final Map<class_2960, Map<class_2338, class_2338>> blockToAnchor = new HashMap<>();
    /**
     * Saved entries not yet restored; an entry stays here while its level lookup gives null or its
     * anchor fails method_8477.
     */
    private static List<HellgateConfig.PortalSaveData> pendingLoad = new ArrayList<>();
    /**
     * Counts post-tick calls so timers and the config file are checked only on every 20th one.
     */
    private static int tickCounter = 0;

    public static void init() {
        HellgateConfig.load();
        // The portal file is read here and again on each server start after the maps are cleared,
        // so every start begins from the file rather than from state left in memory.
        pendingLoad = HellgateConfig.loadActivePortals();

        LifecycleEvent.SERVER_STARTING.register(server -> {
            // Reset the in-memory portal state and reload it from disk on server start
            activePortals.clear();
            blockToAnchor.clear();
            pendingLoad = HellgateConfig.loadActivePortals();
        });

        // onBlockBreak always returns pass, so tracking a portal never blocks a break.
        BlockEvent.BREAK.register(Hellgate::onBlockBreak);
        TickEvent.SERVER_POST.register(Hellgate::onServerTick);
        PlayerEvent.PLAYER_JOIN.register(Hellgate::onPlayerEnterDimension);
        PlayerEvent.CHANGE_DIMENSION.register(Hellgate::onPlayerChangeDimension);
    }

    /**
     * Registers the portal that contains bottomLeft if its dimension is allowed; an anchor already
     * tracked keeps its old timer but has its block map refreshed, and the state is saved whenever
     * a portal is found.
     */
    public static void onPortalCreated(class_3218 level, class_2338 bottomLeft) {
        class_2960 dimId = level.method_27983().method_29177();
        if (!HellgateConfig.isDimensionAllowed(dimId)) return;

        Set<class_2338> portalBlocks = findConnectedPortalBlocks(level, bottomLeft);
        // If bottomLeft is not itself a field_10316 block, each class_2350 neighbour is tried as a
        // start, and the first non-empty flood fill wins.
        if (portalBlocks.isEmpty()) {
            for (class_2350 dir : class_2350.values()) {
                class_2338 neighbor = bottomLeft.method_10093(dir);
                if (level.method_8320(neighbor).method_27852(class_2246.field_10316)) {
                    portalBlocks = findConnectedPortalBlocks(level, neighbor);
                    if (!portalBlocks.isEmpty()) break;
                }
            }
        }

        if (portalBlocks.isEmpty()) return;
        // findAnchor needs a non-empty set, which the return above guarantees.
        class_2338 anchor = findAnchor(portalBlocks);

        Map<class_2338, PortalData> timers = activePortals.computeIfAbsent(dimId, k -> new HashMap<>());
        Map<class_2338, class_2338> cache = blockToAnchor.computeIfAbsent(dimId, k -> new HashMap<>());

        // Only a new anchor gets a timer; with spawnIntervalTicks at 6000 and method_8510() at
        // 1000, it falls due at 7000.
        if (!timers.containsKey(anchor)) {
            long spawnTime = level.method_8510() + HellgateConfig.spawnIntervalTicks;
            timers.put(anchor, new PortalData(spawnTime));
        }

        for (class_2338 block : portalBlocks) {
            cache.put(block, anchor);
        }
        
        // Save state
        syncToDisk();
    }

    /**
     * Server side only: breaking a field_10316, field_10540 or field_22423 block of a tracked
     * portal forgets that portal, both its timer and all its block entries.
     */
    private static EventResult onBlockBreak(class_1937 level, class_2338 pos, class_2680 state, class_3222 player, @Nullable IntValue xp) {
        if (level.method_8608()) return EventResult.pass();
        
        if (state.method_27852(class_2246.field_10316) || state.method_27852(class_2246.field_10540) || state.method_27852(class_2246.field_22423)) {
            class_3218 serverLevel = (class_3218) level;
            class_2960 dimId = serverLevel.method_27983().method_29177();
            Map<class_2338, class_2338> cache = blockToAnchor.get(dimId);
            if (cache == null) return EventResult.pass();
            
            class_2338 anchor = cache.get(pos);
            // Only field_10316 blocks are ever put in the cache, so when the broken block has no
            // entry, its neighbours are checked for a tracked one.
            if (anchor == null) {
                 for (class_2350 dir : class_2350.values()) {
                     class_2338 neighbor = pos.method_10093(dir);
                     if (cache.containsKey(neighbor)) {
                         anchor = cache.get(neighbor);
                         break;
                     }
                 }
            }
            if (anchor != null) {
                Map<class_2338, PortalData> timers = activePortals.get(dimId);
                if (timers != null) {
                    timers.remove(anchor);
                }
                // removeIf on the values view deletes every block entry that points to this anchor
                // in one pass.
                cache.values().removeIf(anchor::equals);
                
                syncToDisk();
            }
        }
        return EventResult.pass();
    }

    /**
     * A joining player releases the waiting portals in the level returned by method_51469.
     */
    private static void onPlayerEnterDimension(class_3222 player) {
        grantDelayToPendingPortals(player.method_51469());
    }

    /**
     * Resolves the destination level through the server and does nothing if either lookup gives
     * null.
     */
    private static void onPlayerChangeDimension(class_3222 player, class_5321<class_1937> origin, class_5321<class_1937> destination) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_3218 destLevel = server.method_3847(destination);
        if (destLevel == null) return;
        grantDelayToPendingPortals(destLevel);
    }

    /**
     * Puts every portal that awaits a player in this level back on the timer, due
     * PLAYER_ARRIVE_DELAY_TICKS later; portals still counting down are left alone, and the file is
     * written only if one changed.
     */
    private static void grantDelayToPendingPortals(class_3218 level) {
        class_2960 dimId = level.method_27983().method_29177();
        Map<class_2338, PortalData> timers = activePortals.get(dimId);
        if (timers == null || timers.isEmpty()) return;

        long newSpawnTime = level.method_8510() + PLAYER_ARRIVE_DELAY_TICKS;
        boolean changed = false;
        for (PortalData data : timers.values()) {
            if (data.awaitingPlayer) {
                data.awaitingPlayer = false;
                data.spawnTime = newSpawnTime;
                changed = true;
            }
        }
        if (changed) {
            syncToDisk();
        }
    }

    /**
     * Each call first retries pending restores, then on every 20th call reloads a changed config
     * and runs processTimers for each level; at tickCounter 39 the increment makes 40 and the work
     * runs, while at 41 it returns.
     */
    private static void onServerTick(MinecraftServer server) {
        if (!pendingLoad.isEmpty()) {
            Iterator<HellgateConfig.PortalSaveData> it = pendingLoad.iterator();
            while (it.hasNext()) {
                HellgateConfig.PortalSaveData data = it.next();
                // The saved dimension string is parsed back into a key for the level lookup; an
                // entry whose lookup gives null stays pending for the next call.
                class_5321<class_1937> dimKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(data.dimension));
                class_3218 level = server.method_3847(dimKey);
                if (level != null) {
                    class_2338 anchor = new class_2338(data.x, data.y, data.z);
                    // An anchor that fails method_8477 is skipped and retried on a later call.
                    if (!level.method_8477(anchor)) continue;
                    Set<class_2338> blocks = findConnectedPortalBlocks(level, anchor);
                    if (!blocks.isEmpty()) {
                        class_2960 dimId = level.method_27983().method_29177();
                        // The saved spawn time and waiting flag are restored unchanged.
                        PortalData pd = new PortalData(data.spawn_time);
                        pd.awaitingPlayer = data.awaiting_player;
                        activePortals.computeIfAbsent(dimId, k -> new HashMap<>()).put(anchor, pd);
                        for (class_2338 b : blocks) {
                            blockToAnchor.computeIfAbsent(dimId, k -> new HashMap<>()).put(b, anchor);
                        }
                        it.remove();
                    } else {
                        // If it's loaded but not a portal anymore (e.g. removed), remove from pending
                        it.remove();
                    }
                }
            }
        }

        tickCounter++;
        if (tickCounter % 20 != 0) return;

        HellgateConfig.checkForChanges();

        for (class_3218 level : server.method_3738()) {
            processTimers(level);
        }
    }

    /**
     * Collects due anchors first and spawns only after the loop, so spawnMobAndDeactivatePortal
     * never runs while the timer map's iterator is open. A due portal leaves the timers if players
     * are present; otherwise it is flagged awaitingPlayer and skipped by later calls until
     * grantDelayToPendingPortals clears the flag.
     */
    private static void processTimers(class_3218 level) {
        class_2960 dimId = level.method_27983().method_29177();
        Map<class_2338, PortalData> timers = activePortals.get(dimId);
        if (timers == null || timers.isEmpty()) return;

        long currentTime = level.method_8510();
        List<class_2338> toProcess = new ArrayList<>();
        // Boxed so the player list is checked lazily, at most once per call and only when some
        // portal is due.
        Boolean playersPresent = null;
        boolean changed = false;

        Iterator<Map.Entry<class_2338, PortalData>> it = timers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, PortalData> entry = it.next();
            PortalData data = entry.getValue();

            if (data.awaitingPlayer) continue;

            if (currentTime >= data.spawnTime) {
                if (playersPresent == null) playersPresent = !level.method_18456().isEmpty();

                if (playersPresent) {
                    toProcess.add(entry.getKey());
                    it.remove();
                    changed = true;
                } else {
                    data.awaitingPlayer = true;
                    changed = true;
                }
            }
        }
        
        // The save comes before spawning, so removed timers are already gone from the file when
        // the mobs appear.
        if (changed) {
            syncToDisk();
        }

        for (class_2338 anchor : toProcess) {
            spawnMobAndDeactivatePortal(level, anchor);
        }
    }

    /**
     * Gathers the anchor's blocks from the block map and keeps only those still field_10316; if
     * none remain, the stale entries are dropped and nothing spawns. Otherwise getMobCount sets
     * how many mobs to try, and a null type from getRandomMob skips that one.
     */
    private static void spawnMobAndDeactivatePortal(class_3218 level, class_2338 anchor) {
        class_2960 dimId = level.method_27983().method_29177();
        Map<class_2338, class_2338> cache = blockToAnchor.get(dimId);
        
        Set<class_2338> portalBlocks = new HashSet<>();
        if (cache != null) {
            for (Map.Entry<class_2338, class_2338> entry : cache.entrySet()) {
                if (entry.getValue().equals(anchor)) portalBlocks.add(entry.getKey());
            }
        }
        portalBlocks.removeIf(pos -> !level.method_8320(pos).method_27852(class_2246.field_10316));

        if (portalBlocks.isEmpty()) {
            if (cache != null) cache.values().removeIf(anchor::equals);
            return;
        }

        int mobCount = HellgateConfig.getMobCount(level.field_9229);
        for (int i = 0; i < mobCount; i++) {
            class_1299<?> entityType = HellgateConfig.getRandomMob(level.field_9229);
            if (entityType == null) continue;

            // Every mob uses the same base block, the first one the HashSet iterator yields, so
            // which block that is is not fixed.
            class_2338 base = portalBlocks.iterator().next();
            // The offsets lie within ±0.3 of the block's centre on x and z. A draw of 0.9 gives +0.24.
            double ox = (level.field_9229.method_43058() - 0.5) * 0.6;
            double oz = (level.field_9229.method_43058() - 0.5) * 0.6;
            // Only x and z get the random offset; y stays at the base block's height.
            class_2338 spawnPos = class_2338.method_49637(base.method_10263() + 0.5 + ox, base.method_10264(), base.method_10260() + 0.5 + oz);

            entityType.method_47821(level, spawnPos, class_3730.field_16459);
        }

        if (HellgateConfig.destroyPortal) {
            level.method_8650(portalBlocks.iterator().next(), false);
        }

        // Drops this portal's block entries; its timer was already removed by processTimers.
        if (cache != null) {
            for (class_2338 pos : portalBlocks) cache.remove(pos);
        }
    }

    /**
     * Rewrites the whole portal file from activePortals and the entries still in pendingLoad. The
     * dimension is stored as its class_2960 string and parsed back with method_60654 on restore.
     */
    private static void syncToDisk() {
        List<HellgateConfig.PortalSaveData> list = new ArrayList<>();
        for (Map.Entry<class_2960, Map<class_2338, PortalData>> entry : activePortals.entrySet()) {
            String dim = entry.getKey().toString();
            for (Map.Entry<class_2338, PortalData> pEntry : entry.getValue().entrySet()) {
                HellgateConfig.PortalSaveData data = new HellgateConfig.PortalSaveData();
                data.dimension = dim;
                data.x = pEntry.getKey().method_10263();
                data.y = pEntry.getKey().method_10264();
                data.z = pEntry.getKey().method_10260();
                data.spawn_time = pEntry.getValue().spawnTime;
                data.awaiting_player = pEntry.getValue().awaitingPlayer;
                list.add(data);
            }
        }
        // pendingLoad entries are appended so a save made before they are restored does not drop
        // them from the file.
        list.addAll(pendingLoad);
        HellgateConfig.saveActivePortals(list);
    }

    /**
     * Breadth-first flood fill over class_2350 neighbours collecting field_10316 blocks; it
     * returns an empty set when start is not one.
     */
    private static Set<class_2338> findConnectedPortalBlocks(class_3218 level, class_2338 start) {
        Set<class_2338> found = new HashSet<>();
        if (!level.method_8320(start).method_27852(class_2246.field_10316)) return found;
        Queue<class_2338> queue = new LinkedList<>();
        queue.add(start);
        found.add(start);
        int maxBlocks = 1000;
        // The size check caps growth near 1000, but each polled block adds all its matching
        // neighbours in one turn, so the set can end slightly above the cap.
        while (!queue.isEmpty() && found.size() < maxBlocks) {
            class_2338 current = queue.poll();
            for (class_2350 dir : class_2350.values()) {
                class_2338 neighbor = current.method_10093(dir);
                if (!found.contains(neighbor)) {
                    if (level.method_8320(neighbor).method_27852(class_2246.field_10316)) {
                        found.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Picks the smallest block by x, then y, then z; between (3,5,1) and (3,4,9) it returns
     * (3,4,9), so the same portal always yields the same anchor.
     */
    private static class_2338 findAnchor(Set<class_2338> blocks) {
        return blocks.stream()
                .min(Comparator.comparingInt((class_2338 p) -> p.method_10263())
                        .thenComparingInt(p -> p.method_10264())
                        .thenComparingInt(p -> p.method_10260()))
                .orElse(blocks.iterator().next());
    }

    /**
     * Mutable timer for one portal: spawnTime is the method_8510 value at which it falls due, and
     * awaitingPlayer marks a portal that came due with no players present and is on hold.
     */
    private static class PortalData {
        long spawnTime;
        boolean awaitingPlayer;
        PortalData(long spawnTime) { this.spawnTime = spawnTime; this.awaitingPlayer = false; }
    }
}
