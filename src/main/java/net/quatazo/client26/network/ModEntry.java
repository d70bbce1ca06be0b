/*
 * Describes one mod in the handshake list with four strings: id, name, version and a sha256 value.
 */
package net.quatazo.client26.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ModEntry(String id, String name, String version, String sha256) {

   /**
    * All four fields are UTF-8 strings with a length prefix, written in component order.
    * Reordering them would shift every field on the receiving side.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, ModEntry> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.STRING_UTF8, ModEntry::id,
         ByteBufCodecs.STRING_UTF8, ModEntry::name,
         ByteBufCodecs.STRING_UTF8, ModEntry::version,
         ByteBufCodecs.STRING_UTF8, ModEntry::sha256,
         ModEntry::new
      );
}
