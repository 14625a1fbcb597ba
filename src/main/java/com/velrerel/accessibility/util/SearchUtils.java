/*
 * Looks up accessibility nodes in the active window's tree, either by exact text plus class name
 * or by class name near a starting node. findNodeByClassName checks its inputs and hands off to
 * findNearbyNodeByClassName. That method scans a node's subtrees with the depth-first
 * findChildByClassName, then climbs to the parent and repeats, so the search widens from the start
 * node up to the top of the tree.
 */
package com.velrerel.accessibility.util;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public class SearchUtils {

    public static final int MAX_DEPTH = 4;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static AccessibilityNodeInfo FindNodeByTextsAndClass(List<String> texts, AccessibilityService service , String className) {
        if (null != service && null != className && null != texts && !texts.isEmpty()) {
            AccessibilityNodeInfo rootInfo = service.getRootInActiveWindow();
            for (int index = 0; rootInfo != null && index < texts.size(); index++) {
                String text = texts.get(index);
                List<AccessibilityNodeInfo> list = rootInfo.findAccessibilityNodeInfosByText(text);
                for (AccessibilityNodeInfo node : list) {
                    if (TextUtils.equals(node.getText(), text) && TextUtils.equals(className, node.getClassName())) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    public static AccessibilityNodeInfo findNodeByClassName(AccessibilityNodeInfo root_el, String class_name) {
        if (root_el == null || TextUtils.isEmpty(class_name)) {
            return null;
        }
        return findNearbyNodeByClassName(class_name, root_el, MAX_DEPTH);
    }

    /**
     * Pre-order depth-first search: the node itself is tested first, then each child subtree in
     * index order, and a null child from getChild is skipped by the null check at the top.
     */
    public static AccessibilityNodeInfo findChildByClassName(String class_name, AccessibilityNodeInfo info) {
        if (info == null) {
            return null;
        }
        CharSequence className = info.getClassName();
        if (TextUtils.equals(class_name, className)) {
            return info;
        }

        for (int i = 0; i < info.getChildCount(); i++) {
            AccessibilityNodeInfo child = findChildByClassName(class_name, info.getChild(i));
            if (child != null) {
                return child;
            }
        }

        return null;
    }

    // Searches the children of the node, then moves up through the parents until a match is found.
    public static AccessibilityNodeInfo findNearbyNodeByClassName(String class_name, AccessibilityNodeInfo info, int depth) {
        if (info == null) {
            return null;
        }

        int total = info.getChildCount();

        // A leaf has nothing to scan, so the search moves straight up to its parent without the
        // depth check.
        if (total <= 0) {
            return findNearbyNodeByClassName(class_name, info.getParent(), depth);
        }

        if (depth < 0) {
            return null;
        }

        for (int i = 0; i < total; i++) {
            AccessibilityNodeInfo child = info.getChild(i);
            AccessibilityNodeInfo node = findChildByClassName(class_name, child);
            if (node != null) {
                return node;
            }
        }
        // Each recursive call passes depth unchanged, and the upward walk ends when getParent
        // returns null at the top of the tree; from the parent, the subtree just left is scanned
        // again.
        return findNearbyNodeByClassName(class_name, info.getParent(), depth);
    }
}
