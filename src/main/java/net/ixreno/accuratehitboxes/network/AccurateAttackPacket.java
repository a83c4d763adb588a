package net.ixreno.accuratehitboxes.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent in place of the vanilla attack when the client hit one of the target's accurate hitboxes.
 */
public final class AccurateAttackPacket {
    private static final double MAX_ATTACK_DISTANCE_SQUARED = 8.0D * 8.0D;
    private final int entityId;

    public AccurateAttackPacket(int entityId) {
        this.entityId = entityId;
    }

    public AccurateAttackPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            if (sender == null) {
                return;
            }

            Entity target = sender.m_284548_().m_6815_(entityId);
            // Unknown ids, the sender itself and targets beyond melee reach are ignored.
            if (target == null || target == sender || sender.m_20280_(target) > MAX_ATTACK_DISTANCE_SQUARED) {
                return;
            }
            sender.m_5706_(target);
        });
        context.setPacketHandled(true);
    }
}
