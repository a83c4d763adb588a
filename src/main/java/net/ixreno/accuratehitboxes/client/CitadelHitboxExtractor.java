package net.ixreno.accuratehitboxes.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Extracts OrientedBoundingBoxes from Citadel models (BasicModelPart, AdvancedModelBox).
 * Citadel parts are captured while they render: the two Citadel mixins call
 * {@link #captureRenderedPart} at the start of each part's doRender, with the pose the part is
 * drawn at. Citadel is optional, so its classes are only ever reached by reflection.
 */
public class CitadelHitboxExtractor {

    /** Citadel's box list field: AdvancedModelBox declares its own public one, BasicModelPart a private one. */
    private static final String CUBE_LIST_FIELD = "cubeList";

    /** A box's corners, in model pixels. */
    private static final String[] CORNER_FIELDS = {"posX1", "posY1", "posZ1", "posX2", "posY2", "posZ2"};

    /** The cubeList field found for each part class (empty when the class has none). */
    private static final Map<Class<?>, Optional<Field>> cubeListFields = new ConcurrentHashMap<>();

    /** The six corner fields found for each box class (empty when one is missing). */
    private static final Map<Class<?>, Optional<Field[]>> cornerFields = new ConcurrentHashMap<>();

    /**
     * Captures every box of a Citadel part as it is drawn. Only runs while HitboxTracker's
     * captureCitadelParts is set (around the model's render of a tracked entity): each box goes
     * into the live entity list under the pose it is drawn at, and a copy relative to the model's
     * base transform is kept for the blueprint.
     *
     * @param part  The BasicModelPart or AdvancedModelBox being drawn.
     * @param entry The pose its doRender received.
     */
    public static void captureRenderedPart(Object part, PoseStack.Pose entry) {
        if (!HitboxTracker.captureCitadelParts || part == null || entry == null) return;

        // Any exception ends this part's capture silently, so the part is still drawn.
        try {
            Field cubeListField = findCubeListField(part.getClass());
            if (cubeListField == null) return;

            Object cubeList = cubeListField.get(part);
            if (!(cubeList instanceof Iterable<?> boxes)) return;

            Matrix4f pose = entry.m_252922_();

            // The blueprint copy is the part's pose relative to the model's base pose, so the
            // camera and the entity's place in the world drop out of it.
            Matrix4f relativeToModel = null;
            if (HitboxTracker.currentModelBaseTransform != null) {
                relativeToModel = new Matrix4f(HitboxTracker.currentModelBaseTransform).invert().mul(pose);
            }

            // Box corners are in model pixels, 16 per block.
            float s = 0.0625f;

            for (Object modelBox : boxes) {
                if (modelBox == null) continue;
                Field[] corners = findCornerFields(modelBox.getClass());
                if (corners == null) continue;

                AABB box = new AABB(
                        corners[0].getDouble(modelBox) * s, corners[1].getDouble(modelBox) * s, corners[2].getDouble(modelBox) * s,
                        corners[3].getDouble(modelBox) * s, corners[4].getDouble(modelBox) * s, corners[5].getDouble(modelBox) * s
                );

                HitboxExtractor.addHitbox(box, entry, false);

                if (relativeToModel != null) {
                    HitboxTracker.renderedCitadelBlueprintBoxes.add(
                            new OrientedBoundingBox(box, relativeToModel, Vec3.f_82478_)
                    );
                }
                HitboxTracker.citadelCapturedThisRender = true;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Entry point for a Citadel model, called by HitboxExtractor for any model that is neither
     * hierarchical nor an ageable list model. Live boxes were already added while the model
     * rendered, so only a blueprint has work to do: the kept copies are placed under the pose of
     * {@code matrices}.
     *
     * @param model       The EntityModel instance that was rendered.
     * @param matrices    The PoseStack that stands for the model's base pose.
     * @param isBlueprint True when the result should be stored as a blueprint.
     */
    public static void extractFromModel(EntityModel<?> model, PoseStack matrices, boolean isBlueprint) {
        if (!isBlueprint || !HitboxTracker.citadelCapturedThisRender) return;

        Matrix4f base = matrices.m_85850_().m_252922_();
        for (OrientedBoundingBox kept : HitboxTracker.renderedCitadelBlueprintBoxes) {
            HitboxTracker.currentBlueprintBoxes.add(
                    new OrientedBoundingBox(kept.localBox, new Matrix4f(base).mul(kept.transform), Vec3.f_82478_)
            );
        }
    }

    /**
     * Finds the cubeList field, walking up from the part's own class, so that AdvancedModelBox's
     * own public list is found before BasicModelPart's private one.
     */
    private static Field findCubeListField(Class<?> partClass) {
        return cubeListFields.computeIfAbsent(partClass, cls -> Optional.ofNullable(findField(cls, CUBE_LIST_FIELD))).orElse(null);
    }

    /** Finds a box class's six corner fields, each looked up from the class upwards. */
    private static Field[] findCornerFields(Class<?> boxClass) {
        return cornerFields.computeIfAbsent(boxClass, cls -> {
            Field[] fields = new Field[CORNER_FIELDS.length];
            for (int i = 0; i < CORNER_FIELDS.length; i++) {
                fields[i] = findField(cls, CORNER_FIELDS[i]);
                if (fields[i] == null) return Optional.empty();
            }
            return Optional.of(fields);
        }).orElse(null);
    }

    /** A declared field of the class or one of its superclasses, made accessible; null if none. */
    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Not declared here; try the superclass.
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
