/*
 * Declares the server endpoints as Retrofit methods, each returning a Call of ApiResponse to be
 * sent through ApiClient.enqueueCall. ApiClient creates this one interface against two base URLs,
 * so the host that serves a method depends on whether it was called on getApiService() or
 * getTaskService(). Relative paths are appended to that base, while the two paths that start with
 * "/" resolve from the host root instead. Query strings fixed in an annotation are sent together
 * with the @Query arguments, which Retrofit appends after them.
 */
package com.ixrenix.huahua.video.net;

import com.ixrenix.huahua.video.entity.ChargeGoldInfo;
import com.ixrenix.huahua.video.entity.ChargeScoreInfo;
import com.ixrenix.huahua.video.entity.ChannelInfo;
import com.ixrenix.huahua.video.entity.DoubledTaskInfo;
import com.ixrenix.huahua.video.entity.FriendListInfo;
import com.ixrenix.huahua.video.entity.IpInfo;
import com.ixrenix.huahua.video.entity.InvitationInfo;
import com.ixrenix.huahua.video.entity.MedalTaskInfo;
import com.ixrenix.huahua.video.entity.NumberDrawInfo;
import com.ixrenix.huahua.video.entity.RewardInfo;
import com.ixrenix.huahua.video.entity.SidListInfo;
import com.ixrenix.huahua.video.entity.SignInInfo;
import com.ixrenix.huahua.video.entity.TaskDataInfo;
import com.ixrenix.huahua.video.entity.TotalScoreInfo;
import com.ixrenix.huahua.video.entity.UploadFile;
import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.entity.WithdrawQueryInfo;
import com.ixrenix.huahua.video.entity.WithdrawRecordInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET("api/v2/video/channel")
    Call<ApiResponse<List<ChannelInfo>>> getChannels();

    @GET("api/v1/config")
    Call<ApiResponse<String>> getConfig(@Query("source") String source);

    /**
     * Example: getRecommendVideos("3", 2, 0) requests
     * api/v2/video/detailFeed?types=10&pageSize=10&categoryIds=3&pageIndex=2&contentLevel=0.
     */
    @GET("api/v2/video/detailFeed?types=10&pageSize=10")
    Call<ApiResponse<VideoPage>> getRecommendVideos(@Query("categoryIds") String categoryIds, @Query("pageIndex") int pageIndex, @Query("contentLevel") int contentLevel);

    /**
     * Same path as getVideos below but with types=20; the channelId argument goes out as the
     * channelId query.
     */
    @GET("api/v2/video?types=20&pageSize=10")
    Call<ApiResponse<VideoPage>> getVideoList(@Query("channelId") String channelIds, @Query("pageIndex") int pageIndex, @Query("contentLevel") int contentLevel);

    /**
     * Overloaded with the reward-video getVideos that follows; the parameter list picks the
     * endpoint: (String, int, int) here, (int, int) for rewardVideo.
     */
    @GET("api/v2/video?types=10&pageSize=10")
    Call<ApiResponse<VideoPage>> getVideos(@Query("channelId") String channelIds, @Query("pageIndex") int pageIndex, @Query("contentLevel") int contentLevel);

    /**
     * Page index 1 and page size 10 are fixed, so only the first page of related videos can be
     * requested.
     */
    @GET("api/v2/video/relation?types=10&pageIndex=1&pageSize=10")
    Call<ApiResponse<VideoPage>> getRelatedVideos(@Query("contentLevel") int contentLevel);


    //激励视频
    @GET("api/v2/video/rewardVideo")
    Call<ApiResponse<VideoPage>> getVideos(@Query("contentLevel") int contentLevel, @Query("pageIndex") int pageIndex);

    /**
     * Same endpoint as the reward-video getVideos, with contentLevel 0, categoryId 40 and types 10
     * fixed and the page size chosen by the caller.
     */
    @GET("api/v2/video/rewardVideo?contentLevel=0&categoryId=40&types=10")
    Call<ApiResponse<VideoPage>> getMaterialList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取用户任务配置
     */
    @GET("api/v1/task")
    Call<ApiResponse<TaskDataInfo>> getTaskList();

    /**
     * 查询提现相关数据
     */
    @GET("api/v1/task/withdrawal")
    Call<ApiResponse<WithdrawQueryInfo>> queryWithdraw();

    /**
     * Shares its path with queryWithdraw, so the HTTP method alone selects the endpoint; the same
     * split holds for spin, medal and users.
     */
    @POST("api/v1/task/withdrawal")
    Call<ApiResponse<Long>> withdraw(@Body RequestBody requestBody);

    /**
     * 提现历史记录
     */
    @GET("api/v1/task/withdrawal/record")
    Call<ApiResponse<List<WithdrawRecordInfo>>> getWithdrawRecords();

    //新手任务
    @POST("api/v1/task/newHand")
    Call<ApiResponse<DoubledTaskInfo>> receiveTaskReward(@Body RequestBody requestBody);

    /**
     * 转盘抽奖获取参数
     */
    @GET("api/v1/task/spin")
    Call<ApiResponse<NumberDrawInfo>> getNumberDrawInfo();

    /**
     * 转盘抽奖
     */
    @POST("api/v1/task/spin")
    Call<ApiResponse<NumberDrawInfo>> startNumberDraw(@Body RequestBody requestBody);

    /**
     * 转盘获取积分
     */
    @POST("api/v1/task/spin/win")
    Call<ApiResponse<NumberDrawInfo>> reportBets(@Body RequestBody requestBody);

    /**
     * 每日任务
     */
    @POST("api/v1/task/daily")
    Call<ApiResponse<RewardInfo>> reportTask(@Body RequestBody requestBody);

    @POST("api/v1/task/download/report")
    Call<ApiResponse<String>> reportDownload(@Body RequestBody requestBody);

    /**
     * Sent as a multipart form holding the single given part.
     */
    @Multipart
    @POST("api/v1/upload/avatar")
    Call<ApiResponse<UploadFile>> uploadAvatar(@Part MultipartBody.Part file);

    //绑定邀请码
    @POST("api/v1/invitation/code")
    Call<ApiResponse<String>> bindInvitationCode(@Body RequestBody requestBody);

    //获取好友列表
    @GET("/api/v1/invitation/friends")
    Call<ApiResponse<FriendListInfo>> getFriendList();

    //获取IP配置
    @GET("/api/v1/config/ip")
    Call<ApiResponse<IpInfo>> getIpInfo();

    /**
     * A POST whose code, type and invt go in the URL query; no request body is declared.
     */
    @POST("api/v1/users/login")
    Call<ApiResponse<UserInfo>> loginWithWeChat(@Query("code") String code, @Query("type") String type, @Query("invt") int invt);

    @POST("api/v1/users/logout")
    Call<ApiResponse<String>> logout();

    /**
     * 获取用户信息
     */
    @GET("api/v1/users")
    Call<ApiResponse<UserInfo>> getUserInfo();

    /**
     * 更新用户信息
     */
    @POST("api/v1/users")
    Call<ApiResponse<String>> updateProfile(@Body RequestBody requestBody);

    @GET("api/v1/invitation")
    Call<ApiResponse<InvitationInfo>> getInvitationInfo();


    @GET("api/v1/task/score")
    Call<ApiResponse<TotalScoreInfo>> getTotalScore();

    /**
     * 签到奖励
     */
    @POST("api/v1/task/signIn")
    Call<ApiResponse<SignInInfo>> signIn(@Body RequestBody requestBody);

    /**
     * 勋章
     */
    @GET("api/v1/task/medal")
    Call<ApiResponse<MedalTaskInfo>> getMedalTasks();

    /**
     * 获取勋章
     */
    @POST("api/v1/task/medal")
    Call<ApiResponse<MedalTaskInfo>> reportMedalTask(@Body RequestBody requestBody);

    /**
     * 观看时长了激励
     */
    @POST("api/v1/task/duration")
    Call<ApiResponse<RewardInfo>> reportVideoTask(@Body RequestBody requestBody);

    @POST("api/v1/task/charge")
    Call<ApiResponse<ChargeScoreInfo>> submitTaskRecord(@Body RequestBody requestBody);

    @POST("api/v1/task/exchange/goldCoin")
    Call<ApiResponse<ChargeGoldInfo>> exchangeGold();


    /**
     * The result type is Void, so onSuccess gets null; enqueueCall still needs a parsed body with
     * code 200 before it runs.
     */
    @POST("api/v1/report/played")
    Call<ApiResponse<Void>> postReportPlayed(@Body RequestBody body);

    /**
     * The play URL of one video, for videos listed without a fileUrl.
     */
    @GET("api/v2/video/playUrl")
    Call<ApiResponse<String>> getPlayUrl(@Query("videoId") String videoId);

    @GET
    Call<ApiResponse<SidListInfo>> fetchUrl(@Url String sidListCfg);

}
