package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's custom payload, not the project's code: a payload sent on the channel
 * its type names.
 */
public interface CustomPacketPayload {

   Type<? extends CustomPacketPayload> type();

   record Type<T extends CustomPacketPayload>(Identifier id) {}
}
