// Stand-in for Minecraft 1.21.1's PortalForcer (class_1946), the target of PortalForcerMixin: makes
// the portal that a traveller arrives through.
package net.minecraft;

import java.util.Optional;

public class class_1946 {
    private final class_3218 field_9286;

    public class_1946(class_3218 level) {
        this.field_9286 = level;
    }

    /**
     * Builds an obsidian frame around a 2 × 3 portal whose bottom-left block is pos and fills it;
     * empty when the frame would not fit within the build height.
     */
    public Optional<class_5459.class_5460> method_30482(class_2338 pos, class_2350.class_2351 axis) {
        if (pos.method_10264() - 1 < class_1937.MIN_Y || pos.method_10264() + 3 >= class_1937.MAX_Y) return Optional.empty();
        // Filled directly, not through the shape's method_10363, as the game's forcer does.
        class_2424.buildFrame(field_9286, pos, axis, 2, 3);
        class_2424.fill(field_9286, pos, axis, 2, 3);
        return Optional.of(new class_5459.class_5460(pos));
    }
}
