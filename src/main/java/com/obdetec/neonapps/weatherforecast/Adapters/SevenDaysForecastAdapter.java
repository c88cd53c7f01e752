/*
 * Binds each DailyData to a wide row with weekday, icon, summary and the high and low on one line.
 * A tapped position goes to the listener when one is set.
 */
package com.obdetec.neonapps.weatherforecast.Adapters;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import java.util.List;

/** Vertical list of the daily forecast with summary, high and low. */
public class SevenDaysForecastAdapter extends ForecastRowAdapter<DailyData> {

    public interface SevenDaysClickListener {
        void onDayClicked(int dayPosition);
    }

    private SevenDaysClickListener sevenDaysClickListener;

    public SevenDaysForecastAdapter(List<DailyData> dailyData) {
        super(dailyData, R.layout.item_forecast_wide);
    }

    public void setSevenDaysClickListener(SevenDaysClickListener sevenDaysClickListener) {
        this.sevenDaysClickListener = sevenDaysClickListener;
    }

    @Override
    void bind(RowHolder holder, DailyData day) {
        // High and low share one line, for example "22°C / 14°C"; a missing value shows as "--"
        // with its unit.
        holder.show(Reusables.epochToDayOfWeek(day.getTime()), day.getIcon(), day.getSummary(),
                temperature(day.getTemperatureHigh()) + " / " + temperature(day.getTemperatureLow()));
    }

    @Override
    void onRowClicked(int position) {
        // Taps that arrive before a listener is set are ignored.
        if (sevenDaysClickListener != null) {
            sevenDaysClickListener.onDayClicked(position);
        }
    }
}
