/*
 * Shows a fixed list of ten live-stream entries in a one-column vertical staggered grid.
 * onCreateView inflates the layout into the view field. initView then finds the RecyclerView,
 * refills recommendItems through initItems and hands that list to a new ZhiBoRVAdapter. The
 * entries are built in code, and nothing is fetched here.
 */
package cn.dravilix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.dravilix.app.R;
import cn.dravilix.app.ui.playzhibo.ZhiBoRVAdapter;
import cn.dravilix.app.ui.playzhibo.ZhiBoRVItem;

import java.util.ArrayList;
import java.util.List;

public class PlayZBFragment extends Fragment {
    /**
     * The same list object is cleared, refilled and passed to each new adapter.
     */
    private List<ZhiBoRVItem> recommendItems = new ArrayList<>();
    RecyclerView mRecyclerView;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initView reads it to find the RecyclerView.
        view = inflater.inflate(R.layout.fragment_playzb, null);


        initView();

        return view;
    }

    private void initView() {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        initItems();
        // A span count of 1 in the vertical direction gives a single column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        ZhiBoRVAdapter mAdapter = new ZhiBoRVAdapter(getActivity(), recommendItems);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fills the list afresh, so a view built again on the same instance shows the ten entries once.
     */
    public void initItems() {
        recommendItems.clear();
        // Each item takes an id string, a title and a stream address. The ids are not in order,
        // and insertion order alone sets the list positions.
        ZhiBoRVItem rvItem1 = new ZhiBoRVItem("5", "河北卫视超清", "http://223.110.245.149/ott.js.chinamobile.com/PLTV/3/224/3221225840/index.m3u8");
        recommendItems.add(rvItem1);
        ZhiBoRVItem rvItem2 = new ZhiBoRVItem("6", "浙江卫视蓝光", "http://223.110.243.173/PLTV/3/224/3221227215/index.m3u8");
        recommendItems.add(rvItem2);
        ZhiBoRVItem rvItem3 = new ZhiBoRVItem("7", "湖北卫视蓝光", "http://223.110.243.171/PLTV/3/224/3221227211/index.m3u8");
        recommendItems.add(rvItem3);
        ZhiBoRVItem rvItem4 = new ZhiBoRVItem("8", "安徽卫视蓝光", "http://223.110.245.147/ott.js.chinamobile.com/PLTV/3/224/3221225634/index.m3u8");
        recommendItems.add(rvItem4);
        ZhiBoRVItem rvItem5 = new ZhiBoRVItem("9", "深圳卫视蓝光", "http://223.110.243.171/PLTV/3/224/3221227217/index.m3u8");
        recommendItems.add(rvItem5);
        ZhiBoRVItem rvItem6 = new ZhiBoRVItem("10", "辽宁卫视蓝光", "http://223.110.245.145/ott.js.chinamobile.com/PLTV/3/224/3221227410/index.m3u8");
        recommendItems.add(rvItem6);
        ZhiBoRVItem rvItem7 = new ZhiBoRVItem("11", "宁夏卫视超清", "http://223.110.245.151/ott.js.chinamobile.com/PLTV/3/224/3221225842/index.m3u8");
        recommendItems.add(rvItem7);
        ZhiBoRVItem rvItem8 = new ZhiBoRVItem("1", "Newtv精品电影", "http://183.207.249.14/PLTV/3/224/3221225567/index.m3u8");
        recommendItems.add(rvItem8);
        ZhiBoRVItem rvItem9 = new ZhiBoRVItem("2", "CHC高清电影", "http://ivi.bupt.edu.cn/hls/chchd.m3u8");
        recommendItems.add(rvItem9);
        ZhiBoRVItem rvItem10 = new ZhiBoRVItem("3", "美丽中国4K", "https://hls.cntv.baishancdnx.cn/asp/hls/8000/0303000a/3/default/9891cea600df4e8a83851b1b1ce23194/8000.m3u8");
        recommendItems.add(rvItem10);
    }

    @Override
    public void onDestroy() {
        // Only the base class behaviour runs here; no view state or list is released.
        super.onDestroy();
    }


}
