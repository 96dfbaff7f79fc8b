/*
 * Reads a CSV whose first row holds the category names (or X values) and whose later rows each
 * hold a series name and its values. It builds a chart document with one axis group and one chart
 * format of the chosen type, and applies the key=value settings. ChartComponent then paints the
 * chart into a 640x400 image, which is saved as a PNG. Last, it prints the component's elements
 * and faces, the data labels of chart item 0, and the bounds of the title, legend entries, plot
 * and data table. Settings run after every series is added, because "date" rewrites each series' X
 * values.
 */
package example;

import com.tf.cvcalc.doc.chart.AxisText;
import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartDocument3;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.DateRangeRecord;
import com.tf.cvcalc.doc.chart.rec.PositionRecord;
import com.tf.cvcalc.doc.chart.rec.SeriesFormat;
import com.tf.cvcalc.doc.chart.rec.TextRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.View3DRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BubbleChartType;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.PieChartRecord;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ctrl.ChartPoint;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartNode;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.ItemView;
import com.tf.cvcalc.view.chart.ctrl.util.ChartDates;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Stands for the spreadsheet: reads a CSV into a chart document, lets
 * ChartComponent build, lay out and render it, writes the PNG and lists the
 * elements. Usage: TYPE data.csv out.png [key=value ...] (with date=1 the first row holds
 * yyyy-mm-dd dates)
 */
