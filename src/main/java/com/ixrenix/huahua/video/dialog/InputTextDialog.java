/*
 * Collects one short text value in a bottom sheet, prefilled with content and capped at 10
 * characters, with a live character count. Confirm trims the text; if anything is left, it passes
 * the text to the callback and closes the sheet. Empty input shows a toast and keeps the sheet
 * open. Cancel closes without calling back.
 */
package com.ixrenix.huahua.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.binding.DialogNameInputBinding;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ring.mvshow.video.R;

public class InputTextDialog extends BottomSheetDialog {

    private DialogNameInputBinding binding;

    public InputTextDialog(@NonNull Context context, String title, String content, Callback<String> callback) {
        super(context);
        binding = DialogNameInputBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        configureWindow();
        binding.titleText.setText(title);
        binding.cancelButton.setOnClickListener(v -> onCancelClick(v));
        binding.okButton.setOnClickListener(v -> onConfirmClick(callback, v));
        binding.inputText.requestFocus();
        binding.inputText.setText(content);
        // Puts the cursor after the prefilled text; content must be non-null here.
        binding.inputText.setSelection(content.length());
        // Shows the starting count, e.g. a 4-character preset gives "4/10".
        binding.countText.setText(String.format("%s/%s", content.length(), 10));
        // Installed after setText, so it limits edits from here on rather than the preset text.
        binding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        binding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after every edit; the length filter keeps typed input at
                // 10 or fewer characters.
                binding.countText.setText(String.format("%s/%s", s.length(), 10));
            }
        });
    }

    private void onConfirmClick(Callback callback, View view) {
        // Trimmed, so "  ab " is sent as "ab" and input made only of spaces counts as empty.
        String string = binding.inputText.getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            // A null callback is allowed; the sheet still closes.
            if (callback != null)
                callback.onResult(string);
            dismiss();
        } else {
            ToastUtil.show(R.string.please_input);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public void configureWindow() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            // Spans the full width and sits at the bottom of the screen.
            getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            // Resizes the window when the keyboard opens, so the input stays above it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
