/*
 * Reports through one callback whether every registered EditText has text; one shared TextWatcher
 * re-checks all fields after any edit, and setting the listener reports the current state straight
 * away.
 */
package com.quamero.ouxunmode.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听一组输入框，全部非空时回调 true（每个页面一个实例）
 */
public class BaseEditListener {

    private final List<EditText> edits = new ArrayList<>();
    private onEditChangeListener listener;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyChange();
        }
    };

    /**
     * Returns a new instance on each call, not a shared one.
     */
    public static BaseEditListener getInstance() {
        return new BaseEditListener();
    }

    /**
     * Returns this for chaining; adding the same field twice registers the watcher twice, so each
     * edit fires the callback twice.
     */
    public BaseEditListener addListener(EditText editText) {
        edits.add(editText);
        editText.addTextChangedListener(watcher);
        return this;
    }

    public void setOnEditChangeListener(onEditChangeListener l) {
        // Checking here lets a button start enabled or disabled to match text already present in
        // the fields.
        listener = l;
        notifyChange();
    }

    /**
     * Edits made before a listener is set are ignored; setOnEditChangeListener catches up.
     */
    private void notifyChange() {
        if (listener == null) {
            return;
        }
        boolean match = true;
        // Stops at the first empty field; with no fields added the result is true. Example: fields
        // "a" and "" give false.
        for (EditText edit : edits) {
            if (edit.getText().length() == 0) {
                match = false;
                break;
            }
        }
        listener.onTextChange(match);
    }

    public interface onEditChangeListener {
        void onTextChange(boolean isMatch);
    }
}
