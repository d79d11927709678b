/*
 * Gives Mod Menu a factory that opens the same settings screen, with Mod Menu's screen as its
 * parent.
 */
package dev.ixridex.betterfairysouls.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> ConfigManager.createScreen(parent);
    }
}
