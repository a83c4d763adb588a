// Stand-in for Minecraft's RenderType: a named kind of buffer.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110504_() { return LINES; }

    /** entityCutoutNoCull: one type per texture. */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull " + texture); }

    @Override
    public String toString() { return name; }
}
