/*
 * Tests WeightRandom's weighted draw over AdBean items, whose weight is set through getData(). It
 * also tests that the constructor refuses a null list with a fixed message.
 */
package cn.dravilix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import cn.dravilix.app.model.AdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeightRandomTest {

    /**
     * Builds an AdBean that has only its weight set.
     */
    private static AdBean ad(int weight) {
        AdBean bean = new AdBean();
        bean.getData().setWeight(weight);
        return bean;
    }

    @Test
    public void picksByWeightLeavingOutWeightsBelowOne() {
        AdBean never = ad(0);
        AdBean light = ad(1);
        AdBean heavy = ad(3);
        WeightRandom<AdBean, Number> random = new WeightRandom<>(Arrays.asList(never, light, heavy));

        // Weights 1 and 3 count, so heavy should win 3 draws in 4, about 6000 of 8000.
        int draws = 8000;
        int heavyCount = 0;
        for (int i = 0; i < draws; i++) {
            AdBean bean = random.random();
            // A weight of 0 is below one, so that item must never come back.
            if (bean == never) {
                throw new AssertionError("picked an ad of weight 0");
            }
            if (bean == heavy) {
                heavyCount++;
            }
        }
        // Expected 3/4 of the draws; the bound is about eight standard deviations.
        assertEquals(0.75, heavyCount / (double) draws, 0.04);
        // With no weight of 1 or more there is nothing to pick.
        assertNull(new WeightRandom<AdBean, Number>(Arrays.asList(never)).random());
    }

    @Test
    public void refusesNullList() {
        NullPointerException e = assertThrows(NullPointerException.class, () -> new WeightRandom<AdBean, Number>(null));
        // The message text is asserted too, so changing it breaks this test.
        assertEquals("list can NOT be null!", e.getMessage());
    }
}
