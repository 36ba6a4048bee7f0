/*
 * Declares the Retrofit service for the agent backend. Every method is a POST whose single @Body
 * object is serialized as the request body, sent to a path relative to APP_DOMAIN. Each method
 * returns an RxJava Observable of BaseResponse. With Retrofit's RxJava adapter, the request runs
 * when that Observable is subscribed. modifyPwd, resetCRM and remark use a raw BaseResponse with
 * no typed payload, so callers of those three can only inspect the wrapper. getNotice and resetCRM
 * share the RequestNotice body.
 */
package com.brarilio.agent.mvp.model.api;

import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.CRMMsgEntity;
import com.brarilio.agent.mvp.model.entity.CustomerSourceEntity;
import com.brarilio.agent.mvp.model.entity.RequestCustomerSource;
import com.brarilio.agent.mvp.model.entity.RequestEmpty;
import com.brarilio.agent.mvp.model.entity.RequestLogin;
import com.brarilio.agent.mvp.model.entity.RequestModifyPwd;
import com.brarilio.agent.mvp.model.entity.RequestNotice;
import com.brarilio.agent.mvp.model.entity.RequestRemark;
import com.brarilio.agent.mvp.model.entity.RequestSplash;
import com.brarilio.agent.mvp.model.entity.RequestUpdate;
import com.brarilio.agent.mvp.model.entity.SplashEntity;
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;
import com.brarilio.agent.mvp.model.entity.VersionEntity;
import com.brarilio.agent.mvp.model.entity.WorkBenchEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reads such as desk/list and version/newest are also POSTs and so need a body object;
 * RequestEmpty fills that slot where no fields are sent.
 */
public interface Api {
    /**
     * Retrofit needs a base URL ending in '/'. The relative paths below are appended after im/, so
     * keep the trailing slash. The system property agent.api points it at another server.
     */
    String APP_DOMAIN = System.getProperty("agent.api", "https://api.agent-service.example/im/");

    /**
     * 登录
     */
    @POST("user/agent/login")
    Observable<BaseResponse<UserInfoEntity>> login(@Body RequestLogin request);

    /**
     * 修改密码
     */
    @POST("user/agent/update/password")
    Observable<BaseResponse> modifyPwd(@Body RequestModifyPwd request);

    /**
     * 工作台
     */
    @POST("desk/list")
    Observable<BaseResponse<List<WorkBenchEntity>>> getWorkBenchList(
            @Body RequestEmpty request);

    /**
     * 版本更新
     */
    @POST("version/newest")
    Observable<BaseResponse<VersionEntity>> getUpdateVersion(@Body RequestUpdate request);

    /**
     * 推送
     */
    @POST("message/crm/notice")
    Observable<BaseResponse<CRMMsgEntity>> getNotice(@Body RequestNotice request);

    /**
     * 清零
     */
    @POST("message/crm/count/reset")
    Observable<BaseResponse> resetCRM(@Body RequestNotice request);

    /**
     * 获取客户来源
     */
    @POST("user/customer/source")
    Observable<BaseResponse<CustomerSourceEntity>> getCustomerSource(@Body RequestCustomerSource request);

    /**
     * 開屏请求
     */
    @POST("ad/start")
    Observable<BaseResponse<SplashEntity>> getSplash(@Body RequestSplash request);

    /**
     * 备注
     */
    @POST("user/customer/update/name")
    Observable<BaseResponse> remark(@Body RequestRemark request);
}
