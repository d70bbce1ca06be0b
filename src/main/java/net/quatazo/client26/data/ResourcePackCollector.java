package net.quatazo.client26.data;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.PackRepository;

/**
 * Collects active resource pack IDs.
 */
public final class ResourcePackCollector {

   private ResourcePackCollector() {}

   /**
    * Returns the selected (active) resource pack IDs as strings.
    */
   public static List<String> collect() {
      // A null repository yields an empty list rather than an error, so the handshake can still be
      // sent.
      PackRepository repository = Minecraft.getInstance().getResourcePackRepository();
      if (repository == null) {
         return List.of();
      }
      // An immutable snapshot, so later pack changes do not alter a payload already built.
      return List.copyOf(repository.getSelectedIds());
   }
}
