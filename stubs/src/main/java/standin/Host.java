// Stand-in host's start (part of the stand-in host, not the game): loads the @Mod class as FML does, then joins a client and an integrated server.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;

import org.spongepowered.asm.mixin.MixinEnvironment;

public record Host(Minecraft client, ServerLevel serverLevel, ServerPlayer serverPlayer, Connection connection) {

    /** Constructs the mod, registers its keys, creates both sides with the player and logs it in. */
    public static Host start(String modClass) throws ReflectiveOperationException {
        ((EventBus) MinecraftForge.EVENT_BUS).shutdown();
        ((EventBus) FMLJavaModLoadingContext.get().getModEventBus()).shutdown();
        Class<?> mod = Class.forName(modClass);
        if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not a @Mod class");
        mod.getConstructor().newInstance();

        Minecraft client = new Minecraft();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterKeyMappingsEvent(client.f_91066_));

        // The login handshake: each channel whose versions both sides accept is present on both.
        Connection connection = new Connection();
        NetworkRegistry.CHANNELS.stream()
                .filter(channel -> channel.clientAccepted.test(channel.version.get()) && channel.serverAccepted.test(channel.version.get()))
                .forEach(channel -> connection.remoteChannels.add(channel.name));

        ServerLevel serverLevel = new ServerLevel();
        ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
        serverPlayer.connection = connection;
        connection.player = serverPlayer;
        serverLevel.m_7967_(serverPlayer);

        ClientLevel level = new ClientLevel();
        ClientPacketListener listener = new ClientPacketListener(connection);
        LocalPlayer player = new LocalPlayer(level, listener);
        player.m_20234_(serverPlayer.m_19879_());
        player.m_20084_(serverPlayer.m_20148_());
        level.m_7967_(player);
        client.f_91073_ = level;
        client.f_91074_ = player;
        client.f_91075_ = player;
        client.f_91072_ = new MultiPlayerGameMode(listener);
        client.isLocalServer = true;

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        return new Host(client, serverLevel, serverPlayer, connection);
    }

    /** One game tick: the client's, then the server level's. */
    public void tick() {
        client.m_91398_();
        serverLevel.tickTime();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Host host = start(args[0]);
        // Applies every mixin to its target now, as a check that each one applies.
        MixinEnvironment.getCurrentEnvironment().audit();
        host.tick();
        host.client().frame(1.0F);
        System.out.println("Stand-in host: " + args[0] + " started, its mixins applied; one tick and one frame ran");
    }
}
