package com.quatatec.zuilaidian.ui.main.presenter;

import com.google.gson.Gson;
import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;
import com.quatatec.zuilaidian.ui.main.contract.FavoriteView;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import retrofit2.Call;

/**
 * Loads the user's favourite videos page by page from the server's favourites list.
 */
public class FavoritePresenter extends BasePresenter<FavoriteView> {

    /** Page numbers start at 1; the server also gets how many items the earlier pages hold. */
    public void loadFavoriteVideos(int pageNumber, int pageSize) {
        ApiClient.getInstance().getCollectVideoList(pageNumber, (pageNumber - 1) * pageSize, pageSize)
                .enqueue(new ResponseCallback<ResponseDate<CollectVideoBean>>() {
                    @Override
                    public void onSuccess(Call<ResponseDate<CollectVideoBean>> call, ResponseDate<CollectVideoBean> response) {
                        if (mView == null) {
                            return;
                        }
                        if (response.getCode() != 200 || response.getData() == null) {
                            mView.showNetworkError();
                            return;
                        }
                        String json = SecurityUtil.decryptResultDatae(response.getData());
                        VideoListBean.DataBean data = new Gson().fromJson(json, VideoListBean.DataBean.class);
                        if (data == null) {
                            mView.showNetworkError();
                            return;
                        }
                        mView.onVideoListLoaded(new VideoListBean(data), data.count);
                    }

                    @Override
                    public void onFailure(Call<ResponseDate<CollectVideoBean>> call, Object error) {
                        if (mView != null) {
                            mView.showNetworkError();
                        }
                    }
                });
    }
}
