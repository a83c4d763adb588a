/*
 * Replaces the client attack on an entity that has accurate hitboxes. When the server also runs
 * the mod, it sends an AccurateAttackPacket carrying the target's id, runs the local attack calls
 * except in spectator mode, and cancels the vanilla path. Blacklisted targets, targets with no
 * hitboxes, and servers without the mod all fall through to the vanilla attack unchanged.
 */
package net.ixreno.accuratehitboxes.mixin.client;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.AccurateAttackPacket;
import net.ixreno.accuratehitboxes.network.ForgeNetwork;
import net.ixreno.accuratehitboxes.util.IAccurateEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
public abstract class ClientPlayerInteractionManagerMixin {

    /**
     * The current game type, read to decide whether the local attack calls run.
     */
    @Shadow private GameType f_105197_;

    @Shadow private void m_105297_() {}

    @Inject(method = "attackEntity", at = @At("HEAD"), cancellable = true)
    private void onAttackEntitySendCustom(Player player, Entity target, CallbackInfo ci) {
        if (ConfigManager.isEffectivelyBlacklisted(target)) return;

        if (target instanceof IAccurateEntity accurateEntity) {
            if (!accurateEntity.accuratehitboxes$getHitboxes().isEmpty()) {

                // Only replace the vanilla attack when the server runs the mod too
                if (!ForgeNetwork.INSTANCE.isRemotePresent(Minecraft.m_91087_().m_91403_().m_104910_())) {
                    return;
                }

                // Runs before the packet, as the first step of the replacement attack.
                this.m_105297_();

                // Only the target's numeric id is sent; the server resolves the entity from it.
                ForgeNetwork.INSTANCE.sendToServer(new AccurateAttackPacket(target.m_19879_()));

                // In spectator mode only the packet goes out; the two player calls are skipped.
                if (this.f_105197_ != GameType.SPECTATOR) {
                    player.m_5706_(target);
                    player.m_36334_();
                }

                // Cancelling keeps the vanilla attack from also running for the same click.
                ci.cancel();
            }
        }
    }
}
