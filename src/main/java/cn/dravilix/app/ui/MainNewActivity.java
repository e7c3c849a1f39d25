/*
 * The main screen with four tabs: video feed, live, money tree and me. showFragment creates each
 * tab's fragment on first visit, then hides and shows the fragments instead of replacing them, and
 * posts PauseEvent when leaving the video tab. onResume picks a dialog from MMKV values: the
 * unlock dialog while "AdvVideoNUm" is 0, otherwise a daily sign dialog. It also shows a chest
 * reward once when "AwardShowDialog" is set. A DownLoadEvent shows a reward dialog.
 */
package cn.dravilix.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.dravilix.app.R;
import cn.dravilix.app.dialog.RewardDialog;
import cn.dravilix.app.dialog.SignDialog;
import cn.dravilix.app.dialog.UnlockDialog;
import cn.dravilix.app.dialog.VideoRewardDialog;
import cn.dravilix.app.event.DownLoadEvent;
import cn.dravilix.app.event.PauseEvent;
import cn.dravilix.app.ui.fragment.FourNewFragment;
import cn.dravilix.app.ui.fragment.PlayZBFragment;
import cn.dravilix.app.ui.fragment.VideoNewFragment;
import cn.dravilix.app.ui.fragment.YaoQianTreesFragment;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (video feed, live, money tree, me) and the dialogs that come up over
 * them.
 */
public class MainNewActivity extends AppCompatActivity {
    /**
     * One slot per tab, filled lazily. Kept fragments are hidden rather than removed, so their
     * state survives tab switches.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showFragment has nothing to hide.
     */
    private int current = -1;
    private UnlockDialog unlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // The array order must match the indices in newFragment: 0 video, 1 live, 2 tree, 3 me.
        tabs = new TextView[]{findViewById(R.id.tab_video), findViewById(R.id.tab_live), findViewById(R.id.tab_tree), findViewById(R.id.tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showFragment(index, 0));
        }
        // Registered before the first tab is shown, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        showFragment(0, 0);
    }

    /**
     * Index 3, and any other unmatched value, gives FourNewFragment.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new VideoNewFragment();
            case 1:
                return new PlayZBFragment();
            case 2:
                return new YaoQianTreesFragment();
            default:
                return new FourNewFragment();
        }
    }

    /**
     * Selects tab index; from tells which control asked, for the log.
     */
    public void showFragment(int index, int from) {
        L.e("showFragment " + index + " from " + from);
        // Selecting the tab already shown does nothing, so it builds no transaction and posts no
        // PauseEvent.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            // hide() does not change the fragment's lifecycle, so the visibility hint is how the
            // fragment learns it left the screen.
            fragments[current].setUserVisibleHint(false);
            if (current == 0) {
                // Only leaving tab 0, the video feed, posts PauseEvent.
                EventBus.getDefault().post(new PauseEvent());
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Committing now means the fragment is added or shown before its visibility hint and tab
        // selection are set below.
        transaction.commitNowAllowingStateLoss();
        fragments[index].setUserVisibleHint(true);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // Updated last, so the block above still sees the previous tab.
        current = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MMKV kv = MMKV.defaultMMKV();
        // A missing value reads as 0. The kept reference stops a new UnlockDialog from stacking up
        // on every resume.
        if (kv.decodeInt("AdvVideoNUm", 0) == 0) {
            if (unlockDialog == null) {
                unlockDialog = new UnlockDialog();
                unlockDialog.showAllowingStateLoss(getSupportFragmentManager().beginTransaction(), "UnlockDialog");
            }
        } else {
            if (unlockDialog != null) {
                unlockDialog.dismissAllowingStateLoss();
                unlockDialog = null;
            }
            // Shows the sign dialog when the last sign-in is before Utils.todayStart. The tag
            // lookup keeps a second copy from opening while one is showing.
            if (kv.decodeLong("LastSignTime") < Utils.todayStart() && getSupportFragmentManager().findFragmentByTag("SignDialog") == null) {
                new SignDialog().showAllowingStateLoss(getSupportFragmentManager().beginTransaction(), "SignDialog");
            }
        }
        if (kv.decodeBool("AwardShowDialog", false)) {
            // Cleared before showing, so each setting of the flag gives exactly one reward dialog.
            kv.encode("AwardShowDialog", false);
            VideoRewardDialog videoRewardDialog = new VideoRewardDialog();
            Bundle bundle = new Bundle();
            // The coin amount comes from Utils.getRedCoin, given the stored "TotalCoin" and the
            // chest label.
            bundle.putInt("Coin", Utils.getRedCoin(kv.decodeInt("TotalCoin"), "开宝箱"));
            bundle.putString("actionType", "1");
            videoRewardDialog.setArguments(bundle);
            videoRewardDialog.showAllowingStateLoss(getSupportFragmentManager().beginTransaction(), "AwardRewardDialog");
        }
    }

    /**
     * A download task was done through the ad: its reward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(DownLoadEvent event) {
        // Delivered on the main thread, as fragment transactions need. Each event shows a new
        // RewardDialog.
        new RewardDialog().showAllowingStateLoss(getSupportFragmentManager().beginTransaction(), "RewardDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
