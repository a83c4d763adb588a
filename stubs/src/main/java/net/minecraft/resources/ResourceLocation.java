// Stand-in for Minecraft's ResourceLocation: a namespace and a path.
package net.minecraft.resources;

public class ResourceLocation {
    private final String f_135804_;
    private final String f_135805_;

    /**
     * Accepts any characters; Minecraft's constructor throws ResourceLocationException on invalid
     * ones.
     */
    public ResourceLocation(String namespace, String path) {
        this.f_135804_ = namespace;
        this.f_135805_ = path;
    }

    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return f_135804_ + ":" + f_135805_;
    }
}
