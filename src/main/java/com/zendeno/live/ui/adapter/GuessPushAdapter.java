/*
 * Shows a list of guess prices and styles each cell from its chosen flag. A tap rewrites the flag
 * on every item, redraws all rows, then reports the tapped price to the listener. getChose reads
 * the same flags back, so callers can poll the selection.
 */
package com.zendeno.live.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.GuessPushItem;

import java.util.List;

public class GuessPushAdapter extends BaseQuickAdapter<GuessPushItem, BaseViewHolder> {
    private OnChoseListener onChoseListener;

    public void setOnChoseListener(OnChoseListener onChoseListener) {
        this.onChoseListener = onChoseListener;
    }

    public GuessPushAdapter(List<GuessPushItem> data) {
        super(R.layout.guess_push_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuessPushItem item) {
        helper.setText(com.tyzb.android.R.id.tv_price, item.getPrice());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous item's style.
        if (!item.isChose()) {
            helper.getView(com.tyzb.android.R.id.tv_price).setBackground(helper.itemView.getContext().getDrawable(R.drawable.shape_line_guess_unchose));
            helper.setTextColor(com.tyzb.android.R.id.tv_price, helper.itemView.getContext().getResources().getColor(R.color.color_DCDCDC));
        } else {
            helper.getView(com.tyzb.android.R.id.tv_price).setBackground(helper.itemView.getContext().getDrawable(R.drawable.shape_line_guess_chose));
            helper.setTextColor(com.tyzb.android.R.id.tv_price, helper.itemView.getContext().getResources().getColor(R.color.color_F06E1E));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are matched by price string, not by position: with prices "10", "20",
                // "10", tapping either "10" marks items 0 and 2 chosen and item 1 not.
                for (int i = 0; i < getData().size(); i++) {
                    if (item.getPrice().equals(getData().get(i).getPrice())) {
                        getData().get(i).setChose(true);
                    } else {
                        getData().get(i).setChose(false);
                    }
                }
                // A full refresh is needed because the previously chosen row may be anywhere in
                // the list.
                notifyDataSetChanged();
                if (onChoseListener != null) {
                    onChoseListener.onChose(item.getPrice());
                }
            }
        });
    }

    public interface OnChoseListener {
        void onChose(String price);
    }

    /**
     * Returns the first item flagged chosen, or null when none is, so with duplicate prices the
     * earliest one wins.
     */
    public GuessPushItem getChose() {
        GuessPushItem item = null;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChose()) {
                item = getData().get(i);
                break;
            }
        }
        return item;
    }
}
