package com.tf.cvcalc.view.chart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Font metrics of a chart: text sizes by font index (the document's font table), at the zoom scale.
 */
public class ChartMetrics {
    /**
     * Identity transform, antialiased, fractional metrics: measurements do not depend on the
     * screen device.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /** Shadow offset in pixels. */
    private static final int SHADOW = 3;
    private final List<Font> fonts = new ArrayList<Font>();
    private float scale;

    public ChartMetrics(float scale) {
        this.scale = scale;
    }

    /** Adds a font to the table; its index is the font index the views use. */
    public void addFont(Font font) {
        fonts.add(font);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The font at an index, at the zoom scale; the first font (or a 10pt sans-serif) when out of the table. */
    public Font getFont(short index) {
        // A negative index or one past the end falls back to the first font.
        Font f = index >= 0 && index < fonts.size() ? fonts.get(index)
                : fonts.isEmpty() ? new Font(Font.SANS_SERIF, Font.PLAIN, 10) : fonts.get(0);
        // An 11pt font at scale 1.5 gives 16.5pt.
        return f.deriveFont(f.getSize2D() * scale);
    }

    /** Unscaled height of the font at an index. */
    public float getFontHeight(short index) {
        // Divided by the scale, so the result is the same at every zoom.
        return getFont(index).getLineMetrics("0", FRC).getHeight() / scale;
    }

    public int stringWidth(short font, String text) {
        if (text == null || text.length() == 0) return 0;
        Font f = getFont(font);
        int w = 0;
        for (String line : text.split("\n")) {
            // Rounded up, so a fractional width is never underestimated; the widest line wins.
            w = Math.max(w, (int) Math.ceil(f.getStringBounds(line, FRC).getWidth()));
        }
        return w;
    }

    /**
     * Height of a text: one line (or every line of the text when multiLine), with the leading
     * between lines when withLeading.
     */
    public double textHeight(String text, short font, boolean withLeading, boolean multiLine) {
        LineMetrics lm = getFont(font).getLineMetrics("0", FRC);
        // The -1 limit keeps trailing empty lines: "a\n" counts as 2 lines.
        int lines = multiLine && text != null ? text.split("\n", -1).length : 1;
        // Measured on a fixed glyph, so a line's height does not depend on the text's characters.
        double line = lm.getAscent() + lm.getDescent() + (withLeading ? lm.getLeading() : 0);
        return line * lines;
    }

    public int textHeight(String text, short font, boolean withLeading) {
        return (int) Math.round(textHeight(text, font, withLeading, true));
    }

    /** Fills the shape offset down-right in translucent gray. */
    public static void drawFillShadow(Graphics2D g, Shape shape) {
        paintShadow(g, shape, true);
    }

    /** Strokes the shape offset down-right in translucent gray. */
    public static void drawLineShadow(Graphics2D g, Shape shape) {
        paintShadow(g, shape, false);
    }

    private static void paintShadow(Graphics2D g, Shape shape, boolean fill) {
        // Offset by SHADOW pixels right and down.
        Shape shadow = AffineTransform.getTranslateInstance(SHADOW, SHADOW).createTransformedShape(shape);
        Color c = g.getColor();
        Composite comp = g.getComposite();
        Stroke st = g.getStroke();
        g.setColor(Color.GRAY);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        if (fill) {
            g.fill(shadow);
        } else {
            // At least 2 pixels wide, otherwise the current stroke's width.
            g.setStroke(new BasicStroke(Math.max(2f, st instanceof BasicStroke ? ((BasicStroke) st).getLineWidth() : 1f)));
            g.draw(shadow);
        }
        // Restores colour, composite and stroke, so the caller's graphics state is unchanged.
        g.setColor(c);
        g.setComposite(comp);
        g.setStroke(st);
    }
}
