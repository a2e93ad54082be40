/*
 * Drag-helper callback for the drawer at one edge, given by edgeGravity. A view is captured only
 * if DrawerLayout.n accepts it, it sits at that edge and h(view) is 0; an edge drag captures the
 * left or right drawer directly, and capturing one closes the drawer at the opposite edge.
 * Movement is clamped horizontally and the vertical position stays fixed. Each move passes the
 * visible fraction to the layout, and on release the drawer settles fully open or fully closed.
 * dragHelper has to be set before any callback runs, since several of them dereference it.
 */
package drawerlayout.support;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import drag.DragHelper;
import navigation.NavigationUtils;
import task.DispatchRunnable;

public final class DrawerDragCallback extends NavigationUtils {
    public final DrawerLayout drawerLayout;
    public final DispatchRunnable peekRunnable;
    public DragHelper dragHelper;
    public final int edgeGravity;

    public DrawerDragCallback(DrawerLayout drawerLayout, int edge) {
        this.drawerLayout = drawerLayout;
        // The peek runnable is created once and posted again by schedulePeek.
        this.peekRunnable = new DispatchRunnable(this, 17);
        this.edgeGravity = edge;
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        View view;
        DrawerLayout drawerLayout = this.drawerLayout;
        // Bit 1 of edgeFlags selects the left drawer; any other edge selects the right one.
        if ((edgeFlags & 1) == 1) {
            view = drawerLayout.f(Gravity.LEFT);
        } else {
            view = drawerLayout.f(Gravity.RIGHT);
        }
        if (view != null && drawerLayout.h(view) == 0) {
            this.dragHelper.captureView(view, pointerId);
        }
    }

    @Override
    public final void schedulePeek() {
        DispatchRunnable peekRunnable = this.peekRunnable;
        DrawerLayout drawerLayout = this.drawerLayout;
        // The peek runs 160 ms after it is scheduled.
        drawerLayout.postDelayed(peekRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        IncludedLayoutHolder layoutParams = (IncludedLayoutHolder) view.getLayoutParams();
        layoutParams.peeking = false;
        // The gravity opposite to this callback's own edge.
        int otherGravity = this.edgeGravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT;
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.f(otherGravity);
        if (otherDrawer != null) {
            drawerLayout.c(otherDrawer, true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        DragHelper dragHelper = this.dragHelper;
        drawerLayout.t(dragHelper.capturedView, i);
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int top) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Fraction of the drawer on screen. For a left drawer 300 wide at left -150: (300 - 150) /
        // 300 = 0.5. For a right drawer 300 wide at left 850 in a 1000-wide layout: (1000 - 850) /
        // 300 = 0.5.
        float width = (drawerLayout.b(view, Gravity.LEFT) ? (float) (view.getWidth() + i) : (float) (drawerLayout.getWidth() - i)) / ((float) view.getWidth());
        drawerLayout.q(view, width);
        // A drawer at fraction 0 is made invisible; at any other fraction it is visible.
        view.setVisibility(width == 0.0f ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        float f;
        int[] iArr = DrawerLayout.D;
        float onScreen = ((IncludedLayoutHolder) view.getLayoutParams()).onScreen;
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.b(view, Gravity.LEFT)) {
            // A left drawer settles open at 0 when flung right, or when released at rest with more
            // than half showing; otherwise it settles at -width, fully hidden.
            if (xvel > 0.0f || (xvel == 0.0f && onScreen > 0.5f)) {
                f = 0.0f;
            } else {
                f = -((float) width);
            }
        } else {
            int width2 = drawerLayout.getWidth();
            // Mirrored for the right edge: open at layoutWidth - width, closed at layoutWidth.
            // With a layout 1000 wide and a drawer 300 wide, that is 700 or 1000.
            if (xvel < 0.0f || (xvel == 0.0f && onScreen > 0.5f)) {
                f = (float) (width2 - width);
            } else {
                f = (float) width2;
            }
        }
        int i = (int) f;
        DragHelper dragHelper = this.dragHelper;
        dragHelper.settleCapturedViewAt(i, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        if (DrawerLayout.n(view) && drawerLayout.b(view, this.edgeGravity) && drawerLayout.h(view) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.b(view, Gravity.LEFT)) {
            // In the Gravity.LEFT branch a 300-wide drawer is held between -300 and 0; otherwise
            // between layoutWidth - width and layoutWidth.
            return Math.max(-view.getWidth(), Math.min(i, 0));
        }
        int width = drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(i, width));
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps drags horizontal only.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        // Views that DrawerLayout.n rejects get a range of 0.
        if (DrawerLayout.n(view)) {
            return view.getWidth();
        }
        return 0;
    }
}
