/*
 * Plain public-field record for one rule, with no behavior.
 */
package com.velrerel.accessibility.rules;

public class RuleItem {
    public String title;
    public int type;
    public int processId;
    public int priority;
    public int rom;
    public int app;
}
