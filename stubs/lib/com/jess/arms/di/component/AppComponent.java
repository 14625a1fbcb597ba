// Stand-in for MVPArms (com.jess.arms.di.component.AppComponent): what the app hands each activity's
// setupActivityComponent() for its own dependency wiring.
package com.jess.arms.di.component;

import android.app.Application;

public interface AppComponent {
    Application application();
}
