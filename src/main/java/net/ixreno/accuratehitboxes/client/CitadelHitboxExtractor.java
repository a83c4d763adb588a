package net.ixreno.accuratehitboxes.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;

import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Extracts OrientedBoundingBoxes from Citadel models while their parts render. Citadel is
 * optional, so its parts and boxes are read by reflection.
 */
public class CitadelHitboxExtractor {

    /**
     * Called at the start of each Citadel part's doRender. While captureCitadelParts is set, every
     * box of the part goes into the live entity list under the pose it is drawn at, and a copy
     * relative to the model's base transform is kept for the blueprint.
     */
    public static void captureRenderedPart(Object part, PoseStack.Pose entry) {
        if (!HitboxTracker.captureCitadelParts) return;

        // Any exception ends this part's capture silently; the part is still drawn.
        try {
            // AdvancedModelBox declares its own public cubeList, BasicModelPart a private one, so
            // the search starts at the part's own class.
            Iterable<?> boxes = (Iterable<?>) field(part.getClass(), "cubeList").get(part);
            // The relative pose drops the camera and the entity's place in the world.
            Matrix4f relativeToModel = new Matrix4f(HitboxTracker.currentModelBaseTransform).invert().mul(entry.m_252922_());

            for (Object modelBox : boxes) {
                // Corners are in model pixels, 16 per block.
                double[] c = new double[6];
                String[] names = {"posX1", "posY1", "posZ1", "posX2", "posY2", "posZ2"};
                for (int i = 0; i < 6; i++) c[i] = field(modelBox.getClass(), names[i]).getDouble(modelBox) / 16.0D;
                AABB box = new AABB(c[0], c[1], c[2], c[3], c[4], c[5]);

                HitboxExtractor.addHitbox(box, entry, false);
                HitboxTracker.renderedCitadelBlueprintBoxes.add(new OrientedBoundingBox(box, relativeToModel, Vec3.f_82478_));
                HitboxTracker.citadelCapturedThisRender = true;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Live boxes were already added while the model rendered, so only a blueprint has work to do:
     * the kept copies are placed under the pose of {@code matrices}.
     */
    public static void extractFromModel(EntityModel<?> model, PoseStack matrices, boolean isBlueprint) {
        if (!isBlueprint) return;
        for (OrientedBoundingBox kept : HitboxTracker.renderedCitadelBlueprintBoxes) {
            HitboxTracker.currentBlueprintBoxes.add(new OrientedBoundingBox(
                    kept.localBox, new Matrix4f(matrices.m_85850_().m_252922_()).mul(kept.transform), Vec3.f_82478_));
        }
    }

    /** A field of the class or its nearest superclass that declares it, made accessible. */
    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field found = c.getDeclaredField(name);
                found.setAccessible(true);
                return found;
            } catch (NoSuchFieldException ignored) {
                // Declared higher up.
            }
        }
        throw new NoSuchFieldException(name);
    }
}
