package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for Fabric Loader's mod origin, not the project's code: where a mod was loaded from.
 */
public record ModOrigin(Kind kind, List<Path> paths) {

   public enum Kind { PATH }

   public Kind getKind() {
      return kind;
   }

   public List<Path> getPaths() {
      return paths;
   }
}
