package app.paypal.dispatch;

import app.paypal.support.PaymentMethodCallback;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class ThreadPriorityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ThreadPriorityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MessengerIpcClient messengerIpcClient = (MessengerIpcClient) this.target;
                synchronized (messengerIpcClient) {
                    // The timeout only acts while the client is still in state 1; if binding has
                    // already finished, it does nothing.
                    if (messengerIpcClient.state == 1) {
                        messengerIpcClient.fail(1, "Timed out while binding");
                    }
                }
                return;
            case 1:
                // Priority 0 is the default thread priority, set before the wrapped task runs on
                // this thread.
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                return;
            default:
                PaymentMethodCallback callback = (PaymentMethodCallback) this.target;
                int requestCode = PaymentMethodActivity.requestCode;
                callback.activity.updateUi();
                return;
        }
    }

    /**
     * Shorthand for kind 1.
     */
    public ThreadPriorityRunnable(Runnable target) {
        this.kind = 1;
        this.target = target;
    }
}
