package cn.dravilix.app.ui.playzhibo;

/**
 * One live channel: its id, title and stream url.
 */
public class ZhiBoRVItem {
    private String itemId;
    private String itemTitle;
    private String itemUrl;

    public ZhiBoRVItem(String itemId, String itemTitle, String itemUrl) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.itemUrl = itemUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }
}
