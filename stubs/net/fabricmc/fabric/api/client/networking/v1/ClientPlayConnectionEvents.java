package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/**
 * Stand-in for Fabric API's connection events, not the project's code. The connection's handler
 * and packet sender, which the mod does not use, are not modelled and passed as null.
 */
public final class ClientPlayConnectionEvents {

   private ClientPlayConnectionEvents() {}

   public static final Event<Join> JOIN = new Event<>();

   public static final Event<Disconnect> DISCONNECT = new Event<>();

   public interface Join {
      void onPlayReady(Object handler, Object sender, Minecraft client);
   }

   public interface Disconnect {
      void onPlayDisconnect(Object handler, Minecraft client);
   }
}
