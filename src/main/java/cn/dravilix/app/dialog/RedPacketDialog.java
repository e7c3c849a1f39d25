/*
 * A red packet that can't be cancelled. Tapping open shows the coin amount, swaps the open view
 * for the close view and posts ChangeBalanceEvent. Only the close view dismisses it.
 */
package cn.dravilix.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * A red packet: opening it gives coins.
 */
public class RedPacketDialog extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Left empty, so the window keeps the attributes from R.style.dialog.
     */
    @Override
    protected void setWindowAttributes(Window window) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView coin = (TextView) findViewById(R.id.red_packet_coin);
        View open = findViewById(R.id.red_packet_open);
        View close = findViewById(R.id.red_packet_close);
        open.setOnClickListener(v -> {
            // The amount comes from Utils.getRedCoin, given the stored "TotalCoin" and the label
            // for red packets.
            int redCoin = Utils.getRedCoin(MMKV.defaultMMKV().decodeInt("TotalCoin"), "红包");
            coin.setText("+" + redCoin + "金币");
            // Hiding the open view stops a second tap from drawing and showing another amount.
            open.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            // Subscribers to ChangeBalanceEvent are told the balance changed.
            EventBus.getDefault().post(new ChangeBalanceEvent());
        });
        close.setOnClickListener(v -> dismissDialog());
    }
}
