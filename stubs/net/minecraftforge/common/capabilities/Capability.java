// Stand-in of Forge 47, not Forge.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    Capability() {}
}
