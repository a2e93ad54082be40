/*
 * Accessibility delegate for a DrawerLayout. Window-state-change events are handled here and
 * reported as done; all other events go to the default delegate. For node info, when
 * DrawerLayout.F is set the default delegate fills the node directly; otherwise it fills a copy,
 * selected properties are copied across and only the children that pass DrawerLayout.k are added.
 * In both branches the node then gets the DrawerLayout class name and loses its focus state and
 * focus actions. Events that children ask to send are forwarded under the same F-or-k test and
 * dropped otherwise.
 */
package drawerlayout.support;

import accessibility.ActionWrapper;
import accessibility.NodeInfoWrapper;

import viewsupport.AccessibilityDelegateHelper;
import viewsupport.ViewRegistry;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateHelper {
    public final DrawerLayout drawerLayout;
    /**
     * One shared Rect, reused on every node-info call to carry the screen bounds.
     */
    public final Rect bounds;

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        super();
        this.bounds = new Rect();
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Only window-state changes are handled here; every other event type is passed to the
        // default delegate unchanged.
        if (accessibilityEvent.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return this.defaultDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
        }
        accessibilityEvent.getText();
        DrawerLayout drawerLayout = this.drawerLayout;
        View drawerView = drawerLayout.g();
        if (drawerView != null) {
            int i = drawerLayout.i(drawerView);
            drawerLayout.getClass();
            WeakHashMap weakHashMap = ViewRegistry.views;
            Gravity.getAbsoluteGravity(i, drawerLayout.getLayoutDirection());
        }
        // Returning true reports the event as handled, and the default delegate is not called for
        // it.
        return true;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo info = nodeInfo.info;
        boolean z = DrawerLayout.F;
        View.AccessibilityDelegate accessibilityDelegate = this.defaultDelegate;
        if (z) {
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info);
        } else {
            // The default delegate writes into this copy, and only the properties copied below
            // reach the real node.
            AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain(info);
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, obtain);
            int i = 0;
            nodeInfo.virtualViewId = -1;
            // The node describes the host view itself.
            info.setSource(view);
            WeakHashMap weakHashMap = ViewRegistry.views;
            ViewParent parentForAccessibility = view.getParentForAccessibility();
            // A parent is set only when the accessibility parent is itself a View.
            if (parentForAccessibility instanceof View) {
                info.setParent((View) parentForAccessibility);
            }
            Rect rect = this.bounds;
            obtain.getBoundsInScreen(rect);
            info.setBoundsInScreen(rect);
            info.setVisibleToUser(obtain.isVisibleToUser());
            info.setPackageName(obtain.getPackageName());
            nodeInfo.setClassName(obtain.getClassName());
            info.setContentDescription(obtain.getContentDescription());
            info.setEnabled(obtain.isEnabled());
            info.setFocused(obtain.isFocused());
            info.setAccessibilityFocused(obtain.isAccessibilityFocused());
            info.setSelected(obtain.isSelected());
            nodeInfo.addAction(obtain.getActions());
            // This branch needs the host view to be a ViewGroup, otherwise the cast throws.
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            while (i < childCount) {
                View childAt = viewGroup.getChildAt(i);
                // Only children that pass DrawerLayout.k are added as child nodes.
                if (DrawerLayout.k(childAt)) {
                    info.addChild(childAt);
                }
                i++;
            }
        }
        // These lines run in both branches, so the layout is never reported as focusable or
        // focused.
        nodeInfo.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        info.setFocusable(false);
        info.setFocused(false);
        info.removeAction((AccessibilityNodeInfo.AccessibilityAction) ActionWrapper.FOCUS.action);
        info.removeAction((AccessibilityNodeInfo.AccessibilityAction) ActionWrapper.CLEAR_FOCUS.action);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // When the test fails, returning false stops the child's event from being sent.
        if (DrawerLayout.F || DrawerLayout.k(view)) {
            return defaultDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
        return false;
    }
}
