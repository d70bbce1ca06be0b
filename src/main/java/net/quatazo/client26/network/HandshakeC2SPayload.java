/*
 * Carries the client's one handshake per join: the protocol version, this mod's version, one entry
 * per loaded mod and the ids of the selected resource packs. Both ends must encode and decode the
 * fields in the same order.
 */
package net.quatazo.client26.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HandshakeC2SPayload(
   int protocolVersion,
   String clientModVersion,
   List<ModEntry> mods,
   List<String> resourcePacks
) implements CustomPacketPayload {

   public static final Type<HandshakeC2SPayload> TYPE = new Type<>(
      Identifier.fromNamespaceAndPath("quatazo", "handshake"));

   /**
    * Each list is written as a VarInt count followed by its elements. An empty list costs only the
    * count byte.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, HandshakeC2SPayload> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.VAR_INT, HandshakeC2SPayload::protocolVersion,
         ByteBufCodecs.STRING_UTF8, HandshakeC2SPayload::clientModVersion,
         ModEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), HandshakeC2SPayload::mods,
         ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), HandshakeC2SPayload::resourcePacks,
         HandshakeC2SPayload::new
      );

   /**
    * Returns the shared TYPE so the payload is sent on the quatazo:handshake channel.
    */
   @Override
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }
}
