// Stand-in for the maker's MVP framework com.agile.frame (integration.AppManager): the app-wide manager
// presenters get injected; none of its callers uses a member of it.
package com.agile.frame.integration;

public class AppManager {
}
