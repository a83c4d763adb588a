// Stand-in for GeckoLib 4's GeoEntityRenderer (only the members the project uses; bones are not drawn).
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

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final BakedGeoModel model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, BakedGeoModel model) {
        super(ctx);
        this.model = model;
    }

    /** render: actuallyRender gets the pose stack at the entity's origin. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        RenderType renderType = RenderType.m_110458_(m_5478_(entity));
        actuallyRender(poseStack, entity, model, renderType, bufferSource, bufferSource.m_6299_(renderType), false, partialTick, packedLight, 0, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Turns the model by (180 - body yaw), lifts it by 0.01 and scales it, where the bones would be drawn. */
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only the pose is changed here and then popped again: the buffer, light, overlay and
        // colour go unused and no bone is drawn, where GeckoLib draws each bone with them.
        poseStack.m_85836_();
        float bodyYaw = animatable instanceof LivingEntity living ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_) : 0.0F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_252880_(0.0F, 0.01F, 0.0F);
        scaleModelForRender(scaleWidth, scaleHeight, poseStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack, T animatable, BakedGeoModel model, boolean isReRender, float partialTick, int packedLight, int packedOverlay) {
        poseStack.m_85841_(widthScale, heightScale, widthScale);
    }
}
