// Stand-in for Minecraft's LocalPlayer: it records every system message, the chat the player sees.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public final List<Component> chat = new ArrayList<>();

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }
}
