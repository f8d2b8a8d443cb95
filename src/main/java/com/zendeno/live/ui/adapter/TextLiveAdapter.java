/*
 * Binds text-live event rows: the message text plus an icon picked from the event's type code.
 * Types are compared as strings, and each code in the switch has its own icon.
 */
package com.zendeno.live.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.TextliveData;

import java.util.List;

public class TextLiveAdapter extends BaseQuickAdapter<TextliveData, BaseViewHolder> {
    public TextLiveAdapter(List<TextliveData> data) {
        super(R.layout.text_live_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextliveData item) {
        // The message text is set before the icon, and nothing in the switch changes it.
        helper.setText(R.id.message_tv,item.getData());
        //根据事件类型展示图标
        String infoType = item.getType();
        switch (infoType) {
            case "1":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_ruqiu);//入球
                break;
            case "17":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_wulong);//乌龙球
                break;
            case "3":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_huangpai);//黄牌
                break;
            case "4":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_hongpai);//红牌
                break;
            case "2":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_jiaoqiu);//角球
                break;
            case "8":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_dianqiu);//点球
                break;
            case "9":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_huanren);//换人
                break;
            case "15":
                helper.setImageResource(R.id.iv_type,R.mipmap.match_huanghong);//黄红换牌
                break;
            // Any type code not listed above, including new ones, falls back to the notice icon
            // instead of leaving the previous row's icon.
            default:
                helper.setImageResource(R.id.iv_type,R.mipmap.match_notice);//公告
                break;
        }
    }
}
