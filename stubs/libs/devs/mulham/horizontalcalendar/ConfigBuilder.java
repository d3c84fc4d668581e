package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for ConfigBuilder of the HorizontalCalendar library (devs.mulham.horizontalcalendar),
 * which no registry serves. The look of the day cells; end() returns to the calendar's builder.
 */
public class ConfigBuilder {

    private final HorizontalCalendar.Builder builder;
    int textColor = Color.BLACK, selectedTextColor = Color.BLACK, selectorColor = Color.GRAY;
    Drawable selectedDateBackground;

    ConfigBuilder(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public ConfigBuilder textColor(int textColor, int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public ConfigBuilder selectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        return this;
    }

    public ConfigBuilder selectedDateBackground(Drawable background) {
        this.selectedDateBackground = background;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
