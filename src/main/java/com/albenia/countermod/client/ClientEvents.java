/*
 * Draws the client HUD counters for day number, death count and in-game clock, and opens the
 * settings screen on a key press. Handlers on the mod bus register the key mapping and the overlay
 * lambda, and a nested class on the Forge bus listens for key input. Each frame the overlay builds
 * the list of enabled values and measures them with one shared scale. It then picks an anchor from
 * the configured position, adds a pixel offset, and draws each element with its icon and
 * background. While GuiCounterSettings is open, its static preview scale and offset replace the
 * saved config values.
 */
package com.albenia.countermod.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.albenia.countermod.config.CounterCapability;
import com.albenia.countermod.config.CounterConfig;
import com.albenia.countermod.config.PositionConfigHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "countermod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientEvents {

    /* --- キーバインド --- */
    /** 設定画面呼び出し用キーマッピング（デフォルトG） */
    public static final KeyMapping OPEN_MENU_KEY = new KeyMapping(
            "key.countermod.openmenu",                    // 翻訳キー
            71,                                          // デフォルトキー（G）
            "key.categories.countermod"
    );

    /* --- 共通定数 --- */
    private static final int ICON_SIZE = 16;

    /**
     * All paddings are unscaled units that pass through getScaled before use; PADDING_ICON_TEXT is
     * zero, so text starts right where the 16-unit icon ends.
     */
    private static final int PADDING_ICON_TEXT = 0;
    private static final int PADDING_ELEMENTS = 4;
    private static final int PADDING_BORDER = 5;
    private static final int PADDING_BACKGROUND = 3;          // icon/textの外側余白
    private static final int PADDING_BACKGROUND_RIGHT_EXTRA = 4; // 背景のみ右端余分

    // アイコンパス
    private static final ResourceLocation ICON_SUN    = ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/icon_sun.png");
    private static final ResourceLocation ICON_SUNSET = ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/icon_sunset.png");
    private static final ResourceLocation ICON_MOON   = ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/icon_moon.png");

    /**
     * Runs every time the overlay layer is drawn. It returns before any measuring when the player
     * field is null, when showOverlay is off, or when the tested options flag is set.
     */
    private static final IGuiOverlay COUNTER_HUD = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!CounterConfig.CLIENT.showOverlay.get()) return;
        if (mc.f_91066_.f_92062_) return;

        // If the capability is absent, ifPresent skips the whole overlay for this frame.
        mc.f_91074_.getCapability(CounterCapability.PLAYER_COUNTER_DATA).ifPresent(data -> {
            CounterCapability.OverlayPosition position = CounterConfig.CLIENT.overlayPosition.get();
            String posName = position.name();
            // Layout is a row for positions whose names contain HORIZONTAL or TOP_CENTER,
            // otherwise a column; in a column, RIGHT positions later right-align each element
            // inside the column width.
            boolean isHorizontal = posName.contains("HORIZONTAL") || posName.contains("TOP_CENTER");
            int totalWidth = 0, totalHeight = 0;

            // 表示したい有効なアイテムをリストアップ
            List<String> elements = new ArrayList<>();
            if (CounterConfig.CLIENT.showDays.get()) elements.add(String.valueOf(getDayNumber(mc)));
            if (CounterConfig.CLIENT.showDeaths.get()) elements.add(String.valueOf(data.getDeathCount()));
            if (CounterConfig.CLIENT.showTime.get()) elements.add(getGameTime(mc));

            // With every counter switched off there is nothing to size or anchor, so the frame
            // ends here.
            if (elements.isEmpty()) return;

            // サイズ計算
            for (int i = 0; i < elements.size(); i++) {
                String text = elements.get(i);
                int width = getElementWidth(mc.f_91062_, text); // スケール反映
                int height = getElementHeight(); // スケール反映
                // In a row the widths add up, with scaled gaps only between neighbours, and the
                // height is the tallest element; a column swaps the roles. Example at scale 1 in a
                // row: widths 40 and 50 give 40 + 4 + 50 = 94.
                if (isHorizontal) {
                    totalWidth += width + (i > 0 ? getScaled(PADDING_ELEMENTS) : 0);
                    totalHeight = Math.max(totalHeight, height);
                } else {
                    totalWidth = Math.max(totalWidth, width);
                    totalHeight += height + (i > 0 ? getScaled(PADDING_ELEMENTS) : 0);
                }
            }
            // 表示位置決定（スケール反映）
            int startX = 0, startY = 0;
            int scaledPadding = getScaled(PADDING_BORDER);
            // Start is the top-left corner of the whole block. Right and bottom anchors subtract
            // the block size and the scaled border: screen width 320, block 94 and padding 5 give
            // x = 221. Centred cases split the leftover space with integer division, and
            // BOTTOM_CENTER_HORIZONTAL sits a fixed, unscaled 41 pixels above the bottom edge
            // instead of using the border padding.
            switch (position) {
                case TOP_LEFT: case TOP_LEFT_HORIZONTAL:
                    startX = scaledPadding;
                    startY = scaledPadding;
                    break;
                case TOP_RIGHT: case TOP_RIGHT_HORIZONTAL:
                    startX = screenWidth - totalWidth - scaledPadding;
                    startY = scaledPadding;
                    break;
                case BOTTOM_LEFT: case BOTTOM_LEFT_HORIZONTAL:
                    startX = scaledPadding;
                    startY = screenHeight - totalHeight - scaledPadding;
                    break;
                case BOTTOM_RIGHT: case BOTTOM_RIGHT_HORIZONTAL:
                    startX = screenWidth - totalWidth - scaledPadding;
                    startY = screenHeight - totalHeight - scaledPadding;
                    break;
                case TOP_CENTER_HORIZONTAL:
                    startX = (screenWidth - totalWidth) / 2;
                    startY = scaledPadding;
                    break;
                case BOTTOM_CENTER_HORIZONTAL:
                    startX = (screenWidth - totalWidth) / 2;
                    startY = screenHeight - totalHeight - 41;
                    break;
                case MIDDLE_LEFT: startX = scaledPadding; startY = (screenHeight - totalHeight) / 2; break;
                case MIDDLE_RIGHT: startX = screenWidth - totalWidth - scaledPadding; startY = (screenHeight - totalHeight) / 2; break;
            }
            // 設定画面表示中はプレビュー用オフセットを使用
            int[] offset;
            // While the settings screen is open, its static preview offsets replace the saved
            // ones, each falling back to 0 when null, so the HUD follows the screen's current
            // values rather than the config.
            if (Minecraft.m_91087_().f_91080_ instanceof GuiCounterSettings) {
                offset = new int[]{
                        (GuiCounterSettings.PREVIEW_OFFSET_X != null ? GuiCounterSettings.PREVIEW_OFFSET_X.intValue() : 0),
                        (GuiCounterSettings.PREVIEW_OFFSET_Y != null ? GuiCounterSettings.PREVIEW_OFFSET_Y.intValue() : 0)
                };
            } else {
                // Saved offsets are looked up per position, so each position keeps its own x and y
                // shift.
                offset = PositionConfigHelper.getOffset(position);
            }
            // オフセットはピクセル単位
            startX += offset[0];
            startY += offset[1];
            // 描画処理
            int currentX = startX, currentY = startY;
            // Drawing repeats the same flag checks in the same days, deaths, time order as the
            // list above, so each element lands where the size pass reserved room for it. After
            // each element the cursor moves by its width or height plus the scaled gap.
            if (CounterConfig.CLIENT.showDays.get()) {
                String text = String.valueOf(getDayNumber(mc));
                int w = getElementWidth(mc.f_91062_, text);
                // In a column with a RIGHT position, x is pushed so the element's right edge meets
                // the block's right edge: totalWidth 60 and w 45 give drawX = startX + 15.
                int drawX = isHorizontal ? currentX : posName.contains("RIGHT") ? (startX + (totalWidth - w)) : startX;
                drawElement(guiGraphics, getDynamicDayIcon(mc), text, drawX, currentY, getOverlayBackgroundTexture(CounterConfig.CLIENT.overlayStyle.get()));
                if (isHorizontal) currentX += w + getScaled(PADDING_ELEMENTS);
                else currentY += getElementHeight() + getScaled(PADDING_ELEMENTS);
            }
            if (CounterConfig.CLIENT.showDeaths.get()) {
                String text = String.valueOf(data.getDeathCount());
                int w = getElementWidth(mc.f_91062_, text);
                int drawX = isHorizontal ? currentX : posName.contains("RIGHT") ? (startX + (totalWidth - w)) : startX;
                drawElement(guiGraphics, getDeathIcon(CounterConfig.CLIENT.deathIconStyle.get()), text, drawX, currentY, getOverlayBackgroundTexture(CounterConfig.CLIENT.overlayStyle.get()));
                if (isHorizontal) currentX += w + getScaled(PADDING_ELEMENTS);
                else currentY += getElementHeight() + getScaled(PADDING_ELEMENTS);
            }
            // The clock comes last, so the cursor is not advanced. It uses the large background
            // texture, while its width still comes from getElementWidth like the others.
            if (CounterConfig.CLIENT.showTime.get()) {
                String text = getGameTime(mc);
                int w = getElementWidth(mc.f_91062_, text);
                int drawX = isHorizontal ? currentX : posName.contains("RIGHT") ? (startX + (totalWidth - w)) : startX;
                drawElement(guiGraphics, getTimeIcon(CounterConfig.CLIENT.timeIconStyle.get()), text, drawX, currentY, getOverlayLargeBackgroundTexture(CounterConfig.CLIENT.overlayStyle.get()));
            }
        });
    };

    // --- イベント登録 ---

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU_KEY);
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Registered above all other overlays under the id counter_overlay, so the counters draw
        // on top of the rest of the HUD.
        event.registerAboveAll("counter_overlay", COUNTER_HUD);
    }

    // --- UIユーティリティ ---

    private static float getScale() {
        // The preview value is used while the settings screen is open and set, otherwise the saved
        // overlayScale. Every size and padding here goes through this, so measuring and drawing
        // share one factor within a frame.
        if (Minecraft.m_91087_().f_91080_ instanceof GuiCounterSettings &&
                GuiCounterSettings.PREVIEW_SCALE != null) {
            return GuiCounterSettings.PREVIEW_SCALE.floatValue();
        }
        return CounterConfig.CLIENT.overlayScale.get().floatValue();
    }

    private static int getScaled(double value) {
        // Truncates toward zero: 5 at scale 1.5 is 7.5, returned as 7.
        return (int) (value * getScale());
    }

    // 時刻に応じて太陽・夕日・月アイコンを返す
    private static ResourceLocation getDynamicDayIcon(Minecraft mc) {
        if (mc.f_91073_ == null) return ICON_SUN;
        // Time of day in ticks, 24000 per day. Ticks 10000 to 12499 show the sunset icon and 12500
        // to 23499 the moon. The rest, including 23500 to 23999 and the case with no world, show
        // the sun.
        long time = mc.f_91073_.m_46468_() % 24000;
        if (time >= 10000 && time < 12500) return ICON_SUNSET;
        if (time >= 12500 && time < 23500) return ICON_MOON;
        return ICON_SUN;
    }

    /**
     * Texture paths are built from the style number; for example, style 2 gives
     * textures/gui/overlay_style_2.png, and the other three getters follow the same pattern.
     */
    public static ResourceLocation getOverlayBackgroundTexture(int style) {
        return ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/overlay_style_" + style + ".png");
    }
    public static ResourceLocation getOverlayLargeBackgroundTexture(int style) {
        return ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/overlay_large_style_" + style + ".png");
    }
    public static ResourceLocation getDeathIcon(int style) {
        return ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/icon_death_style_" + style + ".png");
    }
    public static ResourceLocation getTimeIcon(int style) {
        return ResourceLocation.fromNamespaceAndPath("countermod", "textures/gui/icon_time_style_" + style + ".png");
    }

    // 幅・高さもスケーリング対応
    private static int getElementWidth(net.minecraft.client.gui.Font font, String text) {
        float scale = getScale();
        // The fixed part is the icon plus background padding on both sides plus the right extra,
        // 16 + 6 + 0 + 4 = 26 units, scaled as one value. The font width is scaled and truncated
        // separately, so at scale 1 a text 12 wide gives an element 38 wide.
        return getScaled(ICON_SIZE + 2 * PADDING_BACKGROUND + PADDING_ICON_TEXT + PADDING_BACKGROUND_RIGHT_EXTRA) + (int)(font.m_92895_(text) * scale);
    }
    private static int getElementHeight() {
        // Height ignores the text: 16 + 2 * 3 = 22 units, scaled.
        return getScaled(ICON_SIZE + 2 * PADDING_BACKGROUND);
    }

    // 描画もスケーリング
    private static void drawElement(GuiGraphics guiGraphics, ResourceLocation icon, String text, int x, int y, ResourceLocation background) {
        net.minecraft.client.gui.Font font = Minecraft.m_91087_().f_91062_;
        float scale = getScale();
        int elemWidth = getElementWidth(font, text);
        // The background starts the scaled padding above and left of x, y. It is drawn at the full
        // element size, with that same size given as the texture size, so the whole image is
        // stretched over the element; the icon is drawn square at the scaled icon size.
        int elemHeight = getElementHeight();
        // Blending stays on across both texture draws and the text so texture alpha shows, and is
        // turned off again at the end.
        RenderSystem.enableBlend();
        // 背景
        guiGraphics.m_280163_(background, x - getScaled(PADDING_BACKGROUND), y - getScaled(PADDING_BACKGROUND), 0, 0, elemWidth, elemHeight, elemWidth, elemHeight);
        // アイコン
        guiGraphics.m_280163_(icon, x, y, 0, 0, getScaled(ICON_SIZE), getScaled(ICON_SIZE), getScaled(ICON_SIZE), getScaled(ICON_SIZE));
        //テキスト
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        // Text is placed just right of the icon and centred on it vertically, treating the text as
        // 9 units tall times scale, plus 1; at scale 1 that is y + 3.5 + 1 = y + 4.5. The scale is
        // applied after the translate, so text drawn at 0, 0 lands there, and the push/pop keeps
        // the change local.
        poseStack.m_252880_(x + getScaled(ICON_SIZE), y + (getScaled(ICON_SIZE) - 9 * scale) / 2.0f + 1, 0);
        poseStack.m_85841_(scale, scale, scale);
        // White text with a shadow.
        guiGraphics.m_280056_(font, text, 0, 0, 0xFFFFFF, true);
        poseStack.m_85849_();
        RenderSystem.disableBlend();
    }

    public static long getDayNumber(Minecraft mc) {
        // Uses the full world tick count, not the time of day, so day 1 covers ticks 0 to 23999
        // and tick 30000 is day 2. With no world it returns 0.
        return mc.f_91073_ != null ? (mc.f_91073_.m_46468_() / 24000L) + 1 : 0;
    }
    public static String getGameTime(Minecraft mc) {
        if (mc.f_91073_ != null) {
            long time = mc.f_91073_.m_46468_() % 24000L;
            // Tick 0 of a day maps to 06:00. Hours are the thousands of ticks shifted by 6 and
            // wrapped at 24, and minutes scale the remaining 0 to 999 ticks to 0 to 59. Example:
            // 13500 gives (13 + 6) % 24 = 19 and 500 * 60 / 1000 = 30, so 19:30.
            int hours = (int) ((time / 1000L + 6L) % 24L);
            int minutes = (int) (time % 1000L * 60 / 1000L);
            return String.format("%02d:%02d", hours, minutes);
        }
        return "00:00";
    }

    // --- キー入力イベント（GUI呼び出し用） ---

    @Mod.EventBusSubscriber(modid = "countermod", value = Dist.CLIENT)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onKeyInput(net.minecraftforge.client.event.InputEvent.Key event) {
            // This nested class listens on the Forge bus rather than the mod bus. On every key
            // event the mapping is asked for a pending press, and when there is one a new settings
            // screen is opened.
            if (OPEN_MENU_KEY.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new GuiCounterSettings());
            }
        }
    }
}
