// Stand-in of Minecraft 1.20.1, not the game: prints each draw instead of rendering it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        float[] p = pose.last();
        // The game draws its missing-texture pattern for an absent texture, while this stub only
        // tags the printed line with MISSING.
        boolean found = getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
        System.out.println("blit " + texture + " at " + Math.round(p[0] + p[2] * x) + "," + Math.round(p[1] + p[3] * y)
                + " size " + Math.round(p[2] * w) + "x" + Math.round(p[3] * h) + (found ? "" : " MISSING"));
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        float[] p = pose.last();
        System.out.println("text \"" + text + "\" at " + Math.round(p[0] + p[2] * x) + "," + Math.round(p[1] + p[3] * y) + " scale " + p[2]);
        return x + font.m_92895_(text);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        String s = text.getString();
        m_280056_(font, s, centreX - font.m_92895_(s) / 2, y, colour, true);
    }

    public void fill(int x1, int y1, int x2, int y2) {
        System.out.println("fill " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }
}
