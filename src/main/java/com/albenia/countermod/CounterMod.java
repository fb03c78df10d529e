/*
 * Entry point of the mod, and the constructor wires everything up once at load. It registers the
 * sound registry and two lifecycle listeners on the mod event bus, an EventHandler instance on the
 * global Forge bus, the network packets, and a client-side config spec. When that client config
 * finishes loading, the saved per-position offsets are read in through PositionConfigHelper.
 */
package com.albenia.countermod;

import com.mojang.logging.LogUtils;
import com.albenia.countermod.config.CounterConfig;
import com.albenia.countermod.config.PositionConfigHelper;
import com.albenia.countermod.core.EventHandler;
import com.albenia.countermod.core.SoundHandler;
import com.albenia.countermod.network.PacketHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("countermod")
public class CounterMod {

    public static final String MODID = "countermod";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CounterMod() {
        var modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registry
        SoundHandler.SOUND_EVENTS.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::onConfigLoad);

        // イベント/ネットワーク処理登録
        MinecraftForge.EVENT_BUS.register(new EventHandler());
        PacketHandler.register();

        // config ファイル登録
        ModLoadingContext.get().registerConfig(
                net.minecraftforge.fml.config.ModConfig.Type.CLIENT,
                CounterConfig.CLIENT_SPEC
        );
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("CounterMod common setup");
    }

    // config ロード時に座標マップもロード
    public void onConfigLoad(final net.minecraftforge.fml.event.config.ModConfigEvent.Loading event) {
        // A Loading event can arrive for any config the mod registers, so the spec is compared by
        // identity. Only the client spec triggers loading the offsets that the HUD later adds to
        // its anchor position.
        if (event.getConfig().getSpec() == CounterConfig.CLIENT_SPEC) {
            PositionConfigHelper.loadOffsets();
            LOGGER.info("CounterMod: Client config loaded.");
        }
    }
}
