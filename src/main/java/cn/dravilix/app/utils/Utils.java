package cn.dravilix.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.dravilix.app.VideoApplication;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

/**
 * Coin rules and small helpers. Coins are kept in MMKV: "coin" is spendable, "TotalCoin" is earned
 * in all.
 */
public class Utils {
    /** Video tasks that give coins in one day. */
    public static final int DAILY_TASK_LIMIT = 20;
    /** Time between two treasure chests. */
    public static final long AWARD_COOL_DOWN = 10 * 60 * 1000;

    /**
     * Works out a reward that falls as the total grows (1000 coins at 0, 500 at 60000, 250 at
     * 180000), credits it to "coin" and "TotalCoin", records it for the task and returns it.
     */
    public static int getRedCoin(int totalCoin, String task) {
        int coin = (int) (1000L * 60000 / (60000L + Math.max(0, totalCoin)));
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("TotalCoin", kv.decodeInt("TotalCoin") + coin);
        kv.encode("coin", kv.decodeInt("coin") + coin);
        CoinHelper.saveRecord(task, System.currentTimeMillis(), coin);
        return coin;
    }

    /**
     * Counts one more video task for today.
     */
    public static void completeTask() {
        MMKV kv = MMKV.defaultMMKV();
        long today = todayStart();
        int done = kv.decodeLong("TaskDay") == today ? kv.decodeInt("TaskNum") : 0;
        kv.encode("TaskDay", today);
        kv.encode("TaskNum", done + 1);
    }

    /**
     * Whether today's video tasks have reached the daily limit.
     */
    public static boolean getIsOver() {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeLong("TaskDay") == todayStart() && kv.decodeInt("TaskNum") >= DAILY_TASK_LIMIT;
    }

    /**
     * Milliseconds until the next day, when the video tasks start again.
     */
    public static long getNextTime() {
        return nextDayStart() - System.currentTimeMillis();
    }

    /**
     * Counts an opened treasure chest and starts its cool-down.
     */
    public static void completeAward() {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("AwardNum", kv.decodeInt("AwardNum", 0) + 1);
        kv.encode("LastAwardTime", System.currentTimeMillis());
    }

    /**
     * Whether the treasure chest is cooling down.
     */
    public static boolean getIsAwardOver() {
        return getNextAwardTime() > 0;
    }

    /**
     * Milliseconds left of the chest's cool-down, 0 when it can be opened.
     */
    public static long getNextAwardTime() {
        long last = MMKV.defaultMMKV().decodeLong("LastAwardTime");
        if (last == 0) {
            return 0;
        }
        return Math.max(0, last + AWARD_COOL_DOWN - System.currentTimeMillis());
    }

    public static String getVersion() {
        Context context = VideoApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The start of today, where the daily rules (tasks, sign-in, balance) turn over.
     */
    public static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long nextDayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStart());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
