package cn.dravilix.app.utils;

import com.tencent.mmkv.MMKV;

import java.util.Locale;

/**
 * The balance in yuan, kept in fen under "Balance".
 */
public class BalanceHelper {

    public static String getStringBalance() {
        return String.format(Locale.US, "%.2f", MMKV.defaultMMKV().decodeLong("Balance") / 100.0);
    }
}
