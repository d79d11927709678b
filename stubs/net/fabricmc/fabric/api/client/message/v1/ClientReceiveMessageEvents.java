// Stand-in for Fabric API's ClientReceiveMessageEvents: a message is shown only when every listener
// allows it.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

/**
 * Only the two ALLOW events; Fabric API also has MODIFY_GAME and the GAME, CHAT and cancelled
 * notification events.
 */
public final class ClientReceiveMessageEvents {
    public static final Event<AllowGame> ALLOW_GAME = new Event<>(listeners -> (message, overlay) ->
            listeners.stream().allMatch(listener -> listener.allowReceiveGameMessage(message, overlay)));
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> (message, signed, sender, params, time) ->
            listeners.stream().allMatch(listener -> listener.allowReceiveChatMessage(message, signed, sender, params, time)));

    private ClientReceiveMessageEvents() {}

    @FunctionalInterface
    public interface AllowGame {
        boolean allowReceiveGameMessage(Component message, boolean overlay);
    }

    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(Component message, PlayerChatMessage signedMessage, GameProfile sender,
                                        ChatType.Bound params, Instant receptionTimestamp);
    }
}
