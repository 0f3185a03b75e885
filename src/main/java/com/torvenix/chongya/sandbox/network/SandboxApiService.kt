package com.torvenix.chongya.sandbox.network

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.network.ApiResponse
import com.torvenix.chongya.bean.home.GameHomeModuleEntity
import com.torvenix.chongya.forum.bean.FuzzySearchInfo
import com.torvenix.chongya.sandbox.bean.AccelerateOrCloudEntity
import com.torvenix.chongya.sandbox.bean.AdvContentData
import com.torvenix.chongya.sandbox.bean.ArchiveAuditBean
import com.torvenix.chongya.sandbox.bean.ArchiveAuditFileBean
import com.torvenix.chongya.sandbox.bean.ArchiveDetailsEntity
import com.torvenix.chongya.sandbox.bean.BmShareInfoBean
import com.torvenix.chongya.sandbox.bean.CloudEntity
import com.torvenix.chongya.sandbox.bean.CloudFileBean
import com.torvenix.chongya.sandbox.bean.DownloadReportEntity
import com.torvenix.chongya.sandbox.bean.FilePublishedBean
import com.torvenix.chongya.sandbox.bean.GVUploadInfo
import com.torvenix.chongya.sandbox.bean.ModGameRecommendEntity
import com.torvenix.chongya.sandbox.bean.ModStartEntity
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.bean.PlayerArchiveEntity
import com.torvenix.chongya.sandbox.bean.ReportReasonEntity
import com.torvenix.chongya.sandbox.bean.SandBoxHomeBean

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.ResponseBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit throws when a parameter type contains a wildcard. Kotlin can emit wildcards such as "?
 * extends Object" for the Map<String, Any?> parameters. Applying this to the whole interface keeps
 * every generic parameter type exact for all methods.
 */
@JvmSuppressWildcards
interface SandboxApiService {
    /**
     * MOD开关
     */
    @GET("api/layout/pages/modPeacock")
    suspend fun advOpen(): ApiResponse<AdvContentData>

    /**
     * MOD应用开服信息
     */
    @GET("api/app-surround/v1/app/mod-info")
    suspend fun modStartInfo(@QueryMap params: Map<String, String?>): ApiResponse<ModStartEntity>

    /**
     * MOD首页的广告位数据和小时榜、热门榜上的游戏数据
     */
    @GET("api/layout/pages/noRoot")
    suspend fun getHomeBannerAndModData(@QueryMap params: Map<String, String?>): ApiResponse<SandBoxHomeBean>


    /**
     * 根据分类id获取MOD游戏
     */
    @GET("api/layout/v1/data-adv/mod-game-recommend")
    suspend fun modGameRecommend(@QueryMap params: Map<String, String?>): ApiResponse<MutableList<ModGameRecommendEntity>>

    /**
     * MOD游戏搜索联想词
     */
    @GET("api/search/v1/app/fuzzySearch")
    suspend fun getFuzzySearchList(@QueryMap params: Map<String, String?>): ApiResponse<List<FuzzySearchInfo>>


    /**
     * 获取上传OSS授权信息
     */
    @GET("api/public/v1/aliyun/oss/get-upload-info")
    suspend fun getUploadInfo(
        @Query("userId") userId: String?, @Query("systemModule") systemModule: String
    ): ApiResponse<GVUploadInfo>

    /**
     * 查询云存档列表
     */
    @GET("api/app-surround/v1/cloud-archive-share/list-share-archive")
    suspend fun getCloudFileList(@QueryMap params: Map<String, String?>): ApiResponse<CloudFileBean>

    /**
     * 查询云存档内容
     */
    @GET("api/app-surround/v1/cloud-archive-share/list-archive")
    suspend fun listArchive(@QueryMap params: Map<String, String?>): ApiResponse<MutableList<PlayerArchiveEntity>>

    /**
     * 保存存档
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive/save-archive-using")
    suspend fun saveArchiveUsing(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 分享
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive-share/share")
    suspend fun shareCloudFile(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 保存备份云存档
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive/save-user-archive")
    suspend fun updateCloudInfo(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 获取备份云存档信息
     */
    @GET("api/app-surround/v1/cloud-archive/info")
    suspend fun getCloudInfo(@QueryMap params: Map<String, String?>): ApiResponse<CloudEntity>

    /**
     * 下载反馈
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive/download")
    suspend fun cloudFileDownReport(@FieldMap params: Map<String, Any?>): ApiResponse<Any>

    /**
     * 查询下载记录
     */
    @GET("api/app-surround/v1/cloud-archive/user-archive-info")
    suspend fun queryDowloadCloudInfo(@QueryMap params: Map<String, String?>): ApiResponse<Any>

    /**
     * 修改存档名称
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive/edit-archive-name")
    suspend fun editArchiveName(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 删除云存档
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive/remove-user-archive")
    suspend fun deleteCloudFile(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 云存档建议反馈
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive/wish")
    suspend fun cloudFeedBack(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 应用数据列表
     */
    @GET("api/app-new/v1/app-data/list")
    suspend fun getCommonList(@QueryMap params: Map<String, String>): ApiResponse<MutableList<AppInfoEntity>>

