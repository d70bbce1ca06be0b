/*
 * Answers one challenge request by pairing its id with the int hash the client computed from that
 * id and the request's nonce.
 */
package net.quatazo.client26.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C&rarr;S: client challenge response.
 */
public record ChallengeResponseC2SPayload(int challengeId, int responseHash)
   implements CustomPacketPayload {

   public static final Type<ChallengeResponseC2SPayload> TYPE = new Type<>(
      Identifier.fromNamespaceAndPath("quatazo", "challenge_response"));

   /**
    * responseHash is built from the first four digest bytes, so it is often negative. VarInt
    * encodes any negative int in the full five bytes.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, ChallengeResponseC2SPayload> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.VAR_INT, ChallengeResponseC2SPayload::challengeId,
         ByteBufCodecs.VAR_INT, ChallengeResponseC2SPayload::responseHash,
         ChallengeResponseC2SPayload::new
      );

   /**
    * Returns the shared TYPE so the networking layer can pick the matching registered codec.
    */
   @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
