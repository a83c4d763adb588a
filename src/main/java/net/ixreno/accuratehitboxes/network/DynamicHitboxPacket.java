/*
 * Carries one client's oriented boxes for one entity to the server. The list constructor builds it
 * on the client, encode writes it, the buffer constructor rebuilds it on the server and recomputes
 * validity from the decoded data, and handle stores it in DynamicHitboxManager under the sender's
 * UUID after range checks. Each box is laid out as six doubles, sixteen floats and three doubles,
 * and encode and the buffer constructor must keep that order in step.
 */
package net.ixreno.accuratehitboxes.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Matrix4f;

public final class DynamicHitboxPacket {
    /**
     * Package-visible so ClientBlueprintManager can apply the same cap before sending.
     */
    static final int MAX_BOXES = 512;
    private static final double MAX_TARGET_DISTANCE_SQUARED = 128.0D * 128.0D;
    /**
     * Each box offset must lie within 64 of the sender, compared against the squared value from
     * m_20238_.
     */
    private static final double MAX_OFFSET_DISTANCE_SQUARED = 64.0D * 64.0D;
    private final UUID entityId;
    private final List<OrientedBoundingBox> boxes;
    private final boolean valid;

    public DynamicHitboxPacket(UUID entityId, List<OrientedBoundingBox> boxes) {
        this.entityId = entityId;
        // Copied so the packet's content cannot change after it is built.
        this.boxes = new ArrayList<>(boxes);
        // Only the sender-side flag; it is not sent, and the server relies on the flag recomputed
        // while decoding.
        this.valid = boxes.size() <= MAX_BOXES && boxes.stream().allMatch(DynamicHitboxPacket::isValid);
    }

    public DynamicHitboxPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130259_();
        int size = buf.m_130242_();
        // An out-of-range count yields an empty, invalid packet without reading any box data.
        if (size < 0 || size > MAX_BOXES) {
            this.boxes = List.of();
            this.valid = false;
            return;
        }

        List<OrientedBoundingBox> decoded = new ArrayList<>(size);
        boolean decodedValid = true;
        for (int i = 0; i < size; i++) {
            AABB box = new AABB(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble());
            // Arguments go in the m00, m01 through m33 order that encode writes them.
            Matrix4f matrix = new Matrix4f(
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()
            );
            Vec3 offset = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            OrientedBoundingBox obb = new OrientedBoundingBox(box, matrix, offset);
            decoded.add(obb);
            // Every box is still read after one fails; a single bad box makes the whole packet
            // invalid.
            decodedValid &= isValid(obb);
        }
        this.boxes = decoded;
        this.valid = decodedValid;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(entityId);
        // UUID and count use m_130077_ and m_130130_, which pair with m_130259_ and m_130242_ in
        // the buffer constructor.
        buf.m_130130_(boxes.size());
        for (OrientedBoundingBox obb : boxes) {
            buf.writeDouble(obb.localBox.f_82288_);
            buf.writeDouble(obb.localBox.f_82289_);
            buf.writeDouble(obb.localBox.f_82290_);
            buf.writeDouble(obb.localBox.f_82291_);
            buf.writeDouble(obb.localBox.f_82292_);
            buf.writeDouble(obb.localBox.f_82293_);
            buf.writeFloat(obb.transform.m00()); buf.writeFloat(obb.transform.m01()); buf.writeFloat(obb.transform.m02()); buf.writeFloat(obb.transform.m03());
            buf.writeFloat(obb.transform.m10()); buf.writeFloat(obb.transform.m11()); buf.writeFloat(obb.transform.m12()); buf.writeFloat(obb.transform.m13());
            buf.writeFloat(obb.transform.m20()); buf.writeFloat(obb.transform.m21()); buf.writeFloat(obb.transform.m22()); buf.writeFloat(obb.transform.m23());
            buf.writeFloat(obb.transform.m30()); buf.writeFloat(obb.transform.m31()); buf.writeFloat(obb.transform.m32()); buf.writeFloat(obb.transform.m33());
            buf.writeDouble(obb.offset.f_82479_);
            buf.writeDouble(obb.offset.f_82480_);
            buf.writeDouble(obb.offset.f_82481_);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is taken before enqueueWork; all checks and the store run in the queued task.
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            if (!valid || sender == null || boxes.isEmpty()) {
                return;
            }

            // The entity must be found through the sender's m_284548_ and m_8791_; unknown UUIDs
            // are ignored.
            Entity entity = sender.m_284548_().m_8791_(entityId);
            if (entity == null || ConfigManager.isBlacklisted(entity) || sender.m_20280_(entity) > MAX_TARGET_DISTANCE_SQUARED) {
                return;
            }
            // One offset beyond 64 discards the whole packet, not just that box.
            for (OrientedBoundingBox obb : boxes) {
                if (sender.m_20238_(obb.offset) > MAX_OFFSET_DISTANCE_SQUARED) {
                    return;
                }
            }
            // Stamped with the server's game time, which DynamicHitboxManager later measures its
            // ten-tick freshness against.
            DynamicHitboxManager.put(sender.m_20148_(), entityId, boxes, sender.m_9236_().m_46467_());
        });
        // Marked handled right away, before the queued work runs.
        context.setPacketHandled(true);
    }

    /**
     * Rejects NaN or infinite corners or offset, any of m_82362_, m_82376_ or m_82385_ above 256,
     * and any matrix entry that is not finite or whose magnitude exceeds 4096; exactly 256 or 4096
     * still passes.
     */
    private static boolean isValid(OrientedBoundingBox obb) {
        double[] values = {
                obb.localBox.f_82288_, obb.localBox.f_82289_, obb.localBox.f_82290_,
                obb.localBox.f_82291_, obb.localBox.f_82292_, obb.localBox.f_82293_,
                obb.offset.f_82479_, obb.offset.f_82480_, obb.offset.f_82481_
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
