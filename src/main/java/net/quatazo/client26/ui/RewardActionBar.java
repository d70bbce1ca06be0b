/*
 * Shows a reward notice in the player's action bar, using the server's message when it has text
 * and otherwise a formatted amount and currency label.
 */
package net.quatazo.client26.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.quatazo.client26.network.RewardNotifyS2CPayload;

/**
 * Shows reward notifications in the action bar.
 */
public final class RewardActionBar {
    private RewardActionBar() {}

    public static void show(RewardNotifyS2CPayload payload) {
        Minecraft client = Minecraft.getInstance();
        // Without a player there is no overlay, so the notice is dropped.
        if (client.player == null) return;

        // Example: amount 2.5 with label X shows "+2.50 X (QuataZo reward)".
        String text = (payload.message() != null && !payload.message().isBlank())
            ? payload.message()
            : String.format("+%.2f %s (QuataZo reward)", payload.amount(), payload.currencyLabel());

        client.player.sendOverlayMessage(Component.literal(text));
    }
}
