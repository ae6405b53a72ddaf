package gv666r.hellgate;

import net.fabricmc.loader.ModLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the mod through the loader stand-in once per test JVM, before any test class is loaded. */
public class LoadModOnce implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            ModLoader.load();
        } catch (Exception e) {
            throw new IllegalStateException("The mod did not load", e);
        }
    }
}
