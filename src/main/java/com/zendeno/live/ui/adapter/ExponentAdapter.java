/*
 * Shows one odds row per company using BaseQuickAdapter, where each item is a list of MatchOddData
 * records. Element 0 supplies the company name and the three starting values. Element 1, if
 * present, supplies the three ending values. With only one element, the starting values fill both
 * rows. Any null value is shown as "0.00".
 */
package com.zendeno.live.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.MatchOddData;
import com.zendeno.live.util.CompanyNameUtils;

import java.util.ArrayList;
import java.util.List;

public class ExponentAdapter extends BaseQuickAdapter<ArrayList<MatchOddData>, BaseViewHolder> {

    public ExponentAdapter(List<ArrayList<MatchOddData>> data) {
        super(R.layout.exponent_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrayList<MatchOddData> item) {
        // The item must hold at least one element, because get(0) is read before the size check.
        helper.setText(R.id.company_name_tv, CompanyNameUtils.getName(item.get(0).getCompany_id()));
        // A single record means there is no later data, so the same three values are shown in both
        // the start row and the end row.
        if (item.size() == 1) {
            //前面那一排
            String start_value1 = "0.00";
            if(item.get(0).getValue1()!=null){
                start_value1 = item.get(0).getValue1();
            }
            String start_value2 = "0.00";
            if(item.get(0).getValue2()!=null){
                start_value2 = item.get(0).getValue2();
            }
            String start_value3 = "0.00";
            if(item.get(0).getValue3()!=null){
                start_value3 = item.get(0).getValue3();
            }
            helper.setText(R.id.start_value1_tv, start_value1);
            helper.setText(R.id.start_value2_tv, start_value2);
            helper.setText(R.id.start_value3_tv, start_value3);
            //后面那一排
            helper.setText(R.id.end_value1_tv, start_value1);
            helper.setText(R.id.end_value2_tv, start_value2);
            helper.setText(R.id.end_value3_tv, start_value3);
        } else {
            //前面那一排
            String start_value1 = "0.00";
            if(item.get(0).getValue1()!=null){
                start_value1 = item.get(0).getValue1();
            }
            String start_value2 = "0.00";
            if(item.get(0).getValue2()!=null){
                start_value2 = item.get(0).getValue2();
            }
            String start_value3 = "0.00";
            if(item.get(0).getValue3()!=null){
                start_value3 = item.get(0).getValue3();
            }
            //后面那一排
            String end_value1 = "0.00";
            if(item.get(1).getValue1()!=null){
                end_value1 = item.get(1).getValue1();
            }
            String end_value2 = "0.00";
            if(item.get(1).getValue2()!=null){
                end_value2 = item.get(1).getValue2();
            }
            String end_value3 = "0.00";
            if(item.get(1).getValue3()!=null){
                end_value3 = item.get(1).getValue3();
            }
            helper.setText(R.id.start_value1_tv, start_value1);
            helper.setText(R.id.start_value2_tv, start_value2);
            helper.setText(R.id.start_value3_tv, start_value3);
            helper.setText(R.id.end_value1_tv, end_value1);
            helper.setText(R.id.end_value2_tv, end_value2);
            helper.setText(R.id.end_value3_tv, end_value3);
        }
    }
}
