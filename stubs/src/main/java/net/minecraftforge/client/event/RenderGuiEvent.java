// Stand-in for Forge's RenderGuiEvent (not the real Forge code): only the members this mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final Window window;
    private final GuiGraphics graphics;
    private final float partialTick;

    /**
     * Window and partial tick have no getters here, unlike Forge's getWindow and getPartialTick.
     */
    public RenderGuiEvent(Window window, GuiGraphics graphics, float partialTick) {
        this.window = window;
        this.graphics = graphics;
        this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Post extends RenderGuiEvent {
        public Post(Window window, GuiGraphics graphics, float partialTick) { super(window, graphics, partialTick); }
    }
}
