package app.paypal.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.api.ApiConnection;
import app.api.ConnectionDispatcher;
import app.common.ConnectionStatus;
import app.ipc.MessengerWrapper;

import java.util.concurrent.TimeUnit;

/**
 * Kind 0 drains the client's request queue; any other kind reports ConnectionStatus 4 to the
 * connection's callbacks.
 */
public final class MessengerSendRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MessengerSendRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MessengerIpcClient client = (MessengerIpcClient) this.target;
                // Each request is taken under the client lock but sent outside it; the loop ends
                // only by return, when the state is no longer 2 or the queue is empty.
                while (true) {
                    PendingRequest request;
                    synchronized (client) {
                        if (client.state != 2) {
                            return;
                        }
                        if (client.requestQueue.isEmpty()) {
                            client.unbindIfIdle();
                            return;
                        }
                        request = (PendingRequest) client.requestQueue.poll();
                        // The request is registered by id and given a 30-second timeout before it
                        // is sent, so a reply or the timeout can find it.
                        client.pendingRequests.put(request.requestId, request);
                        client.owner.executor.schedule(new RequestRunnable(0, client, request), 30, TimeUnit.SECONDS);
                    }
                    if (Log.isLoggable("MessengerIpcClient", 3)) {
                        int length = String.valueOf(request).length();
                        new StringBuilder(length + 8);
                    }
                    Context context = client.owner.context;
                    Messenger clientMessenger = client.messenger;
                    Message message = Message.obtain();
                    message.what = request.what;
                    message.arg1 = request.requestId;
                    // replyTo lets the service answer the client's messenger, and arg1 carries the
                    // request id used to match that reply.
                    message.replyTo = clientMessenger;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("oneWay", request.isOneWay());
                    bundle.putString("pkg", context.getPackageName());
                    bundle.putBundle("data", request.data);
                    message.setData(bundle);
                    try {
                        MessengerWrapper serviceMessenger = client.serviceMessenger;
                        // The plain Messenger is used when present; the compat one is used only
                        // when it is null, and both null throws IllegalStateException, which is
                        // not caught here.
                        Messenger messenger = (Messenger) serviceMessenger.messenger;
                        if (messenger != null) {
                            messenger.send(message);
                        } else {
                            SliderAdapter sliderAdapter = (SliderAdapter) serviceMessenger.compatMessenger;
                            if (sliderAdapter == null) {
                                throw new IllegalStateException("Both messengers are null");
                            }
                            Messenger messenger2 = sliderAdapter.messenger;
                            messenger2.getClass();
                            messenger2.send(message);
                        }
                    } catch (RemoteException e) {
                        // A failed send fails the client with code 2; the loop then rechecks the
                        // state before taking another request.
                        client.fail(2, e.getMessage());
                    }
                }
            default:
                ConnectionDispatcher dispatcher = (ConnectionDispatcher) ((ApiConnection) this.target).callbacks;
                dispatcher.deliver(new ConnectionStatus(4));
                return;
        }
    }
}
