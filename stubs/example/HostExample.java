package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.quatazo.client26.network.ChallengeRequestS2CPayload;
import net.quatazo.client26.network.ChallengeResponseC2SPayload;
import net.quatazo.client26.network.HandshakeC2SPayload;
import net.quatazo.client26.network.ModFileChunkC2SPayload;
import net.quatazo.client26.network.ModFileRequestS2CPayload;
import net.quatazo.client26.network.RewardNotifyS2CPayload;

/**
 * Example host, a stand-in for the game and the server, not the project's code. Loads the mods
 * (the classpath's and the jars in the folder given as the first argument), then runs one command
 * a line from standard input and prints each payload the server receives.
 */
public final class HostExample {

   /** The channels that a server with the matching plugin declares. */
   private static final Set<Identifier> PLUGIN_CHANNELS = Set.of(
      HandshakeC2SPayload.TYPE.id(), ChallengeResponseC2SPayload.TYPE.id(), ModFileChunkC2SPayload.TYPE.id());

   /** What the server has received, oldest first. */
   public final List<CustomPacketPayload> received = new ArrayList<>();

   public static void main(String[] args) throws Exception {
      FabricLoader.getInstance().load(args.length > 0 ? Path.of(args[0]) : null);
      HostExample host = new HostExample();
      new BufferedReader(new InputStreamReader(System.in)).lines().forEach(host::run);
   }

   public void run(String line) {
      String[] words = line.trim().split("\\s+");
      switch (words[0]) {
         case "packs" -> Minecraft.getInstance().getResourcePackRepository()
            .setSelected(Arrays.asList(words).subList(1, words.length));
         case "join" -> ClientPlayNetworking.connect(
            words.length > 1 && words[1].equals("vanilla") ? Set.of() : PLUGIN_CHANNELS, this::serverReceive);
         case "tick" -> {
            for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
               ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.onEndTick(Minecraft.getInstance()));
            }
         }
         case "challenge" -> ClientPlayNetworking.receive(
            new ChallengeRequestS2CPayload(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
         case "reward" -> ClientPlayNetworking.receive(new RewardNotifyS2CPayload(words[1],
            Double.parseDouble(words[2]), words[3], String.join(" ", Arrays.asList(words).subList(4, words.length))));
         case "request" -> ClientPlayNetworking.receive(
            new ModFileRequestS2CPayload(Integer.parseInt(words[1]), words[2]));
         case "disconnect" -> ClientPlayNetworking.disconnect();
         default -> System.out.println("Unknown command: " + line);
      }
   }

   private void serverReceive(CustomPacketPayload payload) {
      received.add(payload);
      System.out.println("[server] " + payload);
   }
}
