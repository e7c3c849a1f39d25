package cn.dravilix.app.event;

/**
 * A download task (num 1 or 2) was done through the ad.
 */
public class DownLoadEvent {
    private int num;

    public void setNum(int num) {
        this.num = num;
    }
}
