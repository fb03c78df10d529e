// Stand-in of Forge 47, not Forge: finds each mod file by its META-INF/mods.toml on the class path,
// constructs its @Mod class, registers its event bus subscribers and fires the loading events.
package net.minecraftforge.fml;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    public static void loadMods(Minecraft minecraft) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<FMLJavaModLoadingContext> mods = new ArrayList<>();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            // Only the first entry of the mods list is loaded, though Forge allows several mods in
            // one file.
            String modId = new TomlParser().parse(modsToml).<List<Config>>get("mods").get(0).get("modId");
            List<Class<?>> classes = classesOf(modsToml, loader);
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
            mods.add(context);
            System.out.println("loading mod " + modId);
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                        && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            // Only en_us is loaded; the game loads the chosen language over en_us.
            for (URL lang : Collections.list(loader.getResources("assets/" + modId + "/lang/en_us.json"))) Language.load(lang);
        }
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(new RegisterEvent());
        for (FMLJavaModLoadingContext mod : mods) {
            for (ModConfig config : mod.configs) {
                // Only client configs are loaded; common configs, which Forge loads at startup,
                // and server configs stay at their defaults.
                if (config.getType() != ModConfig.Type.CLIENT) continue;
                config.getSpec().load(minecraft.gameDirectory.resolve("config").resolve(config.getFileName()));
                mod.getModEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        // No FMLClientSetupEvent or inter-mod messaging events are fired here, unlike Forge on the
        // client.
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(new FMLCommonSetupEvent());
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(new RegisterKeyMappingsEvent());
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(new RegisterGuiOverlaysEvent(mod.modId));
    }

    /** The classes of the mod file (a jar or a folder) that holds this mods.toml. */
    private static List<Class<?>> classesOf(URL modsToml, ClassLoader loader) throws Exception {
        URI root = URI.create(modsToml.toString().replace("META-INF/mods.toml", ""));
        if (root.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(root, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // already open
            }
        }
        Path base = Path.of(root);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = base.relativize(file).toString();
                if (name.endsWith(".class") && !name.contains("-")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                }
            }
        }
        return classes;
    }
}
