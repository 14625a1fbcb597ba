// Stand-in for MVPArms (com.jess.arms.mvp.IModel): marks the model side of an MVP screen.
package com.jess.arms.mvp;

public interface IModel {
}
