/*
 * Login data model that answers DataRequest objects by their data policy and stores the login
 * response. getNetData picks the response bean class for the policy and passes the request to the
 * LoginDataManager singleton. getLocalData reads saved user info through LoginLocalDataSource.
 * getCacheState asks CacheStateResolver using the request's cache key. saveLoginResult copies a
 * LoginResultBean into LoginPrefs, and the model and both collaborators are singletons shared by
 * every caller.
 */
package com.obdera.happyfish.login.model;

import com.obdera.data.ApiException;
import com.obdera.data.CacheState;
import com.obdera.data.CacheStateResolver;
import com.obdera.data.DataRequest;
import com.obdera.core.util.log.Logger;
import com.obdera.happyfish.login.model.local.LoginLocalDataSource;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.model.remote.LoginDataManager;
import com.obdera.happyfish.login.model.entity.GetVerCodeBean;
import com.obdera.happyfish.login.model.entity.LoginResultBean;
import com.obdera.happyfish.login.model.entity.ModifyPwdResultBean;
import com.obdera.mvp.DataSource;

import io.reactivex.Observable;

/**
 * Description :  登陆模块的数据model
 */

public class LoginModel extends DataSource {
    private LoginDataManager dataManager;
    private LoginLocalDataSource localDataSource;

    private LoginModel() {
        dataManager = LoginDataManager.getInstance();
        localDataSource = LoginLocalDataSource.getInstance();
    }

    public static LoginModel getInstance() {
        return LoginModelHolder.INSTANCE;
    }

    /**
     * Policy 1 expects a LoginResultBean, policy 8 a GetVerCodeBean and policy 18 a
     * ModifyPwdResultBean, and the class tells the gateway call what to parse. Any other policy
     * gets an error Observable with code -2002 rather than a thrown exception.
     */
    @Override
    protected Observable getNetData(DataRequest request) {
        Class<?> modelClass;
        switch (request.getDataPolicy()) {
            case 1:
                modelClass = LoginResultBean.class;
                return dataManager.fetchFromGateway(request, modelClass);
            case 8:
                modelClass = GetVerCodeBean.class;
                return dataManager.fetchFromGateway(request, modelClass);
            case 18:
                modelClass = ModifyPwdResultBean.class;
                return dataManager.fetchFromGateway(request, modelClass);
        }
        // 未知的数据策略
        return Observable.error(new ApiException("wrong dataPolicy", -2002));
    }

    /**
     * Only policy 16 has a local source, and any other policy returns null.
     */
    @Override
    protected Observable getLocalData(DataRequest request) {
        switch (request.getDataPolicy()) {
            case 16:
                return localDataSource.loadLoginData();
        }
        return null;
    }

    /**
     * Cache state depends only on the request's cache key, not on its policy.
     */
    @Override
    protected CacheState getCacheState(DataRequest request) {
        return CacheStateResolver.resolve(request.getCacheKey());
    }

    /**
     * 保存登录完成返回的信息
     * @param result 登录返回信息实体
     */
    public void saveLoginResult(LoginResultBean result) {
        // Fields are written one at a time, so if a step throws, for example on a null result, the
        // earlier writes stay and the rest are skipped.
        try {
            LoginPrefs.setLoggedIn(true);
            LoginPrefs.saveUid(result.getUid());
            LoginPrefs.getInstance().setUserType(result.getUserType());
            LoginPrefs.getInstance().setMobile(result.getMobile());
            LoginPrefs.getInstance().setMemberId(result.getMemberID());
            LoginPrefs.getInstance().setLoginPwd(result.getPwd());
            // The mobile number is stored twice, once under the mobile key and once under the
            // login phone key.
            LoginPrefs.getInstance().setLoginPhone(result.getMobile());
            // Only user type 1 also stores the username, organization, user id, service phone and
            // logo.
            if (result.getUserType() == 1) {
                LoginPrefs.saveUsername(result.getUserName());
                LoginPrefs.getInstance().setOrganizeId(result.getOrganizeID());
                LoginPrefs.getInstance().setOrganizeName(result.getOrganizeName());
                LoginPrefs.getInstance().setUserId(result.getUserID());
                LoginPrefs.getInstance().setServicePhone(result.getServicePhone());
                LoginPrefs.getInstance().setLogoUrl(result.getLogoUrl());
            }

        } catch (Exception e) {
            // Failures are only logged, and the caller gets no signal.
            Logger.error("login", "LoginCommonModel:   " + e.toString());
        }
    }

    private static class LoginModelHolder {
        private LoginModelHolder() {
        }

        private static final LoginModel INSTANCE = new LoginModel();
    }
}
