/*
 * Delivers camera events to a CameraView on the handler's thread, keyed by message code. Errors
 * (1, 2) reach the listener and clear the view's messageSender. A camera-opened message (3) sizes
 * the overlay and layout from the preview size and a card rectangle mapped to the screen before
 * notifying. Detection state (4), FPS text (5), preview-attached (6) and initializing (7) messages
 * are forwarded, and any other code throws.
 */
package camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import compat.TransitionName;
import app.viewsupport.TransitionUtils;
import util.DimenUtil;

import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.camera.widget.CameraPreviewLayout;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Utility handler used to send and obtain messages to handle operations in the UI thread
 */
public final class PreviewHandler extends Handler {

    /**
     * A weak reference lets the view be collected while messages are still queued; once it is
     * gone, messages are silently dropped.
     */
    public final WeakReference<CameraView> ownerRef;

    public PreviewHandler(CameraView owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        final CameraView view = ownerRef.get();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case 1: {
                Exception ex = (Exception)msg.obj;
                if (view.listener != null) {
                    view.listener.onError(ex);
                }
                // Clearing messageSender stops later display-change messages from being sent to a
                // failed camera session.
                view.messageSender = null;
                break;
            }
            case 2: {
                Throwable ex = (Throwable)msg.obj;
                if (view.listener != null) {
                    // A Throwable that is not an Exception, such as an Error, is wrapped in a
                    // RuntimeException so the listener only receives Exceptions.
                    view.listener.onError(ex instanceof Exception ? (Exception) ex : new RuntimeException(ex));
                }
                view.messageSender = null;
                break;
            }
            case 3: {
                Camera.Parameters params = (Camera.Parameters)msg.obj;

                Camera.Size cameraPreview = params.getPreviewSize();
                int previewWidth = cameraPreview.width;
                int previewHeight = cameraPreview.height;

                Rect cardSize = com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ndk.b_2.b.f();

                // The card rectangle from b_2.b is mapped onto the stored screen width and height
                // before the overlay and layout compare it to the preview.
                Rect cardRect = DimenUtil.mapCardRect(cardSize,
                        ScreenUtils.screen.size.width, ScreenUtils.screen.size.height, 90, null);
                int rotation = ScreenUtils.rotationOf(view.getDisplay());
                CameraPreviewLayout previewLayout = view.previewLayout;

                // The overlay is rebuilt and invalidated only when its b.e.b check on the preview
                // size, rotation and card rectangle returns true.
                boolean redrawOverlay = previewLayout.b.e.b(previewWidth, previewHeight,
                        rotation, cardRect);
                if (redrawOverlay) {
                    previewLayout.b.b();
                    previewLayout.b.invalidate();
                }

                boolean reYalign = previewLayout.d.b(previewWidth, previewHeight,
                        rotation, cardRect);
                if (reYalign) {
                    WeakHashMap<View, TransitionName> viewNames = TransitionUtils.viewNames;
                    boolean isTransitionRunning = TransitionUtils.Transitions.isRunning(previewLayout);
                    // Layout is requested only when no transition is running on previewLayout, so
                    // an animation in progress is not disturbed.
                    if (!isTransitionRunning) {
                        previewLayout.requestLayout();
                    }
                }
                // The listener is told the camera opened only after the overlay and layout have
                // been updated for these parameters.
                if (view.listener != null) {
                    view.listener.onCameraOpened(params);
                }
                break;
            }
            case 4: {
                int newState = msg.arg1;
                if (view.listener != null) {
                    // The state comes from arg1 and goes to the preview's overlay, but only while
                    // a listener is attached.
                    view.previewLayout.getDetectionStateOverlay().setDetectionState(newState);
                }
                break;
            }
            case 5: {
                String fpsReport = (String) msg.obj;
                if (view.listener != null) {
                    view.listener.onFpsReport(fpsReport);
                }
                break;
            }
            case 6: {
                String cameraId = (String) msg.obj;
                if (view.listener != null) {
                    view.listener.onPreviewAttached();
                }
                break;
            }
            case 7: {
                String cameraId = (String) msg.obj;
                if (view.listener != null) {
                    view.listener.onInitializing();
                }
                break;
            }
            default:
                // Any code outside 1 to 7 is treated as a programming error and crashes the
                // handler thread.
                throw new RuntimeException("Unknown message " + msg.what);
        }
    }

    /**
     * Sends the report with code 5, so it reaches onFpsReport on this handler's thread.
     */
    public void sendFpsResport(String report) {
        sendMessage(obtainMessage(5, report));
    }


}
