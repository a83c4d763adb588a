/*
 * Gives read access, through Mixin invokers and accessors on AgeableListModel, to its head and
 * body part lists and to its child head and body scale and offset fields.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AgeableListModel.class)
public interface AnimalModelAccessor {
    /**
     * Each invoker calls the named method on the model it is cast from, so callers get the same
     * parts that model itself returns.
     */
    @Invoker("getHeadParts")
    Iterable<ModelPart> accuratehitboxes$getHeadParts();

    @Invoker("getBodyParts")
    Iterable<ModelPart> accuratehitboxes$getBodyParts();

    @Accessor("headScaled")
    boolean accuratehitboxes$isHeadScaled();

    @Accessor("childHeadYOffset")
    float accuratehitboxes$getChildHeadYOffset();

    @Accessor("childHeadZOffset")
    float accuratehitboxes$getChildHeadZOffset();

    @Accessor("invertedChildHeadScale")
    float accuratehitboxes$getInvertedChildHeadScale();

    @Accessor("invertedChildBodyScale")
    float accuratehitboxes$getInvertedChildBodyScale();

    @Accessor("childBodyYOffset")
    float accuratehitboxes$getChildBodyYOffset();
}
