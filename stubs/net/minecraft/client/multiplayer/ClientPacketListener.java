// Stand-in for Minecraft's connection to a server: its brand and tab list, and a record of every
// command sent to it. Nothing is contacted.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class ClientPacketListener {
    private final String serverBrand;
    private final List<PlayerInfo> onlinePlayers = new ArrayList<>();
    /** Every command that reached the server, without its slash. */
    public final List<String> sentCommands = new ArrayList<>();

    public ClientPacketListener(String serverBrand) {
        this.serverBrand = serverBrand;
    }

    public String serverBrand() {
        return serverBrand;
    }

    public List<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    /** As Fabric API hooks it, ALLOW_COMMAND may keep the command from the server. */
    public void sendCommand(String command) {
        if (ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) {
            sentCommands.add(command);
        }
    }
}
