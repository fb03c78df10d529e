// Stand-in of Minecraft 1.20.1, not the game: a stack of 2D translations and scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    // each pose is {translateX, translateY, scaleX, scaleY}
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[]{0, 0, 1, 1});
    }

    public void m_85836_() { poses.push(last().clone()); }
    public void m_85849_() { poses.pop(); }

    /**
     * Ignores z, which the game's pose stack also translates.
     */
    public void m_252880_(float x, float y, float z) {
        float[] p = last();
        p[0] += p[2] * x;
        p[1] += p[3] * y;
    }

    public void m_85841_(float x, float y, float z) {
        last()[2] *= x;
        last()[3] *= y;
    }

    public float[] last() { return poses.peek(); }
}
