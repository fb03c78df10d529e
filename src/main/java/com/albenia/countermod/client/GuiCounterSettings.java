/*
 * Settings screen for the counter overlay. Each init pass builds one column of buttons and
 * sliders, and a click that changes a value calls refreshWidgets, which clears and rebuilds the
 * whole column so every label shows the new state. Visibility, position and icon-style values are
 * written straight into the client config. Scale and X/Y offsets wait in the static PREVIEW
 * fields, which survive rebuilds and are committed and saved only in the removal hook. Death-sound
 * choice and volume live in the player's capability data and are sent to the server after each
 * change.
 */
package com.albenia.countermod.client;

import com.albenia.countermod.config.CounterCapability;
import com.albenia.countermod.config.CounterCapability.CounterData;
import com.albenia.countermod.config.CounterConfig;
import com.albenia.countermod.config.PositionConfigHelper;
import com.albenia.countermod.core.SoundHandler;
import com.albenia.countermod.network.C2SRequestStatsSyncPacket;
import com.albenia.countermod.network.C2SUpdateSettingsPacket;
import com.albenia.countermod.network.PacketHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class GuiCounterSettings extends Screen {

    // Hold user's slider changes until Close is pressed
    public static Double PREVIEW_SCALE = null;
    /**
     * A null here means no preview is pending. Init fills these from config, and the removal hook
     * commits them and resets them to null, so the next opening reads fresh config values.
     */
    public static Integer PREVIEW_OFFSET_X = null;
    public static Integer PREVIEW_OFFSET_Y = null;

    public GuiCounterSettings() {
        super(Component.m_237115_("gui.countermod.title"));
    }

    /**
     * Runs as the screen is taken down. Scale is committed on its own, while offsets are committed
     * only when both are set, and they are stored under the position selected at that moment.
     * Saving the whole client spec also writes the toggle and style changes that the buttons made
     * in memory.
     */
    @Override
    public void m_7861_() {
        // Commit user's slider changes to config and persist
        if (PREVIEW_SCALE != null) {
            CounterConfig.CLIENT.overlayScale.set(PREVIEW_SCALE);
        }
        if (PREVIEW_OFFSET_X != null && PREVIEW_OFFSET_Y != null) {
            PositionConfigHelper.setOffset(CounterConfig.CLIENT.overlayPosition.get(), PREVIEW_OFFSET_X, PREVIEW_OFFSET_Y);
            PositionConfigHelper.saveOffsets();
        }
        CounterConfig.CLIENT_SPEC.save();
        PREVIEW_SCALE = null;
        PREVIEW_OFFSET_X = null;
        PREVIEW_OFFSET_Y = null;
    }

    /**
     * The widgets are rebuilt first so the new label reflects the already-mutated data; the packet
     * then carries the same object to the server.
     */
    private void syncCapabilityData(CounterData data) {
        refreshWidgets();
        PacketHandler.sendToServer(new C2SUpdateSettingsPacket(data));
    }

    /**
     * Runs on every refreshWidgets call as well as on first open. The null checks keep pending
     * slider values from being overwritten by config during a rebuild.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Initialize previews from current config on first open
        if (PREVIEW_SCALE == null) {
            PREVIEW_SCALE = CounterConfig.CLIENT.overlayScale.get();
        }
        if (PREVIEW_OFFSET_X == null || PREVIEW_OFFSET_Y == null) {
            int[] currentOffsets = PositionConfigHelper.getOffset(CounterConfig.CLIENT.overlayPosition.get());
            PREVIEW_OFFSET_X = currentOffsets[0];
            PREVIEW_OFFSET_Y = currentOffsets[1];
        }

        final int buttonWidth  = 200;
        final int buttonHeight = 20;
        final int centerX      = this.f_96543_  / 2;

        // Rows start a quarter of the way down the screen, shifted up by 12. For example, a height
        // of 240 gives a first row at y=48, and later rows sit 24 px apart.
        int startY  = this.f_96544_ / 4 - 12;
        int spacingY = 24;
        int currentY = startY;

        // Previews are already initialised at this point, but without a player no widgets are
        // added at all.
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;

        // The capability is required because the death-sound rows read and mutate this data
        // object.
        CounterData data = CounterCapability.get(f_96541_.f_91074_)
                .orElseThrow(() -> new IllegalStateException("Counter Capability not present on player!"));

        // ── Visibility toggles ────────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                        getLabel("overlay", getBooleanText(CounterConfig.CLIENT.showOverlay.get())),
                        b -> { CounterConfig.CLIENT.showOverlay.set(!CounterConfig.CLIENT.showOverlay.get()); refreshWidgets(); }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        // As with the overlay toggle above, each toggle flips its config value in memory only.
        // Disk is touched when the spec is saved in the removal hook.
        this.m_142416_(Button.m_253074_(
                        getLabel("days", getBooleanText(CounterConfig.CLIENT.showDays.get())),
                        b -> { CounterConfig.CLIENT.showDays.set(!CounterConfig.CLIENT.showDays.get()); refreshWidgets(); }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        this.m_142416_(Button.m_253074_(
                        getLabel("deaths", getBooleanText(CounterConfig.CLIENT.showDeaths.get())),
                        b -> { CounterConfig.CLIENT.showDeaths.set(!CounterConfig.CLIENT.showDeaths.get()); refreshWidgets(); }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        this.m_142416_(Button.m_253074_(
                        getLabel("time", getBooleanText(CounterConfig.CLIENT.showTime.get())),
                        b -> { CounterConfig.CLIENT.showTime.set(!CounterConfig.CLIENT.showTime.get()); refreshWidgets(); }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        // ── Position button ───────────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(getPositionLabel(), b -> {
            // Save the current position's offsets before switching
            if (PREVIEW_OFFSET_X != null && PREVIEW_OFFSET_Y != null) {
                // This stores the pending offsets for the outgoing position in memory; saveOffsets
                // runs only at teardown. Without this step, slider changes made before cycling
                // would be lost.
                PositionConfigHelper.setOffset(
                        CounterConfig.CLIENT.overlayPosition.get(), PREVIEW_OFFSET_X, PREVIEW_OFFSET_Y);
            }
            // Cycle to the next position
            CounterConfig.CLIENT.overlayPosition.set(CounterConfig.CLIENT.overlayPosition.get().cycle());
            // Load the new position's offsets
            int[] newOffsets = PositionConfigHelper.getOffset(
                    CounterConfig.CLIENT.overlayPosition.get());
            // The preview is replaced by the new position's stored offsets, so the rebuilt sliders
            // start from that position's values.
            PREVIEW_OFFSET_X = newOffsets[0];
            PREVIEW_OFFSET_Y = newOffsets[1];
            refreshWidgets();
        })
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        // ── Scale slider (range: 0.75–2.50) ──────────────────────────────────
        AbstractSliderButton scaleSlider = new AbstractSliderButton(
                centerX - buttonWidth / 2,
                currentY,
                buttonWidth,
                buttonHeight,
                Component.m_237119_(),
                (PREVIEW_SCALE - 0.75) / (2.50 - 0.75))
        {
            {
                // The instance initializer sets the label at construction time, before any drag
                // has happened.
                m_5695_();
            }

            @Override
            protected void m_5695_() {
                // The slider's 0–1 value maps linearly onto 0.75–2.50. For example, 0.5 gives 0.75
                // + 0.875 = 1.625, which is shown as 163%.
                double currentVal = 0.75 + (f_93577_ * (2.50 - 0.75));
                m_93666_(Component.m_237115_("gui.countermod.scale")
                        .m_130946_(": " + (int) Math.round(currentVal * 100) + "%"));
            }

            @Override
            protected void m_5697_() {
                double newValue = 0.75 + (f_93577_ * (2.50 - 0.75));
                // The value is rounded to two decimals, so 1.625 is stored as 1.63. The starting
                // position reverses the mapping: a scale of 1.0 starts at (1.0 − 0.75) / 1.75 ≈
                // 0.143.
                PREVIEW_SCALE = Math.round(newValue * 100.0) / 100.0;
            }
        };
        this.m_142416_(scaleSlider);

        currentY += spacingY;

        // ── Position offset sliders (X and Y) ────────────────────────────────
        final int offsetSliderWidth = (buttonWidth / 2) - 2;
        // Offsets map onto −100 to 100 px, so an offset of 0 starts the slider at (0 + 100) / 200
        // = 0.5.
        int minOffset = -100;
        int maxOffset = 100;

        // X offset slider (left)
        AbstractSliderButton xOffsetSlider = new AbstractSliderButton(
                centerX - buttonWidth / 2,
                currentY,
                offsetSliderWidth,
                buttonHeight,
                Component.m_237119_(),
                (double) (PREVIEW_OFFSET_X - minOffset) / (maxOffset - minOffset))
        {
            {
                m_5695_();
            }

            @Override
            protected void m_5695_() {
                // For example, a slider value of 0.25 gives −100 + round(0.25 × 200) = −50 px.
                int val = minOffset + (int) Math.round(f_93577_ * (maxOffset - minOffset));
                m_93666_(Component.m_237113_("X: " + val + "px"));
            }

            @Override
            protected void m_5697_() {
                // The offset is rounded to a whole pixel before it is stored, matching the label
                // above.
                PREVIEW_OFFSET_X = minOffset + (int) Math.round(f_93577_ * (maxOffset - minOffset));
            }
        };

        // Y offset slider (right)
        AbstractSliderButton yOffsetSlider = new AbstractSliderButton(
                centerX + 2,
                currentY,
                offsetSliderWidth,
                buttonHeight,
                Component.m_237119_(),
                (double) (PREVIEW_OFFSET_Y - minOffset) / (maxOffset - minOffset))
        {
            {
                m_5695_();
            }

            @Override
            protected void m_5695_() {
                int val = minOffset + (int) Math.round(f_93577_ * (maxOffset - minOffset));
                m_93666_(Component.m_237113_("Y: " + val + "px"));
            }

            @Override
            protected void m_5697_() {
                PREVIEW_OFFSET_Y = minOffset + (int) Math.round(f_93577_ * (maxOffset - minOffset));
            }
        };

        // Each slider is 98 px wide, so X spans centerX−100 to centerX−2 and Y spans centerX+2 to
        // centerX+100. They share one row, so currentY advances only once.
        this.m_142416_(xOffsetSlider);
        this.m_142416_(yOffsetSlider);
        currentY += spacingY;

        // ── Icon style buttons ────────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                        getStyleLabel("overlay_style", CounterConfig.CLIENT.overlayStyle.get()),
                        b -> {
                            int currentStyle = CounterConfig.CLIENT.overlayStyle.get();
                            // Styles cycle from 1 to 7 and wrap: 3 becomes 4, and 7 becomes 1. A
                            // stored 0 would become 1.
                            CounterConfig.CLIENT.overlayStyle.set((currentStyle % 7) + 1);
                            refreshWidgets();
                        }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        this.m_142416_(Button.m_253074_(
                        getStyleLabel("death_icon_style", CounterConfig.CLIENT.deathIconStyle.get()),
                        b -> {
                            int currentStyle = CounterConfig.CLIENT.deathIconStyle.get();
                            // Same wrap with 13 styles, so 13 becomes 1.
                            CounterConfig.CLIENT.deathIconStyle.set((currentStyle % 13) + 1);
                            refreshWidgets();
                        }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        this.m_142416_(Button.m_253074_(
                        getStyleLabel("time_icon_style", CounterConfig.CLIENT.timeIconStyle.get()),
                        b -> {
                            int currentStyle = CounterConfig.CLIENT.timeIconStyle.get();
                            // Same wrap with 3 styles, so 3 becomes 1.
                            CounterConfig.CLIENT.timeIconStyle.set((currentStyle % 3) + 1);
                            refreshWidgets();
                        }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        // ── Death sound controls ──────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                        getDeathSoundLabel(data),
                        b -> {
                            // The capability data is mutated locally first, then rebuilt and
                            // pushed through syncCapabilityData.
                            cycleDeathSound(data);
                            syncCapabilityData(data); // ← pushes to server after cycling
                        }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        this.m_142416_(Button.m_253074_(
                        getDeathSoundVolumeLabel(data),
                        b -> {
                            cycleVolume(data);
                            syncCapabilityData(data); // ← pushes to server after cycling
                        }
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        currentY += spacingY;

        // ── Stats sync button ─────────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
            Component.m_237115_("gui.countermod.sync_stats"),
            b -> {
                // This asks the server for a stats sync. The chat line is sent client-side and
                // only confirms the request.
                PacketHandler.sendToServer(
                        new C2SRequestStatsSyncPacket());
                // Send a client-side confirmation message to chat.
                if (f_96541_ != null && f_96541_.f_91074_ != null) {
                    f_96541_.f_91074_.m_213846_(
                            Component.m_237115_("gui.countermod.sync_feedback"));
                }
                // Passing null as the screen closes this settings screen.
                f_96541_.m_91152_(null);
            }
        )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
        // A 36 px gap, one and a half rows, sets the close button apart from the rest.
        currentY += spacingY + spacingY / 2;

        // ── Close button ──────────────────────────────────────────────────────
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.countermod.close"),
                        b -> m_7379_()
                )
                .m_252987_(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight)
                .m_253136_());
    }

    // ── Label helpers ─────────────────────────────────────────────────────────

    private Component getStyleLabel(String key, int value) {
        // The raw number is appended as plain text after a translated name, for example "…: 4".
        return Component.m_237115_("gui.countermod." + key).m_130946_(": " + value);
    }

    private void refreshWidgets() {
        // Clearing first keeps the old widgets from stacking under the new ones that init adds.
        this.m_169413_();
        this.m_7856_();
    }

    private void cycleDeathSound(CounterData data) {
        // Valid indices run from 0 to size+1. Index 0 means off, 1 to size select a sound, and
        // size+1 means random. With 4 sounds there are 6 options, so index 5 (random) wraps back
        // to 0 (off).
        int totalOptions = SoundHandler.DEATH_SOUNDS.size() + 2; // include OFF and RANDOM
        data.setSelectedSoundIndex((data.getSelectedSoundIndex() + 1) % totalOptions);
    }

    private void cycleVolume(CounterData data) {
        float currentVolume = data.getDeathSoundVolume();
        // Volume steps through 0, 0.25, 0.5, 0.75 and 1.0. From 1.0 the next value is 1.25, which
        // passes the 1.01 limit and resets to 0.
        currentVolume += 0.25F;
        if (currentVolume > 1.0F + 0.01F) { // small epsilon for float precision
            currentVolume = 0.0F;
        }
        // Clamping also pulls a stored value that is off the step grid back into the 0–1 range.
        data.setDeathSoundVolume(Mth.m_14036_(currentVolume, 0.0F, 1.0F));
    }

    private Component getBooleanText(boolean value) {
        return Component.m_237115_(value ? "gui.countermod.on" : "gui.countermod.off");
    }

    private Component getLabel(String key, Component value) {
        return Component.m_237115_("gui.countermod." + key).m_130946_(": ").m_7220_(value);
    }

    /**
     * Returns the position-button label.
     * Translation key: overlay.position.<enum-name>
     */
    private Component getPositionLabel() {
        String positionName = CounterConfig.CLIENT.overlayPosition.get().name();
        return getLabel("position",
                Component.m_237115_("overlay.position." + positionName));
    }

    private Component getDeathSoundLabel(CounterData data) {
        Component baseText = Component.m_237115_("gui.countermod.deathsound");
        int totalSounds = SoundHandler.DEATH_SOUNDS.size();
        int index = data.getSelectedSoundIndex();

        // These checks follow the index scheme used in cycleDeathSound: 0 shows off, and anything
        // above the sound count shows random.
        if (index == 0) return baseText.m_6881_().m_130946_(": ").m_7220_(Component.m_237115_("gui.countermod.off"));
        if (index > totalSounds) return baseText.m_6881_().m_130946_(": ").m_7220_(Component.m_237115_("gui.countermod.random"));

        // Sound indices are 1-based here because 0 is reserved for off, so index 1 reads the first
        // registered sound's path.
        String soundPath = SoundHandler.DEATH_SOUNDS.get(index - 1).get().m_11660_().m_135815_();
        String displayName = soundPath.replace("death_sound_", "").replace("_", " ");
        // Only the first letter is capitalised. For example, a path of "death_sound_big_bell"
        // becomes "big bell" and then "Big bell".
        displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
        return baseText.m_6881_().m_130946_(": ").m_130946_(displayName);
    }

    private Component getDeathSoundVolumeLabel(CounterData data) {
        // Casting truncates the percentage, so 0.75 shows as 75%.
        return Component.m_237115_("gui.countermod.deathsound.volume")
                .m_130946_(": " + (int) (data.getDeathSoundVolume() * 100F) + "%");
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The background is drawn first, then the widgets through the parent class, then the title
        // centred at y=20 in white, on top of everything.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
    }

    @Override
    public boolean m_7043_() {
        // Returning false stops the game from pausing while this screen is open.
        return false;
    }
}
