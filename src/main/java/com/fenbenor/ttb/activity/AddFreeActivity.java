/*
 * Lets the user enter an extra fee for the current order and hands it to OrderManager. The screen
 * shows the order total passed in by the caller. OrderManager parses the input and checks and
 * sends the fee, and the screen closes only when it runs the Runnable it was given.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.customer.R;

/**
 * Adds a fee in whole yuan to the current order while help is under way.
 */
public class AddFreeActivity extends BaseActivity implements View.OnClickListener {

    private EditText mInputFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fee);

        TextView totalMoney = (TextView) findViewById(R.id.total_money);
        // The "total_money" extra is an int in yuan. Without it the screen shows "￥0".
        totalMoney.setText("￥" + getIntent().getIntExtra("total_money", 0));
        mInputFee = (EditText) findViewById(R.id.input_fee);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    private void addFee() {
        // readFee turns the input field into whole yuan. Only an amount above zero goes on to
        // checkAndAddFee.
        int money = OrderManager.getInstance().readFee(mInputFee);
        if (money > 0) {
            // finish is handed over as a callback, so OrderManager decides when the screen closes.
            OrderManager.getInstance().checkAndAddFee(this, money, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.confirm_btn:
                addFee();
                break;
            default:
                break;
        }
    }
}
