// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();
    protected abstract void m_5697_();

    /** What dragging the slider does. */
    public void setValue(double value) {
        f_93577_ = Math.max(0.0, Math.min(1.0, value));
        // Applies even an unchanged value, while the game applies only changes.
        m_5697_();
        m_5695_();
    }
}
