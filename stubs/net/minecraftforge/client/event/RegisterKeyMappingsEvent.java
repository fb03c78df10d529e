// Stand-in of Forge 47, not Forge.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        // Adds straight to the stub client's list; Forge appends the key to the Options key
        // mappings.
        Minecraft.m_91087_().keyMappings.add(key);
        System.out.println("registered key mapping " + Language.get(key.getName()) + " in " + Language.get(key.getCategory())
                + " (key " + key.getKey() + ")");
    }
}
