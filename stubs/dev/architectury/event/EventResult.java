// Stand-in for Architectury API's EventResult; pass lets the game go on with the event.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult();

    private EventResult() {
    }

    public static EventResult pass() {
        return PASS;
    }
}
