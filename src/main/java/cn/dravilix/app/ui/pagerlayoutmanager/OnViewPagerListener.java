package cn.dravilix.app.ui.pagerlayoutmanager;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /** The first page is laid out. */
    void onInitComplete();

    /** A page came to rest; isRefresh when it is the last one loaded. */
    void onPageSelected(int position, boolean isRefresh);

    /** A page left the screen; isNext when the list moved forward. */
    void onPageRelease(boolean isNext, int position);
}
