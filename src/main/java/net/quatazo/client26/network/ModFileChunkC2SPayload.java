/*
 * Carries one piece of a mod file sent back for a file request. requestId ties the chunk to that
 * request, while chunkIndex and totalChunks let the receiver put the pieces back together. The raw
 * bytes travel as Base64 text.
 */
package net.quatazo.client26.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C&rarr;S: single chunk of a mod file in response to {@link ModFileRequestS2CPayload}.
 * Data encoded as Base64 string.
 */
public record ModFileChunkC2SPayload(
   int requestId,
   int chunkIndex,
   int totalChunks,
   String dataBase64
) implements CustomPacketPayload {

   public static final Type<ModFileChunkC2SPayload> TYPE = new Type<>(
      Identifier.fromNamespaceAndPath("quatazo", "mod_file_chunk"));

   /**
    * STRING_UTF8 allows at most 32767 characters, and Base64 turns every 3 bytes into 4
    * characters. A 24,000-byte chunk becomes 32,000 characters and fits, while 24,576 bytes would
    * become 32,768 and not fit.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, ModFileChunkC2SPayload> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.VAR_INT, ModFileChunkC2SPayload::requestId,
         ByteBufCodecs.VAR_INT, ModFileChunkC2SPayload::chunkIndex,
         ByteBufCodecs.VAR_INT, ModFileChunkC2SPayload::totalChunks,
         ByteBufCodecs.STRING_UTF8, ModFileChunkC2SPayload::dataBase64,
         ModFileChunkC2SPayload::new
      );

   /**
    * Returns the shared TYPE so the chunk goes out on quatazo:mod_file_chunk.
    */
   @Override
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }
}
