package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.NumberFormats;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartDocument3;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.ChartPanel;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartElementPath;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ChartNode;
import com.tf.cvcalc.view.chart.ctrl.ChartPoint;
import com.tf.cvcalc.view.chart.ctrl.ChartViewContainer;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.ItemList;
import com.tf.cvcalc.view.chart.ctrl.ItemView;
import com.tf.cvcalc.view.chart.ctrl.LabelContent;
import com.tf.cvcalc.view.chart.ctrl.SectorElement;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;
import com.tf.cvcalc.view.chart.ctrl.TableView;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DModel;
import com.tf.cvcalc.view.chart.ctrl.layout.ChartFitter;
import com.tf.cvcalc.view.chart.ctrl.layout.ChartLayoutManager;
import com.tf.cvcalc.view.chart.ctrl.util.ChartMarkerPainter;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The chart control: builds the view tree over a chart document, lays it out
 * at the component's bounds, runs the renderers and paints the result.
 */
public class ChartComponent extends Component implements ChartPanel {
    /**
     * Colours are picked by index modulo the length: a seventh series (index 6) reuses the first
     * colour.
     */
    private static final Color[] COLORS = { new Color(0x4F81BD), new Color(0xC0504D),
            new Color(0x9BBB59), new Color(0x8064A2), new Color(0x4BACC6), new Color(0xF79646) };

    private final ChartDocument document;
    private final ChartFitter fitter = new ChartFitter(this);
    private final CellFormat renderContext = new CellFormat();
    private final ChartMetrics metrics = new ChartMetrics(1f);
    private ChartContext root;

    public ChartComponent(ChartDocument document, int width, int height) {
        this.document = document;
        // Font index 0: every view here asks for font 0, and getFont falls back to the first font
        // for any index out of the table.
        metrics.addFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        // Must come before the first layout: layoutChart reads getWidth and getHeight for the root
        // bounds.
        setBounds(0, 0, width, height);
    }

    /** Builds the view tree, lays it out at the bounds and renders every model. */
    public ChartContext layoutChart() {
        // Each call builds a new tree; the previous root and everything its renderers made are
        // dropped.
        root = new ChartContext(document, this, metrics);
        root.setBounds(0, 0, getWidth(), getHeight());
        if (document.getTitle() != null) {
            ChartElement title = new ChartElement((byte) 6);
            title.setModel(document.getTitle());
            root.setTitle(title);
        }
        for (int i = 0; i < document.getGroupCount(); i++) {
            root.getPlotView().getChartItems().add(buildItem(i, document.getGroup(i)));
        }
        if (document.getLegend() != null) root.setLegend(buildLegend(document.getLegend()));
        // a data table runs under a category axis: none under a pie, doughnut or radar
        if (document.getOptions().hasDataTable() && !root.getPlotView().getChartItem(0).isSquarePlot() && root.getPlotView().getChartItem(0).getModel(0).usesAxes()) {
            TableView table = new TableView();
            addEntries(table.getLabelGroup(), false);
            root.getPlotView().setDataTable(table);
        }
        // The fitter runs only when it has a target size; otherwise formats apply at scale 1.
        // Either way this runs before layoutAll.
        if (fitter.hasTargetSize()) fitter.fit(1f); else root.applyFormat(renderContext, 1f);
        new ChartLayoutManager(root).layoutAll();
        return root;
    }

