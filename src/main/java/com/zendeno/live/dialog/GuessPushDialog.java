/*
 * Shows a bottom-anchored bet sheet for a guess, where the user picks or types an amount, sees the
 * payout it would bring, and submits the bet. onActivityCreated binds the views, builds the grid
 * of preset amounts and attaches a watcher that multiplies the typed amount by the odds text.
 * Presets only write into the input field, so the preview and the confirm step both read the same
 * text. Confirm validates the amount against the gold held in Global, shows a loading dialog and
 * calls the app view model's bet. On a non-null result it subtracts the stake from the stored
 * gold, notifies the listener and closes.
 */
package com.zendeno.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.talvolix.app.AppKt;
import com.talvolix.app.Global;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.GuessPushItem;
import com.zendeno.live.ui.adapter.GuessPushAdapter;
import com.zendeno.live.util.GridSpacingItemDecorationGuess;
import com.zendeno.live.widget.Dialogs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class GuessPushDialog extends AbsDialogFragment implements View.OnClickListener {
    View v_1;
    LinearLayout ll_root;
    RecyclerView rv_chose_price;
    EditText et_input;
    TextView tv_my_coin;
    TextView tv_can_get;
    TextView tv_odds;
    TextView tv_title;
    TextView tv_confim;
    ImageView iv_close;



    /**
     * Set once by the constructor; guess_id and guess_type go straight to bet, and guess_odds is
     * parsed as a BigDecimal by computePayout whenever a positive amount is typed.
     */
    String guess_id;
    String guess_title;
    String guess_odds;
    String guess_type;

    /**
     * Called only after a bet returns a non-null result, just before dismiss; closing via iv_close
     * or v_1 does not call it.
     */
    private OnDisMissListener onDisMissListener;

    public void setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
    }

    /**
     * Created lazily by showLoading on first use and reused for every later submit.
     */
    private Dialog dialog;


    public GuessPushDialog(String guess_id, String guess_title, String guess_odds,String guess_type) {
        this.guess_id = guess_id;
        this.guess_title = guess_title;
        this.guess_odds = guess_odds;
        this.guess_type = guess_type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guess_push;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.share_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog4;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views come from mRootView; tv_title and iv_close use ids from a different R class than
        // the rest.
        rv_chose_price = mRootView.findViewById(R.id.rv_chose_price);
        et_input = mRootView.findViewById(R.id.et_input);
        ll_root = mRootView.findViewById(R.id.ll_root);
        ll_root.setOnClickListener(this);
        v_1 = mRootView.findViewById(R.id.v_1);
        v_1.setOnClickListener(this);
        tv_my_coin = mRootView.findViewById(R.id.tv_my_coin);
        tv_can_get = mRootView.findViewById(R.id.tv_can_get);
        tv_title = mRootView.findViewById(com.tyzb.android.R.id.tv_title);
        tv_odds = mRootView.findViewById(R.id.tv_odds);
        iv_close = mRootView.findViewById(com.tyzb.android.R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_confim = mRootView.findViewById(R.id.tv_confim);
        tv_confim.setOnClickListener(this);
        initList();
        if (guess_title != null) {
            tv_title.setText(guess_title);
        }
        if (guess_odds != null) {
            tv_odds.setText(guess_odds + "倍");
        }

        // The gold string is shown exactly as stored, with no formatting.
        tv_my_coin.setText(Global.INSTANCE.getUserInfo().getGold());

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG1", s.toString());
                Log.e("TAG4", s.length() + "");
                if (s.length() == 0) {
                    tv_can_get.setText("");
                    return;
                }
                // The whole text is parsed as a number of any length, so the empty case above must
                // return first; zero shows a payout of 0 and only positive amounts go through the
                // odds multiplication.
                BigDecimal intVal = new BigDecimal(s.toString());
                if (intVal.signum() == 0) {
                    tv_can_get.setText("0");
                } else if (intVal.signum() > 0) {
                    tv_can_get.setText(computePayout(guess_odds, s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG2", s.toString());
                Log.e("TAG3", s.length() + "");
            }
        });




    }
    ArrayList<GuessPushItem> list;
    /**
     * Each call builds a new list and adapter, but the spacing decoration is added only when none
     * exists, so repeated calls don't stack spacing. The grid has three columns and five entries:
     * four fixed amounts and an all-in entry.
     */
    private void initList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3,
                RecyclerView.VERTICAL, false);
        if (rv_chose_price.getItemDecorationCount() == 0) {
            rv_chose_price.addItemDecoration(new GridSpacingItemDecorationGuess(getContext()));
        }
        list = new ArrayList<>();
        list.add(new GuessPushItem("20", false));
        list.add(new GuessPushItem("100", false));
        list.add(new GuessPushItem("500", false));
        list.add(new GuessPushItem("1000", false));
        list.add(new GuessPushItem("全押", false));
        guessPushAdapter = new GuessPushAdapter(list);
        rv_chose_price.setLayoutManager(gridLayoutManager);
        rv_chose_price.setAdapter(guessPushAdapter);
        guessPushAdapter.setOnChoseListener(new GuessPushAdapter.OnChoseListener() {
            @Override
            public void onChose(String chose) {
                // All-in copies the full gold text into the input, which fires the watcher and
                // refreshes the payout preview.
                if (chose.equals("全押")) {
                    et_input.setText(Global.INSTANCE.getUserInfo().getGold());
                } else {
                    et_input.setText(chose);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the window shrink above the soft keyboard, so the bottom sheet stays
        // visible while typing.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    GuessPushAdapter guessPushAdapter;

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the input hide the keyboard before the action runs.
        if (view.getId() != R.id.et_input) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0); //强制隐藏键盘
        }
        int id = view.getId();
        if (id == com.tyzb.android.R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_confim) {
            // check compares amounts as BigDecimal, and only after it passes is the text parsed
            // with Integer.parseInt for the bet call.
            String bet_gold = et_input.getText().toString();
            String mine_gold = Global.INSTANCE.getUserInfo().getGold();
            if (!check(bet_gold, mine_gold)) {
                return;
            }
            showLoading();
            Integer betInt = Integer.parseInt(bet_gold);
            // The loading dialog is hidden on every result; on a null result nothing else happens
            // and the sheet stays open for another try.
            AppKt.getAppViewModel().bet(guess_id, guess_type, betInt, result -> {
                hideLoading();
                Integer mineInt = Integer.parseInt(Global.INSTANCE.getUserInfo().getGold());
                if (result != null) {
                    // Example: gold "500" and a bet of 100 store "400", and the label then shows
                    // the new value read back from Global.
                    String last_gold = String.valueOf((mineInt - betInt));
                    Global.INSTANCE.updateUserInfoGold(last_gold);
                    tv_my_coin.setText(Global.INSTANCE.getUserInfo().getGold());
                    ToastUtils.showShort("参与成功");
                    if (onDisMissListener != null) {
                        onDisMissListener.onDismiss();
                    }
                    dismiss();
                }
                return null;
            });
        } else if (id == R.id.v_1) {
            dismiss();
        }
    }

    public void showLoading() {
        // Any dialog already showing is dismissed first, so repeated calls leave one visible
        // loading dialog.
        hideLoading();
        if (dialog == null) {
            dialog = Dialogs.createLoadingDialog(getContext());
        }
        dialog.show();
    }

    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Implemented by the caller to react after a successful bet.
     */
    public interface OnDisMissListener{
        void onDismiss();
    }

    /**
     * Multiplies odds by amount and rounds to a whole number with HALF_UP. Example: odds "1.5" and
     * amount "3" give 4.5, which rounds to "5"; odds "2" and amount "20" give "40".
     */
    private String computePayout(String oddsText, String amountText) {
        BigDecimal odds = new BigDecimal(oddsText);
        BigDecimal amount = new BigDecimal(amountText);
        BigDecimal product = odds.multiply(amount).setScale(0, RoundingMode.HALF_UP);
        return product.toString();
    }


    /**
     * Returns true only when the bet is non-empty, non-zero and no larger than the balance. A null
     * argument returns false with no toast, and each other failure shows one toast.
     */
    private boolean check(String bet_gold, String mine_gold) {


        if (bet_gold == null) {
            return false;
        }
        if (mine_gold == null) {
            return false;
        }
        // An empty field or a zero amount ("0", "00", …) is rejected; the empty check comes first,
        // so new BigDecimal never sees an empty string.
        if (bet_gold.equals("") || new BigDecimal(bet_gold).signum() == 0) {
            ToastUtils.showShort("请输入参与金额");
            return false;
        }
        // A balance of exactly "0" or "" is rejected here, so the BigDecimal parse below never
        // sees an empty balance.
        if (mine_gold.equals("0") | mine_gold.equals("")) {
            ToastUtils.showShort("您的余额不足");
            return false;
        }
        BigDecimal betInt = new BigDecimal(bet_gold);
        BigDecimal mineInt = new BigDecimal(mine_gold);

        // Equal amounts pass. Example: bet "500" with balance "500" gives 0 and returns true,
        // while bet "600" gives 1 and shows the insufficient-balance toast.
        if (betInt.compareTo(mineInt) <= 0) {
            return true;
        } else {
            ToastUtils.showShort("您的余额不足");
            return false;
        }
    }
}
