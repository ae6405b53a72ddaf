package gv666r.hellgate.fabric.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-side Fabric entry point; currently empty.
 */
public final class HellgateFabricClient implements ClientModInitializer {
    /**
     * Has no client-only setup; shared setup runs from the common entry point.
     */
    @Override
    public void onInitializeClient() {
    }
}
