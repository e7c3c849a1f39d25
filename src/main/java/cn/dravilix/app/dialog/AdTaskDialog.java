package cn.dravilix.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.ui.RewardActivity;

/**
 * A dialog that offers a task done by watching a rewarded ad: its button opens RewardActivity with
 * the task's code.
 */
public abstract class AdTaskDialog extends AbsDialogFragment {

    protected abstract String getTip();

    protected abstract String getConfirmText();

    /** The task code handed to RewardActivity as "Download". */
    protected abstract int getDownload();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ad_task;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The layout's width, lost as the root is inflated without a parent.
        params.width = getResources().getDimensionPixelSize(R.dimen.ad_task_dialog_width);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) findViewById(R.id.task_tip)).setText(getTip());
        TextView confirm = (TextView) findViewById(R.id.task_confirm);
        confirm.setText(getConfirmText());
        confirm.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RewardActivity.class);
            intent.putExtra("Download", getDownload());
            startActivity(intent);
            dismissDialog();
        });
        findViewById(R.id.task_close).setOnClickListener(v -> dismissDialog());
    }
}
