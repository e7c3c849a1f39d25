/*
 * Shows the balance from BalanceHelper.getStringBalance followed by the yuan unit. The back
 * control finishes the screen.
 */
package cn.dravilix.app.ui.me;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.dravilix.app.R;
import cn.dravilix.app.utils.BalanceHelper;

/**
 * Withdrawal: the balance.
 */
public class CashoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout);
        ((TextView) findViewById(R.id.cashout_balance)).setText(BalanceHelper.getStringBalance() + "元");
        findViewById(R.id.cashout_back).setOnClickListener(v -> finish());
    }
}
