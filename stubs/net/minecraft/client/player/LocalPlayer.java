package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's local player, not the project's code: its action bar is standard output.
 */
public class LocalPlayer {

   /** What the action bar shows now. */
   public Component overlayMessage;

   public void sendOverlayMessage(Component message) {
      overlayMessage = message;
      System.out.println("[action bar] " + message.text());
   }
}
