// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bottom dialog with up to three linked lists (e.g. province, city, district). Tapping a row
 * picks it and refills the levels below; "确定" reports the three picked indexes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final int[] picked = new int[3];
    private final List<Column> columns = new ArrayList<>();
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        items2 = options2Items;
        items3 = options3Items;
        picked[0] = picked[1] = picked[2] = 0;
    }

    public void show() {
        if (dialog == null) dialog = createDialog();
        refill(0);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Items of a level given the picks above it; empty where a level has nothing. */
    private List<T> level(int level) {
        if (level == 0) return items1;
        if (level == 1) return item(items2, picked[0]);
        List<List<T>> cities = item(items3, picked[0]);
        return cities == null ? Collections.<T>emptyList() : item(cities, picked[1]);
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /** Shows the lists from level {@code from} down, each starting at its first row. */
    private void refill(int from) {
        for (int i = from; i < columns.size(); i++) {
            picked[i] = 0;
            List<T> items = level(i);
            columns.get(i).fill(items == null ? Collections.<T>emptyList() : items);
        }
    }

    private Dialog createDialog() {
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only a confirm button is built, whereas the library's top bar also has a cancel button
        // that dismisses the picker without calling the listener.
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#F1701F"));
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.listener != null) options.listener.onOptionsSelect(picked[0], picked[1], picked[2], v);
        });
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        // The number of lists is fixed when the dialog is first built, so a later setPicker with
        // more levels adds no lists; the library shows or hides its wheels on each setPicker.
        int levels = items3 != null ? 3 : items2 != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            Column column = new Column(context, i);
            columns.add(column);
            lists.addView(column.list, new LinearLayout.LayoutParams(0, (int) (220 * density), 1));
        }
        root.addView(lists);

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private class Column {
        final ListView list;
        final ArrayAdapter<String> adapter;
        final int level;

        Column(Context context, int level) {
            this.level = level;
            list = new ListView(context);
            list.setDivider(new ColorDrawable(options.dividerColor));
            list.setDividerHeight(1);
            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    row.setGravity(Gravity.CENTER);
                    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
                    boolean isPicked = position == picked[Column.this.level];
                    row.setTextColor(isPicked ? options.textColorCenter : Color.GRAY);
                    row.setBackgroundColor(isPicked ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
                    return row;
                }
            };
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                picked[this.level] = position;
                adapter.notifyDataSetChanged();
                refill(this.level + 1);
            });
        }

        void fill(List<T> items) {
            adapter.clear();
            // Rows show String.valueOf of each item, whereas the library first uses
            // getPickerViewText() when an item implements IPickerViewData.
            for (T item : items) adapter.add(String.valueOf(item));
            list.setSelection(picked[level]);
        }
    }
}
