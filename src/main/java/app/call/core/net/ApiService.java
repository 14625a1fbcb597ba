package app.call.core.net;

import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.CallBtnUrlBean;
import com.velrerel.call.data.bean.ChangeVideoBean;
import com.velrerel.call.data.bean.ChannelBean;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.data.bean.DeleteCollectVideoBean;
import com.velrerel.call.data.bean.ExtendHeaderBean;
import com.velrerel.call.data.bean.FindBtnBean;
import com.velrerel.call.data.bean.HomeBannerBean;
import com.velrerel.call.data.bean.HomePopupBean;
import com.velrerel.call.data.bean.LashScreenBean;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.MarginalFlashBean;
import com.velrerel.call.data.bean.NetVideoInfo;
import com.velrerel.call.data.bean.PermissionFileBean;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.velrerel.call.data.bean.PhoneAreaUrlEntity;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.data.bean.ScoreBean;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.data.bean.SearchHotWord;
import com.velrerel.call.data.bean.SearchSuggestBean;
import com.velrerel.call.data.bean.SearchTagBean;
import com.velrerel.call.data.bean.SettingBean;
import com.velrerel.call.data.bean.SpecificThemeBean;
import com.velrerel.call.data.bean.UploadKeyInfoBean;
import com.velrerel.call.data.bean.VersionBean;
import com.velrerel.call.data.bean.VideoCount;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.internet.ResponseDate;

import java.util.LinkedList;
import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every request the app makes. Reads are GET with query parameters, actions are form POSTs. The
 * type argument of ResponseDate names what the decrypted data field holds.
 */
public interface ApiService {

    // App start and settings

    @GET("app/adStatus")
    Call<ResponseDate> getAdStatus(@Query("versionName") String versionName, @Query("channel") String channel);

    @GET("app/settings")
    Call<ResponseDate<SettingBean>> getSettings();

    @GET("app/splash")
    Call<ResponseDate<LashScreenBean>> getLashScreen();

    @POST("user/register")
    Call<ResponseDate> registerUser();

    @GET("app/homePopup")
    Call<ResponseDate<List<HomePopupBean>>> getHomePopup();

    @GET("app/adConfig")
    Call<ResponseDate> getAdConfig(@Query("verCode") int verCode, @Query("channel") String channel);

    @GET("app/version")
    Call<ResponseDate<VersionBean>> checkVersion(@Query("verCode") int verCode);

    @GET("app/phoneArea")
    Call<ResponseDate<PhoneAreaUrlEntity>> getPhoneAreaUrl();

    @GET("permission/romIndex")
    Call<ResponseDate<PermissionFileBean>> getRomIndexFile();

    @GET("permission/rule")
    Call<ResponseDate<PermissionFileBean>> getPermissionRuleFile(@Query("romId") int romId);

    @GET("app/extendHeader")
    Call<ResponseDate<List<ExtendHeaderBean>>> getExtendHeaderList();

    @GET("find/buttons")
    Call<ResponseDate<List<FindBtnBean>>> getDydList();

    // Videos

    @GET("video/info")
    Call<ResponseDate<VideoInfoBean>> getVideoInfo(@Query("vid") String vid);

    @GET("video/hot")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getHotVideos(@Query("page") int page, @Query("limit") int limit,
                                                               @Query("tk") String tk, @Query("uid") String uid);

    @GET("video/new")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getNewVideos(@Query("page") int page, @Query("limit") int limit);

    @GET("video/search")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> searchVideos(@Query("page") int page, @Query("limit") int limit,
                                                               @Query("key") String key);

    @GET("video/recommend")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getRecommendVideos();

    @GET("video/list")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getVideoList(@Query("page") int page, @Query("limit") int limit,
                                                               @Query("type") int type);

    @GET("video/parse")
    Call<ResponseDate<NetVideoInfo>> getNetVideoInfo(@Query("url") String url);

    @FormUrlEncoded
    @POST("video/like")
    Call<ResponseDate> likeVideo(@Field("vid") String vid);

    @FormUrlEncoded
    @POST("video/unlike")
    Call<ResponseDate> unlikeVideo(@Field("vid") String vid);

    @FormUrlEncoded
    @POST("video/unlock")
    Call<ResponseDate> unlockVideo(@Field("vid") String vid);

    @FormUrlEncoded
    @POST("share/report")
    Call<ResponseDate> shareVideo(@Field("vid") String vid, @Field("media") String media, @Field("vtype") int vtype);

    @GET("download/count")
    Call<ResponseDate<Integer>> getDownloadCount();

    @FormUrlEncoded
    @POST("download/increase")
    Call<ResponseDate> increaseDownloadCount(@Field("vid") String vid);

    @FormUrlEncoded
    @POST("download/record")
    Call<ResponseDate> addDownloadRecord(@Field("vid") String vid);

    // Channels, tags and search

    @GET("channel/list")
    Call<ResponseDate<LinkedList<ChannelBean>>> getChannelList();

    @GET("channel/videos")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getChannelVideoList(@Query("channel") int channel,
                                                                      @Query("page") int page, @Query("limit") int limit);

    @GET("channel/specialVideos")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getSpecialChannelVideoList(@Query("channel") int channel,
                                                                             @Query("page") int page, @Query("limit") int limit);

    @GET("tag/videos")
    Call<ResponseDate<LinkedList<VideoInfoBean>>> getTagVideoList(@Query("page") int page, @Query("limit") int limit,
                                                                  @Query("tagId") int tagId);

