/*
 * Lists users in a room with a button that hands the bound user back through CancelListener. A
 * custom ViewHolder finds the row's views once, so convert only fills them. Each bind hides the
 * VIP icon and shows the manager icon for every row.
 */
package com.zendeno.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvolix.app.ext.AppExtKt;
import com.talvolix.app.ext.ImageLoaderExtKt;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.UserRegist;

public class RoomNoTalkAdapter extends BaseQuickAdapter<UserRegist, RoomNoTalkAdapter.ViewHolder> {

    public CancelListener cancelListener;

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    /**
     * No data list is passed here, so the adapter starts empty until data is set.
     */
    public RoomNoTalkAdapter() {
        super(R.layout.room_manager_item);
    }

    @Override
    protected void convert(RoomNoTalkAdapter.ViewHolder holder, UserRegist userRegist) {
        // These fixed visibility settings are reapplied on every bind, so a recycled row always
        // has the same icon layout.
        holder.iv_vip.setVisibility(View.GONE);
        ImageLoaderExtKt.loadAvatar(holder.civ_avatar, userRegist.getAvatar());
        holder.iv_user_level.setImageResource(AppExtKt.userLevelIconRes(userRegist.getUser_level()));
        holder.tv_name.setText(userRegist.getNick_name());
        holder.iv_cancel.setImageResource(R.mipmap.cancel_can_talk);
        holder.iv_manager.setVisibility(View.VISIBLE);
        //取消禁言
        holder.iv_cancel.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.cancel(userRegist);
            }
        });
    }

    /**
     * Keeps view references so each bind avoids repeated findViewById lookups.
     */
    public static class ViewHolder extends BaseViewHolder {
        ImageView civ_avatar;
        TextView tv_name;
        ImageView iv_user_level;
        ImageView iv_cancel;
        ImageView iv_manager;
        ImageView iv_vip;
        View v_1;

        /**
         * Only the six views used in convert are looked up here.
         */
        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(com.tyzb.android.R.id.tv_name);
            iv_user_level = view.findViewById(R.id.iv_user_level);
            civ_avatar = view.findViewById(com.tyzb.android.R.id.civ_avatar);
            iv_cancel = view.findViewById(R.id.iv_cancel);
            iv_manager= view.findViewById(R.id.iv_manager);
            iv_vip=view.findViewById(R.id.iv_vip);
        }
    }

    public interface CancelListener {
        void cancel(UserRegist userRegist);
    }
}
