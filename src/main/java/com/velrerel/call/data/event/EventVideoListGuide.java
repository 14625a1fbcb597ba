/*
 * Carries no data; the event type itself is the message.
 */
package com.velrerel.call.data.event;

public class EventVideoListGuide {
}