    @GET("search/hotWords")
    Call<ResponseDate<List<SearchHotWord>>> getSearchHotWords();

    @GET("search/suggest")
    Call<ResponseDate<List<SearchSuggestBean>>> searchSuggest(@Query("key") String key, @Query("limit") int limit,
                                                              @Query("page") int page);

    @GET("search/tags")
    Call<ResponseDate<List<SearchTagBean>>> getSearchTags(@Query("page") int page, @Query("size") int size);

    // Favourites and own uploads

    @GET("collect/list")
    Call<ResponseDate<CollectVideoBean>> getCollectVideoList(@Query("page") int page, @Query("old") int old,
                                                             @Query("limit") int limit);

    @FormUrlEncoded
    @POST("collect/delete")
    Call<ResponseDate<DeleteCollectVideoBean>> deleteCollectVideos(@Field("ids") String ids);

    @GET("collect/count")
    Call<ResponseDate<CollectVideoBean>> fetchLikeCount();

    @GET("upload/list")
    Call<ResponseDate<CollectVideoBean>> getMyVideoList(@Query("page") int page, @Query("limit") int limit,
                                                        @Query("type") int type, @Query("old") int old);

    @FormUrlEncoded
    @POST("upload/delete")
    Call<ResponseDate<DeleteCollectVideoBean>> deleteMyVideos(@Field("ids") String ids);

    @GET("upload/count")
    Call<ResponseDate<VideoCount>> fetchUploadCount();

    @GET("upload/key")
    Call<ResponseDate<UploadKeyInfoBean>> getUploadKey();

    // Themes, call groups, edge flash, avatars, answer styles, call buttons

    @GET("theme/list")
    Call<ResponseDate<List<SpecificThemeBean>>> getThemeList(@Query("page") int page, @Query("limit") int limit);

    @GET("theme/detail")
    Call<ResponseDate<SpecificThemeBean>> getThemeDetail(@Query("id") String id, @Query("token") String token);

    @GET("group/list")
    Call<ResponseDate<List<ChangeVideoBean>>> requestChangeVideoList(@Query("page") int page, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("group/set")
    Call<ResponseDate> reportCsGroupSet(@Field("id") String id);

    @GET("flash/list")
    Call<ResponseDate<List<MarginalFlashBean>>> getMarginalFlashList(@Query("page") int page, @Query("limit") int limit);

    @GET("avatar/list")
    Call<ResponseDate<List<PersonalAvatarBean>>> getAvatarList(@Query("page") int page, @Query("size") int size);

    @GET("answerStyle/list")
    Call<ResponseDate<List<PersonalAvatarBean>>> getAnswerStyleList();

    @GET("callBtn/list")
    Call<ResponseDate<List<CallBtnUrlBean>>> getCallBtnList(@Query("page") int page, @Query("size") int size);

    // Score

    @FormUrlEncoded
    @POST("score/unlock")
    Call<ResponseDate<ScoreBean>> unlockByScore(@Field("type") String type, @Field("id") String id);

    @GET("score/signInfo")
    Call<ResponseDate<ScoreSignBean>> getScoreSignInfo(@Query("verCode") int verCode, @Query("channel") String channel);

    @FormUrlEncoded
    @POST("score/signInAdReward")
    Call<ResponseDate> getSignInAdReward(@Field("token") String token, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("task/complete")
    Call<ResponseDate> completeTask(@Field("type") String type);

    @FormUrlEncoded
    @POST("medal/get")
    Call<ResponseDate<VideoCount>> getMedal(@Field("type") String type);

    @GET("medal/switch")
    Call<ResponseDate> fetchMedalSwitch();

    // Phone numbers and black list

    @GET("phone/info")
    Call<ResponseDate<PhoneInfo>> queryPhoneInfo(@Query("phone") String phone);

    @FormUrlEncoded
    @POST("phone/mark")
    Call<ResponseDate> markNumber(@Field("phone") String phone, @Field("markType") String markType,
                                  @Field("name") String name);

    @GET("black/list")
    Call<ResponseDate<List<BlackListBean>>> getBlackList();

    @FormUrlEncoded
    @POST("black/add")
    Call<ResponseDate> addBlackList(@Field("phone") String phone, @Field("markType") String markType,
                                    @Field("name") String name);

    @FormUrlEncoded
    @POST("black/delete")
    Call<ResponseDate> deleteBlackList(@Field("phone") String phone);

    // User

    @FormUrlEncoded
    @POST("user/sendCode")
    Call<ResponseDate> sendVerifyCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseDate> login(@Field("phone") String phone, @Field("code") String code);

    @GET("user/info")
    Call<ResponseDate<LoginEntity>> fetchUserInfo(@Query("uid") String uid);

    @Multipart
    @POST("user/update")
    Call<ResponseDate<Void>> uploadUserInfo(@Part MultipartBody.Part iconFile, @Part MultipartBody.Part token,
                                            @Part MultipartBody.Part nick, @Part MultipartBody.Part gender,
                                            @Part MultipartBody.Part year, @Part MultipartBody.Part signature);

    @FormUrlEncoded
    @POST("user/inviteCode")
    Call<ResponseDate> bindInviteCode(@Field("code") String code);

    @GET("me/banners")
    Call<ResponseDate<List<HomeBannerBean>>> fetchBannerList();
}
