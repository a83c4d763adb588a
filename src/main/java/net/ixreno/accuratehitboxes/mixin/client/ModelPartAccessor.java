/*
 * Gives read access to a ModelPart's cube list and its map of named children, so callers can read
 * a part's cubes and walk its child parts.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface ModelPartAccessor {
    @Accessor("cuboids")
    List<ModelPart.Cube> accuratehitboxes$getCuboids();

    @Accessor("children")
    Map<String, ModelPart> accuratehitboxes$getChildren();
}
