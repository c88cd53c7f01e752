/*
 * Binds each HourlyData to a wide row showing weekday and time, icon, summary and rounded
 * temperature. A tapped position goes to the listener if one is set.
 */
package com.obdetec.neonapps.weatherforecast.Adapters;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.Models.HourlyData;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import java.util.List;

/** Vertical list of the 48-hour forecast; each row names its weekday, as it spans several days. */
public class FteHoursForecastAdapter extends ForecastRowAdapter<HourlyData> {

    public interface FteHoursForecastClickListener {
        void onHourClicked(int hourPosition);
    }

    private FteHoursForecastClickListener fteHoursForecastClickListener;

    public FteHoursForecastAdapter(List<HourlyData> hourlyData) {
        super(hourlyData, R.layout.item_forecast_wide);
    }

    public void setFteHoursForecastClickListener(FteHoursForecastClickListener fteHoursForecastClickListener) {
        this.fteHoursForecastClickListener = fteHoursForecastClickListener;
    }

    @Override
    void bind(RowHolder holder, HourlyData hour) {
        // Both parts come from the same epoch value; no timezone is passed here, unlike on the day
        // detail screen.
        String label = Reusables.epochToDayOfWeek(hour.getTime()) + ", " + Reusables.epochToTimeOnly(hour.getTime());
        holder.show(label, hour.getIcon(), hour.getSummary(), temperature(hour.getTemperature()));
    }

    @Override
    void onRowClicked(int position) {
        // Taps that arrive before a listener is set are ignored.
        if (fteHoursForecastClickListener != null) {
            fteHoursForecastClickListener.onHourClicked(position);
        }
    }
}
