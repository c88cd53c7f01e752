/*
 * Holds the list and the row layout for the four forecast adapters; each subclass only says how to
 * fill a row and what a tap means. onCreateViewHolder inflates each row and attaches its tap
 * handler once. onBindViewHolder fills the row through bind and RowHolder.show. Temperatures are
 * formatted here with the unit set that MainActivity holds when the row is bound.
 */
package com.obdetec.neonapps.weatherforecast.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.Activities.MainActivity;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import java.util.List;

/**
 * Shared base of the forecast lists: one row layout (item_forecast_narrow or item_forecast_wide,
 * same ids) and a tap that reports the row's adapter position.
 */
public abstract class ForecastRowAdapter<T> extends RecyclerView.Adapter<ForecastRowAdapter.RowHolder> {

    /**
     * The adapter reads this list directly, so a change to it shows only after the caller notifies
     * the adapter.
     */
    private final List<T> items;
    private final int rowLayout;

    ForecastRowAdapter(List<T> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
    }

    abstract void bind(RowHolder holder, T item);

    abstract void onRowClicked(int position);

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RowHolder holder = new RowHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
        // Set once per holder rather than on each bind; a recycled row reports its current
        // position, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or the data changed before the next
                // layout; such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onRowClicked(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /** Rounded temperature with the unit of the forecast on screen, e.g. "22°C". */
    static String temperature(Double value) {
        // Math.round rounds half up, so 21.5 gives 22 and -0.5 gives 0.
        return (value == null ? "--" : String.valueOf(Math.round(value)))
                + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature");
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        TextView tv_item_label, tv_item_summary, tv_item_temperature;
        ImageView iv_item_icon;

        RowHolder(View itemView) {
            super(itemView);
            tv_item_label = (TextView) itemView.findViewById(R.id.tv_item_label);
            tv_item_summary = (TextView) itemView.findViewById(R.id.tv_item_summary);
            tv_item_temperature = (TextView) itemView.findViewById(R.id.tv_item_temperature);
            iv_item_icon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
        }

        /** The narrow row has no summary view, so summary is ignored there. */
        void show(String label, String icon, String summary, String temperature) {
            tv_item_label.setText(label);
            iv_item_icon.setImageResource(Reusables.getIconFromDarkSkyText(icon));
            // Null when the row layout has no summary view.
            if (tv_item_summary != null) {
                tv_item_summary.setText(summary);
            }
            tv_item_temperature.setText(temperature);
        }
    }
}
