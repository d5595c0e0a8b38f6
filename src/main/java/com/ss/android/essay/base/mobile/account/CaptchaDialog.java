package com.ss.android.essay.base.mobile.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;

/**
 * Asks for the text of a captcha image the server sent (Base64 PNG). OK hands the typed text to
 * the callback; a tap on the image asks for a new one.
 */
public class CaptchaDialog extends BaseDialog {
    /** onError: the typed answer for the scenario (code); onDone: a new image is wanted. */
    public interface Callback {
        void onError(String body, int code);

        void onDone();
    }

    private Callback callback;
    private String captcha;
    private int captchaType;
    private String errorMessage;
    private ImageView imageView;
    private TextView errorView;
    private EditText inputView;

    public CaptchaDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.captcha_dialog);
        imageView = (ImageView) findViewById(R.id.captcha_image);
        errorView = (TextView) findViewById(R.id.captcha_error);
        inputView = (EditText) findViewById(R.id.captcha_input);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
        findViewById(R.id.captcha_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(answer)) {
                    errorView.setText(R.string.error_captcha_empty);
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onError(answer, captchaType);
                }
            }
        });
        bind();
    }

    /** Shows (or refreshes) the dialog with a new image, the reason it is asked for and its scenario. */
    public void show(String captcha, String errorMessage, int captchaType, Callback callback) {
        this.captcha = captcha;
        this.errorMessage = errorMessage;
        this.captchaType = captchaType;
        this.callback = callback;
        if (!isShowing()) {
            show();
        }
        bind();
    }

    private void bind() {
        if (imageView == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            byte[] png = Base64.decode(captcha, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (Exception e) {
            // an unreadable image leaves the old one; a tap asks for another
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        errorView.setText(errorMessage);
        inputView.setText("");
    }
}
