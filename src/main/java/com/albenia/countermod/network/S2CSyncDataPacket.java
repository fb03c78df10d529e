/*
 * Carries a counter data tag from server to client, where the tag replaces the contents of the
 * local player's counter capability. handle queues the work onto the main thread and delegates to
 * the nested ClientProxy. Only ClientProxy touches the client game instance.
 */
package com.albenia.countermod.network;

import com.albenia.countermod.config.CounterCapability;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет, отправляемый с сервера на клиент для синхронизации данных счетчика.
 */
public class S2CSyncDataPacket {
    private final CompoundTag nbt;

    public S2CSyncDataPacket(CompoundTag nbt) {
        this.nbt = nbt;
    }

    public static void encode(S2CSyncDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.nbt);
    }

    public static S2CSyncDataPacket decode(FriendlyByteBuf buf) {
        return new S2CSyncDataPacket(buf.m_130260_());
    }

    public static void handle(S2CSyncDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Runs inside queued work so the client player's capability is changed on the main
            // thread.
            ClientProxy.handleDataSync(msg.nbt);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Клиентская обработка синхронизированных данных.
     */
    public static class ClientProxy {
        /**
         * When there is no local player or it lacks the capability, the received data is discarded
         * rather than stored.
         */
        static void handleDataSync(CompoundTag nbt) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                mc.f_91074_.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(counterData -> {
                    // Загружаем данные в capability клиентского игрока.
                    counterData.loadNBT(nbt);
                });
            }
        }
    }
}