    private ChartItemView buildItem(int index, ChartGroup group) {
        ChartItemView item = new ChartItemView(index);
        item.setModel(group);
        ChartDocument2 format = group.getChartFormat(0);
        ChartModel model = new ChartModel(format);
        if (group.getView3D() != null) item.getCoordinateSystem().setModel(new Chart3DModel(group.getView3D()));
        // a pie, too, is laid out over its (hidden) category and value axes
        boolean horizontal = model.isHorizontal();
        // Category and value axes always; a third (series) axis only when the group has one. The
        // kind is also the group's axis index.
        int kinds = group.getAxis(2) != null ? 3 : 2;
        for (int kind = 0; kind < kinds; kind++) {
            // a contour's series axis stands up at the right of its grid, labels outside
            boolean contourSeries = kind == 2 && model.getChartType() == 10;
            // The value axis is vertical unless the chart is horizontal, the category axis the
            // opposite: for horizontal bars kind 0 gets orientation 1 and kind 1 gets 0. A series
            // axis lies flat except under a contour.
            boolean vertical = contourSeries || (kind == 1) != horizontal;
            ChartAxis axis = new ChartAxis((byte) kind, (byte) (vertical ? 1 : 0));
            if (contourSeries) axis.getTickLabels().setFont((short) 0, (byte) 2);
            axis.setModel(group.getAxis(kind));
            item.addAxis(axis);
        }
        for (int f = 0; f < group.getChartFormatCount(); f++) {
            // Format 0 reuses the model already made for the axis orientation.
            ChartModel m = f == 0 ? model : new ChartModel(group.getChartFormat(f));
            item.addModel(m);
            // Runs before addDataLabels, so a radar's primary labels hold its category names
            // first.
            if (m.isRadar()) addCategoryLabels(m);
            if (m.getDocument().hasDataLabel()) addDataLabels(m);
        }
        return item;
    }

    /** A radar's category names, which the layout places around it, one per category. */
    private void addCategoryLabels(ChartModel model) {
        for (int c = 0; c < model.getCategoryCount(); c++) {
            // Uses root, so it can run only inside layoutChart after the root is built.
            model.getPrimaryLabels().add(new DataLabel(-1, c, root.getData().getCategory(c, true), (short) 0, (byte) 0));
        }
    }

    private void addDataLabels(ChartModel model) {
        List<ChartSeries> series = model.getDocument().getSeriesList();
        // a pie (and a pie of pie) shows its first series only
        int shown = model.isCustom() && model.getChartType() != 8 ? Math.min(1, series.size()) : series.size();
        // a radar's first labels are its category names, placed around it: its values get their own, placed by their points
        DataSeries labels = model.getPrimaryLabels();
        if (model.isRotated()) model.addLabels(labels = new DataSeries((byte) 0));
        for (int s = 0; s < shown; s++) {
            Double[] values = series.get(s).getValues();
            for (int p = 0; p < values.length; p++) {
                // Missing values get no label, so the point indexes in a label series can skip
                // numbers.
                if (values[p] == null) continue;
                String text = NumberFormats.formatNumber(values[p], false);
                labels.add(new DataLabel(s, p, text, (short) 0, (byte) 0));
            }
        }
    }

    private AxisGroup buildLegend(ChartDocument3 legendDoc) {
        AxisGroup legend = new AxisGroup();
        legend.setModel(legendDoc);
        legend.setAlignment(legendDoc.getPosition());
        // Positions 1 (corner), 3 (right) and 4 (left) stack entries one under another; bottom,
        // top and free run them across.
        legend.setVertical(legendDoc.getPosition() == 1 || legendDoc.getPosition() == 3
                || legendDoc.getPosition() == 4);
        // A chart whose first model uses no axes lists one entry per category instead of per
        // series.
        addEntries(legend, !root.getPlotView().getChartItem(0).getModel(0).usesAxes());
        return legend;
    }

    /** An entry (key and name) per series, or per category (point) of the first series: a pie's slices. */
    private void addEntries(AxisGroup group, boolean categories) {
        // names stays null for series entries; the loop bound and every read of it check the same
        // flag.
        String[] names = categories ? root.getData().getLabels(0, true) : null;
        List<ChartSeries> series = document.getSeriesList();
        for (int i = 0; i < (categories ? names.length : series.size()); i++) {
            // Series entries carry index i and sub-index -1; category entries carry series 0 and
            // the point index, the pair getEntry looks up.
            group.getItems().add(new ItemView(categories ? names[i] : series.get(i).getName(), (short) 0,
                    new LabelContent((byte) 0, (byte) 0), categories ? 0 : i, categories ? i : -1));
        }
    }

    /** Every element the renderers made, model by model. */
    public List<DataPointValue> getElements() {
        List<DataPointValue> out = new ArrayList<DataPointValue>();
        // Lays the chart out on first use.
        if (root == null) layoutChart();
        for (int i = 0; i < root.getPlotView().getChartItems().getChildCount(); i++) {
            ChartItemView item = root.getPlotView().getChartItem(i);
            for (int m = 0; m < item.getModels().getChildCount(); m++) {
                for (Object e : item.getModel(m).getContext().getElements()) {
                    if (e instanceof DataPointValue) out.add((DataPointValue) e);
                }
            }
        }
        return out;
    }

