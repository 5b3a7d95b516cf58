// Stand-in for Minecraft 1.20.1's PoseStack: a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps only one summed translation per level; Minecraft's keeps full pose and normal matrices.
 */
public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void m_85836_() {
        pushPose();
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    public void m_252880_(float x, float y, float z) {
        translate(x, y, z);
    }

    public void popPose() {
        poses.pop();
    }

    public void m_85849_() {
        popPose();
    }

    public int x(int x) {
        return Math.round(x + poses.peek()[0]);
    }

    public int y(int y) {
        return Math.round(y + poses.peek()[1]);
    }
}
