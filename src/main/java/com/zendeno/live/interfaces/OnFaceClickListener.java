/*
 * Callback contract for a face picker: choosing a face, or deleting.
 */
package com.zendeno.live.interfaces;

/**
 * @describe: 表情回调接口 //
 */

public interface OnFaceClickListener {
    void onFaceClick(String face,int position);
    void  onFaceDeleteClick();
}
