package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * Stand-in for Fabric Loader's mod container, not the project's code: one loaded mod.
 */
public record ModContainer(ModMetadata metadata, ModOrigin origin) {

   public ModMetadata getMetadata() {
      return metadata;
   }

   public ModOrigin getOrigin() {
      return origin;
   }
}
