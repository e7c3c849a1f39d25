/*
 * Tests SpUtil's stored values. Its instance methods keep strings, longs and booleans. Its static
 * saveState and getState, given a Context, store values by type, including a Creative object and a
 * null.
 */
package com.lansator.dfsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lansator.dfsdk.model.Creative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void valuesAreKeptAndEmptyOnesSkipped() {
        SpUtil sp = SpUtil.getInstance();
        Map<String, String> strings = new HashMap<>();
        strings.put("a", "1");
        strings.put("b", "");
        sp.setMultiStringValue(strings);
        sp.setLongValue("time", 42L);
        sp.setBooleanValue("on", true);
        // Both "b", stored empty, and "", never set, read back as empty strings.
        assertArrayEquals(new String[]{"1", "", ""}, sp.getMultiStringValue("a", "b", ""));
        assertEquals(Long.valueOf(42L), sp.getLongValue("time"));
        // A boolean that was never set reads as false.
        assertArrayEquals(new boolean[]{true, false}, sp.getMultiBooleanValue(new String[]{"on", "off"}));
        sp.removeValue("a");
        // A removed key reads as an empty string, not null.
        assertEquals("", sp.getStringValue("a"));
    }

    @Test
    public void statesRoundTripByType() {
        Context context = RuntimeEnvironment.getApplication();
        SpUtil.saveState(context, "int", 7);
        SpUtil.saveState(context, "long", 8L);
        SpUtil.saveState(context, "bool", true);
        SpUtil.saveState(context, "string", "s");
        Creative creative = new Creative();
        creative.setApp_name("应用");
        // A Creative object is stored as well and comes back with its app_name.
        SpUtil.saveState(context, "creative", creative);
        assertEquals(Integer.valueOf(7), SpUtil.getState(context, Integer.class, "int"));
        assertEquals(Long.valueOf(8L), SpUtil.getState(context, Long.class, "long"));
        assertEquals(Boolean.TRUE, SpUtil.getState(context, Boolean.class, "bool"));
        assertEquals("s", SpUtil.getState(context, String.class, "string"));
        assertEquals("应用", SpUtil.getState(context, Creative.class, "creative").getApp_name());

        // After saving null, the Integer read gives -1. An object key never saved reads as null.
        SpUtil.saveState(context, "int", null);
        assertEquals(Integer.valueOf(-1), SpUtil.getState(context, Integer.class, "int"));
        assertNull(SpUtil.getState(context, Creative.class, "missing"));
    }
}
