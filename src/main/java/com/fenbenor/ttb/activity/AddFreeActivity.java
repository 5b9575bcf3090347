package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.utils.ToastUtil;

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
        totalMoney.setText("￥" + getIntent().getIntExtra("total_money", 0));
        mInputFee = (EditText) findViewById(R.id.input_fee);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    private void addFee() {
        String strFee = mInputFee.getText().toString();
        if (TextUtils.isEmpty(strFee.trim())) {
            ToastUtil.showToast("输入要增加的金额");
            return;
        }
        int money = 0;
        try {
            money = Integer.valueOf(strFee);
        } catch (Exception ignored) {
        }

        if (money <= 0) {
            ToastUtil.showToast("请输入正确的金额");
        } else if (money > 100) {
            mInputFee.setText("100");
            ToastUtil.showToast("一次最多能增加100元小费");
        } else {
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
