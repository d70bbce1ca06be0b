/*
 * Asks the client for the file of one mod, named by modId. requestId is echoed in every chunk the
 * client sends back, so replies to concurrent requests can be told apart.
 */
package net.quatazo.client26.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S&rarr;C: server asks client for a mod's file.
 */
public record ModFileRequestS2CPayload(
   int requestId,
   String modId
) implements CustomPacketPayload {

   /**
    * The channel id is quatazo:mod_file_request, and it is registered as clientbound before its
    * receiver is added.
    */
   public static final Type<ModFileRequestS2CPayload> TYPE = new Type<>(
      Identifier.fromNamespaceAndPath("quatazo", "mod_file_request"));

   /**
    * The fields are a VarInt requestId followed by a UTF-8 modId, in that order.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, ModFileRequestS2CPayload> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.VAR_INT, ModFileRequestS2CPayload::requestId,
         ByteBufCodecs.STRING_UTF8, ModFileRequestS2CPayload::modId,
         ModFileRequestS2CPayload::new
      );

   @Override
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }
}
