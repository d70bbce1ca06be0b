/*
 * Client entry point that registers six custom play payloads, sends one delayed handshake per
 * join, and wires three server-to-client receivers. Joining sets a tick counter to 0. The
 * end-of-tick hook counts it up to the delay, then sends the protocol version, this mod's version,
 * the mod list and the selected resource packs. Disconnecting sets the counter to -1, which
 * cancels a handshake that has not gone out yet. Receivers queue their work on the client
 * executor: they answer challenges, show rewards and pass file requests to the transfer client,
 * which is also ticked every client tick.
 */
package net.quatazo.client26;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.quatazo.client26.challenge.ChallengeResponder;
import net.quatazo.client26.data.ModListCollector;
import net.quatazo.client26.data.ResourcePackCollector;
import net.quatazo.client26.network.ChallengeRequestS2CPayload;
import net.quatazo.client26.network.ChallengeResponseC2SPayload;
import net.quatazo.client26.network.HandshakeC2SPayload;
import net.quatazo.client26.network.ModEntry;
import net.quatazo.client26.network.ModFileChunkC2SPayload;
import net.quatazo.client26.network.ModFileRequestS2CPayload;
import net.quatazo.client26.network.RewardNotifyS2CPayload;
import net.quatazo.client26.transfer.ModFileTransferClient;
import net.quatazo.client26.ui.RewardActionBar;

public final class QuataZoClient26 implements ClientModInitializer {
   public static final String MOD_ID = "quatazo";

   /**
    * Sent as the first field of every handshake.
    */
   private static final int PROTOCOL_VERSION = 1;
   /**
    * At the standard 20 ticks per second this is about two seconds after joining.
    */
   private static final int HANDSHAKE_DELAY_TICKS = 40;

   /**
    * Stays "unknown" if the mod container lookup finds nothing; it is set once here, before any
    * handshake can be sent.
    */
   private String modVersion = "unknown";
   // -1 while no handshake is pending; otherwise ticks elapsed since joining
   private final AtomicInteger ticksSinceJoin = new AtomicInteger(-1);
   /**
    * One instance is shared by the file-request receiver and the tick hook, so requests and ticks
    * act on the same transfer state.
    */
   private final ModFileTransferClient fileTransfer = new ModFileTransferClient();

   @Override
   public void onInitializeClient() {
      this.modVersion = FabricLoader.getInstance().getModContainer(MOD_ID)
         .map((mc) -> mc.getMetadata().getVersion().getFriendlyString())
         .orElse("unknown");

      // ── Payload registration (play phase) ──
      PayloadTypeRegistry.serverboundPlay().register(
         HandshakeC2SPayload.TYPE, HandshakeC2SPayload.STREAM_CODEC);
      // Every type has to be registered with its codec before a receiver for it is added or a
      // payload of that type is sent.
      PayloadTypeRegistry.clientboundPlay().register(
         ChallengeRequestS2CPayload.TYPE, ChallengeRequestS2CPayload.STREAM_CODEC);
      PayloadTypeRegistry.serverboundPlay().register(
         ChallengeResponseC2SPayload.TYPE, ChallengeResponseC2SPayload.STREAM_CODEC);
      PayloadTypeRegistry.clientboundPlay().register(
         RewardNotifyS2CPayload.TYPE, RewardNotifyS2CPayload.STREAM_CODEC);
      PayloadTypeRegistry.clientboundPlay().register(
         ModFileRequestS2CPayload.TYPE, ModFileRequestS2CPayload.STREAM_CODEC);
      PayloadTypeRegistry.serverboundPlay().register(
         ModFileChunkC2SPayload.TYPE, ModFileChunkC2SPayload.STREAM_CODEC);

      // ── Client lifecycle ──
      ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
         // Starts the handshake countdown for this connection.
         ticksSinceJoin.set(0);
      });

      ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
         // Returning to -1 stops the countdown, so a player who leaves within the delay sends no
         // handshake.
         ticksSinceJoin.set(-1);
      });

      ClientTickEvents.END_CLIENT_TICK.register((client) -> {
         // Trace: join sets 0, and the first 40 end ticks read 0 to 39 and increment. The 41st
         // reads 40, sets -1 and sends, so the handshake goes out once per join.
         int ticks = ticksSinceJoin.get();
         if (ticks >= 0) {
            if (ticks >= HANDSHAKE_DELAY_TICKS) {
               ticksSinceJoin.set(-1);
               sendHandshake();
            } else {
               ticksSinceJoin.incrementAndGet();
            }
         }
         // Runs on every client tick, whether or not a handshake is pending or a connection is
         // open.
         fileTransfer.tick();
      });

      // ── S2C: Challenge (auto-respond) ──
      ClientPlayNetworking.registerGlobalReceiver(ChallengeRequestS2CPayload.TYPE, (payload, context) -> {
         context.client().execute(() -> {
            // Echoing challengeId in the reply lets each response be matched to its request.
            int response = ChallengeResponder.computeResponse(
               payload.challengeId(), payload.nonce());
            ClientPlayNetworking.send(
               new ChallengeResponseC2SPayload(payload.challengeId(), response));
         });
      });

      // ── S2C: Reward notification ──
      ClientPlayNetworking.registerGlobalReceiver(RewardNotifyS2CPayload.TYPE, (payload, context) -> {
         context.client().execute(() -> {
            RewardActionBar.show(payload);
         });
      });

      // ── S2C: Mod file request ──
      ClientPlayNetworking.registerGlobalReceiver(ModFileRequestS2CPayload.TYPE, (payload, context) -> {
         context.client().execute(() -> {
            fileTransfer.handleRequest(payload);
         });
      });
   }

   /**
    * Does nothing when the server cannot receive the handshake channel, and there is no retry
    * because the counter is already -1.
    */
   private void sendHandshake() {
      if (!ClientPlayNetworking.canSend(HandshakeC2SPayload.TYPE)) {
         return;
      }
      // Both lists are gathered at send time, so they reflect the state 40 ticks after joining.
      List<ModEntry> mods = ModListCollector.collect();
      List<String> resourcePacks = ResourcePackCollector.collect();
      ClientPlayNetworking.send(new HandshakeC2SPayload(
         PROTOCOL_VERSION, this.modVersion, mods, resourcePacks));
   }
}
