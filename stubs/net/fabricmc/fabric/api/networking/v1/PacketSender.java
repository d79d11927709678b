// Stand-in for Fabric API's PacketSender: only its type, which the JOIN event hands to listeners.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
