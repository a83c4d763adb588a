// Stand-in for Minecraft's Minecraft: the client's singleton, its tick (with Forge's tick events) and its frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft f_90981_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public final GameRenderer f_91063_;
    public final LevelRenderer f_91060_;
    private final Window f_90990_ = new Window(1L);
    private final RenderBuffers f_91058_ = new RenderBuffers();
    private final EntityRenderDispatcher f_91061_ = new EntityRenderDispatcher();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public MultiPlayerGameMode f_91072_;
    public Entity f_91075_;
    public Entity f_91076_;
    public HitResult f_91077_;
    public Screen f_91080_;
    /** True when the client plays on its own integrated server. */
    public boolean isLocalServer;

    public Minecraft() {
        f_90981_ = this;
        this.f_91063_ = new GameRenderer(this);
        this.f_91060_ = new LevelRenderer(this);
    }

    public static Minecraft m_91087_() { return f_90981_; }
    public Window m_91268_() { return f_90990_; }
    public RenderBuffers m_91269_() { return f_91058_; }
    public EntityRenderDispatcher m_91290_() { return f_91061_; }
    public Entity m_91288_() { return f_91075_; }
    public boolean m_91090_() { return isLocalServer; }
    /**
     * Reads only the option, where Minecraft also counts the player's reduced-debug flag.
     */
    public boolean m_91299_() { return f_91066_.reducedDebugInfo; }

    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : f_91074_.f_108617_;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        // The size is a fixed 854 by 480, where Minecraft passes the window's scaled GUI size.
        if (screen != null) screen.m_6575_(this, 854, 480);
    }

    /** tick: Forge's client tick events around the level's tick. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Only tickTime runs on the level between the two events, while Minecraft's tick also
        // ticks entities, the screen and key bindings.
        if (f_91073_ != null) f_91073_.tickTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the level seen from the camera entity. */
    public void frame(float partialTick) {
        f_91063_.m_109089_(partialTick, 0L, new PoseStack());
    }
}
