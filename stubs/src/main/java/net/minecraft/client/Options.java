// Stand-in for Minecraft's Options.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public boolean reducedDebugInfo;
    /**
     * Stays first person: no setter.
     */
    private CameraType f_92111_ = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return f_92111_; }
}
