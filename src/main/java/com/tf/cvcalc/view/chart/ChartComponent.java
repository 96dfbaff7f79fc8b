package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.NumberFormats;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartDocument3;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartFormat;
import com.tf.cvcalc.view.ChartPanel;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ChartNode;
import com.tf.cvcalc.view.chart.ctrl.ChartViewContainer;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.ItemView;
import com.tf.cvcalc.view.chart.ctrl.LabelContent;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;
import com.tf.cvcalc.view.chart.ctrl.layout.ChartFitter;
import com.tf.cvcalc.view.chart.ctrl.layout.ChartLayoutManager;
import com.tf.cvcalc.view.chart.ctrl.util.ChartMarkerPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The chart control: builds the view tree over a chart document, lays it out
 * at the component's bounds, runs the renderers and paints the result.
 */
public class ChartComponent extends Component implements ChartPanel {
    private static final Color[] COLORS = { new Color(0x4F81BD), new Color(0xC0504D),
            new Color(0x9BBB59), new Color(0x8064A2), new Color(0x4BACC6), new Color(0xF79646) };

    private final ChartDocument document;
    private final ChartFitter fitter = new ChartFitter(this);
    private final CellFormat renderContext = new CellFormat();
    private final ChartMetrics metrics = new ChartMetrics(1f);
    private ChartContext root;

    public ChartComponent(ChartDocument document, int width, int height) {
        this.document = document;
        metrics.addFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        setBounds(0, 0, width, height);
    }

    /** Builds the view tree, lays it out at the bounds and renders every model. */
    public ChartContext layoutChart() {
        root = new ChartContext(document, this, metrics);
        root.a(0, 0, getWidth(), getHeight());
        if (document.getTitle() != null) {
            ChartElement title = new ChartElement((byte) 6);
            title.setModel(document.getTitle());
            root.setTitle(title);
        }
        for (int i = 0; i < document.getGroupCount(); i++) {
            root.F().B().add(buildItem(i, document.b(i)));
        }
        if (document.getLegend() != null) root.setLegend(buildLegend(document.getLegend()));
        new ChartLayoutManager(root).layoutAll();
        return root;
    }

    private ChartItemView buildItem(int index, ChartGroup group) {
        ChartItemView item = new ChartItemView(index);
        item.setModel(group);
        ChartDocument2 format = group.getChartFormat(0);
        ChartModel model = new ChartModel(format);
        if (model.usesAxes()) {
            boolean horizontal = format.getChartType() instanceof BarChartFormat
                    && ((BarChartFormat) format.getChartType()).isHorizontal();
            int kinds = format.getSecondaryAxis() != null ? 3 : 2;
            for (int kind = 0; kind < kinds; kind++) {
                boolean vertical = (kind == 1) != horizontal;
                ChartAxis axis = new ChartAxis((byte) kind, (byte) (vertical ? 1 : 0));
                axis.setModel(group.a(kind));
                item.addAxis(axis);
            }
        }
        for (int f = 0; f < group.getChartFormatCount(); f++) {
            ChartModel m = f == 0 ? model : new ChartModel(group.getChartFormat(f));
            item.addModel(m);
            if (m.getDocument().hasDataLabel()) addDataLabels(m);
        }
        return item;
    }

    private void addDataLabels(ChartModel model) {
        List<ChartSeries> series = model.getDocument().getSeriesList();
        for (int s = 0; s < series.size(); s++) {
            Double[] values = series.get(s).getValues();
            for (int p = 0; p < values.length; p++) {
                if (values[p] == null) continue;
                String text = NumberFormats.formatNumber(values[p], false);
                model.getPrimaryLabels().add(new DataLabel(s, p, text, (short) 0, (byte) 0));
            }
        }
    }

    private AxisGroup buildLegend(ChartDocument3 legendDoc) {
        AxisGroup legend = new AxisGroup();
        legend.setModel(legendDoc);
        legend.setAlignment(legendDoc.getPosition());
        legend.setVertical(legendDoc.getPosition() == 1 || legendDoc.getPosition() == 3
                || legendDoc.getPosition() == 4);
        List<ChartSeries> series = document.getSeriesList();
        for (int s = 0; s < series.size(); s++) {
            legend.getItems().add(new ItemView(series.get(s).getName(), (short) 0,
                    new LabelContent((byte) 0, (byte) 0), s, -1));
        }
        return legend;
    }

