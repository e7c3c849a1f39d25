/*
 * Sends analytics events through Umeng's MobclickAgent. Every public method funnels into the
 * private event(String, Map), which adds the two channel fields and posts the event with the
 * application instance. The overloads only differ in how they build the map: empty, a single key
 * pair, or the fixed ad field set. Because the ad events share the same four fields, the load,
 * show, click and download steps of one slot can be matched. Numbers are sent as decimal strings,
 * since the map holds only strings.
 */
package cn.dravilix.app.utils;

import cn.dravilix.app.VideoApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics: each method sends one event through MobclickAgent, with the channel.
 */
public class StatHelper {

    /**
     * The map is changed in place, so it must be mutable, and the channel keys are put last,
     * overwriting any caller key with either name.
     */
    private static void event(String eventId, Map<String, String> map) {
        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
        map.put("chanelName", VideoApplication.CHANNEL);
        MobclickAgent.onEvent(VideoApplication.getInstance(), eventId, map);
    }

    /**
     * A fresh map for each call, because event adds the channel fields to it.
     */
    private static void event(String eventId) {
        event(eventId, new HashMap<>());
    }

    /**
     * Builds a map for events that carry a single field.
     */
    private static void event(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        event(eventId, map);
    }

    /**
     * The four ad fields are put even when null; only error is left out when absent.
     */
    private static void adEvent(String eventId, String platform, String adType, String codeId, String position, String error) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("adType", adType);
        map.put("codeId", codeId);
        map.put("position", position);
        // Only the fail events pass an error, so success and step events carry no error key.
        if (error != null) {
            map.put("error", error);
        }
        event(eventId, map);
    }

    public static void register(String uid) {
        // The user id goes under "uid", alongside the channel fields.
        event("register", "uid", uid);
    }

    public static void adLoadStart(String platform, String adType, String codeId, String position) {
        adEvent("ad_load_start", platform, adType, codeId, position, null);
    }

    public static void adLoadSuccess(String platform, String adType, String codeId, String position) {
        adEvent("ad_load_success", platform, adType, codeId, position, null);
    }

    public static void adLoadFail(String platform, String adType, String codeId, String position, String error) {
        adEvent("ad_load_fail", platform, adType, codeId, position, error);
    }

    public static void adShowStart(String platform, String adType, String codeId, String position) {
        adEvent("ad_show_start", platform, adType, codeId, position, null);
    }

    public static void adShowSuccess(String platform, String adType, String codeId, String position) {
        adEvent("ad_show_success", platform, adType, codeId, position, null);
    }

    public static void adShowValid(String platform, String adType, String codeId, String position) {
        adEvent("ad_show_valid", platform, adType, codeId, position, null);
    }

    public static void adShowFail(String platform, String adType, String codeId, String position, String error) {
        adEvent("ad_show_fail", platform, adType, codeId, position, error);
    }

    public static void adClick(String platform, String adType, String codeId, String position) {
        adEvent("ad_click", platform, adType, codeId, position, null);
    }

    public static void adClose(String platform, String adType, String codeId, String position) {
        adEvent("ad_close", platform, adType, codeId, position, null);
    }

    public static void adSkip(String platform, String adType, String codeId, String position) {
        adEvent("ad_skip", platform, adType, codeId, position, null);
    }

    public static void adDownloadStart(String platform, String adType, String codeId, String position) {
        adEvent("ad_download_start", platform, adType, codeId, position, null);
    }

    public static void adDownloadCompleted(String platform, String adType, String codeId, String position) {
        adEvent("ad_download_completed", platform, adType, codeId, position, null);
    }

    public static void appUnlockPrompt() {
        event("app_unlock_prompt");
    }

    public static void appUnlockClick() {
        event("app_unlock_click");
    }

    /**
     * The count is sent as text, for example 3 as "3"; the other int-taking events below do the
     * same.
     */
    public static void appUnlockAds(int times) {
        event("app_unlock_ads", "times", String.valueOf(times));
    }

    public static void appUnlockCompleted() {
        event("app_unlock_completed");
    }

    public static void appUnlockCompletedCloseAd() {
        event("app_unlock_completed_close_ad");
    }

    public static void appLureUnlockPrompt() {
        event("app_lure_unlock_prompt");
    }

    public static void appLureUnlockClick() {
        event("app_lure_unlock_click");
    }

    public static void appLureUnlockCompleted() {
        event("app_lure_unlock_completed");
    }

    public static void vipReceivePrompt() {
        event("vip_receive_prompt");
    }

    public static void vipReceiveAds(int times) {
        event("vip_receive_ads", "times", String.valueOf(times));
    }

    public static void vipReceived() {
        event("vip_received");
    }

    public static void videoUnlockCompleted() {
        event("video_unlock_completed");
    }

    public static void videoPlayStart() {
        event("video_play_start");
    }

    public static void videoPlayCompleted() {
        event("video_play_completed");
    }

    public static void videoPlayCompletedAdShow() {
        event("video_play_completed_ad_show");
    }

    public static void videoPlayCompletedAdClick() {
        event("video_play_completed_ad_click");
    }

    public static void signTaskStart(int days) {
        event("sign_task_start", "days", String.valueOf(days));
    }

    public static void signTaskCompleted(int days) {
        event("sign_task_completed", "days", String.valueOf(days));
    }

    /**
     * The task is an int sent under "task" as text, while the coin doubling events send a task
     * name string under the same key.
     */
    public static void downloadTaskStart(int task) {
        event("download_task_start", "task", String.valueOf(task));
    }

    public static void downloadTaskCompleted(int task) {
        event("download_task_completed", "task", String.valueOf(task));
    }

    public static void treasureChestTaskStart(int number) {
        event("treasure_chest_task_start", "number", String.valueOf(number));
    }

    public static void coinDoublingPrompt(String task) {
        event("coin_doubling_prompt", "task", task);
    }

    public static void coinDoublingReceived(String task) {
        event("coin_doubling_received", "task", task);
    }

    public static void cashCowTabOpened() {
        event("cash_cow_tab_opened");
    }

    public static void cashCowClickDownload() {
        event("cash_cow_click_download");
    }
}
