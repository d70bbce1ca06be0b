/*
 * Runs the mod end to end inside one JVM: HostExample plays the game and the server from text
 * commands, and each test checks the payloads collected in host.received. Loader, networking and
 * client state are static and shared by all tests, so the mods load once for the class and every
 * test disconnects afterwards. The tests cover the delayed handshake, the challenge answer, the
 * reward display and the chunked upload of mod files.
 */
package net.quatazo.client26;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.HostExample;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.quatazo.client26.network.ChallengeResponseC2SPayload;
import net.quatazo.client26.network.HandshakeC2SPayload;
import net.quatazo.client26.network.ModEntry;
import net.quatazo.client26.network.ModFileChunkC2SPayload;

/**
 * Drives the mod as the game does, through the host stand-in in stubs/.
 */
class QuataZoClient26Test {

   /**
    * Static, so JUnit makes one folder for the whole class; it holds the mod jars for every test.
    */
   @TempDir
   static Path mods;
   static Path testJar;
   /**
    * A new host per test gives each test an empty received list.
    */
   private final HostExample host = new HostExample();

   @BeforeAll
   static void loadMods() throws Exception {
      // 12000 random bytes make three chunks in the upload test; bigmod starts empty so it is a
      // valid jar when loaded.
      testJar = writeJar("testmod", 12000);
      Path bigJar = writeJar("bigmod", 0);
      // Only once for the class, because each call would run the client entrypoints again and
      // register their listeners a second time.
      FabricLoader.getInstance().load(mods);
      // Grown after loading into a sparse file over 64 MiB.
      try (RandomAccessFile file = new RandomAccessFile(bigJar.toFile(), "rw")) {
         file.setLength(65L * 1024 * 1024);
      }
   }

   @AfterEach
   void leave() {
      // Resets the static connection and the player so the next test starts outside any world.
      host.run("disconnect");
   }

   @Test
   void handshakeGoesOutOnTheFortyFirstTickAfterJoining() throws Exception {
      host.run("packs vanilla file/extra.zip");
      host.run("join");
      host.run("tick 40");
      // Forty ticks after joining, nothing has been sent yet.
      assertEquals(List.of(), host.received);
      host.run("tick");
      HandshakeC2SPayload handshake = (HandshakeC2SPayload) host.received.get(0);
      assertEquals(1, host.received.size());
      assertEquals(1, handshake.protocolVersion());
      assertEquals("1.0.0", handshake.clientModVersion());
      // The mod itself comes from the classpath's fabric.mod.json, and the test expects its hash
      // to be empty.
      assertTrue(handshake.mods().contains(new ModEntry("quatazo", "QuataZo", "1.0.0", "")));
      // The name equals the id because writeJar writes no name field; the hash is the lowercase
      // hex SHA-256 of the whole jar.
      assertTrue(handshake.mods().contains(new ModEntry("testmod", "testmod", "1.2.3",
         HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(testJar))))));
      assertEquals(List.of("vanilla", "file/extra.zip"), handshake.resourcePacks());

      // None of these may send: a join left after 20 ticks, then 41 ticks while disconnected, then
      // 41 ticks on a server that declares none of the mod's channels, so canSend is false; the
      // count stays at one.
      host.run("disconnect");
      host.run("join");
      host.run("tick 20");
      host.run("disconnect");
      host.run("tick 41");
      host.run("join vanilla");
      host.run("tick 41");
      assertEquals(1, host.received.size());
   }

   @Test
   void challengeIsAnsweredWithTheHmac() {
      host.run("join");
      host.run("challenge 7 -3");
      // The request id 7 is echoed, and the second value is pinned so that any change in how the
      // mod computes it fails here.
      assertEquals(List.of(new ChallengeResponseC2SPayload(7, 1359815091)), host.received);
   }

   @Test
   void rewardShowsInTheActionBar() {
      host.run("join");
      host.run("reward coins 2 Coins Well done!");
      assertEquals("Well done!", Minecraft.getInstance().player.overlayMessage.text());
      // With no message the default text is used, and the amount gets two decimals: 1.5 becomes
      // +1.50.
      host.run("reward coins 1.5 Coins");
      assertEquals("+1.50 Coins (QuataZo reward)", Minecraft.getInstance().player.overlayMessage.text());
      // Outside a world the reward must be dropped without throwing.
      Minecraft.getInstance().player = null;
      host.run("reward coins 1 Coins");
      assertNull(Minecraft.getInstance().player);
   }

   @Test
   void modFileGoesOutInChunksOfFiveATick() throws Exception {
      host.run("join");
      host.run("request 1 testmod");
      host.run("request 2 testmod");
      // Request 1 needs three chunks and request 2 three more; this tick sends the first five in
      // request order, so the last chunk of request 2 waits.
      host.run("tick");
      assertEquals(5, host.received.size());
      host.run("request 3 nosuchmod");
      host.run("request 4 bigmod");
      // This tick sends the last chunk of request 2, then one answer each for requests 3 and 4,
      // eight payloads in all.
      host.run("tick");
      ByteArrayOutputStream joined = new ByteArrayOutputStream();
      for (int index = 0; index < 3; index++) {
         ModFileChunkC2SPayload chunk = (ModFileChunkC2SPayload) host.received.get(index);
         assertEquals(List.of(1, index, 3), List.of(chunk.requestId(), chunk.chunkIndex(), chunk.totalChunks()));
         joined.write(Base64.getDecoder().decode(chunk.dataBase64()));
      }
      // The chunks, decoded and joined in order, give back the jar byte for byte.
      assertArrayEquals(Files.readAllBytes(testJar), joined.toByteArray());
      // An unknown mod and a jar over 64 MiB are each answered with a single chunk of total -1 and
      // no data.
      assertEquals(List.of(new ModFileChunkC2SPayload(3, 0, -1, ""), new ModFileChunkC2SPayload(4, 0, -1, "")),
         host.received.subList(6, 8));
   }

   /** A jar with a fabric.mod.json and the given number of random, stored bytes. */
   private static Path writeJar(String id, int size) throws Exception {
      Path jar = mods.resolve(id + ".jar");
      try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
         out.putNextEntry(new JarEntry("fabric.mod.json"));
         // There is no name field, so the loader uses the id as the name.
         out.write(("{\"schemaVersion\": 1, \"id\": \"" + id + "\", \"version\": \"1.2.3\"}").getBytes());
         out.putNextEntry(new JarEntry("data.bin"));
         byte[] data = new byte[size];
         // Seeded with the size, so each jar has the same contents on every run.
         new Random(size).nextBytes(data);
         out.write(data);
      }
      return jar;
   }
}
