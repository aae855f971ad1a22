/*
 * Turns raw touch events into panning and flinging of a ZoomImageView's matrix. onTouchEvent
 * tracks one active pointer and starts a drag once movement passes the system touch slop. While no
 * pinch is in progress, it translates the matrix by each move delta. On release, a fast enough
 * velocity starts the view's FlingRunnable. On each drag move it also decides whether the parent
 * may intercept touches, and activePointerIndex is recomputed from activePointerId at the end of
 * every event for use on the next one.
 */
package touch;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public final class TouchController {
    /**
     * -1 means no pointer is being tracked; up and cancel reset it to this value.
     */
    public int activePointerId;
    /**
     * Index of the active pointer, found in the previous event. findPointerIndex gives -1 when
     * that pointer is absent, which makes getX throw and triggers the fallbacks.
     */
    public int activePointerIndex;
    public final ScaleGestureDetector scaleDetector;
    public final ZoomTarget owner;
    public final float minFlingVelocity;
    public final float touchSlop;
    public VelocityTracker velocityTracker;
    public boolean isDragging;
    public float lastX;
    public float lastY;
    
    public TouchController(final Context context, final ZoomImageView.ZoomOwner owner) {
        this.activePointerId = -1;
        final ViewConfiguration value = ViewConfiguration.get(context);
        // Both values come from ViewConfiguration and scale with screen density: the slop in
        // pixels, the fling threshold in pixels per second.
        this.minFlingVelocity = value.getScaledMinimumFlingVelocity();
        this.touchSlop = value.getScaledTouchSlop();
        this.owner = owner;
        final ScaleListener scaleGestureListener = new ScaleListener(this);
        this.scaleDetector = new ScaleGestureDetector(context, (ScaleGestureDetector.OnScaleGestureListener)scaleGestureListener);
    }
    
    public final void onTouchEvent(final MotionEvent motionEvent) {
        // The low byte is the action: 0 down, 1 up, 2 move, 3 cancel, 6 a secondary pointer up.
        // Any other action only refreshes the pointer index at the end.
        switch (motionEvent.getAction() & 0xFF) {
            case 0: {
                this.activePointerId = motionEvent.getPointerId(0);
                // Each down obtains a fresh tracker from the system pool; up and cancel recycle
                // it.
                velocityTracker = VelocityTracker.obtain();
                final VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.addMovement(motionEvent);
                }
                // an invalid pointer index falls back to the first pointer
                try {
                    this.lastX = motionEvent.getX(this.activePointerIndex);
                }
                catch (Exception ex) {
                    this.lastX = motionEvent.getX();
                }
                try {
                    this.lastY = motionEvent.getY(this.activePointerIndex);
                }
                catch (Exception ex) {
                    this.lastY = motionEvent.getY();
                }
                this.isDragging = false;
                break;
            }
            case 2: {
                float x;
                try {
                    x = motionEvent.getX(this.activePointerIndex);
                }
                catch (Exception ex3) {
                    x = motionEvent.getX();
                }
                float y;
                try {
                    y = motionEvent.getY(this.activePointerIndex);
                }
                catch (Exception ex4) {
                    y = motionEvent.getY();
                }
                // lastX and lastY are only updated once dragging starts, so until then dx and dy
                // are measured from the down point and small moves add up. With an 8 px slop, a
                // move of (3, 4) has distance 5 and starts no drag, while a later total of (6, 8)
                // reaches 10 and starts one.
                final float dx = x - this.lastX;
                final float dy = y - this.lastY;
                if (!this.isDragging) {
                    this.isDragging = (Math.sqrt(dy * dy + dx * dx) >= this.touchSlop);
                }
                if (this.isDragging) {
                    final ZoomImageView zoomView = ((ZoomImageView.ZoomOwner) owner).zoomView;
                    // While a pinch is in progress the matrix is left alone and only the reference
                    // point and tracker advance, so panning resumes afterwards without a jump.
                    if (!zoomView.touchController.scaleDetector.isInProgress()) {
                        zoomView.matrix.postTranslate(dx, dy);
                        zoomView.applyMatrix();
                        final ViewParent parent = zoomView.view.getParent();
                        // If parent interception is not allowed, or a pinch or fling is running,
                        // the else branch blocks the parent from taking over the gesture.
                        if (zoomView.allowParentIntercept && !zoomView.touchController.scaleDetector.isInProgress() && !zoomView.isFlinging) {
                            // let the parent intercept once the drag pushes against an edge
                            final int horizontalEdge = zoomView.horizontalEdge;
                            checkEdges: {
                                // Traced cases that give interception back to the parent:
                                // horizontalEdge 2; horizontalEdge 0 with dx of at least 1;
                                // horizontalEdge 1 with dx of at most -1. When no horizontal case
                                // matches, verticalEdge 0 with dy of at least 1 or verticalEdge 1
                                // with dy of at most -1 also qualifies. Every other combination
                                // leaves the parent's interception state unchanged.
                                if (horizontalEdge != 2) {
                                    checkHorizontal: {
                                        if (horizontalEdge == 0) {
                                            if (!(dx >= 1.0f)) {
                                                break checkHorizontal;
                                            }
                                        }
                                        else if (horizontalEdge != 1 || !(dx <= -1.0f)) {
                                            break checkHorizontal;
                                        }
                                        if (parent == null) {
                                            break checkEdges;
                                        }
                                        parent.requestDisallowInterceptTouchEvent(false);
                                        break checkEdges;
                                    }
                                    final int verticalEdge = zoomView.verticalEdge;
                                    if (verticalEdge != 0 || !(dy >= 1.0f)) {
                                        if (verticalEdge == 1 && dy <= -1.0f) {
                                            if (parent == null) {
                                                break checkEdges;
                                            }
                                            parent.requestDisallowInterceptTouchEvent(false);
                                            break checkEdges;
                                        }
                                        else {
                                            break checkEdges;
                                        }
                                    }
                                }
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        }
                        else if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        this.lastX = x;
                        this.lastY = y;
                        final VelocityTracker tracker = this.velocityTracker;
                        if (tracker != null) {
                            tracker.addMovement(motionEvent);
                        }
                        break;
                    }
                    this.lastX = x;
                    this.lastY = y;
                    final VelocityTracker velocityTracker2 = this.velocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.addMovement(motionEvent);
                        break;
                    }
                    break;
                }
                break;
            }
            case 1: {
                this.activePointerId = -1;
                // A fling is only considered after a real drag. A release without a drag goes
                // straight to tracker cleanup.
                if (this.isDragging && this.velocityTracker != null) {
                    try {
                        this.lastX = motionEvent.getX(this.activePointerIndex);
                    }
                    catch (Exception ex) {
                        this.lastX = motionEvent.getX();
                    }
                    try {
                        this.lastY = motionEvent.getY(this.activePointerIndex);
                    }
                    catch (Exception ex) {
                        this.lastY = motionEvent.getY();
                    }
                    this.velocityTracker.addMovement(motionEvent);
                    // A unit of 1000 gives velocities in pixels per second, matching
                    // minFlingVelocity. Only the faster axis needs to reach the threshold.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    final float scrollerVelocityX = this.velocityTracker.getXVelocity();
                    final float scrollerVelocityY = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(scrollerVelocityX), Math.abs(scrollerVelocityY)) >= this.minFlingVelocity) {
                        final ZoomImageView zoomView = ((ZoomImageView.ZoomOwner)this.owner).zoomView;
                        zoomView.flingRunnable = zoomView.new FlingRunnable(zoomView.view.getContext());
                        final View view = zoomView.view;
                        final ZoomImageView.FlingRunnable flingRunnable = zoomView.flingRunnable;
                        final int width = view.getWidth();
                        final int paddingLeft = view.getPaddingLeft();
                        final int paddingRight = view.getPaddingRight();
                        final int height = view.getHeight();
                        final int paddingTop = view.getPaddingTop();
                        final int paddingBottom = view.getPaddingBottom();
                        // The velocities are negated because scroller positions are content
                        // offsets, -displayRect.left and -displayRect.top, which grow as the
                        // finger moves the opposite way.
                        final int velocityX = (int)(-scrollerVelocityX);
                        final int velocityY = (int)(-scrollerVelocityY);
                        final RectF displayRect = zoomView.getDisplayRect();
                        if (displayRect != null) {
                            final int startX = Math.round(-displayRect.left);
                            int maxX;
                            int minX;
                            // An axis can scroll only when the content is larger than the padded
                            // view, and its range is then 0 to the overflow. For example, 1500 px
                            // content in a 1000 px area with left at -200 gives start 200 and
                            // range 0 to 500. Otherwise min and max both equal the start, which
                            // pins that axis.
                            if (width - paddingLeft - paddingRight < displayRect.width()) {
                                maxX = Math.round(displayRect.width() - (width - paddingLeft - paddingRight));
                                minX = 0;
                            }
                            else {
                                maxX = startX;
                                minX = startX;
                            }
                            final int startY = Math.round(-displayRect.top);
                            int maxY;
                            int minY;
                            if (height - paddingTop - paddingBottom < displayRect.height()) {
                                maxY = Math.round(displayRect.height() - (height - paddingTop - paddingBottom));
                                minY = 0;
                            }
                            else {
                                maxY = startY;
                                minY = startY;
                            }
                            flingRunnable.lastX = startX;
                            flingRunnable.lastY = startY;
                            // No fling starts when both offsets already equal their maximum. The
                            // runnable is still seeded with the start position and posted, and it
                            // is posted even when there is no display rect.
                            if (startX != maxX || startY != maxY) {
                                flingRunnable.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                            }
                        }
                        view.post(zoomView.flingRunnable);
                    }
                }
                // Recycling returns the tracker to the pool. Setting it to null makes later events
                // skip tracking until the next down.
                final VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            }
            case 6: {
                // index of the pointer that went up
                final int pointerIndex = (motionEvent.getAction() & 0xFF00) >> 8;
                // Only a lift of the active pointer matters. Index 1 takes over if index 0 lifted,
                // otherwise index 0 does, and lastX and lastY move to it so the next delta does
                // not include the gap between fingers.
                if (motionEvent.getPointerId(pointerIndex) != this.activePointerId) {
                    break;
                }
                final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                this.lastX = motionEvent.getX(newPointerIndex);
                this.lastY = motionEvent.getY(newPointerIndex);
                break;
            }
            case 3: {
                // Cancel drops the pointer and the tracker without any fling.
                this.activePointerId = -1;
                final VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            }
        }
        int activePointerId;
        // With no active pointer, the index is looked up for id 0. If that id is absent,
        // findPointerIndex returns -1 and the getX calls on the next event fall back to the first
        // pointer.
        if ((activePointerId = this.activePointerId) == -1) {
            activePointerId = 0;
        }
        this.activePointerIndex = motionEvent.findPointerIndex(activePointerId);
    }
}
