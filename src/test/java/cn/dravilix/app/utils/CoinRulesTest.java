/*
 * Tests the coin rules of Utils and CoinHelper against MMKV's default store. The tests read and
 * write keys such as TotalCoin, coin, AwardNum and LastAwardTime directly, so the expectations fix
 * both the arithmetic and the key names. Each test drives one rule through Utils or CoinHelper,
 * then checks the stored keys or the waiting times derived from them.
 */
package cn.dravilix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinRulesTest {
    /**
     * One day in milliseconds, 86,400,000. It bounds the wait for tasks to reopen and dates a
     * record two days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void redCoinCreditsBothKeysAndShrinksAsTotalGrows() {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("TotalCoin", 100);
        int small = Utils.getRedCoin(120000, "看视频");
        int large = Utils.getRedCoin(0, "签到任务");
        // A first argument of 120000 gives a smaller award than 0 does, and both awards must be
        // positive.
        assertTrue(small > 0 && small < large);
        // Each award is added on top of the TotalCoin of 100 and also to coin.
        assertEquals(100 + small + large, kv.decodeInt("TotalCoin"));
        assertEquals(small + large, kv.decodeInt("coin"));
    }

    @Test
    public void videoTasksStopAtTheDailyLimitUntilTomorrow() {
        // Completing DAILY_TASK_LIMIT - 1 tasks leaves the limit unreached, and the next
        // completion reaches it.
        for (int i = 0; i < Utils.DAILY_TASK_LIMIT - 1; i++) {
            Utils.completeTask();
        }
        assertFalse(Utils.getIsOver());
        Utils.completeTask();
        assertTrue(Utils.getIsOver());
        long next = Utils.getNextTime();
        assertTrue(next > 0 && next <= DAY);
    }

    @Test
    public void chestCoolsDownAfterOpening() {
        assertFalse(Utils.getIsAwardOver());
        Utils.completeAward();
        assertEquals(1, MMKV.defaultMMKV().decodeInt("AwardNum"));
        assertTrue(Utils.getIsAwardOver());
        // Just after opening, the wait equals AWARD_COOL_DOWN, with up to one second allowed for
        // time passing during the test.
        assertEquals(Utils.AWARD_COOL_DOWN, Utils.getNextAwardTime(), 1000);
        // Backdating the last opening by one millisecond more than the cool-down frees the chest,
        // with no wait left.
        MMKV.defaultMMKV().encode("LastAwardTime", System.currentTimeMillis() - Utils.AWARD_COOL_DOWN - 1);
        assertFalse(Utils.getIsAwardOver());
        assertEquals(0, Utils.getNextAwardTime());
    }

    @Test
    public void earlierDaysCoinsMoveToBalanceOnceADay() {
        MMKV kv = MMKV.defaultMMKV();
        CoinHelper.saveRecord("看视频", System.currentTimeMillis() - 2 * DAY, 2345);
        Utils.getRedCoin(0, "签到任务");
        // Adds the older record's 2345 to coin, so coin holds both it and today's award.
        kv.encode("coin", kv.decodeInt("coin") + 2345);
        int today = kv.decodeInt("coin") - 2345;

        CoinHelper.dailyCoinToBalance();
        // The asserts fit 2340 of the 2345 coins moving over as 2.34, with the remaining 5 staying
        // in coin.
        assertEquals("2.34", BalanceHelper.getStringBalance());
        assertEquals(today + 5, kv.decodeInt("coin"));

        kv.encode("coin", kv.decodeInt("coin") + 5000);
        // A second call on the same day moves nothing, even with 5000 more coins in coin.
        CoinHelper.dailyCoinToBalance();
        assertEquals("2.34", BalanceHelper.getStringBalance());
    }
}
