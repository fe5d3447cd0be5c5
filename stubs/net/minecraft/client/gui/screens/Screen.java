// Stand-in for Minecraft's Screen: a titled GUI page with its widgets, sized by the host.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected final Component title;
    public Minecraft minecraft;
    public int width;
    public int height;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Host: sizes the screen and builds its widgets anew. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.widgets.clear();
        init();
    }

    /** Builds the widgets; the screen's size is set when this runs. */
    protected void init() {
    }

    protected Button addRenderableWidget(Button widget) {
        widgets.add(widget);
        return widget;
    }

    /** Host: the widgets, in the order they were added. */
    public List<Button> children() {
        return Collections.unmodifiableList(widgets);
    }

    /** Host: draws the background, then each widget. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        for (Button widget : widgets) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Paints behind the widgets; a plain screen paints nothing there. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
