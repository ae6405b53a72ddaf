// Stand-in for Minecraft 1.21.1's BlockUtil (class_5459) and its FoundRectangle (class_5460), of
// which only the min corner is read.
package net.minecraft;

public final class class_5459 {
    private class_5459() {
    }

    public static class class_5460 {
        public final class_2338 field_25936;

        public class_5460(class_2338 minCorner) {
            this.field_25936 = minCorner;
        }
    }
}
