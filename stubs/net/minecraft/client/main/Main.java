// Stand-in of Minecraft 1.20.1 with Forge, not the game: starts it in the current folder,
// loads the mods, then takes the player's actions from standard input, one a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Minecraft mc = new Minecraft(Path.of("."));
        ModLoader.loadMods(mc);
        System.out.println("game started");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The game reads no actions; this loop ends at end of input or "quit", then logs out any
        // player still in.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (line.isBlank()) continue;
            String[] a = line.trim().split("\\s+");
            try {
                act(mc, a);
            } catch (IllegalStateException | IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("can't " + line.trim() + ": " + e.getMessage());
            }
        }
        if (mc.serverPlayer != null) mc.logout();
        System.out.println("game closed");
    }

    private static void act(Minecraft mc, String[] a) throws Exception {
        switch (a[0]) {
            case "login" -> mc.login();
            case "logout" -> mc.logout();
            case "die" -> mc.die();
            case "respawn" -> mc.respawn();
            case "dimension" -> mc.dimension(a[1]);
            case "time" -> mc.time(Long.parseLong(a[1]));
            case "key" -> mc.key(Integer.parseInt(a[1]));
            case "render" -> mc.render();
            case "click", "slide" -> {
                if (mc.f_91080_ == null) throw new IllegalStateException("no screen is open");
                int n = Integer.parseInt(a[1]);
                Object widget = mc.f_91080_.getWidgets().get(n);
                if (a[0].equals("click") && widget instanceof Button button) button.press();
                else if (a[0].equals("slide") && widget instanceof AbstractSliderButton slider) slider.setValue(Double.parseDouble(a[2]));
                else throw new IllegalArgumentException("widget " + n + " is not a " + (a[0].equals("click") ? "button" : "slider"));
                if (mc.f_91080_ != null) mc.printWidget(n);
            }
            default -> throw new IllegalArgumentException("unknown action");
        }
    }
}
