// Stand-in for Architectury API's PlayerEvent: PLAYER_JOIN when a player joins the server,
// CHANGE_DIMENSION after a player has moved from one dimension to another.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(PlayerJoin.class);
    Event<ChangeDimension> CHANGE_DIMENSION = new Event<>(ChangeDimension.class);

    interface PlayerJoin {
        void join(class_3222 player);
    }

    interface ChangeDimension {
        void change(class_3222 player, class_5321<class_1937> oldLevel, class_5321<class_1937> newLevel);
    }
}
