/*
 * Binds each HourlyData to a narrow row labelled with its time alone, plus the icon and rounded
 * temperature. A tapped position goes to the listener when one is set.
 */
package com.obdetec.neonapps.weatherforecast.Adapters;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.Models.HourlyData;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import java.util.List;

/** Horizontal hourly strip on the home screen. */
public class HourlyAdapter extends ForecastRowAdapter<HourlyData> {

    public interface HourlyClickListener {
        void onHourlyItemClicked(int hourPosition);
    }

    private HourlyClickListener hourlyClickListener;

    public HourlyAdapter(List<HourlyData> hourlyData) {
        super(hourlyData, R.layout.item_forecast_narrow);
    }

    public void setHourlyClickListener(HourlyClickListener hourlyClickListener) {
        this.hourlyClickListener = hourlyClickListener;
    }

    @Override
    void bind(RowHolder holder, HourlyData hour) {
        // The summary is passed along, but the narrow row has no view to show it.
        holder.show(Reusables.epochToTimeOnly(hour.getTime()), hour.getIcon(), hour.getSummary(), temperature(hour.getTemperature()));
    }

    @Override
    void onRowClicked(int position) {
        // Without a listener the tap is dropped.
        if (hourlyClickListener != null) {
            hourlyClickListener.onHourlyItemClicked(position);
        }
    }
}
