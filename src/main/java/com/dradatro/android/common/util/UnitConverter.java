/*
 * Converts numbers between units identified by int codes, and formats a weight for display.
 * convert switches first on the source code and then on the target code; an unknown source gives
 * 0, while an unknown target for a known source returns the value unchanged, except for feet.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.CommonResources;

public class UnitConverter
{
    /**
     * Converts value between different measures
     *
     * @param fromUnitRef reference to initial measure
     * @param toUnitRef   reference to resulting measure
     */
    public static final float convert(double value, int fromUnitRef, int toUnitRef)
    {
        switch (fromUnitRef)
        {
            case 1: // speed [m/s]
                switch (toUnitRef)
                {
                    // Pace is the inverse of speed: 5 m/s is 18 km/h, giving 60 / 18 = 3.33
                    // min/km; zero speed returns 0 rather than dividing by zero.
                    case 2:
                        // speed [m/s] -> pace [min/km]
                        return (value == 0) ? 0 : (float) (60.0d / (value * (float) 3.6));
                    case 3:
                        // speed [m/s] -> speed [km/h]
                        return (float) (value * (float) 3.6);
                    // Goes through km/h and divides by 1.609344 km per mile: 5 m/s gives 18 /
                    // 1.609344 = 11.18 mph.
                    case 9:
                        // speed [m/s] -> speed [miles/h]
                        return convert(value, 1, 3) / 1.609344f;
                    default:
                        return (float) value;
                }
            case 3: // speed [km/h]
                switch (toUnitRef)
                {
                    case 1:
                        // speed [km/h] -> speed [m/s]
                        return (float) (value / (float) 3.6);
                    case 2:
                        // speed [km/h] -> pace [min/km]
                        return (value == 0) ? 0 : (float) (60.0d / value);
                    default:
                        return (float) value;
                }
            case 4: // meters
                switch (toUnitRef)
                {
                    case 5:
                        return (float) (value / 1000.0d);
                    // Meters to miles divides by 1000 and then by 1.609344, so 1609.344 m gives 1
                    // mile; the factors are float constants widened to double.
                    case 8:
                        return (float) (0.0010000000474974513 * value / 1.6093440055847168);
                    // Uses 3.2808399 feet per meter: 10 m gives 32.81 ft.
                    case 10:
                        return (float) (3.2808399200439453 * value);
                    default:
                        return (float) value;
                }
            case 5: // kilometers
                switch (toUnitRef)
                {
                    case 4:
                        return (float) (value * 1000.0d);
                    case 8:
                        return (float) (value / 1.6093440055847168);
                    default:
                        return (float) value;
                }
            case 8: // miles
                switch (toUnitRef)
                {
                    case 4:
                        return (float) (value * 1.6093440055847168 * 1000.0d);
                    case 5:
                        return (float) (value * 1.6093440055847168);
                    default:
                        return (float) value;
                }
            case 6: // fahrenheit
                switch (toUnitRef)
                {
                    // Example: 212 °F gives (212 - 32) * 5 / 9 = 100 °C.
                    case 7:
                        return (float) (((value - 32.0d) * 5.0d / 9.0d));
                    default:
                        return (float) value;
                }
            case 7: // celsius
                switch (toUnitRef)
                {
                    // Example: 100 °C gives 100 * 9 / 5 + 32 = 212 °F.
                    case 6:
                        return (float) (value * 9.0d / 5.0d + 32);
                    default:
                        return (float) value;
                }
            case 10: // feet
                // Feet stay feet; any target other than miles yields 0.
                switch (toUnitRef)
                {
                    // One foot is about 0.000189394 miles, the inverse of 5280 feet per mile, so
                    // 5280 ft gives 1 mile.
                    case 8:
                        return (float) (0.00018939393339678645 * value);
                    case 10:
                        return (float) value;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    public static String formatWeight(Context context, float weight, boolean isMetric) {
        // One decimal place followed by the localized short unit; String.format uses the default
        // locale, so 72.46 becomes 72.5 or 72,5 depending on it.
        String weightAsString = isMetric ? String.format("%.1f %s", weight, context.getString(CommonResources.string.kg_short))
                                         : String.format("%.1f %s", weight, context.getString(CommonResources.string.lb_short));
        return weightAsString;
    }

}
