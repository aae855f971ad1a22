package app.paypal.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleChecks;

import app.paypal.core.SdkConfig;
import app.paypal.core.SdkContext;
import app.paypal.core.SessionStore;
import app.paypal.core.StoredValue;
import app.paypal.core.ValueCache;
import app.paypal.core.ValueReader;
import app.paypal.core.ValueWriter;
import app.paypal.support.PackSyncCallback;
import app.paypal.support.ReceiverRecord;
import app.paypal.support.StorageKeys;
import app.tasks.Callback;
import app.tasks.CallbackHolder;
import app.util.ValuePair;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * The kind chosen at construction decides how target is cast in run, so each kind must be paired
 * with a target of the matching type or run throws ClassCastException.
 */
public final class PayPalSetupRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PayPalSetupRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a MessengerIpcClient and fails it with code 2 as a disconnect.
                MessengerIpcClient messengerIpcClient = (MessengerIpcClient) this.target;
                messengerIpcClient.fail(2, "Service disconnected");
                return;
            case 1:
                // The holder's lock is held across the read and the call, so the callback cannot
                // be swapped or cleared while it runs.
                synchronized (((CallbackHolder) this.target).lock) {
                    Callback callback = ((CallbackHolder) this.target).callback;
                    if (callback != null) {
                        callback.invoke();
                    }
                }
                return;
            default:
                // Clears the stored values, then delivers the clear action to the registered local receivers
                final Context context = (Context) this.target;
                Intent serviceIntent = PayPalService.serviceIntent;
                SdkContext sdkContext = new SdkContext(context, new SdkConfig());
                LifecycleChecks.checkNotNull(sdkContext);
                // The session store is cleared before each stored key is rewritten.
                SessionStore.clear(sdkContext);
                Iterator it = new StorageKeys().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    StoredValue storedValue = new StoredValue(sdkContext, key);
                    storedValue.load(new ValueReader());
                    storedValue.save(new ValueWriter(), null);
                    // Each key is loaded, saved with null and then dropped from ValueCache, so a
                    // later read does not come from the cache.
                    ValueCache.evict(key);
                }
                Intent intent = new Intent("com.paypal.android.sdk.clearAllUserData");
                final PackSyncCallback broadcastManager = PackSyncCallback.getInstance(context);
                // Matching and queuing run under the receivers lock, so registrations cannot
                // change during this pass.
                synchronized (broadcastManager.receivers) {
                    String action = intent.getAction();
                    String resolvedType = intent.resolveTypeIfNeeded(broadcastManager.appContext.getContentResolver());
                    Uri data = intent.getData();
                    String scheme = intent.getScheme();
                    Set<String> categories = intent.getCategories();
                    // debug log resolution flag
                    boolean debug = (intent.getFlags() & 8) != 0;
                    if (debug) {
                        Objects.toString(intent);
                    }
                    ArrayList receiverList = (ArrayList) broadcastManager.actions.get(intent.getAction());
                    if (receiverList != null) {
                        if (debug) {
                            Objects.toString(receiverList);
                        }
                        ArrayList matched = null;
                        for (int i3 = 0; i3 < receiverList.size(); i3++) {
                            ReceiverRecord record = (ReceiverRecord) receiverList.get(i3);
                            if (debug) {
                                Objects.toString(record.filter);
                            }
                            // A record is flagged once it matches, so it is collected only once in
                            // this pass even if it is listed twice; the flags are reset below
                            // before queuing.
                            if (!record.broadcasting) {
                                int match = record.filter.match(action, resolvedType, scheme, data, categories, "ClonedLocalBroadcastManager");
                                // IntentFilter.match returns a negative code for no match; zero or
                                // more means the filter matched.
                                if (match >= 0) {
                                    if (debug) {
                                        Integer.toHexString(match);
                                    }
                                    // The list is created only on the first match; with no match
                                    // nothing is queued and the handler is not woken.
                                    if (matched == null) {
                                        matched = new ArrayList();
                                    }
                                    matched.add(record);
                                    record.broadcasting = true;
                                }
                            }
                        }
                        if (matched != null) {
                            for (int i4 = 0; i4 < matched.size(); i4++) {
                                ((ReceiverRecord) matched.get(i4)).broadcasting = false;
                            }
                            broadcastManager.pendingBroadcasts.add(new ValuePair(intent, matched));
                            // Message 1 is sent only when none is already waiting, so several
                            // queued broadcasts share one handler message.
                            if (!broadcastManager.handler.hasMessages(1)) {
                                broadcastManager.handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
                Intent finalIntent = PayPalService.serviceIntent;
                return;
        }
    }
}
