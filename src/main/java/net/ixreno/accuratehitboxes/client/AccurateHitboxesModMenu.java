/*
 * Gives Mod Menu a factory for the config screen through the Mod Menu API.
 */
package net.ixreno.accuratehitboxes.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class AccurateHitboxesModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes its current screen as the parent, unlike the key chord, which passes
        // null.
        return AccurateHitboxesConfigScreen::new;
    }
}
