/*
 * Binds each DailyData to a narrow row labelled with its weekday, showing the high above the low.
 * A tapped row's position goes to the listener, if one is set, so the screen can open that day.
 */
package com.obdetec.neonapps.weatherforecast.Adapters;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import java.util.List;

/** Horizontal daily strip on the home screen, showing high and low. */
public class DailyAdapter extends ForecastRowAdapter<DailyData> {

    public interface DailyAdapterClickListener {
        void onDayClicked(int dayPosition);
    }

    private DailyAdapterClickListener dailyAdapterClickListener;

    public DailyAdapter(List<DailyData> dailyData) {
        super(dailyData, R.layout.item_forecast_narrow);
    }

    public void setDailyAdapterClickListener(DailyAdapterClickListener dailyAdapterClickListener) {
        this.dailyAdapterClickListener = dailyAdapterClickListener;
    }

    @Override
    void bind(RowHolder holder, DailyData day) {
        // High and low go on two lines, for example "22°C\n14°C"; a missing value prints "--"
        // before the unit.
        holder.show(Reusables.epochToDayOfWeek(day.getTime()), day.getIcon(), day.getSummary(),
                temperature(day.getTemperatureHigh()) + "\n" + temperature(day.getTemperatureLow()));
    }

    @Override
    void onRowClicked(int position) {
        // With no listener set, taps do nothing.
        if (dailyAdapterClickListener != null) {
            dailyAdapterClickListener.onDayClicked(position);
        }
    }
}
