// Stand-in for GeckoLib 4's GeoEntityRenderer (only the members the project uses).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Draws from the entity's origin: a turn of (180 - body yaw), a lift of 0.01, the width/height scale, then the bones. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final BakedGeoModel model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, BakedGeoModel model) {
        super(ctx);
        this.model = model;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        RenderType renderType = RenderType.m_110458_(m_5478_(entity));
        actuallyRender(poseStack, entity, model, renderType, bufferSource, bufferSource.m_6299_(renderType), false, partialTick, packedLight, 0, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        float bodyYaw = animatable instanceof LivingEntity living ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_) : 0.0F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_252880_(0.0F, 0.01F, 0.0F);
        scaleModelForRender(scaleWidth, scaleHeight, poseStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);
        for (GeoBone bone : model.topLevelBones()) renderRecursively(poseStack, bone, buffer);
        poseStack.m_85849_();
    }

    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack, T animatable, BakedGeoModel model, boolean isReRender, float partialTick, int packedLight, int packedOverlay) {
        poseStack.m_85841_(widthScale, heightScale, widthScale);
    }

    /** A hidden bone is skipped with its children; pivots and positions are in pixels with X negated. */
    protected void renderRecursively(PoseStack poseStack, GeoBone bone, VertexConsumer buffer) {
        if (bone.isHidden()) return;
        poseStack.m_85836_();
        poseStack.m_252880_(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F);
        rotateAbout(poseStack, new Vec3(-bone.getPivotX(), bone.getPivotY(), bone.getPivotZ()), new Vec3(bone.getRotX(), bone.getRotY(), bone.getRotZ()),
                bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        for (GeoCube cube : bone.getCubes()) {
            poseStack.m_85836_();
            rotateAbout(poseStack, cube.pivot(), cube.rotation(), 1.0F, 1.0F, 1.0F);
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) continue;
                for (GeoVertex vertex : quad.vertices()) {
                    buffer.m_252986_(poseStack.m_85850_().m_252922_(), vertex.position().x, vertex.position().y, vertex.position().z).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
                }
            }
            poseStack.m_85849_();
        }
        for (GeoBone child : bone.getChildBones()) renderRecursively(poseStack, child, buffer);
        poseStack.m_85849_();
    }

    /** To the pivot (pixels), rotate Z then Y then X (radians), scale, back from the pivot. */
    private static void rotateAbout(PoseStack poseStack, Vec3 pivot, Vec3 rotation, float scaleX, float scaleY, float scaleZ) {
        poseStack.m_85837_(pivot.f_82479_ / 16.0D, pivot.f_82480_ / 16.0D, pivot.f_82481_ / 16.0D);
        poseStack.m_252781_(Axis.f_252403_.m_252961_((float) rotation.f_82481_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) rotation.f_82480_));
        poseStack.m_252781_(Axis.f_252529_.m_252961_((float) rotation.f_82479_));
        poseStack.m_85841_(scaleX, scaleY, scaleZ);
        poseStack.m_85837_(-pivot.f_82479_ / 16.0D, -pivot.f_82480_ / 16.0D, -pivot.f_82481_ / 16.0D);
    }
}
