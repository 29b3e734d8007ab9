/*
 * Shows transfer trips in a RecyclerView, reusing TrainListAdapter's item list, view types and
 * next-day row, but binding each group row across two leg sub-views of one layout. Each leg reads
 * its own TrainInfo from its standard cart Bundle and takes its station names from that TrainInfo
 * rather than from Bundle keys. Its cart buttons report the group position and the leg index to
 * InquiryView.selectItem.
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
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse.TrainInfo;

import java.util.ArrayList;

/**
 * The transfer trips: one row per group Bundle with its two legs ("trains"), each leg with its
 * name, stations and times and one button per cart, and the closing row (itemType 2) that leads
 * to the next day. A cart tap goes to InquiryView.selectItem(group, leg, cartType).
 */
class TransferTrainListAdapter extends TrainListAdapter {
    /**
     * Leg i of the trains array is drawn into the sub-view LEG_IDS[i], so the array must hold at
     * least two Bundles.
     */
    private static final int[] LEG_IDS = {R.id.leg0, R.id.leg1};

    TransferTrainListAdapter(Context context, ArrayList<Bundle> items, InquiryView inquiryView) {
        super(context, items, inquiryView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same rule as the base class: any non-zero itemType is the next-day row.
        if (viewType != 0) {
            return new NextDayViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_train_next_day, parent, false), inquiryView);
        }
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_transfer_train, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind(items.get(position), position);
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        GroupViewHolder(View itemView) {
            super(itemView);
        }

        void bind(Bundle group, int position) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, group.getBoolean("checked") ? R.color.inquiry_checked_row : R.color.white_two));
            Bundle[] legs = (Bundle[]) group.getParcelableArray("trains");
            // The loop runs over the leg views rather than over legs.length, so any legs past the
            // second are not shown.
            for (int i = 0; i < LEG_IDS.length; i++) {
                View legView = itemView.findViewById(LEG_IDS[i]);
                Bundle leg = legs[i];
                // As in the direct list, only the standard cart's TrainInfo feeds the name,
                // stations and times.
                TrainInfo train = (TrainInfo) leg.getBundle("standard").getSerializable("TrainInfo");
                ((TextView) legView.findViewById(R.id.trainNameTxt)).setText(leg.getString("trainName") + " " + train.getH_trn_no());
                ((TextView) legView.findViewById(R.id.trainTimeRowTxt)).setText(train.getH_dpt_rs_stn_nm() + " " + BaseActivity.formatTime(train.getH_dpt_tm())
                        + " → " + train.getH_arv_rs_stn_nm() + " " + BaseActivity.formatTime(train.getH_arv_tm()));
                // Unlike in the direct list, the middle argument is the leg index i, not a fare.
                bindCart((Button) legView.findViewById(R.id.standardBtn), leg.getBundle("standard"), leg.getInt("selectedCartType") == 0, position, i, 0);
                bindCart((Button) legView.findViewById(R.id.suiteBtn), leg.getBundle("suite"), leg.getInt("selectedCartType") == 1, position, i, 1);
            }
        }

        private void bindCart(Button button, Bundle cart, boolean selected, final int position, final int leg, final int cartType) {
            button.setText(cart.getString("state"));
            // Same disabling rule as in the direct list: a cart whose state equals the literal
            // cannot be tapped.
            button.setEnabled(!"없음".equals(cart.getString("state")));
            button.setSelected(selected);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inquiryView.selectItem(position, leg, cartType);
                }
            });
        }
    }
}
