package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint, not the project's code.
 */
public interface ClientModInitializer {

   void onInitializeClient();
}