public class ChartExample {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // args[0] is the chart type code; a value outside the byte range throws
        // NumberFormatException.
        byte type = Byte.parseByte(args[0]);
        // the spreadsheet writes stacked columns as type 1 (type 0 always draws clustered)
        if (type == 0 && (List.of(args).contains("stacked=1") || List.of(args).contains("percent=1"))) type = 1;
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(args[1]).toPath())) {
            // The limit -1 keeps trailing empty fields, so "A,1,," still yields four cells and one
            // value per category; numbers() turns the blank cells into missing values.
            if (!line.isBlank()) rows.add(line.split(",", -1));
        }
        // Types 0 to 3, 6, 12 and 13 get a BarChartRecord, which the horizontal, stacked and
        // percent settings cast to; with any other type those settings throw ClassCastException.
        ChartTypeInfo record = type == 4 ? new PieChartRecord() : type == 8 ? new ChartTypeRecord()
                : type == 11 ? new BubbleChartType() : type <= 3 || type == 6 || type == 12 || type == 13 ? new BarChartRecord(type)
                : new ChartTypeInfo(type);

        ChartDocument doc = new ChartDocument();
        ChartGroup group = new ChartGroup();
        doc.addGroup(group);
        ChartDocument2 format = new ChartDocument2(record);
        group.addChartFormat(format);
        // XY (5) and bubble (11) charts plot against numbers read from the header row, so axis 0
        // becomes a value axis.
        boolean xy = type == 5 || type == 11;
        String[] head = rows.get(0);
        // The header's first cell sits above the series-name column and is skipped, e.g.
        // "name,Q1,Q2" gives {Q1, Q2}.
        String[] categories = new String[head.length - 1];
        System.arraycopy(head, 1, categories, 0, categories.length);
        doc.setCategoryNames(categories);
        if (xy) group.setAxis(0, new ChartDataSource(null, null, new ValueRangeRecord()));
        if (type == 10) group.setAxis(2, new ChartDataSource(new CategoryRangeRecord(0), null, new ValueRangeRecord()));
        // a pie shows no axes: its plot is then fitted to the pie (flat, 3-D, or pie of pie)
        if (type == 4 || type == 8 || type == 15) doc.getOptions().setAxisVisible(false);
        for (int r = 1; r < rows.size(); r++) {
            ChartSeries series = new ChartSeries(rows.get(r)[0], numbers(rows.get(r)));
            if (xy) series.setXValues(numbers(head));
            // For bubbles the row after each series holds its sizes, and ++r consumes it so the
            // loop skips it: header, A values, A sizes, B values, B sizes. A last series without a
            // sizes row keeps null sizes.
            if (type == 11 && r + 1 < rows.size()) series.setSizes(numbers(rows.get(++r)));
            doc.addSeries(series);
            // The same series object goes into both the document's list and the format's list.
            format.addSeries(series);
        }
        // Default legend at position 3 with an empty frame; a "legend" setting replaces it, and
        // "none" removes it.
        doc.setLegend(new ChartDocument3((byte) 3, new Rectangle()));

        // a logarithmic axis keeps its bounds and major unit in powers of ten, as the value range record stores them
        boolean log = List.of(args).contains("log=1");
        for (int a = 3; a < args.length; a++) {
            // Every setting needs an '='; without one indexOf returns -1 and substring throws.
            // Flags such as 3d or solid ignore their value.
            String key = args[a].substring(0, args[a].indexOf('='));
            String value = args[a].substring(args[a].indexOf('=') + 1);
            // The value axis in slot 1, fetched for each argument; "date" replaces slot 0 only, so
            // this reference stays current.
            ValueRangeRecord range = group.getAxis(1).getValueRange();
            switch (key) {
                // Giving the format a series axis is what makes it 3-D: ChartGroup.getView3D
                // returns null while it is unset.
                case "3d": format.setSecondaryAxis(new ChartDataSource(new CategoryRangeRecord(0), null, new ValueRangeRecord()));
                    format.setView3D(new View3DRecord()); break;
                case "subtype": format.getSeriesDefaults().getCategoryInfo().setSubType(Byte.parseByte(value)); break;
                case "solid": format.getSeriesDefaults().getCategoryInfo().set3D(true); break;
                case "horizontal": ((BarChartRecord) record).setHorizontal(true); break;
                case "stacked": ((BarChartRecord) record).setStacked(true); break;
                case "percent": ((BarChartRecord) record).setPercentStacked(true); break;
                case "legend": doc.setLegend(value.equals("none") ? null : new ChartDocument3(Byte.parseByte(value), new Rectangle())); break;
                case "title": doc.setTitle(new AxisText(new TextRecord(value, 0, 0), new PositionRecord(0, 0, 0, 0), null)); break;
                case "labels": format.setDataLabel(true); break;
                case "table": doc.getOptions().setDataTable(true); break;
                case "log": range.setLogScale(true); break;
                case "min": range.setMin(typed(value, log)); break;
                case "max": range.setMax(typed(value, log)); break;
                case "major": range.setMajorUnit(typed(value, log)); break;
                // Keeps axis 0's value range but adds a date range, then gives every series
                // serial-date X values from the header cells.
                case "date": group.setAxis(0, new ChartDataSource(null, new DateRangeRecord(0), group.getAxis(0).getValueRange()));
                    for (ChartSeries series : doc.getSeriesList()) series.setXValues(dates(head)); break;
                case "smooth": SeriesFormat smooth = new SeriesFormat(); smooth.setSmooth(true); format.getSeriesDefaults().setSeriesFormat(smooth); break;
                case "split": String[] s = value.split(":"); record.setSplit(Byte.parseByte(s[0]), Short.parseShort(s[1]), Double.parseDouble(s[1]), Short.parseShort(s[1])); break;
                default: throw new IllegalArgumentException("unknown setting " + key);
            }
        }

        // 3-D lines and areas have a series (depth) axis; 3-D columns stand side by side, stacks in one row
        boolean stacked = record instanceof BarChartRecord && (((BarChartRecord) record).isStacked() || ((BarChartRecord) record).isPercentStacked());
        // This runs after the loop because 3d and stacked may come in either order. Stacked 3-D
        // charts and the other types keep slot 2 as it was.
        if (format.getSecondaryAxis() != null && (type == 2 || type == 6) && !stacked) group.setAxis(2, format.getSecondaryAxis());

        // The component size matches the image below, so the printed bounds are image pixels.
        ChartComponent chart = new ChartComponent(doc, 640, 400);
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        chart.paint(image.createGraphics());
        ImageIO.write(image, "png", new File(args[2]));
        for (DataPointValue e : chart.getElements()) {
            // a line point's shape is its connector from the previous point: none at a run's start
            Rectangle b = e.getShape() == null ? new Rectangle() : e.getShape().getBounds2D().getBounds();
            // Only slice labels report a location; it is printed rounded to whole pixels.
            Point2D at = e instanceof SliceLabel ? ((SliceLabel) e).getLocation() : null;
            System.out.println("series " + e.getSeriesIndex() + " category " + e.getPointIndex() + " "
                    + e.getClass().getSimpleName() + " [" + b.x + "," + b.y + " " + b.width + "x" + b.height + "]"
                    + (at == null ? "" : " at " + Math.round(at.getX()) + "," + Math.round(at.getY())));
        }
        for (ChartPoint f : chart.getFaces()) {
            Rectangle b = f.getShape().getBounds();
            System.out.println("series " + f.getSeriesIndex() + " category " + f.getCategoryIndex() + " face " + f.getType()
                    + " [" + b.x + "," + b.y + " " + b.width + "x" + b.height + "]");
        }
        // data labels in the elements' coordinates; title, legend, plot and table in the chart's
        ChartContext root = chart.getChartContext();
        // Only chart item 0 is walked. Each of its models gives a primary and a secondary label
        // series, and either may be null, which the inner loop's condition checks.
        for (int m = 0; m < root.getPlotView().getChartItem(0).getModels().getChildCount(); m++) {
            for (DataSeries labels : new DataSeries[] { root.getPlotView().getChartItem(0).getModel(m).getPrimaryLabels(), root.getPlotView().getChartItem(0).getModel(m).getSecondaryLabels() })
            for (int l = 0; labels != null && l < labels.getChildCount(); l++) {
                DataLabel d = (DataLabel) labels.getItem(l);
                System.out.println("label series " + d.getSeriesIndex() + " category " + d.getPointIndex() + " " + d.getText() + " " + box(d.getBounds()));
            }
        }
        if (root.getTitle() != null) System.out.println("title " + box(absolute(root.getTitle())));
        for (int i = 0; root.getLegend() != null && i < root.getLegend().getItems().getChildCount(); i++) {
            ItemView entry = root.getLegend().getItems().getItem(i);
            System.out.println("legend " + entry.getSymbol() + " " + box(absolute(entry)));
        }
        System.out.println("plot " + box(root.getPlotView().getBounds()));
        if (root.getPlotView().hasDataTable()) System.out.println("table " + box(absolute(root.getPlotView().getDataTable())));
    }

    /**
     * Same "[x,y wxh]" form as the element and face lines.
     */
    private static String box(Rectangle b) {
        return "[" + b.x + "," + b.y + " " + b.width + "x" + b.height + "]";
    }

    /** A view's bounds in the chart's coordinates. */
    private static Rectangle absolute(ChartNode node) {
        // Keeps the node's own size and takes its position from the absolute coordinates.
        return new Rectangle(node.getAbsoluteX(), node.getAbsoluteY(), node.getBounds().width, node.getBounds().height);
    }

    /** A bound or unit as typed, in powers of ten on a logarithmic axis. */
    private static double typed(String value, boolean log) {
        // With log set, "100" gives 2.0; "0" gives negative infinity and a negative number gives
        // NaN.
        return log ? Math.log10(Double.parseDouble(value)) : Double.parseDouble(value);
    }

    /** The serial dates of yyyy-mm-dd cells (the spreadsheet's date cells); a blank cell is a missing X value. */
    private static Double[] dates(String[] row) throws Exception {
        Double[] values = new Double[row.length - 1];
        // Skips the series-name cell; each other cell is trimmed, parsed by ChartDates.parseDate
        // and widened to double, and any exception it throws propagates.
        for (int i = 1; i < row.length; i++) values[i - 1] = row[i].isBlank() ? null : (double) ChartDates.parseDate(row[i].trim(), (short) 0, false);
        return values;
    }

    /**
     * The first cell (series name) is skipped. Blank cells become null, and other cells are
     * trimmed and parsed, so "A,1, ,3" gives {1.0, null, 3.0}; a non-numeric cell throws
     * NumberFormatException.
     */
    private static Double[] numbers(String[] row) {
        Double[] values = new Double[row.length - 1];
        for (int i = 1; i < row.length; i++) {
            values[i - 1] = row[i].isBlank() ? null : Double.valueOf(row[i].trim());
        }
        return values;
    }
}
