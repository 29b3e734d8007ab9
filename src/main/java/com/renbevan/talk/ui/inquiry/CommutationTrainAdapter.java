/*
 * Shows commuter pass schedules in a RecyclerView, one row per Bundle in the caller's list, with
 * every row built from one layout and bound by position. Binding reads the keys checked,
 * trainName, route, fare and state. The row's button reports the bound position to
 * OnTrainItemSelectListener.selectItem, with both other arguments 0.
 */
package com.renbevan.talk.ui.inquiry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renbevan.talk.R;

import java.util.ArrayList;

/**
 * The commuter pass schedules: one row per Bundle (trainName, route, fare, state), the checked one
 * marked; its button books it through OnTrainItemSelectListener.selectItem(row, 0, 0). In the
 * route, "stop{name}" is a station the schedule goes by.
 */
class CommutationTrainAdapter extends RecyclerView.Adapter<CommutationTrainAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself; the adapter reads it again on each count and each bind.
     */
    private final ArrayList<Bundle> items;
    private final OnTrainItemSelectListener listener;

    CommutationTrainAdapter(Context context, ArrayList<Bundle> items, OnTrainItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_commutation_train, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Bundle item = items.get(position);
        // A missing checked key reads as false, so such rows get the plain background; setting the
        // colour on every bind also resets a recycled row.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.getBoolean("checked") ? R.color.inquiry_checked_row : R.color.white_two));
        holder.trainNameTxt.setText(item.getString("trainName"));
        // Each stop{...} token becomes the comm_route_stop text formatted with "$1", which
        // replaceAll then fills with the captured name; for example "X stop{Y} Z" becomes X, the
        // stop text for Y, then Z. A missing route gives an empty string.
        holder.routeTxt.setText(item.getString("route", "").replaceAll("stop\\{([^}]*)\\}", context.getString(R.string.comm_route_stop, "$1")));
        holder.fareTxt.setText(item.getString("fare"));
        holder.stateBtn.setText(item.getString("state"));
        holder.stateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position this row had when it was bound.
                listener.selectItem(position, 0, 0);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView trainNameTxt, routeTxt, fareTxt;
        final Button stateBtn;

        ViewHolder(View itemView) {
            super(itemView);
            trainNameTxt = (TextView) itemView.findViewById(R.id.trainNameTxt);
            routeTxt = (TextView) itemView.findViewById(R.id.routeTxt);
            fareTxt = (TextView) itemView.findViewById(R.id.fareTxt);
            stateBtn = (Button) itemView.findViewById(R.id.stateBtn);
        }
    }
}
