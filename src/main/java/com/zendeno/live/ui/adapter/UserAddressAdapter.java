/*
 * Lists saved addresses and passes row taps, edit taps and delete taps to one
 * AddressCheckListener. Each bind fills name, phone and a combined address line, then attaches
 * three click handlers that capture the bound Address.
 */
package com.zendeno.live.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.Address;

import java.util.List;

public class UserAddressAdapter extends BaseQuickAdapter<Address,BaseViewHolder> {

    public AddressCheckListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(AddressCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    AddressCheckListener checkListener;

    public UserAddressAdapter(List<Address> data) {
        super(R.layout.my_address_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Address address) {
        baseViewHolder.setText(com.tyzb.android.R.id.tv_name, address.getName());
        baseViewHolder.setText(com.tyzb.android.R.id.tv_phone, address.getMobile());
        // The four parts are joined with no separator, so province, city, district and street read
        // as one string.
        baseViewHolder.setText(com.tyzb.android.R.id.tv_address, address.getProvince()+address.getCity()+address.getDistrict()+address.getAddress());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setGone with false makes the check icon visible on the tapped row, before the
                // listener runs.
                baseViewHolder.setGone(R.id.iv_check,false);
                if(checkListener!=null) {
                    checkListener.addressCheck(address);
                }
            }
        });


        //编辑地址
        baseViewHolder.getView(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, edit and delete taps do nothing.
                if(checkListener!=null) {
                    checkListener.editAddress(address);
                }
            }
        });
        //删除
        baseViewHolder.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkListener!=null) {
                    // getLayoutPosition is read at click time, not bind time, so the index
                    // reflects the row's current place in the list.
                    checkListener.delAddress(address,baseViewHolder.getLayoutPosition());
                }
            }
        });

    }
    /**
     * One listener serves selecting, editing and deleting.
     */
    public interface AddressCheckListener{
        void addressCheck(Address address);
        void editAddress(Address address);
        void delAddress(Address address,int pos);
    }

}
