/*
 * Tells the client about a reward: a type string, a numeric amount, a currency label and a
 * message, which the receiver passes whole to the action bar display.
 */
package net.quatazo.client26.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S&rarr;C: server notifies the client of a reward earned.
 */
public record RewardNotifyS2CPayload(
   String rewardType,
   double amount,
   String currencyLabel,
   String message
) implements CustomPacketPayload {

   /**
    * The channel id is quatazo:reward_notify.
    */
   public static final Type<RewardNotifyS2CPayload> TYPE = new Type<>(
      Identifier.fromNamespaceAndPath("quatazo", "reward_notify"));

   /**
    * amount is written as an 8-byte double, so fractional amounts arrive exactly as sent. The
    * three strings are length-prefixed UTF-8, in component order.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, RewardNotifyS2CPayload> STREAM_CODEC =
      StreamCodec.composite(
         ByteBufCodecs.STRING_UTF8, RewardNotifyS2CPayload::rewardType,
         ByteBufCodecs.DOUBLE, RewardNotifyS2CPayload::amount,
         ByteBufCodecs.STRING_UTF8, RewardNotifyS2CPayload::currencyLabel,
         ByteBufCodecs.STRING_UTF8, RewardNotifyS2CPayload::message,
         RewardNotifyS2CPayload::new
      );

   /**
    * Returns the shared TYPE so incoming packets are routed to this record's codec.
    */
   @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
