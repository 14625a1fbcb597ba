/*
 * Carries no data; receiving the type itself is the whole signal.
 */
package com.velrerel.call.data.event;

public class EventEndCall {

}
