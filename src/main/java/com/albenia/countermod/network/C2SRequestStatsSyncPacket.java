/*
 * Carries no payload: a client sends it to ask the server to refresh the sender's death count from
 * the game statistics and send the counter data back. On the server thread, the handler writes the
 * stat into the player's counter capability. It then stores a serialized copy in persistent data
 * under the shared key and replies with an S2CSyncDataPacket holding a second serialization.
 */
package com.albenia.countermod.network;

import com.albenia.countermod.config.CounterCapability;
import com.albenia.countermod.core.EventHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraftforge.network.NetworkEvent;

public class C2SRequestStatsSyncPacket {

    /**
     * Nothing is written because the packet has no fields, so decode only builds a fresh empty
     * instance.
     */
    public static void encode(C2SRequestStatsSyncPacket msg, FriendlyByteBuf buf) {}

    public static C2SRequestStatsSyncPacket decode(FriendlyByteBuf buf) {
        return new C2SRequestStatsSyncPacket();
    }

    public static void handle(C2SRequestStatsSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player, nothing is updated and no reply is sent.
            if (player == null) return;

            player.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(counterData -> {
                // Читаем данные статистики напрямую с игрока
                int minecraftDeathCount = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12935_));
                counterData.setDeathCount(minecraftDeathCount);

                // Сохраняем данные в persistent data игрока
                CompoundTag updatedNbt = new CompoundTag();
                counterData.saveNBT(updatedNbt);
                player.getPersistentData().m_128365_(EventHandler.COUNTER_NBT_KEY, updatedNbt);

                // A second tag is serialized so that the outgoing packet does not share the tag
                // object just stored in persistent data.
                CompoundTag nbtToSend = new CompoundTag();
                counterData.saveNBT(nbtToSend);
                PacketHandler.sendToPlayer(new S2CSyncDataPacket(nbtToSend), player);
            });
        });
        // The packet is marked handled at once, while the queued work runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
