/*
 * Drives MainNewActivity under Robolectric against StandIn to check two tabs: the money-tree tab,
 * which shows coins and opens a download task, and the me tab, which shows the profile, balance,
 * cache size, banner ad and cashout. setUp writes the MMKV values the screens read as they come
 * up. openTab builds the activity, clicks a tab and keeps the matching fragment in tab so that
 * StandIn.rebuildView can later rebuild its view. tearDown closes the controller that openTab
 * made, so every test must call openTab. Coin changes reach the views by writing MMKV and then
 * posting a ChangeBalanceEvent on the default EventBus.
 */
package cn.dravilix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dravilix.app.R;
import cn.dravilix.app.StandIn;
import cn.dravilix.app.dialog.YaoQianShuDialog;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.ui.me.CashoutActivity;
import cn.dravilix.app.utils.Utils;

import com.lansator.dfsdk.AdServer;
import com.lansator.dfsdk.constant.AD_Type;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MoneyTreeAndMeTest {
    /**
     * The default MMKV store is shared with the app, so values written here are the ones the
     * screens read.
     */
    private final MMKV kv = MMKV.defaultMMKV();
    private ActivityController<MainNewActivity> controller;
    private MainNewActivity main;
    private Fragment tab;

    @Before
    public void setUp() {
        StandIn.start();
        kv.encode("AdvVideoNUm", 1);
        // Signed in today, so no SignDialog comes up.
        kv.encode("LastSignTime", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        // This relies on openTab having run; without it controller is null and tearDown throws a
        // NullPointerException.
        controller.pause().stop().destroy();
    }

    /**
     * The parameter tab hides the field of the same name, so the field is set through this.tab;
     * the method returns null when no fragment of that class was added.
     */
    private View openTab(int tabId, Class<? extends Fragment> tab) {
        controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        main = controller.get();
        // The click is what adds the tab's fragment; setup() has already brought the activity to
        // resumed.
        main.findViewById(tabId).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                this.tab = fragment;
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void moneyTreeShowsCoinsFollowsBalanceAndOpensDownloadTask() {
        kv.encode("coin", 1500);
        View tree = openTab(R.id.tab_tree, YaoQianTreesFragment.class);
        // Stored coins of 1500 show as 61500 here and 2500 show as 62500 below, so the shown count
        // is 60000 above the stored value, and the money line is that count over 1000, to two
        // places.
        assertEquals("61500", text(tree, R.id.coin));
        assertEquals("≈61.50元", text(tree, R.id.coin_money));
        assertTrue(text(tree, R.id.give_coin).startsWith("今日已送出金币："));

        kv.encode("coin", 2500);
        // Without this post the tab does not reread coin and keeps showing 61500.
        EventBus.getDefault().post(new ChangeBalanceEvent());
        assertEquals("62500", text(tree, R.id.coin));
        assertEquals("≈62.50元", text(tree, R.id.coin_money));
        // After the rebuild the assertion reads the new root, which checks that the fresh view
        // also follows the event.
        tree = StandIn.rebuildView(tab);
        kv.encode("coin", 3500);
        EventBus.getDefault().post(new ChangeBalanceEvent());
        assertEquals("63500", text(tree, R.id.coin));

        tree.findViewById(R.id.yaoqianshu).performClick();
        // Lets the dialog's fragment transaction commit so that the lookup by tag finds it.
        ShadowLooper.idleMainLooper();
        YaoQianShuDialog dialog = (YaoQianShuDialog) main.getSupportFragmentManager().findFragmentByTag("YaoQianShuDialog");
        VideoFeedTest.assertFitsItsWidth(dialog.getDialog());
        dialog.getDialog().findViewById(R.id.task_confirm).performClick();
        Intent reward = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        // A missing Download extra would read as the default 0, so a value of 1 shows the extra
        // was set.
        assertEquals(1, reward.getIntExtra("Download", 0));
    }

    @Test
    public void meShowsProfileClearsCacheOpensCashoutAndLansaTorFeed() throws IOException {
        // With a POP ad filled, the banner is expected to hold that ad's own container view.
        AdServer.fill(AD_Type.POP);
        MyInfoBean info = new MyInfoBean();
        info.setUid("20300000");
        info.setNickname("老用户");
        // The avatar path is joined to a file domain on StandIn.
        info.setFile_domain(StandIn.url() + "files/");
        info.setAvatar("avatar/boy/b13.jpg");
        kv.encode("person_info", info);
        // The expected coin count is computed with the same Utils call the tab uses, so the test
        // does not hard-code it.
        int coin = Utils.getRedCoin(0, "签到任务");
        // A balance of 1234 shows as 12.34 on this tab and as 12.34元 on the cashout screen, which
        // means it is stored in hundredths.
        kv.encode("Balance", 1234L);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes in the cache directory give the clear action something to delete.
            out.write(new byte[4096]);
        }

        View me = openTab(R.id.tab_me, FourNewFragment.class);
        assertEquals("老用户", text(me, R.id.nickname));
        assertEquals("ID：20300000", text(me, R.id.identity));
        assertEquals(String.valueOf(coin), text(me, R.id.my_coin));
        assertEquals("12.34", text(me, R.id.my_balance));
        assertEquals("1.0.0", text(me, R.id.version_number));
        assertEquals("1.10M", text(me, R.id.cache_size));

        ViewGroup banner = me.findViewById(R.id.banner_container);
        // The ad arrives asynchronously, so the test waits for one child rather than asserting at
        // once.
        StandIn.await(() -> banner.getChildCount() == 1);
        assertSame(AD_Type.POP.getContainerView(), banner.getChildAt(0));

        // Rebuilding the view runs the banner load again; the wait checks that the new container
        // also gets exactly one ad.
        me = StandIn.rebuildView(tab);
        ViewGroup rebuilt = me.findViewById(R.id.banner_container);
        StandIn.await(() -> rebuilt.getChildCount() == 1);
        kv.encode("coin", coin + 100);
        EventBus.getDefault().post(new ChangeBalanceEvent());
        assertEquals(String.valueOf(coin + 100), text(me, R.id.my_coin));

        me.findViewById(R.id.cache_size).performClick();
        // A click on the size label deletes the cached file and resets the label to 0.00M.
        assertFalse(cached.exists());
        assertEquals("0.00M", text(me, R.id.cache_size));

        me.findViewById(R.id.Withdrawal_icon).performClick();
        Intent cashout = shadowOf(main).getNextStartedActivity();
        assertEquals(CashoutActivity.class.getName(), cashout.getComponent().getClassName());
        // Launching CashoutActivity with the captured intent checks that it reads the same
        // Balance.
        CashoutActivity screen = Robolectric.buildActivity(CashoutActivity.class, cashout).setup().get();
        assertEquals("12.34元", text(screen.getWindow().getDecorView(), R.id.cashout_balance));
    }

    @Test
    public void meWithoutProfileShowsId1000AndPangleFeedWhenLansaTorHasNone() {
        // With no POP ad available, the banner falls back to a different view whose text is the
        // expected label.
        AdServer.empty(AD_Type.POP);
        View me = openTab(R.id.tab_me, FourNewFragment.class);
        // With no person_info stored, the nickname is empty and the id falls back to 1000.
        assertEquals("", text(me, R.id.nickname));
        assertEquals("ID：1000", text(me, R.id.identity));

        ViewGroup banner = me.findViewById(R.id.banner_container);
        StandIn.await(() -> banner.getChildCount() == 1);
        View ad = banner.getChildAt(0);
        assertNotSame(AD_Type.POP.getContainerView(), ad);
        assertEquals("广告", ((TextView) ad).getText().toString());
    }
}
