// Stand-in for Minecraft's draw context (intermediary class_332): paints one frame onto an image
// and keeps the texts drawn on it with their places.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final BufferedImage image = new BufferedImage(class_310.WIDTH, class_310.HEIGHT, BufferedImage.TYPE_INT_ARGB);
    public final List<Label> labels = new ArrayList<>();
    private final Graphics2D graphics = image.createGraphics();

    public class_332() {
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
    }

    public record Label(String text, int centerX, int y) {
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        labels.add(new Label(string, centerX, y));
        graphics.setColor(new Color(color, true));
        // No shadow here, unlike Minecraft's centered text with shadow.
        graphics.drawString(string, centerX - graphics.getFontMetrics().stringWidth(string) / 2, y + 8);
    }

    /** Item icons are a blank placeholder. */
    public void method_51427(class_1799 stack, int x, int y) {
        method_25294(x, y, x + 16, y + 16, 0xFFFFFFFF);
    }
}
