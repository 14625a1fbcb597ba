// Stand-in for MVPArms (com.jess.arms.mvp.IView): the view side of an MVP screen.
package com.jess.arms.mvp;

public interface IView {
    void showMessage(String message);
}
