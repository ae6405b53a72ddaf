// Stand-in for Architectury API's TickEvent: SERVER_POST is fired at the end of each server tick.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public interface TickEvent {
    Event<Server> SERVER_POST = new Event<>(Server.class);

    interface Server {
        void tick(MinecraftServer server);
    }
}
