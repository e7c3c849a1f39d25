package com.lansator.dfsdk.constant;

import android.view.View;

/**
 * The ad kinds; each keeps the view of its last loaded ad.
 */
public enum AD_Type {
    SPLASH, POP, VIDEO;

    private View containerView;

    public View getContainerView() {
        return containerView;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }
}
