/*
 * Plain mutable settings object that Gson fills from JSON, keeping colors as packed ARGB ints. The
 * deprecated per-channel fields only carry values from older files until migrateLegacyColors folds
 * them into the packed colors.
 */
package dev.ixridex.betterfairysouls.client.config;

import java.awt.Color;

public class BetterFairySoulsConfig {
    public boolean enabled = true;
    public boolean showCollectedSouls = false;
    public boolean onlyShowNearby = false;
    public int nearbyRadius = 50;
    public boolean islandHudEnabled = true;
    public float islandHudX = 0.02f;
    public float islandHudY = 0.35f;

    public int missingColor = 0xFFEE3355;
    public int foundColor = 0xFF33EE33;
    public int uncertainColor = 0xFFFFDC33;

    public int fillAlpha = 90;
    public int boxSizePercent = 100;
    public boolean accessHintsEnabled = true;

    @Deprecated
    public int missingRed = -1;
    @Deprecated
    public int missingGreen = -1;
    @Deprecated
    public int missingBlue = -1;
    @Deprecated
    public int foundRed = -1;
    @Deprecated
    public int foundGreen = -1;
    @Deprecated
    public int foundBlue = -1;
    @Deprecated
    public int uncertainRed = -1;
    @Deprecated
    public int uncertainGreen = -1;
    @Deprecated
    public int uncertainBlue = -1;

    /**
     * Each color is rebuilt only when its red field is 0 or more. Afterwards all nine fields go
     * back to -1, so the next save stores the unset marker and the migration does not run again.
     * For example, red 255, green 128, blue 0 gives 0xFFFF8000.
     */
    public void migrateLegacyColors() {
        if (missingRed >= 0) {
            missingColor = opaque(missingRed, missingGreen, missingBlue);
        }
        if (foundRed >= 0) {
            foundColor = opaque(foundRed, foundGreen, foundBlue);
        }
        if (uncertainRed >= 0) {
            uncertainColor = opaque(uncertainRed, uncertainGreen, uncertainBlue);
        }
        missingRed = missingGreen = missingBlue = -1;
        foundRed = foundGreen = foundBlue = -1;
        uncertainRed = uncertainGreen = uncertainBlue = -1;
    }

    public static Color toAwt(int argb) {
        return new Color(argb, true);
    }

    public static int fromAwt(Color color) {
        return color.getRGB();
    }

    public static int opaque(int red, int green, int blue) {
        // Each channel is masked to its low 8 bits and alpha is forced to 0xFF, so a red of 300
        // becomes 44.
        return 0xFF000000 | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
}
