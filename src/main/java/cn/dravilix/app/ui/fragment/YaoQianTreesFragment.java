/*
 * Builds the coin tree screen: five floating coin groups, the stored coin count with its yuan
 * value, a counter of coins given out today, a scrolling ticker, and a button that opens
 * YaoQianShuDialog. onCreateView sets up every view and registers with EventBus, and onDestroyView
 * unregisters. Between those two calls, each ChangeBalanceEvent is handled on the main thread and
 * refreshes the two text fields saved during creation. The "today" counter comes only from the
 * clock, through the midnight helpers at the end of the class.
 */
package cn.dravilix.app.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.dravilix.app.R;
import cn.dravilix.app.dialog.YaoQianShuDialog;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.StatHelper;

import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YaoQianTreesFragment extends Fragment {

    /**
     * Assigned in onCreateView and read again in changeBalance. Events arrive only while the
     * fragment is registered, so both fields are set by then.
     */
    TextView mCoin;
    TextView coinMoney;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root view gets default layout params, not
        // ones taken from the container.
        View view = inflater.inflate(R.layout.fragment_yao_qian_tree, null);
        FrameLayout coinGroupOne = view.findViewById(R.id.coin_group_one);
        FrameLayout coinGroupTwo = view.findViewById(R.id.coin_group_two);
        FrameLayout coinGroupThree = view.findViewById(R.id.coin_group_three);
        FrameLayout coinGroupFour = view.findViewById(R.id.coin_group_four);
        FrameLayout coinGroupFive = view.findViewById(R.id.coin_group_five);
        // Must stay paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber is registered twice, which could happen if the view is recreated without that
        // unregister.
        EventBus.getDefault().register(this);
        int[] location = new int[2];
        coinGroupOne.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
//        x和y是元素在屏幕上的坐标
        TranslateAnimation trans = new TranslateAnimation(x, x, y, y + 15);
        trans.setDuration(1000);  //设置动画时间
        trans.setRepeatCount(Animation.INFINITE);//-1则无限重复
        trans.setRepeatMode(Animation.REVERSE);//往返播放

        coinGroupOne.setAnimation(trans);
        trans.start();

        int[] locationTwo = new int[2];
        coinGroupTwo.getLocationOnScreen(locationTwo);
        int x1 = locationTwo[0];
        int y1 = locationTwo[1];
//        x和y是元素在屏幕上的坐标
        TranslateAnimation transTwo = new TranslateAnimation(x1, x1, y1, y1 + 15);
        // Each group gets a different duration (1000, 900, 1200, 900 and 1000 ms), so the groups
        // drift out of step instead of bobbing together.
        transTwo.setDuration(900);  //设置动画时间
        transTwo.setRepeatCount(Animation.INFINITE);//-1则无限重复
        transTwo.setRepeatMode(Animation.REVERSE);//往返播放
        coinGroupTwo.setAnimation(transTwo);
        transTwo.start();


        int[] location3 = new int[2];
        coinGroupThree.getLocationOnScreen(location3);
        // Groups three to five also start from group two's x1 and y1, not from their own location
        // arrays.
        TranslateAnimation transThree = new TranslateAnimation(x1, x1, y1, y1 + 15);
        transThree.setDuration(1200);  //设置动画时间
        transThree.setRepeatCount(Animation.INFINITE);//-1则无限重复
        transThree.setRepeatMode(Animation.REVERSE);//往返播放
        coinGroupThree.setAnimation(transThree);
        transThree.start();

        int[] locationFour = new int[2];
        coinGroupFour.getLocationOnScreen(locationFour);
        TranslateAnimation transFour = new TranslateAnimation(x1, x1, y1, y1 + 15);
        transFour.setDuration(900);  //设置动画时间
        transFour.setRepeatCount(Animation.INFINITE);//-1则无限重复
        transFour.setRepeatMode(Animation.REVERSE);//往返播放
        coinGroupFour.setAnimation(transFour);
        transFour.start();

        int[] locationFive = new int[2];
        coinGroupFive.getLocationOnScreen(locationFive);
        TranslateAnimation transFive = new TranslateAnimation(x1, x1, y1, y1 + 15);
        transFive.setDuration(1000);  //设置动画时间
        transFive.setRepeatCount(Animation.INFINITE);//-1则无限重复
        transFive.setRepeatMode(Animation.REVERSE);//往返播放
        coinGroupFive.setAnimation(transFive);
        transFive.start();

        mCoin = view.findViewById(R.id.coin);
        // decodeInt returns 0 for a missing key, so a fresh install shows 60000. The same offset
        // is added again in changeBalance.
        int coin = MMKV.defaultMMKV().decodeInt("coin") + 60000;
        mCoin.setText(coin + "");
        coinMoney = view.findViewById(R.id.coin_money);
        DecimalFormat df = new DecimalFormat("0.00");
        // The cast to float keeps the fraction; integer division would drop it before
        // DecimalFormat rounds to two decimals.
        coinMoney.setText("≈" + df.format(coin / (float) CoinHelper.COINS_PER_YUAN) + "元");
        // Seconds since midnight are divided by 600 with integer division, giving the number of
        // whole ten-minute slots. For example, at 01:05 that is 3900 s, 6 slots, and 6 × 5060 =
        // 30360. A full day is at most 86400 s, so the int cast cannot overflow.
        int tenMinuteSlots = (int) ((getCurTimeMillis() - getTodayZeroTime()) / 1000) / 600;
        int money = tenMinuteSlots * 5060;
        L.e("mmmm==" + tenMinuteSlots + "money=" + money);
        TextView giveCoin = view.findViewById(R.id.give_coin);

        giveCoin.setText("今日已送出金币：" + money + "元");
        ViewFlipper flipper = view.findViewById(R.id.vflp_help);
        // The 32 entries include repeats, and every one is kept in order, so some names appear
        // more than once in the cycle.
        ArrayList<String> list = new ArrayList<>();
        list.add("错过了某些错过");
        list.add("怕爱的太早");
        list.add("一杯烈酒");
        list.add("前途无限");
        list.add("恋人离");
        list.add("听雨寒");
        list.add("平生事");
        list.add("何以畏孤独");
        list.add("西风起");
        list.add("久伴不走");
        list.add("曾经爱过的你");
        list.add("示爱誓爱");
        list.add("深情是场慢性自杀");
        list.add("花落莫相离");
        list.add("持酒劝斜阳");
        list.add("孤梦一生还有你");
        list.add("怕爱的太早");
        list.add("最後的溫柔");
        list.add("能奏大功");
        list.add("藏心");
        list.add("删除回忆录");
        list.add("把爱扔进海里");
        list.add("释怀了那些忧伤");
        list.add("错过了某些错过");
        list.add("怕爱的太早");
        list.add("断了今生忘了曾经");
        list.add("一杯烈酒");
        list.add("前途无限");
        list.add("恋人离");
        list.add("听雨寒");
        list.add("平生事");
        list.add("何以畏孤独");
        // The ViewFlipper shows one child at a time. Each name becomes its own full-size, centred
        // TextView, and startFlipping then cycles through them.
        for (String s : list) {
            TextView line = new TextView(getContext());
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            line.setText(s + "  刚刚提现100元 微信打款已到账");
            line.setTextSize(12);
            line.setTextColor(getContext().getResources().getColor(R.color.global_2));
            line.setGravity(Gravity.CENTER);
            flipper.addView(line);
        }
        flipper.startFlipping();
        view.findViewById(R.id.yaoqianshu).setOnClickListener(v -> {
            YaoQianShuDialog dialog = new YaoQianShuDialog();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "YaoQianShuDialog");
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the transaction may then be lost.
            transaction.commitAllowingStateLoss();
        });
        StatHelper.cashCowTabOpened();
        return view;
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the TextViews can be updated
     * directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBalance(ChangeBalanceEvent event) {
        // The coin count is read before dailyCoinToBalance runs, so both texts show the value from
        // before that call.
        int coin = MMKV.defaultMMKV().decodeInt("coin") + 60000;
        mCoin.setText(coin + "");
        CoinHelper.dailyCoinToBalance();
        DecimalFormat df = new DecimalFormat("0.00");
        coinMoney.setText("≈" + df.format(coin / (float) CoinHelper.COINS_PER_YUAN) + "元");
    }

    private static long getCurTimeMillis() {
        return System.currentTimeMillis();
    }

    private static long getTodayZeroTime() {
        // The clock is read a second time here, separately from the caller's own read.
        return getOneDayZeroTime(new Date(getCurTimeMillis()));
    }

    private static long getOneDayZeroTime(Date date) {

        // A null date gives 0 (the epoch) rather than throwing.
        if (date == null) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // MILLISECOND is not cleared, so the result keeps the current time's milliseconds.
        // Subtracting it from that same instant therefore always leaves a whole number of seconds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register from onCreateView, so events stop reaching views that have been torn
        // down.
        EventBus.getDefault().unregister(this);
    }
}
