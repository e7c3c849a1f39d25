package cn.dravilix.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * Coin records and the daily move of coins into the balance.
 */
public class CoinHelper {
    /** The money tree's rate. */
    public static final int COINS_PER_YUAN = 1000;
    private static final Gson GSON = new Gson();

    private static class Record {
        public String task;
        public long time;
        public int coin;
    }

    /**
     * Records coins given for a task.
     */
    public static void saveRecord(String task, long time, int coin) {
        List<Record> records = getRecords();
        Record record = new Record();
        record.task = task;
        record.time = time;
        record.coin = coin;
        records.add(record);
        MMKV.defaultMMKV().encode("CoinRecord", GSON.toJson(records));
    }

    private static List<Record> getRecords() {
        String json = MMKV.defaultMMKV().decodeString("CoinRecord");
        List<Record> records = json == null ? null : GSON.fromJson(json, new TypeToken<List<Record>>() {
        }.getType());
        return records == null ? new ArrayList<>() : records;
    }

    /**
     * Once a day, moves the coins earned on earlier days into the balance at the money tree's rate
     * (10 coins to 1 fen); today's coins and any remainder below 10 stay coins.
     */
    public static void dailyCoinToBalance() {
        MMKV kv = MMKV.defaultMMKV();
        long today = Utils.todayStart();
        if (kv.decodeLong("BalanceDay") == today) {
            return;
        }
        kv.encode("BalanceDay", today);
        int todayCoin = 0;
        for (Record record : getRecords()) {
            if (record.time >= today) {
                todayCoin += record.coin;
            }
        }
        int coin = kv.decodeInt("coin");
        int fen = Math.max(0, coin - todayCoin) * 100 / COINS_PER_YUAN;
        if (fen > 0) {
            kv.encode("coin", coin - fen * COINS_PER_YUAN / 100);
            kv.encode("Balance", kv.decodeLong("Balance") + fen);
        }
    }

    public static String getStringCoin() {
        return String.valueOf(MMKV.defaultMMKV().decodeInt("coin"));
    }
}
