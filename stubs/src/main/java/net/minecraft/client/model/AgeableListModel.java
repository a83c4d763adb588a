// Stand-in for Minecraft's AgeableListModel: head and body parts, scaled and moved for babies.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    private final boolean f_102007_;
    private final float f_170338_, f_170339_, f_102010_, f_102011_, f_102012_;

    /** The baby head and body scales are 2 and the baby body offset 24 pixels, as in most vanilla models. */
    protected AgeableListModel(boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset) {
        this.f_102007_ = scaleHead;
        this.f_170338_ = babyYHeadOffset;
        this.f_170339_ = babyZHeadOffset;
        this.f_102010_ = 2.0F;
        this.f_102011_ = 2.0F;
        this.f_102012_ = 24.0F;
    }

    protected abstract Iterable<ModelPart> m_5607_();

    protected abstract Iterable<ModelPart> m_5608_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        if (f_102610_) {
            poseStack.m_85836_();
            if (f_102007_) {
                float s = 1.5F / f_102010_;
                poseStack.m_85841_(s, s, s);
            }
            poseStack.m_252880_(0.0F, f_170338_ / 16.0F, f_170339_ / 16.0F);
            m_5607_().forEach(part -> part.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha));
            poseStack.m_85849_();
            poseStack.m_85836_();
            float s = 1.0F / f_102011_;
            poseStack.m_85841_(s, s, s);
            poseStack.m_252880_(0.0F, f_102012_ / 16.0F, 0.0F);
            m_5608_().forEach(part -> part.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha));
            poseStack.m_85849_();
        } else {
            m_5607_().forEach(part -> part.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha));
            m_5608_().forEach(part -> part.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha));
        }
    }
}
