/*
 * Sends one blueprint, the model-space boxes for an entity type key, from a client to the server.
 * The list constructor and encode run on the client; the buffer constructor decodes on the server
 * and recomputes validity with isValid, and handle stores the result in
 * BlueprintManager.serverBlueprints. Unlike DynamicHitboxPacket no offset is sent: every decoded
 * box gets Vec3.f_82478_, and the hit check later adds the entity's own transform and position. A
 * key is stored only the first time it arrives.
 */
package net.ixreno.accuratehitboxes.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.ixreno.accuratehitboxes.AccurateHitboxes;
import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Matrix4f;

public class StaticBlueprintPacket {
    /**
     * Checked in both constructors; 1000 boxes is the largest accepted blueprint.
     */
    private static final int MAX_BOXES = 1000;
    private final String entityTypeId;
    private final List<OrientedBoundingBox> boxes;
    private final boolean valid;

    public StaticBlueprintPacket(String entityTypeId, List<OrientedBoundingBox> boxes) {
        this.entityTypeId = entityTypeId;
        // The caller's list is kept as is, not copied.
        this.boxes = boxes;
        this.valid = boxes.size() <= MAX_BOXES && boxes.stream().allMatch(StaticBlueprintPacket::isValid);
    }

    public StaticBlueprintPacket(FriendlyByteBuf buf) {
        this.entityTypeId = buf.m_130136_(256);
        // Read with readInt, four fixed bytes, to match writeInt in encode; DynamicHitboxPacket
        // encodes its count differently.
        int size = buf.readInt();
        this.boxes = new ArrayList<>();
        // A negative count is marked invalid here, and the loop below then runs zero times.
        boolean decodedValid = size >= 0 && size <= MAX_BOXES;
        
        // Counts above 1000 skip reading boxes, leaving the packet invalid and empty.
        if (size <= MAX_BOXES) { 
            for (int i = 0; i < size; i++) {
                AABB box = new AABB(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble());
                
                Matrix4f matrix = new Matrix4f(
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()
                );

                OrientedBoundingBox obb = new OrientedBoundingBox(box, matrix, Vec3.f_82478_);
                boxes.add(obb);
                // One bad box makes the whole packet invalid, but the remaining boxes are still
                // read.
                decodedValid &= isValid(obb);
            }
        }
        this.valid = decodedValid;
    }

    /**
     * Writes six corners and sixteen matrix entries per box in the order the buffer constructor
     * reads them; the offset is left out.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(entityTypeId);
        buf.writeInt(boxes.size());
        for (OrientedBoundingBox obb : boxes) {
            buf.writeDouble(obb.localBox.f_82288_); buf.writeDouble(obb.localBox.f_82289_); buf.writeDouble(obb.localBox.f_82290_);
            buf.writeDouble(obb.localBox.f_82291_); buf.writeDouble(obb.localBox.f_82292_); buf.writeDouble(obb.localBox.f_82293_);
            
            buf.writeFloat(obb.transform.m00()); buf.writeFloat(obb.transform.m01()); buf.writeFloat(obb.transform.m02()); buf.writeFloat(obb.transform.m03());
            buf.writeFloat(obb.transform.m10()); buf.writeFloat(obb.transform.m11()); buf.writeFloat(obb.transform.m12()); buf.writeFloat(obb.transform.m13());
            buf.writeFloat(obb.transform.m20()); buf.writeFloat(obb.transform.m21()); buf.writeFloat(obb.transform.m22()); buf.writeFloat(obb.transform.m23());
            buf.writeFloat(obb.transform.m30()); buf.writeFloat(obb.transform.m31()); buf.writeFloat(obb.transform.m32()); buf.writeFloat(obb.transform.m33());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The key's entity type is the key less BlueprintPose's baby and swimming suffixes
        String typeId = entityTypeId.replaceFirst("(_baby)?(_pose_swimming)?$", "");
        // In the queued task, the stripped typeId must pass m_7804_ on f_256780_ and not be
        // blacklisted, while the full key is what gets stored; for example
        // "minecraft:pig_baby_pose_swimming" is checked as "minecraft:pig".
        ctx.get().enqueueWork(() -> {
            if (!valid || boxes.isEmpty() || ctx.get().getSender() == null
                    || !BuiltInRegistries.f_256780_.m_7804_(new ResourceLocation(typeId)) || ConfigManager.isBlacklisted(typeId)) {
                return;
            }
            // First write wins: a later packet for a stored key is dropped without a log line, so
            // the first accepted blueprint stays in place.
            if (!BlueprintManager.serverBlueprints.containsKey(entityTypeId)) {
                // The decoded list itself is stored, not a copy.
                BlueprintManager.serverBlueprints.put(entityTypeId, this.boxes);
                AccurateHitboxes.LOGGER.info("Registered static geometry blueprint for " + entityTypeId + " (" + boxes.size() + " parts)");
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Same limits as DynamicHitboxPacket.isValid minus the offset check, since no offset is sent:
     * finite corners, none of m_82362_, m_82376_ or m_82385_ above 256, and matrix entries finite
     * with magnitude at most 4096.
     */
    private static boolean isValid(OrientedBoundingBox obb) {
        double[] values = {
                obb.localBox.f_82288_, obb.localBox.f_82289_, obb.localBox.f_82290_,
                obb.localBox.f_82291_, obb.localBox.f_82292_, obb.localBox.f_82293_
        };
        for (double value : values) {
            if (!Double.isFinite(value)) {
                return false;
            }
        }
        if (obb.localBox.m_82362_() > 256.0D
                || obb.localBox.m_82376_() > 256.0D
                || obb.localBox.m_82385_() > 256.0D) {
            return false;
        }
        float[] matrix = {
                obb.transform.m00(), obb.transform.m01(), obb.transform.m02(), obb.transform.m03(),
                obb.transform.m10(), obb.transform.m11(), obb.transform.m12(), obb.transform.m13(),
                obb.transform.m20(), obb.transform.m21(), obb.transform.m22(), obb.transform.m23(),
                obb.transform.m30(), obb.transform.m31(), obb.transform.m32(), obb.transform.m33()
        };
        for (float value : matrix) {
            if (!Float.isFinite(value) || Math.abs(value) > 4096.0F) {
                return false;
            }
        }
        return true;
    }
}
