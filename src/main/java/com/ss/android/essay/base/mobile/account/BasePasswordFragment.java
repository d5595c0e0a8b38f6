package com.ss.android.essay.base.mobile.account;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.countdown.CountdownTimer;
import com.ss.android.mobilelib.PhoneValidator;
import com.ss.android.mobilelib.auth.CodeRequestHandler;
import com.ss.android.mobilelib.callback.CodeRequestCallback;
import com.ss.android.mobilelib.model.MobileStateModel;

/**
 * A screen that finishes a flow with the code sent to the number and a password. A number given as
 * the "mobile" argument has had no code yet, so one is sent on entry; without it the flow's
 * previous screen has just sent one to the number of the flow's state. Resending waits for the
 * countdown. The handler is a CodeRequestHandler.
 */
public abstract class BasePasswordFragment extends BaseMobileFragment implements CodeRequestCallback {
    TextView titleText;
    EditText accountInput;
    EditText passwordInput;
    TextView resendButton;
    View submitButton;
    PhoneValidator inputValidator;
    private CountdownTimer resendTimer;

    /** Called when the fields do not pass: a screen may log which were left empty. */
    public void validateInputs() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        accountInput = (EditText) view.findViewById(R.id.edit_code);
        passwordInput = (EditText) view.findViewById(R.id.edit_password);
        resendButton = (TextView) view.findViewById(R.id.btn_resend);
        submitButton = view.findViewById(R.id.btn_login_next);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobileStateModel state = MobileStateModel.INSTANCE;
        Bundle arguments = getArguments();
        String mobile = arguments != null ? arguments.getString("mobile") : null;
        if (!TextUtils.isEmpty(mobile)) {
            state.setMobile(mobile);
            state.setLastSendTime(0);
        }
        ((TextView) getView().findViewById(R.id.txt_phone_number)).setText(
                Html.fromHtml(getString(R.string.input_code_of_phone_number, state.getMobile())));
        inputValidator = PhoneValidator.forActivity(getActivity())
                .checkEmpty(accountInput, R.string.error_code_empty)
                .checkEmpty(passwordInput, R.string.error_password_empty);
        resendTimer = new CountdownTimer(state.getLastSendTime(), state.getRetryTime(), new CountdownTimer.TickListener() {
            @Override
            public void onTick(long remainingSeconds) {
                if (remainingSeconds > 0) {
                    resendButton.setText(getString(R.string.resend_info_time, remainingSeconds));
                    resendButton.setEnabled(false);
                } else {
                    resendButton.setText(R.string.resend_info);
                    resendButton.setEnabled(true);
                }
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeHandler().resend(null);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        if (!TextUtils.isEmpty(mobile)) {
            codeHandler().resend(null);
        }
        attachFocusListener(accountInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resendTimer != null) {
            MobileStateModel state = MobileStateModel.INSTANCE;
            resendTimer.restart(state.getLastSendTime(), state.getRetryTime());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resendTimer != null) {
            resendTimer.stop();
        }
    }

    void submit() {
        if (!inputValidator.isValid()) {
            validateInputs();
            return;
        }
        hideKeyboard(passwordInput);
        codeHandler().verify(passwordInput.getText().toString(), accountInput.getText().toString(), null);
    }

    CodeRequestHandler codeHandler() {
        return (CodeRequestHandler) presenter;
    }

    @Override
    public void onCodeResent() {
        MobileStateModel state = MobileStateModel.INSTANCE;
        resendTimer.restart(state.getLastSendTime(), state.getRetryTime());
    }

    /** The failure has been shown through onError. */
    @Override
    public void onCodeResendFailed() {
    }
}
