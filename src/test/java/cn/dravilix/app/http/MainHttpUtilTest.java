package cn.dravilix.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import cn.dravilix.app.StandIn;
import cn.dravilix.app.model.ConfigBean;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.model.VideoBean;

import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainHttpUtilTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    private static MyInfoBean myInfo(String androidId) {
        AtomicReference<MyInfoBean> result = new AtomicReference<>();
        MainHttpUtil.getMyInfo(androidId, new HttpCallback<MyInfoBean>() {
            @Override
            public void onSuccess(Response<MyInfoBean> response) {
                result.set(response.body());
            }
        });
        StandIn.await(() -> result.get() != null);
        return result.get();
    }

    private static VideoBean page(int page) {
        AtomicReference<VideoBean> result = new AtomicReference<>();
        MainHttpUtil.getVideoList(page, "", 0, new HttpCallback<VideoBean>() {
            @Override
            public void onSuccess(Response<VideoBean> response) {
                result.set(response.body());
            }
        });
        StandIn.await(() -> result.get() != null);
        return result.get();
    }

    private static int plays(String id) throws Exception {
        try (Scanner in = new Scanner(new URL(StandIn.url() + "api/video/plays?id=" + id).openStream())) {
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject().get("plays").getAsInt();
        }
    }

    @Test
    public void newUserIsCreatedAndFoundAgain() {
        String androidId = "android-" + System.nanoTime();
        MyInfoBean created = myInfo(androidId);
        assertEquals("ok", created.getStatus());
        assertNotNull(created.getUid());
        assertEquals(StandIn.url() + "files/", created.getFile_domain());
        assertEquals(created.getUid(), myInfo(androidId).getUid());
        assertNotEquals(created.getUid(), myInfo(androidId + "-other").getUid());
    }

    @Test
    public void videoPagesDifferAndPlaysAreCounted() throws Exception {
        VideoBean first = page(1);
        VideoBean second = page(2);
        assertEquals("ok", first.status);
        assertEquals(10, first.list.size());
        assertNotEquals(first.list.get(0).getId(), second.list.get(0).getId());

        String id = second.list.get(3).getId();
        int before = plays(id);
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        MainHttpUtil.getVideoPlay(id, new AbsCallback<Object>() {
            @Override
            public Object convertResponse(okhttp3.Response response) {
                return null;
            }

            @Override
            public void onSuccess(Response<Object> response) {
                done.set(true);
            }
        });
        StandIn.await(done::get);
        assertEquals(before + 1, plays(id));
    }

    @Test
    public void configIsRead() {
        AtomicReference<ConfigBean> result = new AtomicReference<>();
        MainHttpUtil.getConfig(new HttpCallback<ConfigBean>() {
            @Override
            public void onSuccess(Response<ConfigBean> response) {
                result.set(response.body());
            }
        });
        StandIn.await(() -> result.get() != null);
        assertEquals("welfare/unlock.png", result.get().list.app_unlock_img_s);
    }
}
