// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level level) {
        super(level);
    }

    /** Shows the message in the player's chat. */
    public void m_213846_(Component message) {
        System.out.println("chat: " + message.getString());
    }
}