    /** The projected faces of the 3-D charts, model by model, in the order they are painted. */
    public List<ChartPoint> getFaces() {
        List<ChartPoint> out = new ArrayList<ChartPoint>();
        if (root == null) layoutChart();
        for (int i = 0; i < root.getPlotView().getChartItems().getChildCount(); i++) {
            for (int m = 0; m < root.getPlotView().getChartItem(i).getModels().getChildCount(); m++) out.addAll(faces(root.getPlotView().getChartItem(i), m));
        }
        return out;
    }

    /**
     * A model's faces in paint order: as the renderer lists them (far cells first), but by depth
     * (far first; larger is nearer) when a series axis puts the series one behind another.
     */
    private static List<ChartPoint> faces(ChartItemView item, int model) {
        List<ChartPoint> faces = new ArrayList<ChartPoint>();
        for (Object o : item.getModel(model).getContext().getElements()) if (o instanceof ChartPoint) faces.add((ChartPoint) o);
        // List.sort is stable, so faces at the same depth keep the renderer's order.
        if (item.getAxis((byte) 2) != null) faces.sort(Comparator.comparingDouble(ChartPoint::getDepth));
        return faces;
    }

    @Override
    public void paint(Graphics graphics) {
        if (root == null) layoutChart();
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(metrics.getFont((short) 0));
        for (int i = 0; i < root.getPlotView().getChartItems().getChildCount(); i++) {
            paintItem(g, root.getPlotView().getChartItem(i));
        }
        if (root.getTitle() != null) {
            // Title, legend and table are painted after the plot, so they lie over it.
            paintText(g, ChartUtils.getTitleText(document.getTitle(), root.getData()), absolute(root.getTitle()));
        }
        if (root.getLegend() != null) paintEntries(g, root.getLegend());
        if (root.getPlotView().hasDataTable()) paintTable(g, root.getPlotView().getDataTable());
    }

