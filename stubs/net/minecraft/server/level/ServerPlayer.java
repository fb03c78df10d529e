// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.server.level;

import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final ServerStatsCounter stats;

    public ServerPlayer(Level level, ServerStatsCounter stats) {
        super(level);
        this.stats = stats;
    }

    public ServerStatsCounter m_8951_() { return stats; }
}