    /** Every element the renderers made, model by model. */
    public List<DataPointValue> getElements() {
        List<DataPointValue> out = new ArrayList<DataPointValue>();
        if (root == null) layoutChart();
        for (int i = 0; i < root.F().B().x(); i++) {
            ChartItemView item = root.F().c(i);
            for (int m = 0; m < item.Z().x(); m++) {
                for (Object e : item.c(m).getContext().getElements()) {
                    if (e instanceof DataPointValue) out.add((DataPointValue) e);
                }
            }
        }
        return out;
    }

    @Override
    public void paint(Graphics graphics) {
        if (root == null) layoutChart();
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(metrics.getFont((short) 0));
        for (int i = 0; i < root.F().B().x(); i++) {
            paintItem(g, root.F().c(i));
        }
        if (root.D() != null) {
            paintText(g, document.getTitle().b().toString(), root.D());
        }
        AxisGroup legend = root.E();
        if (legend != null) {
            for (int i = 0; i < legend.getItems().x(); i++) {
                ItemView entry = (ItemView) legend.getItems().b(i);
                Rectangle r = absolute(entry);
                g.setColor(COLORS[entry.getIndex() % COLORS.length]);
                g.fillRect(r.x, r.y + (r.height - 8) / 2, 8, 8);
                g.setColor(Color.BLACK);
                g.drawString(entry.getSymbol(), r.x + r.width - metrics.a((short) 0, entry.getSymbol()),
                        r.y + r.height - g.getFontMetrics().getDescent());
            }
        }
    }

    private void paintItem(Graphics2D g, ChartItemView item) {
        for (int a = 0; a < item.Y().x(); a++) {
            ChartAxis axis = (ChartAxis) item.Y().b(a);
            Point2D s = axis.L().getStart(), e = axis.L().getEnd();
            g.setColor(Color.GRAY);
            g.draw(new Line2D.Double(axis.n() + s.getX(), axis.o() + s.getY(), axis.n() + e.getX(), axis.o() + e.getY()));
            List<String> labels = axis.U().tb();
            for (int l = 0; l < labels.size(); l++) {
                Rectangle r = axis.U().getLabelBounds(l);
                g.setColor(Color.BLACK);
                g.drawString(labels.get(l), axis.n() + r.x, axis.o() + r.y + r.height - g.getFontMetrics().getDescent());
            }
        }
        ChartNode models = item.Z();
        AffineTransform saved = g.getTransform();
        g.translate(models.n(), models.o());
        for (int m = 0; m < models.x(); m++) {
            ChartModel model = item.c(m);
            for (Object o : model.getContext().getElements()) {
                if (!(o instanceof DataPointValue) || ((DataPointValue) o).getShape() == null) continue;
                DataPointValue element = (DataPointValue) o;
                Color color = COLORS[(!model.usesAxes() ? element.getPointIndex() : element.getSeriesIndex()) % COLORS.length];
                Shape shape = element.getShape();
                g.setColor(color);
                if (element instanceof SliceLabel) {
                    g.draw(shape);
                    Point2D p = ((SliceLabel) element).getLocation();
                    if (p != null) ChartMarkerPainter.draw(g, (byte) 1, color.darker(), color, 140, false, p, 1f, false, false);
                } else {
                    g.fill(shape);
                    g.setColor(color.darker());
                    g.draw(shape);
                }
            }
        }
        g.setTransform(saved);
    }

    private void paintText(Graphics2D g, String text, ChartNode node) {
        Rectangle r = absolute(node);
        g.setColor(Color.BLACK);
        g.drawString(text, r.x, r.y + r.height - g.getFontMetrics().getDescent());
    }

    private static Rectangle absolute(ChartNode node) {
        return new Rectangle(node.n(), node.o(), node.l().width, node.l().height);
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
