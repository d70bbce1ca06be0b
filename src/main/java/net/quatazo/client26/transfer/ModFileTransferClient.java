/*
 * Answers server requests for a mod's jar: handleRequest finds the jar through the mod loader,
 * reads it whole, splits it into numbered Base64 chunks and queues them, and tick drains that
 * shared queue a few chunks at a time. Every failure path queues one error chunk instead, so each
 * request queues at least one chunk.
 */
package net.quatazo.client26.transfer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.quatazo.client26.network.ModFileChunkC2SPayload;
import net.quatazo.client26.network.ModFileRequestS2CPayload;

/**
 * Reads the requested mod's jar file and queues it for the server as Base64 chunks,
 * sending at most {@link #CHUNKS_PER_TICK} chunks per client tick.
 */
public final class ModFileTransferClient {
    /**
     * Each chunk carries up to 6000 raw bytes, which Base64 turns into exactly 8000 characters.
     */
    private static final int RAW_CHUNK_BYTES = 6000;
    /** Refuse to send mods larger than this. */
    private static final long MAX_FILE_BYTES = 64L * 1024 * 1024;
    private static final int CHUNKS_PER_TICK = 5;

    private final Deque<ModFileChunkC2SPayload> pending = new ArrayDeque<>();

    public void handleRequest(ModFileRequestS2CPayload payload) {
        Path path = resolveModJarPath(payload.modId());
        if (path == null) {
            pending.add(errorChunk(payload.requestId()));
            return;
        }
        final byte[] fileBytes;
        try {
            // The size is checked before reading, so an oversized jar is never loaded into memory.
            if (Files.size(path) > MAX_FILE_BYTES) {
                pending.add(errorChunk(payload.requestId()));
                return;
            }
            fileBytes = Files.readAllBytes(path);
        } catch (IOException exception) {
            pending.add(errorChunk(payload.requestId()));
            return;
        }

        // Ceiling division: 13000 bytes gives (13000 + 5999) / 6000 = 3 chunks of 6000, 6000 and
        // 1000 bytes, and an empty file still gives one chunk with an empty string.
        int totalChunks = Math.max(1, (fileBytes.length + RAW_CHUNK_BYTES - 1) / RAW_CHUNK_BYTES);
        for (int index = 0; index < totalChunks; index++) {
            int start = index * RAW_CHUNK_BYTES;
            int end = Math.min(start + RAW_CHUNK_BYTES, fileBytes.length);
            byte[] slice = Arrays.copyOfRange(fileBytes, start, end);
            String encoded = Base64.getEncoder().encodeToString(slice);
            pending.add(new ModFileChunkC2SPayload(payload.requestId(), index, totalChunks, encoded));
        }
    }

    public void tick() {
        // At most five chunks leave per tick, and a chunk polled while the channel cannot be sent
        // is dropped, not requeued.
        for (int sent = 0; sent < CHUNKS_PER_TICK && !pending.isEmpty(); sent++) {
            ModFileChunkC2SPayload chunk = pending.poll();
            if (ClientPlayNetworking.canSend(ModFileChunkC2SPayload.TYPE)) {
                ClientPlayNetworking.send(chunk);
            }
        }
    }

    /**
     * Yields null unless the mod's origin is a plain path whose first entry is a regular file.
     */
    public static Path resolveModJarPath(String modId) {
        return FabricLoader.getInstance()
            .getModContainer(modId)
            .map(ModContainer::getOrigin)
            .filter(origin -> origin.getKind() == ModOrigin.Kind.PATH)
            .map(ModOrigin::getPaths)
            .filter(paths -> !paths.isEmpty())
            .map(paths -> paths.get(0))
            .filter(Files::isRegularFile)
            .orElse(null);
    }

    /** A chunk with a total of -1 tells the server the file could not be sent. */
    private static ModFileChunkC2SPayload errorChunk(int requestId) {
        return new ModFileChunkC2SPayload(requestId, 0, -1, "");
    }
}
