package com.albenia.countermod.core;

import com.albenia.countermod.config.CounterCapability;
import com.albenia.countermod.network.PacketHandler;
import com.albenia.countermod.network.S2CSyncDataPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventHandler {

    public static final String COUNTER_NBT_KEY = "countermod.data";
    /**
     * One shared source picks the random death sounds.
     */
    private static final RandomSource random = RandomSource.m_216327_();

    /**
     * Attaches the PlayerCounterData capability to all players when the game first initializes them.
     */
    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Attaches the capability to every Player on both the client and the server.
        if (event.getObject() instanceof Player) {
            event.addCapability(CounterCapability.ID, new CounterCapability.Provider());
        }
    }

    /**
     * Copies all our persistent data over when a player dies or leaves the End.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Only act on death or when the original player was in the End
        if (!event.isWasDeath() && event.getOriginal().m_9236_().m_46472_() != Level.f_46430_) {
            return;
        }

        // The new player's capability starts at defaults. The counter tag under COUNTER_NBT_KEY
        // comes across inside the persistent data, and syncDataToClient then reloads the
        // capability from it.
        CompoundTag originalPersistentData = event.getOriginal().getPersistentData();
        event.getEntity().getPersistentData().m_128391_(originalPersistentData);

        // When a player respawns, we need to tell their client the new data
        if (event.getEntity() instanceof ServerPlayer player) {
            syncDataToClient(player);
        }
    }

    /**
     * Syncs stats and data to the client when they log in.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Check if death count needs to be synced from vanilla stats
            player.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(data -> {
                // Runs once per player. The flag is saved, so later logins skip this step.
                if (!data.hasSyncedStats()) {
                    int minecraftDeathCount = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12935_));
                    // Only ever raises the count, so a higher count from this mod is kept.
                    if (minecraftDeathCount > data.getDeathCount()) {
                        data.setDeathCount(minecraftDeathCount);
                    }
                    data.setHasSyncedStats(true);

                    // Persist the newly synced data back to the player's NBT
                    CompoundTag updatedNbt = new CompoundTag();
                    data.saveNBT(updatedNbt);
                    // Must be written before syncDataToClient below. That call reloads the
                    // capability from this tag, and an older tag would undo the sync.
                    player.getPersistentData().m_128365_(COUNTER_NBT_KEY, updatedNbt);
                }
            });

            syncDataToClient(player);
        }
    }

    /**
     * Syncs stats and data to the client when they respawn.
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncDataToClient(player);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncDataToClient(player);
        }
    }

    /**
     * Helper method to sync all mod data from NBT to the client.
     */
    private void syncDataToClient(ServerPlayer player) {
        player.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(cap -> {
            CompoundTag persistentData = player.getPersistentData();
            // The persistent tag overrides the capability. If no tag exists, the capability's
            // current values are sent unchanged.
            if (persistentData.m_128441_(COUNTER_NBT_KEY)) {
                CompoundTag counterTag = persistentData.m_128469_(COUNTER_NBT_KEY);
                cap.loadNBT(counterTag);
            }

            CompoundTag nbtToSend = new CompoundTag();
            cap.saveNBT(nbtToSend);
            PacketHandler.sendToPlayer(new S2CSyncDataPacket(nbtToSend), player);
        });
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(data -> {
                // Only runs for server-side players, so the count changes once per death.
                data.incrementDeaths();

                // Manually save the updated capability data back to the NBT.
                CompoundTag updatedNbt = new CompoundTag();
                data.saveNBT(updatedNbt);
                // The clone only carries persistent data, and the sync reloads from it. Without
                // this write, the increment would be lost on respawn.
                player.getPersistentData().m_128365_(COUNTER_NBT_KEY, updatedNbt);

                playSoundOnDeath(player, data);
            });
        }
    }

    /**
     * Plays the configured death sound for the player.
     */
    private void playSoundOnDeath(Player player, CounterCapability.CounterData data) {
        int selection = data.getSelectedSoundIndex();

        if (selection == 0 || SoundHandler.DEATH_SOUNDS.isEmpty()) {
            return;
        }

        // Selection 1..n maps to list index 0..n-1. With 10 sounds, 3 plays index 2, while 11
        // gives index 10 and falls to random.
        int soundIndex = selection - 1;
        Level level = player.m_9236_();

        if (soundIndex >= 0 && soundIndex < SoundHandler.DEATH_SOUNDS.size()) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundHandler.DEATH_SOUNDS.get(soundIndex).get(), SoundSource.PLAYERS, data.getDeathSoundVolume(), 1.0F);
        } else {
            // Cannot be zero-bounded, because an empty list already returned above.
            int randomIndex = random.m_188503_(SoundHandler.DEATH_SOUNDS.size());
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundHandler.DEATH_SOUNDS.get(randomIndex).get(), SoundSource.PLAYERS, data.getDeathSoundVolume(), 1.0F);
        }
    }
}
