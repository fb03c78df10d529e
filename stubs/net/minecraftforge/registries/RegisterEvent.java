// Stand-in of Forge 47, not Forge: the registry event that fills every DeferredRegister.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {}
