package net.quatazo.client26.challenge;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes the response to a server nonce challenge.
 */
public final class ChallengeResponder {

   /**
    * The server has to compute the same HMAC with the same key bytes, or every response will be
    * rejected.
    */
   private static final byte[] DETERRENT_KEY =
      "CHALLENGE_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

   private ChallengeResponder() {}

   /**
    * Computes {@code HMAC-SHA256("$challengeId:$nonce")} and returns the first four bytes
    * as a signed big-endian {@code int}.
    */
   public static int computeResponse(int challengeId, int nonce) {
      // A new Mac is built per call, so concurrent calls share no state.
      try {
         Mac mac = Mac.getInstance("HmacSHA256");
         mac.init(new SecretKeySpec(DETERRENT_KEY, "HmacSHA256"));
         // The message is the decimal challenge id and nonce joined by a colon, e.g. id 7 and
         // nonce -3 give "7:-3".
         byte[] digest = mac.doFinal(
            (challengeId + ":" + nonce).getBytes(StandardCharsets.UTF_8));
         // Only the first 4 of the 32 digest bytes are kept, read big-endian, so the result may be
         // negative.
         return ByteBuffer.wrap(digest).getInt(0);
      } catch (GeneralSecurityException e) {
         // HmacSHA256 is expected to exist on every Java runtime, so a failure here is treated as
         // a fatal state.
         throw new IllegalStateException("QuataZo: failed to compute challenge response", e);
      }
   }
}
