package cn.dravilix.app.dialog;

/**
 * VIP for the videos through an ad (RewardActivity 6).
 */
public class UnlockVipDialog extends AdTaskDialog {

    @Override
    protected String getTip() {
        return "看视频送会员，精彩视频免费看";
    }

    @Override
    protected String getConfirmText() {
        return "领取会员";
    }

    @Override
    protected int getDownload() {
        return 6;
    }
}
