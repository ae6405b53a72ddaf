// Stand-in for Minecraft 1.21.1's MinecraftServer: its levels by dimension key, and the host side
// of the game that fires Architectury's events: start, tick, a player joining, changing dimension
// or breaking a block.
package net.minecraft.server;

import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();

    public MinecraftServer(long seed, String... dimensions) {
        for (String id : dimensions) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id));
            levels.put(key, new class_3218(key, seed + levels.size()));
        }
    }

    public @Nullable class_3218 method_3847(class_5321<class_1937> key) {
        return levels.get(key);
    }

    public Iterable<class_3218> method_3738() {
        return levels.values();
    }

    /** Host side: the level of a dimension id, such as "minecraft:overworld". */
    public class_3218 level(String dimension) {
        return levels.get(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(dimension)));
    }

    public void start() {
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(this);
    }

    /** One tick: game time advances in every level, then SERVER_POST fires. */
    public void tick() {
        for (class_3218 level : levels.values()) level.advanceTime();
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    public class_3222 join(class_3218 level) {
        class_3222 player = new class_3222(this);
        player.moveTo(level);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    public void changeDimension(class_3222 player, class_3218 destination) {
        class_5321<class_1937> origin = player.method_51469().method_27983();
        player.moveTo(destination);
        PlayerEvent.CHANGE_DIMENSION.invoker().change(player, origin, destination.method_27983());
    }

    /** The player breaks the block at pos in its level; BREAK fires first. */
    public void breakBlock(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        BlockEvent.BREAK.invoker().breakBlock(level, pos, level.method_8320(pos), player, null);
        level.method_8650(pos, false);
    }
}
