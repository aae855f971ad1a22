package app.paypal.dispatch;

import android.os.IBinder;
import android.os.RemoteException;

import app.flow.DispatchTarget;
import app.flow.Dispatcher;
import app.ipc.MessengerWrapper;
import app.lang.Unit;
import app.measurement.AppDescriptor;
import app.measurement.ConfigFlag;
import app.measurement.ConfigFlags;
import app.measurement.EventManager;
import app.measurement.MeasurementConfig;
import app.measurement.MeasurementRuntime;
import app.measurement.MeasurementService;
import app.measurement.ServiceClient;
import app.measurement.ServiceConnectionHandler;
import app.ui.SessionManager;
import app.sync.SyncEvent;
import app.sync.SyncQueue;
import app.sync.SyncTask;
import app.tasks.ResultCallback;
import app.tasks.ResultCallbackHolder;
import app.tasks.ResultSource;
import app.util.ValuePair;
import app.validation.GoogleSignInValidator;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The kind chosen at construction decides how payload and extra are cast in run; they must match
 * it.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public TaskRunnable(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean flag = false;
        switch (kind) {
            case 0:
                MessengerIpcClient client = (MessengerIpcClient) this.payload;
                IBinder binder = (IBinder) this.extra;
                // A null binder or a RemoteException while wrapping it fails the client with code
                // 0 under the client lock.
                synchronized (client) {
                    String message;
                    if (binder != null) {
                        try {
                            client.serviceMessenger = new MessengerWrapper(binder);
                        } catch (RemoteException e) {
                            message = e.getMessage();
                            client.fail(0, message);
                            return;
                        }
                        // The state must be 2 before the send loop is scheduled, since that loop
                        // returns at once in any other state.
                        client.state = 2;
                        client.owner.executor.execute(new MessengerSendRunnable(0, client));
                    } else {
                        message = "Null service connection";
                        client.fail(0, message);
                    }
                }
                return;
            case 1:
                // Kind 1 stores the resolved flag in the reference; notify sits in finally so a
                // thread waiting on it wakes even if reading the config throws.
                synchronized ((AtomicReference) this.payload) {
                    try {
                        AtomicReference ref = (AtomicReference) this.payload;
                        Object holder;
                        Object other = holder = this.extra;
                        MeasurementConfig config = ((MeasurementRuntime) ((EventManager) holder).runtime).config;
                        String appId = ((MeasurementRuntime) ((EventManager) other).runtime).getAppInfo().getAppId();
                        ConfigFlag configFlag = ConfigFlags.STRING_FLAG;
                        String value;
                        // Without an app id, resolve is given null instead of a provider value.
                        if (appId == null) {
                            config.getClass();
                            value = null;
                        } else {
                            value = config.provider.getValue(appId, configFlag.key);
                        }
                        ref.set((String) configFlag.resolve(value));
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
                return;
            case 2:
                Object packet = this.payload;
                ServiceClient serviceClient = (ServiceClient) this.extra;
                MeasurementService service = serviceClient.service;
                // Kind 2: when not connected, only an error is logged and the idle timer is not
                // restarted.
                if (service == null) {
                    SessionManager session = ((MeasurementRuntime) serviceClient.runtime).sessionManager;
                    MeasurementRuntime.requireInitialized(session);
                    session.error.log("Failed to reset data on the service: not connected to service");
                } else {
                    try {
                        // keeps the RemoteException handler reachable for the compiler
                        if (false) {
                            throw (RemoteException) null;
                        }
                        GoogleSignInValidator.checkNotNull((AppDescriptor) packet);
                        service.resetData((AppDescriptor) packet);
                    } catch (RemoteException e) {
                        SessionManager session2 = ((MeasurementRuntime) serviceClient.runtime).sessionManager;
                        MeasurementRuntime.requireInitialized(session2);
                        session2.error.logValue("Failed to reset data on the service: remote exception", e);
                    }
                    // The idle timer restarts after every attempt, including one that failed
                    // remotely.
                    serviceClient.restartIdleTimer();
                }
                return;
            case 3:
                synchronized ((ServiceConnectionHandler) this.extra) {
                    ((ServiceConnectionHandler) this.extra).connecting = false;
                    // If a service is already connected, the new one is not used and the existing
                    // one is kept.
                    if (!((ServiceConnectionHandler) this.extra).client.isConnected()) {
                        SessionManager session = ((MeasurementRuntime) ((ServiceConnectionHandler) this.extra).client.runtime).sessionManager;
                        MeasurementRuntime.requireInitialized(session);
                        session.verbose.log("Connected to service");
                        ServiceClient connectedClient = ((ServiceConnectionHandler) this.extra).client;
                        MeasurementService connectedService = (MeasurementService) this.payload;
                        connectedClient.checkOnWorkerThread();
                        GoogleSignInValidator.checkNotNull(connectedService);
                        connectedClient.service = connectedService;
                        connectedClient.restartIdleTimer();
                        // The service is assigned before pending tasks are flushed, so those tasks
                        // run against it.
                        connectedClient.flushPendingTasks();
                    }
                }
                return;
            case 4:
                ValuePair listener = (ValuePair) this.payload;
                EventManager measurement = ((AppMeasurementDynamiteService) this.extra).measurementRuntime.eventManager;
                MeasurementRuntime.requireComponent(measurement);
                measurement.checkOnWorkerThread();
                measurement.checkInitialized();
                // A null listener always clears the interceptor; a non-null one may replace only
                // itself or an empty slot, otherwise checkState fails because flag stays false.
                if (listener != null) {
                    ValuePair existing = measurement.eventInterceptor;
                    if (listener != existing) {
                        GoogleSignInValidator.checkState("EventInterceptor already set.", existing == null ? true : flag);
                    }
                }
                measurement.eventInterceptor = listener;
                return;
            case 5:
                // The result is read and delivered while the holder's lock is held.
                synchronized (((ResultCallbackHolder) this.extra).lock) {
                    ResultCallback resultCallback = ((ResultCallbackHolder) this.extra).callback;
                    if (resultCallback != null) {
                        resultCallback.onResult(((ResultSource) this.payload).getResult());
                    }
                }
                return;
            case 6:
                SyncQueue sink = (SyncQueue) this.payload;
                int code = ((SyncEvent) this.extra).code;
                sink.getClass();
                sink.post(new SyncTask(sink, code));
                return;
            default:
                ((Dispatcher) this.extra).dispatch((DispatchTarget) this.payload, Unit.INSTANCE);
                return;
        }
    }

    /**
     * Arguments come in the order extra, payload, kind, unlike the other constructor.
     */
    public TaskRunnable(Object extra, Object payload, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
    }
}
