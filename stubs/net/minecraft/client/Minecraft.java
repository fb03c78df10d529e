// Stand-in of Minecraft 1.20.1 with Forge, not the game: the client and its single-player world with one player.
// It does what the mod needs of the host: the player's login, death, respawn and travel, the world save,
// keys, screens and a printed frame.
package net.minecraft.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Minecraft {
    /**
     * Fixed GUI size; in the game it follows the window size and GUI scale.
     */
    private static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Path gameDirectory;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<IGuiOverlay> overlays = new ArrayList<>();

    // the integrated server
    public ServerPlayer serverPlayer;
    private boolean dead;
    private final Map<String, Level> levels = Map.of("overworld", new Level(Level.f_46428_),
            "the_nether", new Level(Level.f_46429_), "the_end", new Level(Level.f_46430_));

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        System.out.println(screen == null ? "screen closed" : "screen opened: " + screen.getTitle().getString());
    }

    /**
     * One fixed file name; the game keeps each player's data and stats in files named by the
     * player's UUID.
     */
    private Path playerData() { return gameDirectory.resolve("world/playerdata/player.dat"); }
    private Path playerStats() { return gameDirectory.resolve("world/stats/player.json"); }

    public void login() throws IOException {
        if (serverPlayer != null) throw new IllegalStateException("already in the world");
        Level level = levels.get("overworld");
        serverPlayer = new ServerPlayer(level, ServerStatsCounter.load(playerStats()));
        if (Files.exists(playerData())) {
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(playerData())))) {
                in.readByte();
                in.readUTF();
                serverPlayer.load(CompoundTag.read(in));
            }
        }
        makeClient(level);
        dead = false;
        System.out.println("joined the world");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    public void logout() throws IOException {
        inWorld();
        if (f_91080_ != null) m_91152_(null);
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(createParent(playerData()))))) {
            out.writeByte(10);
            out.writeUTF("");
            serverPlayer.save().write(out);
        }
        serverPlayer.m_8951_().save(playerStats());
        serverPlayer = null;
        f_91074_ = null;
        f_91073_ = null;
        System.out.println("left the world");
    }

    public void die() {
        alive();
        dead = true;
        System.out.println("died");
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(serverPlayer));
        serverPlayer.m_8951_().increment(Stats.f_12988_.m_12902_(Stats.f_12935_));
    }

    public void respawn() {
        inWorld();
        if (!dead) throw new IllegalStateException("not dead");
        dead = false;
        System.out.println("respawned");
        recreate(levels.get("overworld"), true);
    }

    public void dimension(String name) {
        alive();
        Level target = levels.get(name);
        if (target == null) throw new IllegalArgumentException("no dimension " + name);
        if (target == serverPlayer.m_9236_()) throw new IllegalStateException("already in " + name);
        System.out.println("travelled to " + name);
        if (serverPlayer.m_9236_().m_46472_() == Level.f_46430_) {
            recreate(target, false);
        } else {
            serverPlayer.setLevel(target);
            makeClient(target);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(serverPlayer));
        }
    }

    public void time(long ticks) {
        levels.values().forEach(level -> level.dayTime = ticks);
        if (f_91073_ != null) f_91073_.dayTime = ticks;
        System.out.println("time set to " + ticks);
    }

    /** A key press, by its GLFW code. */
    public void key(int code) {
        boolean noScreen = f_91080_ == null;
        if (code == 256 && !noScreen) f_91080_.m_7379_();
        if (code == 290) {
            f_91066_.f_92062_ = !f_91066_.f_92062_;
            System.out.println("hideGui " + f_91066_.f_92062_);
        }
        if (noScreen) keyMappings.stream().filter(k -> k.getKey() == code).forEach(KeyMapping::click);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    public void render() {
        GuiGraphics graphics = new GuiGraphics();
        // Overlays get a new ForgeGui and a partial tick of 0 each frame, not the game's running
        // values.
        if (f_91073_ != null) overlays.forEach(o -> o.render(new ForgeGui(), graphics, 0, GUI_WIDTH, GUI_HEIGHT));
        if (f_91080_ == null) return;
        // The mouse is always at 0,0 with a partial tick of 0 here.
        f_91080_.m_88315_(graphics, 0, 0, 0);
        System.out.println("screen: " + f_91080_.getTitle().getString());
        for (int i = 0; i < f_91080_.getWidgets().size(); i++) printWidget(i);
    }

    public void printWidget(int i) {
        System.out.println("[" + i + "] " + f_91080_.getWidgets().get(i).getMessage().getString());
    }

    /** A new server player in the target level, as on respawn or on leaving the End, and a new client player. */
    private void recreate(Level target, boolean wasDeath) {
        ServerPlayer original = serverPlayer;
        serverPlayer = new ServerPlayer(target, original.m_8951_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(serverPlayer, original, wasDeath));
        makeClient(target);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(serverPlayer));
    }

    private void makeClient(Level level) {
        f_91073_ = new ClientLevel(level.m_46472_(), level.dayTime);
        f_91074_ = new LocalPlayer(f_91073_);
    }

    private void inWorld() {
        if (serverPlayer == null) throw new IllegalStateException("not in a world");
    }

    private void alive() {
        inWorld();
        if (dead) throw new IllegalStateException("dead: respawn first");
    }

    private static Path createParent(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        return file;
    }
}
