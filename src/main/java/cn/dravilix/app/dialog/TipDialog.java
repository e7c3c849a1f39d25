package cn.dravilix.app.dialog;

/**
 * The video is locked: watching an ad unlocks it (RewardActivity 7).
 */
public class TipDialog extends AdTaskDialog {

    @Override
    protected String getTip() {
        return "视频已锁定，看一段广告即可解锁观看";
    }

    @Override
    protected String getConfirmText() {
        return "看广告解锁";
    }

    @Override
    protected int getDownload() {
        return 7;
    }
}
