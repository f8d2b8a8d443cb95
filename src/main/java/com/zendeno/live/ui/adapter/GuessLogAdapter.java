/*
 * Binds bet log entries to a single row layout showing the creation time, a title built from the
 * entry's guess, the outcome with its rate and award, and the stake. The title follows the same
 * type rules as GuessAdapter, and is_hit decides whether the result panel is shown.
 */
package com.zendeno.live.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.GuessLog;

public class GuessLogAdapter extends BaseQuickAdapter<GuessLog, BaseViewHolder> {


    public GuessLogAdapter() {
        super(R.layout.guess_log_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuessLog item) {
        helper.setText(com.tyzb.android.R.id.tv_time, item.getCreate_time());
        // Types 1 to 3 append the guess value and 球 to the title, with 让 before the value for
        // types 2 and 3. Types 4 to 6 show the bare title, and any other type leaves tv_title as
        // the row last had it.
        switch (item.getGuess().getType()) {
            //通用型两项元素  大小球
            case 1:
                helper.setText(com.tyzb.android.R.id.tv_title, item.getGuess().getTitle() + " " + item.getGuess().getValue() + "球");
                break;
            //三项元素   半场赛果   全场赛果
            case 2:
                helper.setText(com.tyzb.android.R.id.tv_title, item.getGuess().getTitle() + " 让" + item.getGuess().getValue() + "球");
                break;
            case 3:
                helper.setText(com.tyzb.android.R.id.tv_title, item.getGuess().getTitle() + " 让" + item.getGuess().getValue() + "球");
                break;
            case 4:
                helper.setText(com.tyzb.android.R.id.tv_title, item.getGuess().getTitle());
                break;
            case 5:
                helper.setText(com.tyzb.android.R.id.tv_title, item.getGuess().getTitle());
                break;
            case 6:
                helper.setText(com.tyzb.android.R.id.tv_title, item.getGuess().getTitle());
                break;
        }
        // is_hit 0 hides the result panel and shows a not-yet-finished text. Values 1 and 2 show
        // the panel with the rate and the award, and any other value changes neither.
        switch (item.getIs_hit()) {
            //未出结果
            case 0:
                helper.setText(R.id.tv_victor,"比赛尚未结束");
                helper.setVisible(R.id.rl_result,false);
                break;
            //胜
            case 1:
                helper.setText(R.id.tv_victor, "胜");
                helper.setVisible(R.id.rl_result,true);
                helper.setText(R.id.tv_odds,item.getResult_rate()+"倍");
                helper.setText(R.id.tv_get, String.valueOf(item.getAward_gold()));
                break;
            //负
            case 2:
                helper.setText(R.id.tv_victor, "负");
                helper.setVisible(R.id.rl_result,true);
                helper.setText(R.id.tv_odds,item.getResult_rate()+"倍");
                helper.setText(R.id.tv_get, String.valueOf(item.getAward_gold()));
                break;

        }
        // The stake is set for every is_hit value, after the outcome switch.
        helper.setText(R.id.tv_bet, item.getGold());
    }
}
