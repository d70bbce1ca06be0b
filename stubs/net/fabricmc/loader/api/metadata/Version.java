package net.fabricmc.loader.api.metadata;

/**
 * Stand-in for Fabric Loader's mod version, not the project's code: the text of fabric.mod.json.
 */
public record Version(String text) {

   public String getFriendlyString() {
      return text;
   }
}
