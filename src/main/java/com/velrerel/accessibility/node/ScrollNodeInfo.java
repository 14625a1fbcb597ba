/*
 * Adds nothing to BaseNodeInfo; it only gives the node its own type.
 */
package com.velrerel.accessibility.node;

public class ScrollNodeInfo extends BaseNodeInfo {
}
