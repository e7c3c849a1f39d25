/*
 * Fills AdTaskDialog's tip and button text. Its confirm button passes 1 as the "Download" extra.
 */
package cn.dravilix.app.dialog;

/**
 * The money tree's download task (RewardActivity 1).
 */
public class YaoQianShuDialog extends AdTaskDialog {

    @Override
    protected String getTip() {
        return "下载试玩应用，轻松赚取金币";
    }

    @Override
    protected String getConfirmText() {
        return "去下载";
    }

    @Override
    protected int getDownload() {
        return 1;
    }
}
