// Stand-in for the Minecraft client. It holds what the host sets (player, world, server, screen,
// window) and, as the game and Fabric API's hooks do, hands the host's actions to the mod's events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public boolean localServer;
    /**
     * Fixed GUI size here; the game's size follows the real window.
     */
    private final Window window = new Window(427, 240);
    private ServerData currentServer;
    private ClientPacketListener connection;
    private CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Sizes the new screen from the window. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public boolean isLocalServer() {
        return localServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public Window getWindow() {
        return window;
    }

    /** Host side: a new world and player on the server at this address, its client commands, then JOIN. */
    public void joinServer(String ip, String serverBrand) {
        currentServer = new ServerData("Server", ip);
        connection = new ClientPacketListener(serverBrand);
        level = new ClientLevel();
        player = new LocalPlayer();
        clientCommands = new CommandDispatcher<>();
        // Listeners get a null CommandBuildContext here, unlike the game's real one.
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, null);
        // Listeners get a null PacketSender here, unlike Fabric API.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, null, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        currentServer = null;
        connection = null;
        level = null;
        player = null;
        screen = null;
    }

    public void tick() {
        if (player != null) player.tickCount++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host side: a game message from the server (overlay: the action bar); true when it is shown. */
    public boolean receiveGameMessage(Component message, boolean overlay) {
        return ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay);
    }

    /** Host side: a command typed in chat goes to a client command first, else to the server. */
    public void typeCommand(String line) {
        String command = trimSlash(line);
        if (!clientCommands.hasRoot(command.split(" ", 2)[0])) {
            connection.sendCommand(command);
            return;
        }
        try {
            clientCommands.execute(command, new FabricClientCommandSource() {});
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
        }
    }

    /** Host side: a click on chat text runs its first RunCommand, which goes to the server. */
    public void clickChat(Component message) {
        ClickEvent.RunCommand run = findRunCommand(message);
        if (run != null) {
            connection.sendCommand(trimSlash(run.command()));
        }
    }

    private static ClickEvent.RunCommand findRunCommand(Component text) {
        // Takes the first RunCommand anywhere in the text; the game uses the one under the cursor.
        if (text.getStyle().clickEvent() instanceof ClickEvent.RunCommand run) return run;
        for (Component sibling : text.getSiblings()) {
            ClickEvent.RunCommand run = findRunCommand(sibling);
            if (run != null) return run;
        }
        return null;
    }

    private static String trimSlash(String command) {
        return command.startsWith("/") ? command.substring(1) : command;
    }

    /** Host side: one frame of the world; what was drawn stays in levelRenderer.gizmos. */
    public void renderFrame() {
        levelRenderer.gizmos.clear();
        LevelRenderEvents.END_EXTRACTION.invoker().endExtraction(() -> levelRenderer);
    }

    /** Host side: the HUD, then the open screen, drawn into a new recording. */
    public GuiGraphicsExtractor renderGui() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // HUD elements get a null DeltaTracker here, unlike the game.
        HudElementRegistry.extractAll(graphics, null);
        if (screen != null) {
            screen.extractRenderState(graphics, 0, 0, 0f);
        }
        return graphics;
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }
}
