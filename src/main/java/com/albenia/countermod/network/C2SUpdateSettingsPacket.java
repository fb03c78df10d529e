/*
 * The client serializes its counter data into a tag when the packet is built. The server
 * overwrites the sender's capability with that tag and stores the same tag in persistent data.
 * encode and decode pass the tag through unchanged. decode uses the private constructor so the
 * received tag is kept as the packet's field.
 */
package com.albenia.countermod.network;

import com.albenia.countermod.config.CounterCapability;
import com.albenia.countermod.core.EventHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет, отправляемый с клиента на сервер для обновления данных игрока.
 */
public class C2SUpdateSettingsPacket {
    private final CompoundTag nbt;

    public C2SUpdateSettingsPacket(CounterCapability.CounterData data) {
        this.nbt = new CompoundTag();
        data.saveNBT(nbt);
    }

    /**
     * Used only by decode, so a received tag is wrapped without being serialized again.
     */
    private C2SUpdateSettingsPacket(CompoundTag nbt) {
        this.nbt = nbt;
    }

    public static void encode(C2SUpdateSettingsPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.nbt);
    }

    public static C2SUpdateSettingsPacket decode(FriendlyByteBuf buf) {
        return new C2SUpdateSettingsPacket(buf.m_130260_());
    }

    public static void handle(C2SUpdateSettingsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The persistent data write sits outside ifPresent, so the tag is stored even when the
            // player has no counter capability.
            if (player != null) {
                player.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(counterData -> {
                    // Загружаем данные из NBT в capability сервера.
                    counterData.loadNBT(msg.nbt);
                });

                // Сохраняем обновленные данные в persistent data игрока.
                player.getPersistentData().m_128365_(EventHandler.COUNTER_NBT_KEY, msg.nbt);
            }
        });
        // The packet is marked handled immediately, even though the update runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
