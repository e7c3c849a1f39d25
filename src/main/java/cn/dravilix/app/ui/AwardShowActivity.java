/*
 * The treasure chest screen. On each resume, showState picks a state. While Utils.getIsAwardOver
 * holds, the button is disabled and a one-second CountDownTimer shows the time left, then calls
 * showState again when it ends. Otherwise the button is enabled. Tapping it records the next chest
 * number, opens RewardActivity with task 8 and closes this screen. onPause cancels the timer.
 */
package cn.dravilix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.dravilix.app.R;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The treasure chest: a countdown while it cools down, else it opens through a rewarded ad
 * (RewardActivity 8).
 */
public class AwardShowActivity extends AppCompatActivity {
    private TextView mTime;
    private TextView mOpen;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_show);
        mTime = findViewById(R.id.award_time);
        mOpen = findViewById(R.id.award_open);
        findViewById(R.id.award_back).setOnClickListener(v -> finish());
        mOpen.setOnClickListener(v -> {
            // Checked again at tap time, so a cooling chest never starts the ad even if the button
            // is still enabled.
            if (!Utils.getIsAwardOver()) {
                // Reports the attempt as the stored count plus one: a stored 2 reports 3, and no
                // stored value reports 1.
                StatHelper.treasureChestTaskStart(MMKV.defaultMMKV().decodeInt("AwardNum", 0) + 1);
                Intent intent = new Intent(this, RewardActivity.class);
                intent.putExtra("Download", 8);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        // Cancelling first keeps a second timer from ticking alongside the old one when showState
        // runs again from onFinish or onResume.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (Utils.getIsAwardOver()) {
            mOpen.setEnabled(false);
            mOpen.setText("冷却中");
            // Counts down from Utils.getNextAwardTime milliseconds, one tick per second.
            mTimer = new CountDownTimer(Utils.getNextAwardTime(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formatting the remaining milliseconds in GMT turns them into a plain
                    // duration with no zone offset: 3,725,000 ms shows as 01:02:05. HH covers
                    // spans under a day.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    mTime.setText(formatter.format(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Checks the cooldown again. If it still holds, another countdown starts;
                    // otherwise the button is enabled.
                    showState();
                }
            }.start();
        } else {
            mOpen.setEnabled(true);
            mOpen.setText("开宝箱");
            mTime.setText("宝箱可以打开了");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled timer is rebuilt by showState in the next onResume.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
