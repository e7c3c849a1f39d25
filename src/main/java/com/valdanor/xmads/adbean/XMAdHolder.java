package com.valdanor.xmads.adbean;

/**
 * @brief: an ad result handed to the callback with the mode that made it
 */
public class XMAdHolder {
    private String adMode;
    private Object adObj;

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    public Object getAdObj() {
        return adObj;
    }

    public void setAdObj(Object adObj) {
        this.adObj = adObj;
    }
}
