package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

/**
 * Stand-in for the game's packet buffer, not the project's code: a growing heap buffer from netty.
 */
public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {

   public RegistryFriendlyByteBuf() {
      super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
   }
}
