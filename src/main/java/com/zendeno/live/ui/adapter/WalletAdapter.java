/*
 * Binds each Wallet record into an item_wallet row, showing its time, type and income.
 */
package com.zendeno.live.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.Wallet;

/**
 * 钱包适配器
 */
public class WalletAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {

    public WalletAdapter() {
        super(R.layout.item_wallet);
    }

    @Override
    protected void convert(BaseViewHolder helper, Wallet item) {
        helper.setText(com.tyzb.android.R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_type, item.getType());
        // A "+" is always put in front of the income text.
        helper.setText(R.id.tv_income, "+" + item.getIncome());
    }
}
