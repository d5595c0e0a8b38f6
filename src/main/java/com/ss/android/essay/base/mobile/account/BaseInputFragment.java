package com.ss.android.essay.base.mobile.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.mobilelib.PhoneValidator;
import com.ss.android.newmedia.BaseAppData;

/**
 * A screen that takes a mobile number: the number must be complete and the user agreement
 * accepted (the agreement opens in a dialog whose button accepts it) before onNextClick sends
 * the number on.
 */
public abstract class BaseInputFragment extends BaseMobileFragment {
    static final String AGREEMENT_URL = "https://agreement.example/page/userAgreement.html";

    TextView titleText;
    EditText inputEdit;
    View submitButton;
    CheckBox agreeCheckBox;
    Dialog tipPopup;
    PhoneValidator inputValidator;

    /** The number is complete and the agreement accepted. */
    public abstract void onNextClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_mobile, container, false);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        inputEdit = (EditText) view.findViewById(R.id.edit_phone_number);
        submitButton = view.findViewById(R.id.btn_login_next);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.agree_selected_btn);
        view.findViewById(R.id.deal_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        inputValidator = PhoneValidator.forActivity(getActivity())
                .checkEmpty(inputEdit, R.string.error_mobile_empty)
                .checkLength(inputEdit, getResources().getInteger(R.integer.mobile_max_length), R.string.error_mobile_length);
        agreeCheckBox.setChecked(BaseAppData.inst().getHasAgreeProtocol());
        submitButton.setEnabled(false);
        inputEdit.addTextChangedListener(new InputEnableWatcher(this));
        submitButton.setOnClickListener(new LoginClickListener(this));
        attachFocusListener(inputEdit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    /** The number was refused: the focus goes back to it so that it can be corrected. */
    void showInvalidInput() {
        inputEdit.requestFocus();
        inputEdit.setSelection(inputEdit.getText().length());
    }

    void showAgreement() {
        if (tipPopup == null) {
            tipPopup = new BaseDialog(getActivity(), R.style.protocol_dialog);
            tipPopup.setContentView(R.layout.essay_protocol_layout);
            ((WebView) tipPopup.findViewById(R.id.webview)).loadUrl(AGREEMENT_URL);
            tipPopup.findViewById(R.id.ok_btn).setOnClickListener(new AgreeCheckListener(this));
        }
        tipPopup.show();
    }
}
