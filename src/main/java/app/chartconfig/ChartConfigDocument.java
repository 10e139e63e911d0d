/*
 * Builds the chart settings file's XML by hand. toXml writes an XML declaration and a ChartSetting
 * root with one child element for each setting. The indicators are written as their enum names and
 * the periods as decimal numbers. The no-argument constructor uses the shared ChartSettings
 * instance, so each toXml call writes whatever values it holds at that moment.
 */
package app.chartconfig;

import app.animation.ConfigDocument;
import app.chart.settings.ChartSettings;

/**
 * The chart settings as the XML of ChartSettingConfig.xml: the main and sub indicator and the
 * five SMA periods.
 */
public final class ChartConfigDocument extends ConfigDocument {

    public final ChartSettings settings;

    public ChartConfigDocument() {
        this(ChartSettings.create());
    }

    public ChartConfigDocument(ChartSettings settings) {
        this.settings = settings;
    }

    @Override
    public String toXml() {
        // The inherited success flag is cleared first, so a null settings returns null with
        // success false. It is set to true only after the whole document has been built.
        success = false;
        if (settings == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<ChartSetting>\n");
        // A null indicator writes an empty element, such as <MainIndicator></MainIndicator>,
        // rather than failing.
        element(sb, "MainIndicator", settings.mainIndicator != null ? settings.mainIndicator.name() : "");
        element(sb, "SubIndicator", settings.subIndicator != null ? settings.subIndicator.name() : "");
        element(sb, "SMA1", Integer.toString(settings.smaPeriod1));
        element(sb, "SMA2", Integer.toString(settings.smaPeriod2));
        element(sb, "SMA3", Integer.toString(settings.smaPeriod3));
        element(sb, "SMA4", Integer.toString(settings.smaPeriod4));
        element(sb, "SMA5", Integer.toString(settings.smaPeriod5));
        sb.append("</ChartSetting>\n");
        success = true;
        return sb.toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        // For example, element(sb, "SMA1", "5") appends two spaces of indent and then
        // <SMA1>5</SMA1> followed by a newline.
        sb.append("  <").append(name).append('>').append(value).append("</").append(name).append(">\n");
    }
}
