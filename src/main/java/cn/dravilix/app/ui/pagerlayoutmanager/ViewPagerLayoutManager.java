/*
 * Makes a linear list settle on one child at a time through a PagerSnapHelper and reports page
 * events to one listener. onInitComplete fires after the first layout that has children.
 * onPageSelected fires each time scrolling goes idle, for the snapped child. onPageRelease fires
 * whenever a child detaches, with its direction taken from the last vertical scroll delta. The
 * listener should be set before the first layout, or init is reported at a later layout instead.
 */
package cn.dravilix.app.ui.pagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that snaps one page at a time and tells its listener about pages.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Set once and never cleared, so onInitComplete fires at most once for this manager.
     */
    private boolean mInitComplete;
    /** Direction of the last scroll: at least 0 forward, below 0 back. */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mChildListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (mOnViewPagerListener != null) {
                // Only scrollVerticallyBy updates mDrift, so with a horizontal orientation it
                // keeps its starting 0 and every release is reported as forward.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mInitComplete && getChildCount() > 0 && mOnViewPagerListener != null) {
            mInitComplete = true;
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            // The snap view is the child the helper would settle on; with no children this gives
            // -1 and nothing is reported.
            int position = findSnapPosition();
            if (position >= 0) {
                // isRefresh is true only for the last adapter item, for example position 9 of 10
                // items.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling so that children detached during this pass see its sign; a
        // positive dy moves forward.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * The position of the page the list rests on, -1 when there is none.
     */
    public int findSnapPosition() {
        View snapView = mPagerSnapHelper.findSnapView(this);
        return snapView == null ? -1 : getPosition(snapView);
    }
}
