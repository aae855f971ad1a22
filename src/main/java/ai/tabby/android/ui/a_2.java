/*
 * Click listener that picks an action from the kind given at construction. Kind 0 forwards the
 * stored TabbySnippetWidget and the clicked view to TabbySnippetWidget.b; any other kind clears a
 * ClearableInput and notifies it.
 */
package ai.tabby.android.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import input.ClearableInput;

public final class a_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public a_2(int kind, Object obj) {
        this.a = kind;
        this.b = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.a;
        Object obj = this.b;
        switch (kind) {
            case 0:
                TabbySnippetWidget.b((TabbySnippetWidget) obj, view);
                return;
            default:
                // Every kind other than 0 reaches this cast, so the stored object must be a
                // ClearableInput or a ClassCastException is thrown.
                ClearableInput clearableInput = (ClearableInput) obj;
                EditText editText = clearableInput.editText;
                // When the input has no EditText, nothing is cleared and onTextCleared is not
                // called.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableInput.onTextCleared();
                    return;
                }
                return;
        }
    }
}
