// Stand-in for Minecraft's GuiGraphicsExtractor: paints GUI fills and texture blits into an ARGB
// image, so a run can save what a screen shows.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {

    /** Textures loaded from the classpath, by Identifier. */
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;

    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Paints the rectangle from (x1, y1) up to but not including (x2, y2), blended over. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int left = Math.min(x1, x2);
        int right = Math.max(x1, x2);
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                blend(x, y, argb);
            }
        }
    }

    /**
     * Copies the width by height region at (u, v) of a textureWidth by textureHeight texture to
     * (x, y). The image file may have another size; u and v are scaled to it.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        for (int dy = 0; dy < height; dy++) {
            int sy = (int) Math.floor((v + dy + 0.5f) * source.getHeight() / textureHeight);
            if (sy < 0 || sy >= source.getHeight()) {
                continue;
            }
            for (int dx = 0; dx < width; dx++) {
                int sx = (int) Math.floor((u + dx + 0.5f) * source.getWidth() / textureWidth);
                if (sx < 0 || sx >= source.getWidth()) {
                    continue;
                }
                blend(x + dx, y + dy, source.getRGB(sx, sy));
            }
        }
    }

    private static BufferedImage texture(Identifier id) {
        synchronized (TEXTURES) {
            BufferedImage cached = TEXTURES.get(id);
            if (cached != null) {
                return cached;
            }
            String path = "assets/" + id.getNamespace() + "/" + id.getPath();
            URL url = GuiGraphicsExtractor.class.getClassLoader().getResource(path);
            if (url == null) {
                throw new IllegalStateException("Missing texture " + id + " (no " + path + " on the classpath)");
            }
            BufferedImage loaded;
            try {
                loaded = ImageIO.read(url);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read texture " + id, e);
            }
            if (loaded == null) {
                throw new IllegalStateException("Texture " + id + " is not a readable image: " + path);
            }
            TEXTURES.put(id, loaded);
            return loaded;
        }
    }

    /** Source-over blending of one ARGB colour onto the pixel; outside the image does nothing. */
    private void blend(int x, int y, int argb) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }
        int srcA = argb >>> 24;
        if (srcA == 0) {
            return;
        }
        int dst = image.getRGB(x, y);
        int dstA = dst >>> 24;
        float sa = srcA / 255.0f;
        float da = dstA / 255.0f * (1.0f - sa);
        float outA = sa + da;
        int r = channel(argb >> 16, dst >> 16, sa, da, outA);
        int g = channel(argb >> 8, dst >> 8, sa, da, outA);
        int b = channel(argb, dst, sa, da, outA);
        int a = Math.round(outA * 255.0f);
        image.setRGB(x, y, a << 24 | r << 16 | g << 8 | b);
    }

    private static int channel(int src, int dst, float sa, float da, float outA) {
        float value = ((src & 0xFF) * sa + (dst & 0xFF) * da) / outA;
        return Math.min(255, Math.round(value));
    }
}