    /**
     * 广告上报
     */
    @FormUrlEncoded
    @POST("api/temporary/v1/ad/report")
    suspend fun advReport(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 校验更新
     */
    @GET("api/overseas/v1/version/package/check-for-updates")
    suspend fun checkAppVersion(
        @Query("packageName") packageName: String,
        @Query("versionNo") versionNo: Int,
        @QueryMap params: Map<String, String>
    ): UpdateVersion

    /**
     * 点击和下载统计
     */
    @GET("api/temporary/v1/mod-plugins-usage/report")
    suspend fun ggOrByReport(@QueryMap params: Map<String, Any?>): ApiResponse<Any>

    /**
     * 查询存档信息
     */
    @GET("api/app-surround/v1/cloud-archive-share/detail")
    suspend fun archiveDetails(@QueryMap params: Map<String, String>): ApiResponse<ArchiveDetailsEntity>

    /**
     * 获取下载报告
     */
    @FormUrlEncoded
    @POST("api/app/download/report")
    suspend fun getDownloadReport(@FieldMap params: Map<String, String?>): ApiResponse<DownloadReportEntity>

    /**
     * 分享信息
     */
    @GET("api/platform/v1/share-content/get")
    suspend fun getShareInfo(@QueryMap params: Map<String, String?>): ApiResponse<BmShareInfoBean>

    /**
     *
     * 查询补充框架数据接口
     */
    @GET("api/app-surround/v1/app/google-framework-url")
    suspend fun googleFrameworkUrl(@QueryMap params: Map<String, String?>): ApiResponse<List<AppInfoEntity>>

    /**
     * Fetches the overseas banner list as a list of OverseasAdvBean inside ApiResponse. It shares
     * the api/overseas prefix with checkAppVersion and checkSandboxVersion. The caller's map
     * supplies all the query parameters.
     */
    @GET("api/overseas/v1/banner/list")
    suspend fun getHomeBannerList(@QueryMap params: Map<String, String?>): ApiResponse<List<OverseasAdvBean>>

    /**
     * get请求三方接口
     */
    @GET
    suspend fun getNoAdsDatas(@Url url: String): String?

    /**
     * 是否允许上传存档
     */
    @GET("api/app-surround/v1/cloud-archive-share/check-archive")
    suspend fun checkArchive(
        @QueryMap params: Map<String, String?>
    ): ApiResponse<AccelerateOrCloudEntity>

    /**
     * 获取审核列表
     */
    @GET("api/app-surround/v1/cloud-archive-share/list-archive-app")
    suspend fun getArchiveAuditList(@QueryMap params: Map<String, String?>): ApiResponse<MutableList<ArchiveAuditBean>>

    /**
     * 查询应用的下各种存档数量
     */
    @GET("api/app-surround/v1/cloud-archive-share/count-unAudit-archive")
    suspend fun getCountUnAuditArchive(@QueryMap params: Map<String, String?>): ApiResponse<Int>

    /**
     * 存档审核
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive-share/audit")
    suspend fun archiveAudit(@FieldMap params: Map<String, String?>): ApiResponse<Any>

    /**
     * 我发布的文件
     */
    @GET("api/app-surround/v1/cloud-archive-share/list-my-share")
    suspend fun getListMyShare(@QueryMap params: Map<String, String?>): ApiResponse<FilePublishedBean>

    /**
     * 已审核记录
     */
    @GET("api/app-surround/v1/cloud-archive-share/list-app-detail")
    suspend fun getListAppDetail(@QueryMap params: Map<String, String?>): ApiResponse<ArchiveAuditFileBean>

    /**
     * 切换审核状态
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/cloud-archive-share/audit-switch")
    suspend fun auditSwitch(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 根据包名查询应用包信息
     */
    @FormUrlEncoded
    @POST("api/search/v1/app/listByPackageInfoByPackName")
    suspend fun listAppPackageInfo(@FieldMap params: Map<String, String?>): ResponseBody

    /**
     * 获取版本信息
     */
    @GET("api/overseas/v1/version/tool/check-for-updates")
    suspend fun checkSandboxVersion(
        @Query("baseVersionName") baseVersionName: String,
        @Query("packageVersionCode") packageVersionCode: Long,
        @Query("type") type: Int,
        @QueryMap params: Map<String, String?>
    ): UpdateSandboxVersion

    /**
     * 用户举报
     */
    @FormUrlEncoded
    @POST("api/platform/v1/report/user-report")
    suspend fun userReport(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 获取原因列表
     */
    @GET("api/platform/v1/common/reason/list")
    suspend fun reaSonList(@QueryMap params: Map<String, String?>): ApiResponse<List<ReportReasonEntity>>

    /**
     * 应用详情
     */
    @GET("api/app-new/v1/app/getById")
    suspend fun appDetailsNoPeriphery(@QueryMap params: Map<String, String?>): ApiResponse<AppInfoEntity>

    /**
     * Its relative path starts with v1/api instead of api/, so it resolves against the same base
     * URL to a different path layout. Because the map values are Any?, Retrofit turns each value
     * into a form string with its string converter, which by default uses toString. For example,
     * an Int 5 is sent as "5".
     */
    @FormUrlEncoded
    @POST("v1/api/user/detail/modifyContact")
    suspend fun modifyContact(@FieldMap params: Map<String, Any?>): ApiResponse<String>

    /**
     * 应用订阅
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/app-wish/wish")
    suspend fun appWish(@FieldMap params: Map<String, String?>): ApiResponse<String>

    /**
     * 游戏首页模块列表（分页）
     */
    @GET("api/layout/v1/game-home/list")
    suspend fun gameHomeList(@QueryMap params: Map<String, String>): ApiResponse<List<GameHomeModuleEntity>>

    /**
     * 应用历史版本
     */
    @GET("api/app-new/v1/app/history-versions")
    suspend fun appHistoryList(@QueryMap params: Map<String, String>): ApiResponse<MutableList<AppInfoEntity>>

    /**
     * 详情浏览上报
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/app/report-detail")
    suspend fun reportDetail(@FieldMap params: Map<String, String>): ApiResponse<Any>

    /**
     * 短视频展示上报
     */
    @FormUrlEncoded
    @POST("api/app-surround/v1/app/report-display")
    suspend fun reportDisplay(@FieldMap params: Map<String, String>): ApiResponse<Any>
}
