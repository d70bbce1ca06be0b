package net.fabricmc.loader.api.metadata;

/**
 * Stand-in for Fabric Loader's mod metadata, not the project's code: what fabric.mod.json says.
 */
public record ModMetadata(String id, String name, Version version) {

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public Version getVersion() {
      return version;
   }
}
