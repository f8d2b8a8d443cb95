/*
 * Binds MatchDate entries into date rows, with the display date and weekday text colored by the
 * item's tag flag. The Context is kept only to resolve color resources.
 */
package com.zendeno.live.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.MatchDate;

import java.util.List;

public class MatchDateAdapter extends BaseQuickAdapter<MatchDate,BaseViewHolder> {
    private Context context;

    public MatchDateAdapter(List<MatchDate> data,Context context) {
        super(R.layout.match_date_item, data);
        this.context=context;
    }

    /**
     * Lets a caller supply a different row layout, which must still contain date_tv and week_tv.
     */
    public MatchDateAdapter(int layoutResId, List<MatchDate> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchDate item) {
        // Both views get a color in either branch, so a recycled row can't keep the previous
        // item's color.
        if (item.isTag()) {
            helper.setTextColor(R.id.date_tv,context.getResources().getColor(R.color.color_F06E1E));
            helper.setTextColor(R.id.week_tv,context.getResources().getColor(R.color.color_F06E1E));
        }else {
            helper.setTextColor(R.id.date_tv,context.getResources().getColor(R.color.color_969696));
            helper.setTextColor(R.id.week_tv,context.getResources().getColor(R.color.color_969696));
        }
        helper.setText(R.id.date_tv,item.getUiDate());
        helper.setText(R.id.week_tv,item.getWeek());
    }
}
