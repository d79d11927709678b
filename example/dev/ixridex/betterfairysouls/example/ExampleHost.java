/*
 * Runs one scripted client session and prints what a player would see at each step. It first calls
 * onInitializeClient on every "client" entrypoint, then joins mc.hypixel.net and drives the game
 * through ticks, server chat lines, a guide screen, a typed command and one rendered frame.
 * report() is the shared output path. It prints the chat the mod added and the commands it sent
 * since the last report, using chatSeen and commandsSeen as cursors, and it answers each /locraw
 * by feeding LOCRAW_REPLY back through server(). The entrypoints run before the join, so the mod's
 * hooks are registered when the session starts.
 */
package dev.ixridex.betterfairysouls.example;

import dev.ixridex.betterfairysouls.client.data.FairySoulRepository;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Example host: plays Fabric Loader, the game and the Hypixel server around the mod, on the
 * stand-ins in stubs/, for one short session, and prints what a player would see. Nothing is
 * contacted.
 */
public final class ExampleHost {
    private static final Minecraft GAME = Minecraft.getInstance();
    /**
     * Fed back through server() whenever the mod sends "locraw"; its mode "hub" is the same island
     * key later used to look up hubSouls.
     */
    private static final String LOCRAW_REPLY =
            "{\"server\":\"mini12A\",\"gametype\":\"SKYBLOCK\",\"mode\":\"hub\",\"map\":\"Hub\"}";
    /**
     * Index of the next unprinted entry in GAME.player.chat; only report() advances it, so each
     * line the mod posts prints once.
     */
    private static int chatSeen;
    /**
     * Index of the next unprinted command in the connection's sentCommands, advanced the same way
     * as chatSeen.
     */
    private static int commandsSeen;

    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);

        System.out.println("== Joining mc.hypixel.net");
        GAME.joinServer("mc.hypixel.net", "Hypixel BungeeCord");
        // Positions come in the order of the shipped data: index 0 is touched later, and index 1
        // gets water placed beneath it.
        List<BlockPos> hubSouls = FairySoulRepository.get().getSoulsForLocation("hub");
        BlockPos overWater = hubSouls.get(1);
        // Shifting right by 4 turns a block coordinate into a chunk coordinate, flooring for
        // negatives: x = -233 gives chunk -15. The chunk is loaded so that the level keeps the
        // water block.
        GAME.level.loadChunk(overWater.getX() >> 4, overWater.getZ() >> 4);
        GAME.level.setBlock(overWater.below(), BlockState.WATER);
        // The first /locraw goes out on the fifth tick after the join, and ticks() reports after
        // every tick, so its reply is handled within these ten ticks.
        ticks(10);
        // This line confirms the profile, and guide sync waits for a confirmed profile.
        server("You are playing on profile: Apple");

        System.out.println("== Touching the hub soul at " + hubSouls.getFirst());
        BlockPos soul = hubSouls.getFirst();
        // The player stands at the soul's height, centred on x and 2.5 blocks toward +z. A yaw of
        // 180 faces -z, back toward the soul, and a pitch of 29 looks down.
        GAME.player.setPos(soul.getX() + 0.5, soul.getY(), soul.getZ() + 2.5);
        GAME.player.setRot(180f, 29f);
        server("SOUL! You found a Fairy Soul!");

        System.out.println("== Opening the Fairy Souls Guide");
        AbstractContainerMenu menu = new AbstractContainerMenu();
        // Each island item carries a lore line "Fairy Souls: N/M" for the guide reader; "Go Back"
        // has no lore and maps to no island, so it is skipped.
        menu.getItems().add(island("Hub", "Fairy Souls: 5/81"));
        menu.getItems().add(island("Spider's Den", "Fairy Souls: 19/19"));
        menu.getItems().add(new ItemStack(Component.literal("Go Back")));
        GAME.setScreen(new AbstractContainerScreen<>(menu, Component.literal("Fairy Souls Guide")));
        System.out.println("[screen] " + GAME.screen.getTitle().getString());
        // The guide reader runs on ticks while a container screen is open, so the screen must stay
        // open for at least one tick to be read.
        ticks(2);
        GAME.setScreen(null);

        System.out.println("== Typing /bfs hud");
        GAME.typeCommand("/bfs hud");
        System.out.println("[screen] " + GAME.screen.getTitle().getString());
        // typeCommand goes through neither ticks() nor server(), so anything the command posted or
        // sent is printed here.
        report();

        System.out.println("== Rendering a frame and the GUI");
        GAME.renderFrame();
        Map<String, Integer> boxes = new TreeMap<>();
        // Gizmos with text are labels and are printed one by one; the rest are boxes, counted per
        // stroke colour.
        for (Gizmos.Gizmo gizmo : GAME.levelRenderer.gizmos) {
            if (gizmo.text != null) {
                System.out.println("[label] \"" + gizmo.text + "\" over " + gizmo.pos);
            } else {
                // Masking with 0xFFFFFF drops the alpha byte, so a stroke of 0xFFFF0000 is counted
                // under #FF0000; the TreeMap prints the colours in sorted order.
                boxes.merge("#%06X".formatted(gizmo.style.stroke() & 0xFFFFFF), 1, Integer::sum);
            }
        }
        boxes.forEach((color, count) -> System.out.println("[boxes] " + count + " in " + color));
        GuiGraphicsExtractor gui = GAME.renderGui();
        // Each text entry records what renderGui drew and its x,y position.
        gui.texts.forEach(text -> System.out.println("[gui] \"" + text.text() + "\" at " + text.x() + "," + text.y()));

        System.out.println("== Quitting");
        GAME.stop();
    }

    /**
     * Builds a guide entry: the display name is the island name, and the lore has the single given
     * line.
     */
    private static ItemStack island(String name, String loreLine) {
        return new ItemStack(Component.literal(name))
                .set(DataComponents.LORE, new ItemLore(List.of(Component.literal(loreLine))));
    }

    /**
     * Reporting after every tick answers a /locraw sent on one tick before the next tick runs.
     */
    private static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            GAME.tick();
            report();
        }
    }

    /** A chat line from the server, shown or hidden by the mod. */
    private static void server(String text) {
        // The result is false when the mod hides the line, as it does with a locraw reply; the
        // false argument marks this as a chat message, not the action bar.
        boolean shown = GAME.receiveGameMessage(Component.literal(text), false);
        System.out.println((shown ? "[chat] " : "[chat, hidden] ") + text);
        report();
    }

    /** What the mod showed the player and sent to the server since the last report; /locraw gets its reply. */
    private static void report() {
        List<Component> chat = GAME.player.chat;
        while (chatSeen < chat.size()) {
            System.out.println("[chat from the mod] " + chat.get(chatSeen++).getString());
        }
        List<String> sent = GAME.getConnection().sentCommands;
        while (commandsSeen < sent.size()) {
            String command = sent.get(commandsSeen++);
            System.out.println("[sent to the server] /" + command);
            // commandsSeen has already moved past this command, so the nested report() inside
            // server() neither prints it again nor answers it twice.
            if (command.equals("locraw")) {
                server(LOCRAW_REPLY);
            }
        }
    }
}
