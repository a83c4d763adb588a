// Stand-in for Minecraft's EntityRendererProvider (its Context only).
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
    class Context {
        public Context() {
        }
    }
}
