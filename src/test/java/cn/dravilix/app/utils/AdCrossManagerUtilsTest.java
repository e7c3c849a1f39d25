/*
 * Checks that AdCrossManagerUtils.getAd chooses its callback by the int stored under
 * AD_TYPE_SP_BYTE: 1 calls onOtherShow and 0 calls onLocalAdShow, once per call.
 */
package cn.dravilix.app.utils;

import static org.junit.Assert.assertEquals;

import cn.dravilix.app.model.AdBean;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCrossManagerUtilsTest {

    @Test
    public void eachCallShowsTheStoredKindOfAdOnce() {
        List<String> shown = new ArrayList<>();
        AdCrossManagerUtils.AdShow show = new AdCrossManagerUtils.AdShow() {
            @Override
            public void onLocalAdShow(AdBean adBean) {
                shown.add("local");
            }

            @Override
            public void onOtherShow() {
                shown.add("other");
            }
        };
        MMKV.defaultMMKV().encode("AD_TYPE_SP_BYTE", 1);
        AdCrossManagerUtils.get().getAd(show);
        assertEquals(List.of("other"), shown);

        // The list is cleared so the second assertion sees only the second call.
        shown.clear();
        MMKV.defaultMMKV().encode("AD_TYPE_SP_BYTE", 0);
        AdCrossManagerUtils.get().getAd(show);
        assertEquals(List.of("local"), shown);
    }
}
