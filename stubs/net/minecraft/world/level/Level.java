// Stand-in of Minecraft 1.20.1, not the game: a dimension with its day time; sounds are printed.
package net.minecraft.world.level;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;

import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    public static final ResourceKey<Level> f_46428_ = dimension("overworld");
    public static final ResourceKey<Level> f_46429_ = dimension("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimension("the_end");

    private final ResourceKey<Level> dimension;
    public long dayTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> dimension(String name) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46468_() { return dayTime; }

    /**
     * Prints instead of playing, and ignores the excepted player and the position; MISSING means
     * no sounds.json for the namespace on the class path has the sound's path.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = sound.m_11660_();
        System.out.println("sound " + id + " " + source.name().toLowerCase() + " volume " + volume + " pitch " + pitch
                + (isDefined(id) ? "" : " MISSING"));
    }

    /** Whether a sounds.json of the sound's namespace defines it. */
    private static boolean isDefined(ResourceLocation id) {
        URL sounds = Level.class.getClassLoader().getResource("assets/" + id.namespace() + "/sounds.json");
        if (sounds == null) return false;
        try (Reader in = new InputStreamReader(sounds.openStream())) {
            return JsonParser.parseReader(in).getAsJsonObject().has(id.path());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
