/*
 * Builds each dialog from four answers its subclass gives: layout, style, cancellability and
 * window attributes. onCreateDialog fills mContext and mRootView, so findViewById works only after
 * the dialog has been created.
 */
package cn.dravilix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's dialogs: the subclass gives the style, the layout, whether it can be
 * cancelled and the window's attributes.
 */
public abstract class AbsDialogFragment extends DialogFragment {
    protected Context mContext;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflating with a null root drops the root's layout params, so size has to be set in
        // setWindowAttributes.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // One flag controls both the back key and touches outside the dialog.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }

    public void showAllowingStateLoss(FragmentTransaction transaction, String tag) {
        // The commit may run after the activity saved its state, in which case the dialog is not
        // restored.
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
