/*
 * Runnable that picks an action from the kind given at construction. Kind 0 calls m_2.a on the
 * stored object, kind 1 passes the stored Context to c_2.b, and kind 2 queues a CallbackHandler on
 * a Controller's executor. Any other kind finishes a pending SideSheetBehavior task.
 */
package androidx.activity2;

import android.content.Context;

import com.google.android.material.sidesheet.SideSheetBehavior;

import control.Controller;
import drag.ViewDragHelper;
import app.callbacks2.CallbackHandler;

public final class l implements Runnable {
    public final int a;
    public final Object b;

    public l(int kind, Object obj) {
        this.a = kind;
        this.b = obj;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Object obj = this.b;
        switch (kind) {
            case 0:
                m_2.a((m_2) obj);
                return;
            case 1:
                androidx.profileinstaller.c_2.b((Context) obj, Runnable::run, androidx.profileinstaller.c_2.a, false);
                return;
            case 2:
                Controller controller = (Controller) obj;
                // getClass makes a null Controller fail with NullPointerException before its
                // executor is read.
                controller.getClass();
                controller.executor.execute(new CallbackHandler(2, controller));
                return;
            default:
                SideSheetBehavior.d_2 settleTask = (SideSheetBehavior.d_2) obj;
                // b is cleared before any branch is chosen, so it is false after every run of this
                // case.
                settleTask.b = false;
                SideSheetBehavior sideSheetBehavior = settleTask.this$0;
                ViewDragHelper viewDragHelper = sideSheetBehavior.i;
                // If a drag helper exists and its g returns true, the task calls a with its stored
                // target. Otherwise h is applied only when the behavior's h field equals 2; in any
                // other state nothing happens.
                if (viewDragHelper == null || !viewDragHelper.g()) {
                    int state = sideSheetBehavior.h;
                    if (state == 2) {
                        sideSheetBehavior.h(settleTask.a);
                        return;
                    }
                    return;
                }
                settleTask.a(settleTask.a);
                return;
        }
    }
}
