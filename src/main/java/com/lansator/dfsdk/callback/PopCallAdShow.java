package com.lansator.dfsdk.callback;

/**
 * Callbacks of the pop (feed) ad.
 */
public interface PopCallAdShow extends BaseCallAdShow {
}
