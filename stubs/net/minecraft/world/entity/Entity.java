// Stand-in for Minecraft's Entity: feet position, yaw and pitch set by the host, a player's eye
// height of 1.62, and the view vector computed from yaw and pitch as the game does.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int tickCount;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Yaw and pitch in degrees. */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getEyePosition() {
        // Fixed at 1.62 here; the game varies eye height by entity and pose.
        return new Vec3(x, y + 1.62, z);
    }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
