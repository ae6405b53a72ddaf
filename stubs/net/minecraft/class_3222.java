// Stand-in for Minecraft 1.21.1's ServerPlayer (class_3222): the level it is in and its server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class class_3222 {
    private final MinecraftServer server;
    private @Nullable class_3218 level;

    public class_3222(MinecraftServer server) {
        this.server = server;
    }

    public class_3218 method_51469() {
        return level;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    /** Host side: takes the player out of its level, if any, and into another. */
    public void moveTo(class_3218 destination) {
        if (level != null) level.players.remove(this);
        level = destination;
        destination.players.add(this);
    }
}
