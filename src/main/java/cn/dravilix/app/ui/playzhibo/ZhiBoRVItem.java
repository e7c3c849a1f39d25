/*
 * Holds a title and url fixed at construction; the constructor's first argument is not stored.
 */
package cn.dravilix.app.ui.playzhibo;

/**
 * One live channel: its title and stream url.
 */
public class ZhiBoRVItem {
    private String itemTitle;
    private String itemUrl;

    public ZhiBoRVItem(String itemId, String itemTitle, String itemUrl) {
        this.itemTitle = itemTitle;
        this.itemUrl = itemUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }
}
