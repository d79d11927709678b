// Stand-in for authlib's GameProfile: the sender of a player chat message.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
