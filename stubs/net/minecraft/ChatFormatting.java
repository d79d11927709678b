// Stand-in for Minecraft's ChatFormatting: the colours and formats the mod uses, and stripping of
// section-sign codes.
package net.minecraft;

import java.util.regex.Pattern;

public enum ChatFormatting {
    AQUA, DARK_GRAY, GRAY, LIGHT_PURPLE, RED, YELLOW, BOLD;

    private static final Pattern FORMATTING_CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");

    public boolean isFormat() {
        return this == BOLD;
    }

    public static String stripFormatting(String text) {
        return text == null ? null : FORMATTING_CODE.matcher(text).replaceAll("");
    }
}
