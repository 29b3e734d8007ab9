/*
 * Shows direct trains in a RecyclerView from a list of Bundles, choosing each row's layout from
 * the Bundle's itemType. Train rows read a TrainInfo serialized in the standard cart Bundle for
 * the train number, times and fare, and bind one button per cart; the next-day row wires its
 * button once, when it is created. Cart taps and the next-day tap go to the InquiryView given at
 * construction. The fields are protected so that TransferTrainListAdapter can reuse them with its
 * own row layouts.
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
import com.renbevan.talk.util.StringUtil;

import java.util.ArrayList;

/**
 * The direct trains: one row per train Bundle (name, stations and times, one button per cart
 * showing its state), and the closing row (itemType 1) that leads to the next day. A cart tap
 * goes to InquiryView.selectItem(row, price, cartType).
 */
class TrainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final ArrayList<Bundle> items;
    protected final InquiryView inquiryView;

    TrainListAdapter(Context context, ArrayList<Bundle> items, InquiryView inquiryView) {
        this.context = context;
        this.items = items;
        this.inquiryView = inquiryView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing itemType reads as 0, which is a train row; any other value makes
        // onCreateViewHolder build the next-day row.
        return items.get(position).getInt("itemType");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-zero type gets the next-day layout, not only 1.
        if (viewType != 0) {
            return new NextDayViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_train_next_day, parent, false), inquiryView);
        }
        return new TrainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_train_leg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Next-day holders need no binding: their click listener was set in the constructor and
        // does not depend on position.
        if (holder instanceof TrainViewHolder) {
            ((TrainViewHolder) holder).bind(items.get(position), position);
        }
    }

    private class TrainViewHolder extends RecyclerView.ViewHolder {
        private final TextView trainNameTxt, trainTimeTxt;
        private final Button standardBtn, suiteBtn;

        TrainViewHolder(View itemView) {
            super(itemView);
            trainNameTxt = (TextView) itemView.findViewById(R.id.trainNameTxt);
            trainTimeTxt = (TextView) itemView.findViewById(R.id.trainTimeRowTxt);
            standardBtn = (Button) itemView.findViewById(R.id.standardBtn);
            suiteBtn = (Button) itemView.findViewById(R.id.suiteBtn);
        }

        void bind(Bundle item, final int position) {
            // The standard cart Bundle must exist and carry a TrainInfo. The suite cart's
            // TrainInfo is never read, so the row's number, times and price all come from the
            // standard cart.
            TrainInfo train = (TrainInfo) item.getBundle("standard").getSerializable("TrainInfo");
            // This fare is what both cart buttons pass as the second argument of selectItem.
            final int price = StringUtil.getInteger(train.getH_rcvd_amt());
            itemView.setBackgroundColor(ContextCompat.getColor(context, item.getBoolean("checked") ? R.color.inquiry_checked_row : R.color.white_two));
            trainNameTxt.setText(item.getString("trainName") + " " + train.getH_trn_no());
            trainTimeTxt.setText(item.getString("departure") + " " + BaseActivity.formatTime(train.getH_dpt_tm())
                    + " → " + item.getString("arrival") + " " + BaseActivity.formatTime(train.getH_arv_tm()));
            // selectedCartType 0 marks the standard button and 1 marks the suite button; any other
            // value leaves both unmarked.
            bindCart(standardBtn, item.getBundle("standard"), item.getInt("selectedCartType") == 0, position, price, 0);
            bindCart(suiteBtn, item.getBundle("suite"), item.getInt("selectedCartType") == 1, position, price, 1);
        }

        private void bindCart(Button button, Bundle cart, boolean selected, final int position, final int price, final int cartType) {
            button.setText(cart.getString("state"));
            // A cart whose state equals the compared literal is disabled, so a tap on it never
            // reaches selectItem, although its state text is still shown.
            button.setEnabled(!"없음".equals(cart.getString("state")));
            button.setSelected(selected);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row position and fare as they were at bind time.
                    inquiryView.selectItem(position, price, cartType);
                }
            });
        }
    }

    static class NextDayViewHolder extends RecyclerView.ViewHolder {
        NextDayViewHolder(View itemView, final InquiryView inquiryView) {
            super(itemView);
            itemView.findViewById(R.id.nextDayRowBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inquiryView.showNextDay();
                }
            });
        }
    }
}
