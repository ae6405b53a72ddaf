/*
 * Forwards Fabric's common initialization callback to Hellgate.init, keeping shared setup out of
 * this loader-specific class.
 */
package gv666r.hellgate.fabric;

import gv666r.hellgate.Hellgate;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entry point.
 */
public final class HellgateFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Hellgate.init();
    }
}
