/*
 * Counts a TextView from a start number to an end number. startRun posts runCount updates on the
 * main-thread handler, 20 ms apart, and the last update shows the end number exactly. The values
 * should be set before startRun; calling it again cancels the pending updates first.
 */
package cn.dravilix.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts from the start number up to the shown number in the given number of
 * steps.
 */
public class DcTextViewRunNumber extends AppCompatTextView {
    private static final long STEP_DELAY = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BigDecimal showNum = BigDecimal.ZERO;
    private int decimals;
    private int runCount = 1;
    private BigDecimal startNum = BigDecimal.ZERO;

    public DcTextViewRunNumber(Context context) {
        super(context);
    }

    public DcTextViewRunNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number to end on, shown with the given decimals.
     */
    public void setShowNum(String showNum, int decimals) {
        // new BigDecimal throws NumberFormatException for text that is not a number.
        this.showNum = new BigDecimal(showNum);
        this.decimals = decimals;
    }

    public void setRunCount(int runCount) {
        // Kept at least 1, so startRun never divides by zero.
        this.runCount = Math.max(1, runCount);
    }

    public void setStartNum(int startNum) {
        this.startNum = BigDecimal.valueOf(startNum);
    }

    public void startRun() {
        handler.removeCallbacksAndMessages(null);
        // The step keeps two extra decimals so rounding stays below the shown precision; for
        // example, 0 to 1 in 3 steps with 2 decimals gives 0.3333, showing 0.33, 0.67, then 1.00.
        final BigDecimal step = showNum.subtract(startNum).divide(BigDecimal.valueOf(runCount), decimals + 2, RoundingMode.HALF_UP);
        for (int i = 1; i <= runCount; i++) {
            // The last step uses showNum itself, so accumulated rounding never shows at the end.
            final BigDecimal value = i == runCount ? showNum : startNum.add(step.multiply(BigDecimal.valueOf(i)));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setText(value.setScale(decimals, RoundingMode.HALF_UP).toPlainString());
                }
            }, STEP_DELAY * i);
        }
    }
}
