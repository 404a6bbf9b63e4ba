/*
 * Stand-in for cn.bingoogolapple.bgabanner.BGABanner (bga-banner; not served by a public registry
 * in an AndroidX build): a small banner view that shows one of the models it is given at a time,
 * filled into its ImageView by the Adapter, moves to the next or previous one on a horizontal swipe
 * and reports a tap through the Delegate. Only the members NewsFragment calls.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    private final ImageView itemView;
    private Adapter adapter;
    private Delegate delegate;
    private List<? extends Object> models = new ArrayList<>();
    private int position;
    private float downX;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemView = new ImageView(context);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the first model; tips are not drawn.
     */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.models = models;
        position = 0;
        fillItem();
    }

    private void fillItem() {
        if (adapter != null && models.size() > 0) {
            adapter.fillBannerItem(this, itemView, models.get(position), position);
        }
    }

    /**
     * A swipe wider than the touch slop turns the page, anything else is a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && models.size() > 0) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                position = (position + (dx < 0 ? 1 : models.size() - 1)) % models.size();
                fillItem();
            } else {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (delegate != null && models.size() > 0) {
            delegate.onBannerItemClick(this, itemView, models.get(position), position);
        }
        return true;
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
