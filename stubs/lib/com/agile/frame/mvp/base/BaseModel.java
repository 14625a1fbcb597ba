// Stand-in for the maker's MVP framework com.agile.frame (mvp.base.BaseModel): a model holding the
// repository manager it was built with.
package com.agile.frame.mvp.base;

import com.agile.frame.integration.IRepositoryManager;

public class BaseModel {

    protected IRepositoryManager mRepositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }
}
