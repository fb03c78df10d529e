/*
 * Defines the per-player counter capability: a CounterData object holding the death count, the
 * chosen death sound, its volume and a flag for one-time stat syncing. Provider attaches one
 * CounterData to an entity, exposes it only under PLAYER_COUNTER_DATA, and round-trips it through
 * NBT via saveNBT and loadNBT. EventHandler attaches a Provider to every Player and fetches the
 * data through the capability. It also copies saveNBT output into the player's persistent data so
 * the data can be reloaded from there and sent to the client.
 */
package com.albenia.countermod.config;

import com.albenia.countermod.core.SoundHandler;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CounterCapability {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("countermod", "player_counter_data");
    /**
     * The anonymous CapabilityToken subclass lets CapabilityManager see the CounterData type
     * argument, and Provider.getCapability compares against this same instance by identity.
     */
    public static final Capability<CounterData> PLAYER_COUNTER_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    public enum OverlayPosition {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP_LEFT_HORIZONTAL, TOP_RIGHT_HORIZONTAL, BOTTOM_LEFT_HORIZONTAL, BOTTOM_RIGHT_HORIZONTAL,
        TOP_CENTER_HORIZONTAL, BOTTOM_CENTER_HORIZONTAL,
        MIDDLE_LEFT, MIDDLE_RIGHT;
        public OverlayPosition cycle() {
            // Wraps around after the last constant: MIDDLE_RIGHT has ordinal 11 of 12 values, so
            // (11 + 1) % 12 = 0 gives TOP_LEFT.
            int nextOrdinal = (this.ordinal() + 1) % OverlayPosition.values().length;
            return OverlayPosition.values()[nextOrdinal];
        }
    }

    public static class CounterData {
        private int deathCount = 0;
        /**
         * -1 means no choice has been stored yet, and getSelectedSoundIndex replaces it on first
         * read.
         */
        private int selectedSoundIndex = -1;
        private float deathSoundVolume = 1.0f;
        private boolean hasSyncedStats = false;

        public int getDeathCount() { return deathCount; }
        public void setDeathCount(int count) { this.deathCount = count; }
        public void incrementDeaths() { this.deathCount++; }

        /**
         * Turns the -1 sentinel into DEATH_SOUNDS.size() + 1, which with ten sounds is 11.
         * playSoundOnDeath subtracts one, finds 10 out of range and plays a random sound, while 0
         * means silence and 1 to 10 pick a fixed sound.
         */
        public int getSelectedSoundIndex() {
            if (selectedSoundIndex == -1) {
                selectedSoundIndex = SoundHandler.DEATH_SOUNDS.size() + 1;
            }
            return selectedSoundIndex;
        }

        public void setSelectedSoundIndex(int selectedSoundIndex) { this.selectedSoundIndex = selectedSoundIndex; }

        public float getDeathSoundVolume() { return deathSoundVolume; }
        public void setDeathSoundVolume(float deathSoundVolume) { this.deathSoundVolume = deathSoundVolume; }

        public boolean hasSyncedStats() { return hasSyncedStats; }
        public void setHasSyncedStats(boolean synced) { this.hasSyncedStats = synced; }

        /**
         * Goes through getSelectedSoundIndex rather than the field, so the -1 sentinel is never
         * written out.
         */
        public void saveNBT(CompoundTag nbt) {
            nbt.m_128405_("deathCount", this.deathCount);
            nbt.m_128405_("selectedSoundIndex", getSelectedSoundIndex());
            nbt.m_128350_("deathSoundVolume", this.deathSoundVolume);
            nbt.m_128379_("hasSyncedStats", this.hasSyncedStats);
        }

        /**
         * Each field is assigned only when the guard call on its key passes, so a tag missing a
         * key leaves that field's current value, such as its default, in place.
         */
        public void loadNBT(CompoundTag nbt) {
            if (nbt.m_128441_("deathCount")) this.deathCount = nbt.m_128451_("deathCount");
            if (nbt.m_128441_("selectedSoundIndex")) this.selectedSoundIndex = nbt.m_128451_("selectedSoundIndex");
            if (nbt.m_128441_("deathSoundVolume")) this.deathSoundVolume = nbt.m_128457_("deathSoundVolume");
            if (nbt.m_128441_("hasSyncedStats")) this.hasSyncedStats = nbt.m_128471_("hasSyncedStats");
        }
    }

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final CounterData data = new CounterData();
        /**
         * Always hands out the same CounterData instance held by this provider, so the capability
         * and NBT serialization share one object.
         */
        private final LazyOptional<CounterData> optional = LazyOptional.of(() -> data);
        @NotNull
        @Override public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) { return cap == PLAYER_COUNTER_DATA ? optional.cast() : LazyOptional.empty(); }
        @Override public CompoundTag serializeNBT() { CompoundTag nbt = new CompoundTag(); data.saveNBT(nbt); return nbt; }
        @Override public void deserializeNBT(CompoundTag nbt) { data.loadNBT(nbt); }
    }

    /**
     * The returned LazyOptional is empty for a player that has no attached Provider.
     */
    public static LazyOptional<CounterData> get(Player player) {
        return player.getCapability(PLAYER_COUNTER_DATA);
    }
}
