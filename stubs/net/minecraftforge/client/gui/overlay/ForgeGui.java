// Stand-in of Forge 47, not Forge: the in-game HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