    /** Each entry's key and text where the layout put them (text bounds are in the item list). */
    private void paintEntries(Graphics2D g, AxisGroup group) {
        ItemList items = group.getItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            ItemView entry = items.getItem(i);
            Rectangle key = absolute(entry.getLabel());
            // Series entries have sub-index -1 and category entries index 0, so the max picks the
            // series or the point index: entry (2, -1) takes COLORS[2].
            g.setColor(COLORS[Math.max(entry.getIndex(), entry.getSubIndex()) % COLORS.length]);
            g.fillRect(key.x, key.y, key.width, key.height);
            // A copy, so the translation leaves the entry's own bounds unchanged.
            Rectangle text = new Rectangle(entry.getObjectBounds());
            text.translate(items.getAbsoluteX(), items.getAbsoluteY());
            paintText(g, entry.getSymbol(), text);
        }
    }

    /** The category row, a row of values per series and the series entries; table rects are in the plot. */
    private void paintTable(Graphics2D g, TableView table) {
        int x = root.getPlotView().getAbsoluteX(), y = root.getPlotView().getAbsoluteY(), w = table.cellRect.width, h = table.cellRect.height;
        Rectangle head = table.getTableBounds();
        // One row for the category names plus one per series: 3 categories in 40 by 12 cells with
        // 2 series give a grid 120 wide and 36 high.
        Rectangle area = new Rectangle(x + head.x, y + head.y, w * table.labels.length, h * (table.cells.length + 1));
        g.setColor(Color.GRAY);
        for (int r = 0; r <= table.cells.length + 1; r++) {
            // Every row line but the top reaches left over the header column, where the series
            // entries stand.
            g.drawLine(area.x - (r == 0 ? 0 : table.getHeaderBounds().width), area.y + r * h, area.x + area.width, area.y + r * h);
        }
        for (int c = 0; c <= table.labels.length; c++) g.drawLine(area.x + c * w, area.y, area.x + c * w, area.y + area.height);
        for (int c = 0; c < table.labels.length; c++) {
            paintText(g, table.labels[c], new Rectangle(area.x + c * w, area.y, w, h));
            for (int r = 0; r < table.cells.length; r++) {
                paintText(g, table.cells[r][c], new Rectangle(area.x + c * w, area.y + (r + 1) * h, w, h));
            }
        }
        paintEntries(g, table.getLabelGroup());
    }

    private void paintItem(Graphics2D g, ChartItemView item) {
        boolean solid = item.getModel(0).is3D(); // 3-D faces stand in front of their axes; flat shapes lie under them
        if (solid) paintAxes(g, item);
        paintModels(g, item);
        if (!solid) paintAxes(g, item);
    }

    private void paintAxes(Graphics2D g, ChartItemView item) {
        // When the first model uses no axes the loop ends at once, so a pie's hidden axes are
        // never drawn.
        for (int a = 0; item.getModel(0).usesAxes() && a < item.getAxisList().getChildCount(); a++) {
            ChartAxis axis = item.getAxisList().getItem(a);
            if (item.getModel(0).isRadar() && axis.getKind() == 0) continue; // a radar's categories are labels around it
            if (item.getModel(0).getChartType() == 10 && axis.getKind() == 1) continue; // a contour's value axis is a scale only: its legend shows the bands
            Point2D s = axis.getAxisLine().getStart(), e = axis.getAxisLine().getEnd();
            g.setColor(Color.GRAY);
            g.draw(new Line2D.Double(axis.getAbsoluteX() + s.getX(), axis.getAbsoluteY() + s.getY(), axis.getAbsoluteX() + e.getX(), axis.getAbsoluteY() + e.getY()));
            List<String> labels = axis.getTickLabels().getLabels();
            for (int l = 0; l < labels.size(); l++) {
                Rectangle r = axis.getTickLabels().getLabelBounds(l);
                g.setColor(Color.BLACK);
                // r.y + r.height - descent puts the baseline so the text's descent ends at the
                // bottom of its box.
                g.drawString(labels.get(l), axis.getAbsoluteX() + r.x, axis.getAbsoluteY() + r.y + r.height - g.getFontMetrics().getDescent());
            }
        }
    }

    private void paintModels(Graphics2D g, ChartItemView item) {
        ChartNode models = item.getModels();
        // Restored before the labels are painted, since label bounds are absolute.
        AffineTransform saved = g.getTransform();
        g.translate(models.getAbsoluteX(), models.getAbsoluteY());
        for (int m = 0; m < models.getChildCount(); m++) {
            ChartModel model = item.getModel(m);
            // Faces first, so the flat elements of the same model are drawn over them.
            for (ChartPoint face : faces(item, m)) paintFace(g, face);
            for (Object o : model.getContext().getElements()) {
                // Skips non-elements and elements without a shape, except slice labels, which may
                // have only a location.
                if (!(o instanceof DataPointValue) || ((DataPointValue) o).getShape() == null && !(o instanceof SliceLabel)) continue;
                DataPointValue element = (DataPointValue) o;
                // the empty second pie (or bar) of a pie of pie with nothing split off has no point: an empty outline
                if (element instanceof ChartElementPath) { g.setColor(Color.GRAY); g.draw(element.getShape()); continue; }
                // a contour band's point index is its level
                Color color = COLORS[(!model.usesAxes() || model.getChartType() == 10 ? element.getPointIndex() : element.getSeriesIndex()) % COLORS.length];
                Shape shape = element.getShape();
                g.setColor(color);
                if (element instanceof SliceLabel) {
                    if (shape != null) g.draw(shape);
                    Point2D p = ((SliceLabel) element).getLocation();
                    if (p != null) ChartMarkerPainter.draw(g, (byte) 1, color.darker(), color, 140, false, p, 1f, false, false);
                } else {
                    g.fill(shape);
                    g.setColor(color.darker());
                    g.draw(shape);
                }
            }
            // Connectors are drawn after the shapes, so they lie on top of the slices.
            if (model.getChartType() == 15) paintConnectors(g, model);
        }
        g.setTransform(saved);
        for (int m = 0; m < models.getChildCount(); m++) {
            for (DataSeries labels : new DataSeries[] { item.getModel(m).getPrimaryLabels(), item.getModel(m).getSecondaryLabels() }) {
                // A model may have no secondary labels.
                for (int l = 0; labels != null && l < labels.getChildCount(); l++) {
                    paintText(g, ((DataLabel) labels.getItem(l)).getText(), absolute((DataLabel) labels.getItem(l)));
                }
            }
        }
    }

    /** A projected 3-D face in its series' colour, outlined darker. */
    private static void paintFace(Graphics2D g, ChartPoint face) {
        Color color = COLORS[face.getSeriesIndex() % COLORS.length];
        g.setColor(color);
        g.fill(face.getShape());
        g.setColor(color.darker());
        g.draw(face.getShape());
    }

    /**
     * Pie of pie, bar of pie: lines from the edges of the main pie's "other" slice (point
     * index past the last point) to the top and bottom of the second plot (the elements after it).
     */
    private static void paintConnectors(Graphics2D g, ChartModel model) {
        List<Object> elements = model.getContext().getElements();
        int other = elements.indexOf(model.getContext().getElement(0, model.getCategoryCount()));
        // No "other" slice, or nothing after it: there is no second plot to connect.
        if (other < 0 || other == elements.size() - 1) return;
        SectorElement slice = (SectorElement) elements.get(other);
        Rectangle2D second = ((DataPointValue) elements.get(other + 1)).getShape().getBounds2D();
        // The second plot's bounds are the union of every element after the "other" slice.
        for (int i = other + 2; i < elements.size(); i++) second.add(((DataPointValue) elements.get(i)).getShape().getBounds2D());
        Point2D a = slice.getAnchorPoint((byte) 0), b = slice.getAnchorPoint((byte) 2);
        // Java2D y grows downward, so the anchor with the smaller y is the upper one.
        Point2D top = a.getY() < b.getY() ? a : b, bottom = top == a ? b : a;
        // A bar second plot (rectangles) is met at its left edge, a pie at its centre line.
        double x = ((DataPointValue) elements.get(other + 1)).getShape() instanceof Rectangle2D ? second.getMinX() : second.getCenterX();
        g.setColor(Color.GRAY);
        g.draw(new Line2D.Double(top, new Point2D.Double(x, second.getMinY())));
        g.draw(new Line2D.Double(bottom, new Point2D.Double(x, second.getMaxY())));
    }

    /**
     * Draws the text centred in a rectangle, in the lines the layout made room for (fitInside), each as
     * wide as the layout measures the box, broken at spaces where it can; the last line takes the rest.
     */
    private void paintText(Graphics2D g, String text, Rectangle r) {
        FontMetrics fm = g.getFontMetrics();
        // A 30 px box with 13 px lines allows round(2.3) = 2 rows; never fewer than one.
        int rows = Math.max(1, (int) Math.round(r.height / metrics.textHeight(text, (short) 0, false, false)));
        List<String> lines = new ArrayList<String>();
        // Each pass drops the line just taken and the spaces around the rest, until no text
        // remains.
        for (String rest = text; !rest.isEmpty(); rest = rest.substring(lines.get(lines.size() - 1).length()).trim()) {
            int end = rest.length();
            while (lines.size() < rows - 1 && end > 1 && metrics.stringWidth((short) 0, rest.substring(0, end)) > r.width) end--;
            int space = rest.lastIndexOf(' ', end);
            // Breaks at the last space at or before the cut, and only when the line was cut.
            lines.add(rest.substring(0, end < rest.length() && space > 0 ? space : end));
        }
        g.setColor(Color.BLACK);
        int h = fm.getAscent() + fm.getDescent();
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), r.x + (r.width - fm.stringWidth(lines.get(i))) / 2,
                    r.y + (r.height - h * (lines.size() - 1) + fm.getAscent() - fm.getDescent()) / 2 + i * h);
        }
    }

    private static Rectangle absolute(ChartNode node) {
        // Absolute location with the node's own size.
        return new Rectangle(node.getAbsoluteX(), node.getAbsoluteY(), node.getBounds().width, node.getBounds().height);
    }

    public ChartDocument getDocument() {
        return document;
    }

    public ChartContext getChartContext() {
        return root;
    }

    public ChartFitter getFitter() {
        return fitter;
    }

    public CellFormat getRenderContext() {
        return renderContext;
    }

    public ChartViewContainer getRootContainer() {
        return root;
    }

    /** The chart shows on screen (its sizes are then halved for the display scale). */
    public boolean isDisplayed() {
        return isShowing();
    }
}
