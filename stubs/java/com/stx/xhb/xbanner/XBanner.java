// Stand-in for XBanner (com.github.xiaohaibin:XBanner, not served on Maven Central): only the members this app calls.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/** Swipeable pages, one inflated item layout per model, filled by the {@link XBannerAdapter}. */
public class XBanner extends FrameLayout {
    private final ViewPager2 pager;
    private final List<Object> models = new ArrayList<>();
    private int itemLayout;
    private XBannerAdapter loader;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(new PageAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** {@code tips} are page captions; this stand-in shows none. */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        itemLayout = layoutResId;
        this.models.clear();
        if (models != null) this.models.addAll(models);
        notifyPages();
    }

    /** Pages already shown are bound again, so this may come after {@link #setData}. */
    public void loadImage(XBannerAdapter adapter) {
        loader = adapter;
        notifyPages();
    }

    private void notifyPages() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // ViewPager2 requires every page to fill it.
            page.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (loader != null) loader.loadBanner(XBanner.this, models.get(position), holder.itemView, position);
        }

        /** The item layout, so pages inflated for an earlier layout are not reused. */
        @Override
        public int getItemViewType(int position) {
            return itemLayout;
        }

        @Override
        public int getItemCount() {
            return itemLayout == 0 ? 0 : models.size();
        }
    }
}
