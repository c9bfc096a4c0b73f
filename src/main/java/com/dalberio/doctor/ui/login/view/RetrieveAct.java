/*
 * Drives a screen where the user enters a phone number and a verification code, with clear icons,
 * a confirm button and a resendable countdown. Text watchers on both fields keep each clear icon
 * and the confirm button in step with the trimmed input. Tapping the get-code label schedules a
 * CountDownTask on a lazily created Timer. Each tick hops to the UI thread to update the label and
 * decrement the shared secondsLeft field, and the final tick cancels the task and restores the
 * label. onDestroy cancels the Timer so its thread ends with the screen.
 */
package com.dalberio.doctor.ui.login.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.login.presenter.RetrievePresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.Timer;
import java.util.TimerTask;

public class RetrieveAct extends MvpBaseActivity {
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNum;
    @BindView(R.id.img_clear_num)
    ImageView imgClearNum;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.img_clear_code)
    ImageView imgClearCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    /**
     * 定时器
     */
    private Timer timer;

    //倒计时
    private int secondsLeft = 60;

    /**
     * 倒计时任务
     */
    private CountDownTask countDownTask;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected factory below, so a subclass can supply a different
        // RetrievePresenter.
        return createRetrievePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Pre-fills the number passed in by the caller under the "phone" extra. The watchers are
        // attached afterwards, so this prefill does not run them, and the clear icon and confirm
        // button are not updated by it.
        String phoneNum = getIntent().getStringExtra("phone");
        etPhoneNum.setText(phoneNum);
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                finish();
            }

            @Override
            public void right2Click(View v) {

            }

        });

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = etPhoneNum.getText().toString().trim();
                // Visibility follows the trimmed text, so a field holding only spaces hides its
                // clear icon.
                imgClearNum.setVisibility(TextUtils.isEmpty(phoneNum)?View.GONE:View.VISIBLE);
                updateConfirmButton();
            }
        });
        CommonUtils.changeEditBg(etPhoneNum,llPhoneNum);
        CommonUtils.changeEditBg(etCode,llCode);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = etCode.getText().toString().trim();
                imgClearCode.setVisibility(TextUtils.isEmpty(code)?View.GONE:View.VISIBLE);
                updateConfirmButton();
            }
        });


    }

    /**
     * Enables the confirm button only when both trimmed fields are non-empty. For example, a
     * number "138" with a code of "  " trims the code to empty and leaves the button gray and
     * unclickable. Both watchers call this, so a change in either field re-evaluates both.
     */
    private void updateConfirmButton(){
        String phoneNum = etPhoneNum.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if(!TextUtils.isEmpty(phoneNum)&&!TextUtils.isEmpty(code)){
            btnConfirm.setClickable(true);
            btnConfirm.setBackground(ContextCompat.getDrawable(mAct,R.drawable.ripple_btn_blue));
        }else{
            btnConfirm.setClickable(false);
            btnConfirm.setBackground(ContextCompat.getDrawable(mAct,R.drawable.ripple_btn_gray));
        }
    }

    protected RetrievePresenter createRetrievePresenter() {
        return new RetrievePresenter();
    }

    @OnClick({R.id.img_clear_num, R.id.img_clear_code, R.id.tv_get_code, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear_num:
                // Setting empty text also fires the watcher, which hides the icon and grays the
                // confirm button; the explicit hide below repeats that.
                etPhoneNum.setText("");
                imgClearNum.setVisibility(View.GONE);
                break;
            case R.id.img_clear_code:
                etCode.setText("");
                imgClearCode.setVisibility(View.GONE);
                break;
            case R.id.tv_get_code:
                // One Timer is kept for the activity and reused. Cancelling a task leaves the
                // Timer usable for the next countdown.
                if(timer==null){
                    timer = new Timer();
                }
                // A fresh task is needed each time because a TimerTask that has already been
                // scheduled cannot be scheduled again.
                countDownTask = new CountDownTask();
                // The first tick runs at once, then one runs every second.
                timer.scheduleAtFixedRate(countDownTask, 0, 1000);
                tvGetCode.setBackground(ContextCompat.getDrawable(mAct,R.drawable.bg_right_2dp_stroke_gray));
                tvGetCode.setTextColor(ContextCompat.getColor(mAct, R.color.btn_gray));
                tvGetCode.setTextSize(12f);
                // Made unclickable so a second countdown cannot start while one is running; two
                // tasks would both decrement secondsLeft.
                tvGetCode.setClickable(false);
                break;
        }
    }



    @Override
    protected int getContentViewId() {
        return R.layout.act_retrieve;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread with the screen, whether or not a countdown is still running.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts work to the UI thread. secondsLeft
     * is therefore read and written only on the UI thread.
     */
    private class CountDownTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the value before decrementing it. The first tick shows 60 and leaves
                    // 59, and the tick showing 1 leaves 0, so the countdown ends after sixty
                    // labels.
                    tvGetCode.setText(String.format("%s后重新获取", String.valueOf(secondsLeft--)));
                    if (secondsLeft < 1) {
                        // 倒计时结束：停止任务并恢复初始秒数
                        CountDownTask.this.cancel();
                        secondsLeft = 60;
                        resetGetCodeButton();
                    }

                }
            });


        }
    }

    /**
     * 重置获取验证码的按钮
     */
    private void resetGetCodeButton() {
        // Undoes every style change made when the countdown started and makes the label clickable
        // again.
        tvGetCode.setBackground(ContextCompat.getDrawable(mAct, R.drawable.bg_right_4dp_stroke_blue));
        tvGetCode.setTextColor(ContextCompat.getColor(mAct, R.color.main_blue));
        tvGetCode.setText(getString(R.string.get_code));
        tvGetCode.setTextSize(14f);
        tvGetCode.setClickable(true);
    }

}
