package quateren.opencart.doduae.custom.pin_edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.pinentry.KeyboardShower;
import app.pinentry.PinClickHandler;
import app.pinentry.PinTouchListener;

/**
 * A row of one-digit boxes for a verification code. A typed digit moves focus to the next box;
 * once every box holds a digit the PinListener gets the whole code.
 */
public class PinEntryEditText extends LinearLayout {
    /** Told of the code once every box is filled. */
    public interface PinListener {
        default void onPinEntered(CharSequence pin) {
        }
    }

    public final List<EditText> pinBoxes = new ArrayList<>();
    public boolean showKeyboard = true;
    public boolean pendingTouch;
    public OnClickListener clickListener;
    public PinListener pinListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setOnTouchListener(new PinTouchListener(this));
            box.setOnClickListener(new PinClickHandler(this));
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int next = pinBoxes.indexOf(box) + 1;
                    if (s.length() == 0) {
                        return;
                    }
                    if (next < pinBoxes.size()) {
                        pinBoxes.get(next).requestFocus();
                    }
                    if (pinListener != null && getPin().length() == pinBoxes.size()) {
                        pinListener.onPinEntered(getPin());
                    }
                }
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            pinBoxes.add(box);
        }
        post(new KeyboardShower(this));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public String getPin() {
        StringBuilder pin = new StringBuilder();
        for (EditText box : pinBoxes) {
            pin.append(box.getText());
        }
        return pin.toString();
    }
}
