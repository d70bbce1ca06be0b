package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Stand-in for Fabric API's payload type registry, not the project's code: the codec of each
 * payload type, for one direction.
 */
public final class PayloadTypeRegistry {

   private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
   private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

   private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs =
      new HashMap<>();

   public static PayloadTypeRegistry serverboundPlay() {
      return SERVERBOUND;
   }

   public static PayloadTypeRegistry clientboundPlay() {
      return CLIENTBOUND;
   }

   public <T extends CustomPacketPayload> void register(
         CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
      // In this stub a repeated registration overwrites the codec; Fabric API throws instead.
      codecs.put(type, codec);
   }

   /** The host's part: writes the payload with its codec and reads it back, as on the wire. */
   @SuppressWarnings("unchecked")
   public <T extends CustomPacketPayload> T transmit(T payload) {
      var codec = (StreamCodec<? super RegistryFriendlyByteBuf, T>) codecs.get(payload.type());
      if (codec == null) {
         throw new IllegalArgumentException("Payload type not registered in this direction: "
            + payload.type().id());
      }
      RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
      codec.encode(buffer, payload);
      return codec.decode(buffer);
   }
}
