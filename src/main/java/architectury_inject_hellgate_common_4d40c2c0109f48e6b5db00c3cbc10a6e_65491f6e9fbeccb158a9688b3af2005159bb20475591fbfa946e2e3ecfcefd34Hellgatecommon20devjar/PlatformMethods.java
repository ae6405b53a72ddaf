/*
 * Returns the fixed target name "fabric" from getCurrentTarget, with no other logic.
 */
package architectury_inject_hellgate_common_4d40c2c0109f48e6b5db00c3cbc10a6e_65491f6e9fbeccb158a9688b3af2005159bb20475591fbfa946e2e3ecfcefd34Hellgatecommon20devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
