package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the game's resource pack repository, not the project's code: the selected pack ids.
 */
public class PackRepository {

   private List<String> selected = List.of();

   public void setSelected(Collection<String> ids) {
      // Keeps every id here, unlike the game, which drops the ids of packs it does not have.
      selected = List.copyOf(ids);
   }

   public Collection<String> getSelectedIds() {
      return selected;
   }
}
