/*
 * Registers ten death sound events under the countermod namespace through a DeferredRegister and
 * keeps their registry handles in DEATH_SOUNDS in the same order as SOUND_NAMES. A stored sound
 * selection of n plays DEATH_SOUNDS entry n - 1, so reordering the names changes which sound a
 * saved selection refers to.
 */
package com.albenia.countermod.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundHandler {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "countermod");

    private static final String[] SOUND_NAMES = {
            "death_sound_skyrim_1",
            "death_sound_skyrim_2",
            "death_sound_skyrim_3",
            "death_sound_skyrim_4",
            "death_sound_skyrim_5",
            "death_sound_skyrim_6",
            "death_sound_skyrim_7",
            "death_sound_dark_souls",
            "death_sound_elden_ring",
            "death_sound_the_witcher_3"
    };

    public static final List<RegistryObject<SoundEvent>> DEATH_SOUNDS =
            Stream.of(SOUND_NAMES)
                    .map(name -> SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("countermod", name))))
                    .toList();
}
