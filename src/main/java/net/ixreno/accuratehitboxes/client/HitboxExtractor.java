package net.ixreno.accuratehitboxes.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.ixreno.accuratehitboxes.mixin.client.AnimalModelAccessor;
import net.ixreno.accuratehitboxes.mixin.client.ModelPartAccessor;
import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Extracts OrientedBoundingBoxes from vanilla Minecraft model trees.
 * Must be called from inside a rendering hook so that the PoseStack reflects
 * the entity's animation snapshot for this frame.
 */
public class HitboxExtractor {

    /**
     * Recursively walks the ModelPart tree applying each part's intrinsic transform,
     * then registers an OBB for every cuboid it finds.
     */
    public static void walkModelPartTree(ModelPart part, PoseStack matrices, boolean isBlueprint) {
        // Returning here skips this part's whole subtree, children included, before anything
        // touches the matrix stack.
        if (!part.f_104207_) return;

        matrices.m_85836_();

        // Apply this part's pivot translation and rotation
        part.m_104299_(matrices);

        // Parts with no cuboids still pass their transform on to their children below.
        List<ModelPart.Cube> cuboids = ((ModelPartAccessor) (Object) part).accuratehitboxes$getCuboids();
        if (cuboids != null && !cuboids.isEmpty()) {
            // Cube coordinates are in model pixels, 16 per block, so a cube from 0 to 8 becomes a
            // box from 0 to 0.5.
            float s = 0.0625f;

            // Grab the cumulative matrix exactly at this level of the hierarchy.
            PoseStack.Pose entry = matrices.m_85850_();

            // Every cuboid of one part shares the same pose entry, so they all move together.
            for (ModelPart.Cube cuboid : cuboids) {
                AABB box = new AABB(
                        cuboid.f_104335_ * s, cuboid.f_104336_ * s, cuboid.f_104337_ * s,
                        cuboid.f_104338_ * s, cuboid.f_104339_ * s, cuboid.f_104340_ * s
                );
                addHitbox(box, entry, isBlueprint);
            }
        }

        // Children are walked with this part's transform still applied, so each child box stacks
        // its own transform on top of its parent's.
        Map<String, ModelPart> children = ((ModelPartAccessor) (Object) part).accuratehitboxes$getChildren();
        for (ModelPart child : children.values()) {
            walkModelPartTree(child, matrices, isBlueprint);
        }

        matrices.m_85849_();
    }

    /**
     * Entry point: figures out the correct ModelPart root(s) for the given model
     * and kicks off the tree walk.
     *
     * @param model      The EntityModel instance currently being rendered.
     * @param matrices   The PoseStack at the point the model is drawn.
     * @param isBlueprint True when the result should be stored as a blueprint rather
     *                   than into the live entity hitbox list.
     * @param isBaby     True when the entity should use the baby model layout.
     */
    public static void extractFromModel(EntityModel<?> model, PoseStack matrices, boolean isBlueprint, boolean isBaby) {
        // Any exception ends extraction silently. Boxes added before the failure stay in their
        // list.
        try {
            // A hierarchical model has a single root, so one walk covers the whole model.
            if (model instanceof HierarchicalModel<?> singlePart) {
                walkModelPartTree(singlePart.m_142109_(), matrices, isBlueprint);

            } else if (model instanceof AgeableListModel) {
                AnimalModelAccessor accessor = (AnimalModelAccessor) model;

                if (isBaby) {
                    // --- BABY HEAD ---
                    matrices.m_85836_();

                    if (accessor.accuratehitboxes$isHeadScaled()) {
                        // The head is rescaled only when the model asks for it. An inverted scale
                        // of 2.0 gives 1.5 / 2.0 = 0.75.
                        float s = 1.5f / accessor.accuratehitboxes$getInvertedChildHeadScale();
                        matrices.m_85841_(s, s, s);
                    }
                    // Offsets are in pixels, so 16 becomes 1 block. Because the scale comes first,
                    // the offset is itself scaled: at 0.75, 16 pixels move the head 0.75 block.
                    matrices.m_252880_(0, accessor.accuratehitboxes$getChildHeadYOffset() / 16.0f, accessor.accuratehitboxes$getChildHeadZOffset() / 16.0f);

                    for (ModelPart part : accessor.accuratehitboxes$getHeadParts()) walkModelPartTree(part, matrices, isBlueprint);

                    matrices.m_85849_();

                    // --- BABY BODY ---
                    matrices.m_85836_();
                    // Unlike the head, the body scale is always applied. An inverted scale of 2.0
                    // gives a half-size body.
                    float s = 1.0f / accessor.accuratehitboxes$getInvertedChildBodyScale();
                    matrices.m_85841_(s, s, s);
                    matrices.m_252880_(0, accessor.accuratehitboxes$getChildBodyYOffset() / 16.0f, 0);
                    for (ModelPart part : accessor.accuratehitboxes$getBodyParts()) walkModelPartTree(part, matrices, isBlueprint);

                    matrices.m_85849_();

                } else {
                    // --- ADULT RENDERING PATH ---
                    // Adult parts are walked with no extra scale or offset.
                    for (ModelPart part : accessor.accuratehitboxes$getHeadParts()) walkModelPartTree(part, matrices, isBlueprint);

                    for (ModelPart part : accessor.accuratehitboxes$getBodyParts()) walkModelPartTree(part, matrices, isBlueprint);
                }

            } else {
                // Any model that is neither hierarchical nor an ageable list model goes here.
                CitadelHitboxExtractor.extractFromModel(model, matrices, isBlueprint);
            }
        } catch (Exception ignored) {}
    }

    /** Routes the OBB to the blueprint list or the live entity hitbox list. */
    static void addHitbox(AABB box, PoseStack.Pose entry, boolean isBlueprint) {
        // The matrix is copied so later changes to the pose cannot alter the stored box. A zero
        // offset keeps the blueprint independent of the camera.
        if (isBlueprint) {
            HitboxTracker.currentBlueprintBoxes.add(
                    new OrientedBoundingBox(box, new Matrix4f(entry.m_252922_()), Vec3.f_82478_)
            );
        } else if (HitboxTracker.currentlyRenderingEntity != null && HitboxTracker.currentCameraPos != null) {
            // The rotation uses minus the camera yaw, offset by 180 degrees, and then minus the
            // pitch. A yaw of 0 gives a Y rotation of -180 degrees.
            Matrix4f cameraInverse = new Matrix4f()
                    .rotateY((float) Math.toRadians(-HitboxTracker.currentCameraYaw - 180.0F))
                    .rotateX((float) Math.toRadians(-HitboxTracker.currentCameraPitch));
            // The pose is applied to box points first and the camera rotation after it. The camera
            // position becomes the box offset.
            Matrix4f rotationTransform = new Matrix4f().mul(cameraInverse).mul(entry.m_252922_());
            ((IAccurateEntity) HitboxTracker.currentlyRenderingEntity).accuratehitboxes$getHitboxes()
                    .add(new OrientedBoundingBox(box, rotationTransform, HitboxTracker.currentCameraPos));
        }
    }
}
