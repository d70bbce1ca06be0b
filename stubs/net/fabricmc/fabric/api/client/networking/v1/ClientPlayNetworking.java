package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric API's client networking, not the project's code: one connection to a server
 * that takes every payload the client sends.
 */
public final class ClientPlayNetworking {

   private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
   private static Set<Identifier> serverChannels = Set.of();
   private static Consumer<CustomPacketPayload> server;

   private ClientPlayNetworking() {}

   public interface PlayPayloadHandler<T extends CustomPacketPayload> {
      void receive(T payload, Context context);
   }

   public record Context(Minecraft client) {}

   public static <T extends CustomPacketPayload> void registerGlobalReceiver(
         CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
      // In this stub a second handler for a type replaces the first, unlike Fabric API, which
      // keeps the first and returns false.
      RECEIVERS.put(type, handler);
   }

   /** True only while connected to a server that declared the type's channel. */
   public static boolean canSend(CustomPacketPayload.Type<?> type) {
      return server != null && serverChannels.contains(type.id());
   }

   public static void send(CustomPacketPayload payload) {
      if (server == null) {
         throw new IllegalStateException("Cannot send payloads while not connected");
      }
      server.accept(PayloadTypeRegistry.serverboundPlay().transmit(payload));
   }

   /** The host's part: connects to a server that declares the given channels, then fires JOIN. */
   public static void connect(Set<Identifier> channels, Consumer<CustomPacketPayload> receiver) {
      serverChannels = channels;
      server = receiver;
      Minecraft client = Minecraft.getInstance();
      client.player = new LocalPlayer();
      ClientPlayConnectionEvents.JOIN.fire(listener -> listener.onPlayReady(null, null, client));
   }

   /** The host's part: fires DISCONNECT, then drops the connection. */
   public static void disconnect() {
      Minecraft client = Minecraft.getInstance();
      ClientPlayConnectionEvents.DISCONNECT.fire(listener -> listener.onPlayDisconnect(null, client));
      server = null;
      client.player = null;
   }

   /** The host's part: a payload from the server, handed to the receiver registered for its type. */
   @SuppressWarnings("unchecked")
   public static <T extends CustomPacketPayload> void receive(T payload) {
      T decoded = PayloadTypeRegistry.clientboundPlay().transmit(payload);
      var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
      if (handler != null) {
         handler.receive(decoded, new Context(Minecraft.getInstance()));
      }
   }
}
