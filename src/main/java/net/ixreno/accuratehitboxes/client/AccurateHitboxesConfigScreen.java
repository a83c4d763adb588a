/*
 * Builds the settings screen from ConfigManager's current values and writes them back only when
 * Done is pressed. Its four widgets are added in a fixed order: mode toggle, entity box, colour
 * box, then Done. The tests rely on that order to find them by index. The toggle changes only the
 * screen's own mode field, and the two boxes are read once, on Done, which then saves the file and
 * closes.
 */
package net.ixreno.accuratehitboxes.client;

import java.util.Arrays;
import java.util.List;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Edits the mode, the entity list and the hitbox colour; Done saves them and returns to the
 * parent screen (null closes the screen).
 */
public class AccurateHitboxesConfigScreen extends Screen {
    private final Screen parent;
    /**
     * A working copy of the mode; leaving by Escape instead of Done drops it.
     */
    private String mode;
    private EditBox entitiesBox;
    private EditBox colorBox;

    public AccurateHitboxesConfigScreen(Screen parent) {
        super(Component.m_237113_("Hitbox settings"));
        this.parent = parent;
        this.mode = ConfigManager.getMode();
    }

    @Override
    protected void m_7856_() {
        // Centres the 200-wide widgets: on a 400-wide screen x is 100, so they span 100 to 300.
        int x = this.f_96543_ / 2 - 100;

        // Each press switches between blacklist and whitelist.
        this.m_142416_(Button.m_253074_(modeLabel(), button -> {
            // Any value but whitelist, including an unknown one read from the file, becomes
            // whitelist on the first press.
            mode = "whitelist".equals(mode) ? "blacklist" : "whitelist";
            button.m_93666_(modeLabel());
        }).m_252987_(x, 40, 200, 20).m_253136_());

        // Entity type ids, separated by commas.
        entitiesBox = this.m_142416_(new EditBox(this.f_96547_, x, 80, 200, 20, Component.m_237113_("Entities")));
        entitiesBox.m_94199_(32767);
        entitiesBox.m_94144_(String.join(", ", ConfigManager.getEntities()));

        colorBox = this.m_142416_(new EditBox(this.f_96547_, x, 120, 200, 20, Component.m_237113_("Hitbox colour")));
        colorBox.m_94144_(ConfigManager.getHitboxColor());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> {
            ConfigManager.setMode(mode);
            // Trailing empty pieces are dropped by split, and inner ones such as the gap in "a,,b"
            // by the filter.
            List<String> entities = Arrays.stream(entitiesBox.m_94155_().split(","))
                    .map(String::trim)
                    .filter(id -> !id.isEmpty())
                    .toList();
            ConfigManager.setEntities(entities);
            ConfigManager.setHitboxColor(colorBox.m_94155_().trim());
            ConfigManager.save();
            this.m_7379_();
        }).m_252987_(x, 160, 200, 20).m_253136_());
    }

    private Component modeLabel() {
        return Component.m_237113_("Mode: " + mode);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }
}
