/*
 * Owns the one mod channel and the helpers that send packets over it. register must run before
 * anything is sent. It assigns ids 0, 1 and 2 in call order, so client and server must register
 * the same packets in the same sequence.
 */
package com.albenia.countermod.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each side accepts the other only when its version string equals this one exactly, so peers
     * with different values refuse the channel.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("countermod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Inserting a packet anywhere but the end shifts the ids of every packet after it.
        int packetId = 0;
        INSTANCE.registerMessage(packetId++, C2SUpdateSettingsPacket.class, C2SUpdateSettingsPacket::encode, C2SUpdateSettingsPacket::decode, C2SUpdateSettingsPacket::handle);
        INSTANCE.registerMessage(packetId++, S2CSyncDataPacket.class, S2CSyncDataPacket::encode, S2CSyncDataPacket::decode, S2CSyncDataPacket::handle);
        INSTANCE.registerMessage(packetId++, C2SRequestStatsSyncPacket.class, C2SRequestStatsSyncPacket::encode, C2SRequestStatsSyncPacket::decode, C2SRequestStatsSyncPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // Delivers the message only to this player's connection.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
