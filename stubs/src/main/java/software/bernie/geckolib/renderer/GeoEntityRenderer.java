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

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Draws a GeckoLib entity: from the entity's origin, a yaw turn of (180 - body yaw), a lift of 0.01,
 * the renderer's width/height scale, then each bone's transform and its cubes' vertices.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final BakedGeoModel model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, BakedGeoModel model) {
        super(ctx);
        this.model = model;
    }

    public BakedGeoModel getGeoModel() {
        return model;
    }

    /** Stand-in only, for tests: sets the width and height scale. */
    public GeoEntityRenderer<T> withScale(float width, float height) {
        this.scaleWidth = width;
        this.scaleHeight = height;
        return this;
    }

    /** render: the pose stack is passed on as received (the entity's origin). */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        RenderType renderType = RenderType.m_110504_();
        VertexConsumer buffer = bufferSource == null ? null : bufferSource.m_6299_(renderType);
        actuallyRender(poseStack, entity, model, renderType, bufferSource, buffer, false, partialTick, packedLight, 0, 1.0F, 1.0F, 1.0F, 1.0F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** Turns, lifts and scales the model, then draws every top-level bone. */
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        float bodyYaw = 0.0F;
        if (animatable instanceof LivingEntity living) {
            bodyYaw = Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_);
        }
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_252880_(0.0F, 0.01F, 0.0F);
        scaleModelForRender(scaleWidth, scaleHeight, poseStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, bone, buffer, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** Scales the model by width, height, width. */
    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack, T animatable, BakedGeoModel model, boolean isReRender, float partialTick, int packedLight, int packedOverlay) {
        if (!isReRender && (widthScale != 1.0F || heightScale != 1.0F)) {
            poseStack.m_85841_(widthScale, heightScale, widthScale);
        }
    }

    /**
     * A hidden bone is skipped with its children. Otherwise: to the bone's position, to its pivot
     * (pixels, X negated, /16), rotate Z then Y then X, scale, back from the pivot; then its cubes, then its children.
     */
    protected void renderRecursively(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, float red, float green, float blue, float alpha) {
        if (bone.isHidden()) return;
        poseStack.m_85836_();
        poseStack.m_252880_(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F);
        poseStack.m_252880_(-bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(bone.getRotZ()));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(bone.getRotY()));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(bone.getRotX()));
        poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.m_252880_(bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);

        for (GeoCube cube : bone.getCubes()) {
            poseStack.m_85836_();
            renderCube(poseStack, cube, buffer, red, green, blue, alpha);
            poseStack.m_85849_();
        }
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(poseStack, child, buffer, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** About the cube's own pivot (pixels, /16): rotate Z then Y then X; then its vertices. */
    protected void renderCube(PoseStack poseStack, GeoCube cube, VertexConsumer buffer, float red, float green, float blue, float alpha) {
        float px = (float) cube.pivot().f_82479_ / 16.0F;
        float py = (float) cube.pivot().f_82480_ / 16.0F;
        float pz = (float) cube.pivot().f_82481_ / 16.0F;
        poseStack.m_252880_(px, py, pz);
        poseStack.m_252781_(Axis.f_252403_.m_252961_((float) cube.rotation().f_82481_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) cube.rotation().f_82480_));
        poseStack.m_252781_(Axis.f_252529_.m_252961_((float) cube.rotation().f_82479_));
        poseStack.m_252880_(-px, -py, -pz);

        if (buffer == null) return;
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            for (GeoVertex vertex : quad.vertices()) {
                Vector3f p = vertex.position();
                buffer.m_252986_(pose, p.x, p.y, p.z).m_85950_(red, green, blue, alpha).m_5752_();
            }
        }
    }
}
