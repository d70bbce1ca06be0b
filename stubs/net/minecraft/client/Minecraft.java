package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.repository.PackRepository;

/**
 * Stand-in for the game client, not the project's code: one client, run on the calling thread.
 */
public class Minecraft {

   private static final Minecraft INSTANCE = new Minecraft();

   /** Null while not in a world. */
   public LocalPlayer player;

   private final PackRepository resourcePackRepository = new PackRepository();

   public static Minecraft getInstance() {
      return INSTANCE;
   }

   public PackRepository getResourcePackRepository() {
      return resourcePackRepository;
   }

   /** Runs the task on the client thread, which here is always the caller's. */
   public void execute(Runnable task) {
      task.run();
   }
}
