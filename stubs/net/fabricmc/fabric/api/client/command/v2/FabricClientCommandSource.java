// Stand-in for Fabric API's FabricClientCommandSource: only its type, the source of client commands.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
