package net.quatazo.client26.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.quatazo.client26.network.ModEntry;
import net.quatazo.client26.transfer.ModFileTransferClient;

/**
 * Collects the loaded mods with the SHA-256 of their jar files.
 */
public final class ModListCollector {

   private ModListCollector() {}

   /**
    * Returns one entry per loaded mod. A mod without a readable jar file gets "" as its hash, since
    * the codec cannot write null.
    */
   public static List<ModEntry> collect() {
      List<ModEntry> mods = new ArrayList<>();
      for (ModContainer container : FabricLoader.getInstance().getAllMods()) {
         ModMetadata metadata = container.getMetadata();
         // A null jar path and an unreadable jar both end up as "", so the receiver cannot tell
         // them apart. Entries keep the order of getAllMods, one per loaded container.
         Path jar = ModFileTransferClient.resolveModJarPath(metadata.getId());
         mods.add(new ModEntry(metadata.getId(), metadata.getName(),
            metadata.getVersion().getFriendlyString(), jar == null ? "" : sha256(jar)));
      }
      // An immutable snapshot, as ResourcePackCollector returns.
      return List.copyOf(mods);
   }

   /**
    * Returns the lowercase hex SHA-256 of the file, or "" when it cannot be read.
    */
   private static String sha256(Path jar) {
      try {
         // Reads the whole jar into memory before hashing. The result is always 64 lowercase hex
         // characters.
         return HexFormat.of().formatHex(
            MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(jar)));
      } catch (IOException | NoSuchAlgorithmException e) {
         // Every Java platform must provide SHA-256, so in practice only a read failure lands
         // here.
         return "";
      }
   }
}
