package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

/**
 * Stand-in for the game's basic codecs, not the project's code.
 */
public final class ByteBufCodecs {

   private ByteBufCodecs() {}

   /** Seven bits a byte, lowest group first; the high bit is set while more bytes follow. */
   public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
      int rest = value;
      while ((rest & ~0x7F) != 0) {
         buffer.writeByte(rest & 0x7F | 0x80);
         rest >>>= 7;
      }
      buffer.writeByte(rest);
   }, buffer -> {
      int value = 0;
      // This stub reads a VarInt of any length; the game rejects one longer than five bytes.
      for (int shift = 0; ; shift += 7) {
         byte next = buffer.readByte();
         value |= (next & 0x7F) << shift;
         if ((next & 0x80) == 0) {
            return value;
         }
      }
   });

   /** The UTF-8 byte length as a VarInt, then the bytes. */
   public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
      byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
      VAR_INT.encode(buffer, bytes.length);
      buffer.writeBytes(bytes);
   }, buffer -> buffer.readCharSequence(VAR_INT.decode(buffer), StandardCharsets.UTF_8).toString());

   public static final StreamCodec<ByteBuf, Double> DOUBLE =
      StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

   /** The element count as a VarInt, then each element. */
   public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
      return codec -> StreamCodec.of((buffer, values) -> {
         VAR_INT.encode(buffer, values.size());
         values.forEach(value -> codec.encode(buffer, value));
      }, buffer -> {
         int count = VAR_INT.decode(buffer);
         List<V> values = new ArrayList<>(count);
         for (int index = 0; index < count; index++) {
            values.add(codec.decode(buffer));
         }
         return values;
      });
   }
}
