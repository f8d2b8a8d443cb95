/*
 * Binds guess items to rows of a multi-type list and reports taps on their options through
 * OnBetListener. The constructor maps item types 1 to 6 onto a two-option or a three-option row
 * layout. convert then fills the labels, odds, chip bars, the user's own stakes and the result
 * markers for the row's view type. Odds text comes from threeOptionOdds or twoOptionOdds, which
 * fall back to the item's preset values when options have no chips and otherwise divide chips
 * through divideChips. setWeight sizes each chip bar from its count, and tap handlers are attached
 * only while the item's result is 0.
 */
package com.zendeno.live.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvolix.app.ext.ExtensionMethodKt;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.GuessItem;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GuessAdapter extends BaseMultiItemQuickAdapter<GuessItem, BaseViewHolder> {

    /**
     * Receiver of option taps, which may stay null. Each click handler reads this field at tap
     * time, so a listener set after binding still gets taps from rows already on screen.
     */
    private OnBetListener onBetListener;

    /**
     * Types 2 and 3 share the three-option layout and types 1, 4, 5 and 6 share the two-option
     * one. BaseMultiItemQuickAdapter picks the layout from each item's own item type, so a type
     * outside 1 to 6 has no layout registered here.
     */
    public GuessAdapter() {
        addItemType(1, R.layout.guess_item_two);
        addItemType(2, R.layout.guess_item_three);
        addItemType(3, R.layout.guess_item_three);
        addItemType(4, R.layout.guess_item_two);
        addItemType(5, R.layout.guess_item_two);
        addItemType(6, R.layout.guess_item_two);
    }

    public void setOnBetListener(OnBetListener onBetListener) {
        this.onBetListener = onBetListener;
    }

    /**
     * Runs on every bind, including rows recycled from another item, so each branch sets or clears
     * every view it touches instead of relying on layout defaults. The switch below uses the view
     * type at the holder's layout position, while the tap handlers choose odds by
     * item.getItemType().
     */
    @Override
    protected void convert(BaseViewHolder helper, final GuessItem item) {
        // The user count and the stop time are common to all six types, so they are set before the
        // switch.
        helper.setText(R.id.tv_guess_count, String.valueOf(item.getUser_count()));
        helper.setText(R.id.tv_guess_time, "截止时间   " + item.getStop_time());
        //设置球队名称
        switch (getItemViewType(helper.getLayoutPosition())) {
            //通用型两项元素  大小球
            case 1:
                // The title gets the item's value and a 球 suffix. Types 2 and 3 add 让 before the
                // value, and types 4 to 6 show the bare title.
                helper.setText(com.tyzb.android.R.id.tv_title, item.getTitle() + " " + item.getValue() + "球");
                helper.setText(R.id.tv_type, "大小球");
                helper.setText(R.id.tv_type_left, "大");
                helper.setText(R.id.tv_type_right, "小");
                //赔率
                helper.setText(R.id.tv_multiplying_left, twoOptionOdds(item, 1) + "倍");
                helper.setText(R.id.tv_multiplying_right, twoOptionOdds(item, 3) + "倍");
                //设置筹码所占比例
                setWeight(helper.getView(R.id.v_left), String.valueOf(item.getValue1_count()));
                setWeight(helper.getView(R.id.v_right), String.valueOf(item.getValue3_count()));
                //设置用户下注情况
                if (item.getUser_value1_count() != 0) {
                    helper.setText(R.id.tv_left_push, "已投" + item.getUser_value1_count());
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_left_push, "");
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value3_count() != 0) {
                    helper.setText(R.id.tv_right_push, "已投" + item.getUser_value3_count());
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_right_push, "");
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown);
                }
                // Total chips per option as plain numbers, the same counts that weight the bars.
                helper.setText(R.id.tv_guess_left_chip, String.valueOf(item.getValue1_count()));
                helper.setText(R.id.tv_guess_right_chip, String.valueOf( item.getValue3_count()));
                break;
            //三项元素   半场赛果   全场赛果
            case 2:
                // Types 2 and 3 differ only in this type label. Both show a 让 title and three odds
                // from threeOptionOdds.
                helper.setText(R.id.tv_type, "半场赛果");
                helper.setText(com.tyzb.android.R.id.tv_title, item.getTitle() + " 让" + item.getValue() + "球");
                helper.setText(R.id.tv_type_left, "胜");
                helper.setText(R.id.tv_type_middle, "平");
                helper.setText(R.id.tv_type_right, "负");
                //赔率
                helper.setText(R.id.tv_multiplying_left, threeOptionOdds(item, 1) + "倍");
                helper.setText(R.id.tv_multiplying_middle, threeOptionOdds(item, 2) + "倍");
                helper.setText(R.id.tv_multiplying_right, threeOptionOdds(item, 3) + "倍");
                //设置筹码所占比例
                setWeight(helper.getView(R.id.v_left), String.valueOf(item.getValue1_count()));
                setWeight(helper.getView(R.id.v_middle), String.valueOf(item.getValue2_count()));
                setWeight(helper.getView(R.id.v_right), String.valueOf(item.getValue3_count()));
                //设置用户下注情况
                if (item.getUser_value1_count() != 0) {
                    helper.setText(R.id.tv_left_push, "已投" + item.getUser_value1_count());
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_left_push, "");
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown);
                }
                // The middle slot exists only for types 2 and 3, so only those cases set its text
                // and background.
                if (item.getUser_value2_count() != 0) {
                    helper.setText(R.id.tv_middle_push, "已投" + item.getUser_value2_count());
                    helper.setBackgroundResource(R.id.rl_middle_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_middle_push, "");
                    helper.setBackgroundResource(R.id.rl_middle_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value3_count() != 0) {
                    helper.setText(R.id.tv_right_push, "已投" + item.getUser_value3_count());
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_right_push, "");
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown);
                }
                helper.setText(R.id.tv_guess_left_chip, String.valueOf(item.getValue1_count()));
                helper.setText(R.id.tv_guess_middle_chip, String.valueOf(item.getValue2_count()));
                helper.setText(R.id.tv_guess_right_chip, String.valueOf(item.getValue3_count()));
                break;
            // Same steps as type 2, with a different type label.
            case 3:
                helper.setText(R.id.tv_type, "全场赛果");
                helper.setText(com.tyzb.android.R.id.tv_title, item.getTitle() + " 让" + item.getValue() + "球");
                helper.setText(R.id.tv_type_left, "胜");
                helper.setText(R.id.tv_type_middle, "平");
                helper.setText(R.id.tv_type_right, "负");
                //赔率
                helper.setText(R.id.tv_multiplying_left, threeOptionOdds(item, 1) + "倍");
                helper.setText(R.id.tv_multiplying_middle, threeOptionOdds(item, 2) + "倍");
                helper.setText(R.id.tv_multiplying_right, threeOptionOdds(item, 3) + "倍");
                //设置筹码所占比例
                setWeight(helper.getView(R.id.v_left), String.valueOf(item.getValue1_count()));
                setWeight(helper.getView(R.id.v_middle), String.valueOf(item.getValue2_count()));
                setWeight(helper.getView(R.id.v_right), String.valueOf(item.getValue3_count()));
                //设置用户下注情况
                if (item.getUser_value1_count() != 0) {
                    helper.setText(R.id.tv_left_push, "已投" + item.getUser_value1_count());
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_left_push, "");
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value2_count() != 0) {
                    helper.setText(R.id.tv_middle_push, "已投" + item.getUser_value2_count());
                    helper.setBackgroundResource(R.id.rl_middle_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_middle_push, "");
                    helper.setBackgroundResource(R.id.rl_middle_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value3_count() != 0) {
                    helper.setText(R.id.tv_right_push, "已投" + item.getUser_value3_count());
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_right_push, "");
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown);
                }
                helper.setText(R.id.tv_guess_left_chip, String.valueOf(item.getValue1_count()));
                helper.setText(R.id.tv_guess_middle_chip, String.valueOf(item.getValue2_count()));
                helper.setText(R.id.tv_guess_right_chip, String.valueOf(item.getValue3_count()));
                break;
            // Types 4, 5 and 6 repeat the type 1 steps with 单 and 双 labels, a bare title and their
            // own type label.
            case 4:
                helper.setText(R.id.tv_type, "总得分单双");
                helper.setText(com.tyzb.android.R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_type_left, "单");
                helper.setText(R.id.tv_type_right, "双");
                //赔率
                helper.setText(R.id.tv_multiplying_left, twoOptionOdds(item, 1) + "倍");
                helper.setText(R.id.tv_multiplying_right, twoOptionOdds(item, 3) + "倍");
                //设置筹码所占比例
                setWeight(helper.getView(R.id.v_left), String.valueOf(item.getValue1_count()));
                setWeight(helper.getView(R.id.v_right), String.valueOf(item.getValue3_count()));
                //设置用户下注情况
                if (item.getUser_value1_count() != 0) {
                    helper.setText(R.id.tv_left_push, "已投" + item.getUser_value1_count());
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_left_push, "");
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value3_count() != 0) {
                    helper.setText(R.id.tv_right_push, "已投" + item.getUser_value3_count());
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_right_push, "");
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown);
                }
                helper.setText(R.id.tv_guess_left_chip, String.valueOf(item.getValue1_count()));
                helper.setText(R.id.tv_guess_right_chip, String.valueOf(item.getValue3_count()));
                break;
            // Same as type 4 except the type label.
            case 5:
                helper.setText(R.id.tv_type, "上半场单双");
                helper.setText(com.tyzb.android.R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_type_left, "单");
                helper.setText(R.id.tv_type_right, "双");
                //赔率
                helper.setText(R.id.tv_multiplying_left, twoOptionOdds(item, 1) + "倍");
                helper.setText(R.id.tv_multiplying_right, twoOptionOdds(item, 3) + "倍");
                //设置筹码所占比例
                setWeight(helper.getView(R.id.v_left), String.valueOf(item.getValue1_count()));
                setWeight(helper.getView(R.id.v_right), String.valueOf(item.getValue3_count()));
                //设置用户下注情况
                if (item.getUser_value1_count() != 0) {
                    helper.setText(R.id.tv_left_push, "已投" + item.getUser_value1_count());
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_left_push, "");
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value3_count() != 0) {
                    helper.setText(R.id.tv_right_push, "已投" + item.getUser_value3_count());
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_right_push, "");
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown);
                }
                helper.setText(R.id.tv_guess_left_chip, String.valueOf( item.getValue1_count()));
                helper.setText(R.id.tv_guess_right_chip, String.valueOf( item.getValue3_count()));
                break;
            case 6:
                helper.setText(R.id.tv_type, "下半场单双");
                helper.setText(com.tyzb.android.R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_type_left, "单");
                helper.setText(R.id.tv_type_right, "双");
                //赔率
                helper.setText(R.id.tv_multiplying_left, twoOptionOdds(item, 1) + "倍");
                helper.setText(R.id.tv_multiplying_right, twoOptionOdds(item, 3) + "倍");
                //设置筹码所占比例
                setWeight(helper.getView(R.id.v_left), String.valueOf(item.getValue1_count()));
                setWeight(helper.getView(R.id.v_right), String.valueOf( item.getValue3_count()));
                //设置用户下注情况
                if (item.getUser_value1_count() != 0) {
                    helper.setText(R.id.tv_left_push, "已投" + item.getUser_value1_count());
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_left_push, "");
                    helper.setBackgroundResource(R.id.rl_left_chose, R.drawable.shape_corner_brown);
                }
                if (item.getUser_value3_count() != 0) {
                    helper.setText(R.id.tv_right_push, "已投" + item.getUser_value3_count());
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown_with_strok);
                } else {
                    helper.setText(R.id.tv_right_push, "");
                    helper.setBackgroundResource(R.id.rl_right_chose, R.drawable.shape_corner_brown);
                }
                helper.setText(R.id.tv_guess_left_chip, String.valueOf(item.getValue1_count()));
                helper.setText(R.id.tv_guess_right_chip, String.valueOf(item.getValue3_count()));
                break;
        }
        //判断是否可以下注
        // A reused row first drops the bet taps of the item it showed before.
        helper.getView(R.id.rl_left_chose).setOnClickListener(null);
        helper.getView(R.id.rl_right_chose).setOnClickListener(null);
        // getViewOrNull lets the same reset run on rows whose layout has no middle slot.
        View middle = helper.getViewOrNull(R.id.rl_middle_chose);
        if (middle != null) middle.setOnClickListener(null);
        // Handlers are attached only while result is 0. For any other result the row keeps the
        // null listeners set just above, so taps do nothing.
        if (item.getResult() == 0) {
            helper.getView(R.id.rl_left_chose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Odds are recomputed at tap time from the bound item. The three-option
                    // calculation is used for item types 2 and 3, so the value sent matches the
                    // label text without its 倍 suffix.
                    if (onBetListener != null)
                        onBetListener.bet(item.getId(), item.getTitle(), "1", item.getItemType() == 2 || item.getItemType() == 3 ? threeOptionOdds(item, 1) : twoOptionOdds(item, 1));
                }
            });
            // Choice "3" pairs with slot 3. Its odds, like the left's, come from the same calculation
            // shown on its label: three options for types 2 and 3, two for the rest.
            helper.getView(R.id.rl_right_chose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBetListener != null)
                        onBetListener.bet(item.getId(), item.getTitle(), "3", item.getItemType() == 2 || item.getItemType() == 3 ? threeOptionOdds(item, 3) : twoOptionOdds(item, 3));
                }
            });
            // Only the three-option view types get a middle handler, which sends choice "2" with
            // the slot 2 odds.
            if (getItemViewType(helper.getLayoutPosition()) == 2 | getItemViewType(helper.getLayoutPosition()) == 3)
                helper.getView(R.id.rl_middle_chose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBetListener != null)
                            onBetListener.bet(item.getId(), item.getTitle(), "2", threeOptionOdds(item, 2));
                    }
                });
        }
        // setGone gets true only for the marker whose slot number equals result (1 left, 2 middle,
        // 3 right) and false for the others, and result 0 passes false to all three. A result
        // outside 0 to 3 matches no case and leaves the markers as the row's last bind set them.
        if (getItemViewType(helper.getLayoutPosition()) == 2 | getItemViewType(helper.getLayoutPosition()) == 3) {
            //设置胜负情况
            switch (item.getResult()) {
                case 0:
                    helper.setGone(R.id.iv_get_left, false);
                    helper.setGone(R.id.iv_get_middle, false);
                    helper.setGone(R.id.iv_get_right, false);
                    break;
                case 1:
                    helper.setGone(R.id.iv_get_left, true);
                    helper.setGone(R.id.iv_get_middle, false);
                    helper.setGone(R.id.iv_get_right, false);
                    break;
                case 2:
                    helper.setGone(R.id.iv_get_left, false);
                    helper.setGone(R.id.iv_get_middle, true);
                    helper.setGone(R.id.iv_get_right, false);
                    break;
                case 3:
                    helper.setGone(R.id.iv_get_left, false);
                    helper.setGone(R.id.iv_get_middle, false);
                    helper.setGone(R.id.iv_get_right, true);
                    break;
            }
        } else {
            //设置胜负情况
            switch (item.getResult()) {
                // Two-option rows have only left and right markers, matched by results 1 and 3.
                // Result 2 or any value outside 0, 1 and 3 matches no case here.
                case 0:
                    helper.setGone(R.id.iv_get_left, false);
                    helper.setGone(R.id.iv_get_right, false);
                    break;
                case 1:
                    helper.setGone(R.id.iv_get_left, true);
                    helper.setGone(R.id.iv_get_right, false);
                    break;
                case 3:
                    helper.setGone(R.id.iv_get_left, false);
                    helper.setGone(R.id.iv_get_right, true);
                    break;
            }
        }
    }

    /**
     * Returns the odds for slot type (1, 2 or 3) of a three-option item, as the text shown before
     * 倍. When one option has no chips, that slot returns its preset value, and a slot with chips
     * returns total chips over its own chips. For example, counts 10, 0 and 10 give 2.0 for slots
     * 1 and 3 and value2 for slot 2.
     */
    private String threeOptionOdds(GuessItem guessItem, int type) {
        // 没有人下注的选项数
        int zeroCount = 0;
        if (guessItem.getValue1_count() == 0) {
            zeroCount++;
        }
        if (guessItem.getValue2_count() == 0) {
            zeroCount++;
        }
        if (guessItem.getValue3_count() == 0) {
            zeroCount++;
        }
        // Counts 10, 0 and 0 take this branch, so slot 1 shows value1 rather than 10 / 10 = 1.0,
        // and the empty slots show their own presets.
        if (zeroCount > 1) {
            if (type == 1)
                return String.valueOf(guessItem.getValue1());
            else if (type == 2) return String.valueOf(guessItem.getValue2());
            else return String.valueOf(guessItem.getValue3());
        }
        int sum = guessItem.getValue1_count() + guessItem.getValue2_count() + guessItem.getValue3_count();
        // This stays the result only for a type other than 1, 2 or 3.
        String result = "1";
        switch (type) {
            case 1:
                // An empty option gets its preset value. This also keeps a zero divisor out of
                // divideChips.
                if (guessItem.getValue1_count() == 0) {
                    result = String.valueOf(guessItem.getValue1());
                } else {
                    result = divideChips(sum, guessItem.getValue1_count());
                }
                break;
            case 2:
                if (guessItem.getValue2_count() == 0) {
                    result = String.valueOf(guessItem.getValue2());
                } else {
                    result = divideChips(sum, guessItem.getValue2_count());
                }
                break;
            case 3:
                if (guessItem.getValue3_count() == 0) {
                    result = String.valueOf(guessItem.getValue3());
                } else {
                    result = divideChips(sum, guessItem.getValue3_count());
                }
                break;
        }
        return result;
    }
    /**
     * Two-option counterpart that uses slots 1 and 3, and any type other than 1 reads slot 3.
     * Counts 30 and 10 give a sum of 40, so slot 1 gets 40 / 30 = 1.3 and slot 3 gets 40 / 10 =
     * 4.0.
     */
    private String twoOptionOdds(GuessItem guessItem, int type) {
        // 没有人下注的选项数
        int zeroCount = 0;
        if (guessItem.getValue1_count() == 0) {
            zeroCount++;
        }
        if (guessItem.getValue3_count() == 0) {
            zeroCount++;
        }
        // Unlike the three-option case, one empty side is enough for both slots to fall back to
        // value1 or value3. Counts 30 and 0 therefore show value1 for slot 1, not 30 / 30 = 1.0.
        if (zeroCount > 0) {
            if (type == 1)
                return String.valueOf(guessItem.getValue1());
            return String.valueOf(guessItem.getValue3());
        }
        String result = "1";
        // Both counts are non-zero by this point, so divideChips never gets a zero divisor here.
        if (guessItem.getValue1_count() != 0 & guessItem.getValue3_count() != 0) {
            int sum = guessItem.getValue1_count() + guessItem.getValue3_count();
            int count = 0;
            if (type == 1)
                count = guessItem.getValue1_count();
            else count = guessItem.getValue3_count();
            result = divideChips(sum, count);
        }
        return result;
    }

    /**
     * Divides total chips by one option's chips and rounds half up to one decimal place, so the
     * result always has one decimal digit, e.g. "2.0", and 21 / 20 gives "1.1". A zero divisor
     * throws ArithmeticException. Callers check for zero first.
     */
    private String divideChips(int total, int chips) {
        return new BigDecimal(total).divide(new BigDecimal(chips), 1, RoundingMode.HALF_UP).toString();
    }

    /**
     * Replaces the view's layout params with zero width, a height from ExtensionMethodKt.getDp_5()
     * and the count as weight. A LinearLayout parent then hands out its free width in proportion
     * to the counts. The string is parsed with new Float, so it must hold a number, and callers
     * pass String.valueOf of an int count.
     */
    private void setWeight(View view, String weight) {
        LinearLayout.LayoutParams layoutParams;
        // A zero count gets weight 0, so its bar takes no free width.
        if (weight.equals("0")) {
            layoutParams = new LinearLayout.LayoutParams(0,  ExtensionMethodKt.getDp_5());
            layoutParams.weight = 0.0f;
        } else {
            Float a = new Float(weight);
            layoutParams = new LinearLayout.LayoutParams(0,  ExtensionMethodKt.getDp_5());
            layoutParams.weight = a;
        }
        // New params are set on every bind, so a recycled bar never keeps another item's weight.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Receives a tap with the item id and title, choice "1", "2" or "3" for left, middle or right,
     * and the odds string shown on that slot.
     */
    public interface OnBetListener {
        public void bet(String id, String title, String choice, String odds);
    }
}
