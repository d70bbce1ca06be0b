/*
 * Carries a challenge id and a nonce from the server. The client feeds both into the challenge
 * responder and replies with a response payload that carries the same id.
 */
package net.quatazo.client26.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S&rarr;C: server challenge request.
 */
public record ChallengeRequestS2CPayload(int challengeId, int nonce)
   implements CustomPacketPayload {

   /**
    * The channel id is quatazo:challenge_request, and the server has to use the same id.
    */
   public static final Type<ChallengeRequestS2CPayload> TYPE = new Type<>(
      Identifier.fromNamespaceAndPath("quatazo", "challenge_request"));

   /**
    * Both ints are VarInts, written in component order: challengeId first, then nonce.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, ChallengeRequestS2CPayload> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.VAR_INT, ChallengeRequestS2CPayload::challengeId,
         ByteBufCodecs.VAR_INT, ChallengeRequestS2CPayload::nonce,
         ChallengeRequestS2CPayload::new
      );

   @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
