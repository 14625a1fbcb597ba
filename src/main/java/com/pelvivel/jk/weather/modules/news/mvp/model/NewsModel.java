/*
 * Acts as the model side of the news MVP pair and is marked as a Dagger module; it only hands the
 * injected repository manager to BaseModel.
 */
package com.pelvivel.jk.weather.modules.news.mvp.model;

import com.agile.frame.integration.IRepositoryManager;
import com.agile.frame.mvp.base.BaseModel;

import javax.inject.Inject;

import unnamed.VM;

@dagger.Module
public class NewsModel extends BaseModel implements VM.a_2 {
    public static final String TAG = "NewsModel";

    @Inject
    public NewsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

}
