/*
 * Admits a Spring MVC request only when its headers carry positive numeric user and app ids, and
 * stores those ids with the request's access token in SessionLocal. preHandle lets some requests
 * through without checking: static paths, the root path, HttpRequestHandler handlers, URIs
 * starting with a configured exclude prefix, and controllers or methods marked NotSSo. Any other
 * request is checked, and a failed check throws TimeoutException. afterCompletion clears
 * SessionLocal once the request finishes.
 */
package com.we.sso.client.interceptor;

import com.we.core.common.exception.impl.TimeoutException;
import com.we.core.common.util.Util;
import com.we.sso.client.annotation.NotSSo;
import com.we.sso.client.dto.CurrentUserDto;
import com.we.sso.client.util.SessionLocal;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Data;

import org.springframework.web.HttpRequestHandler;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description 请求拦截器--SSO
 **/
@Data
public class SsoInterceptor implements HandlerInterceptor {

    // 默认报错信息
    public final static String ERROR_MSG = "您尚未登录,请先登录!";

    /**
     * Starting value for parsed ids; only ids above zero pass, so zero also means no user.
     */
    private static final long NOT_FIND_ID = 0L;

    private static final String PREFIX="http://";

    // 不拦截
    private List<String> excludes;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if(request.getServletPath().startsWith("/static/")){
            return true;
        }
        if("/".equals(request.getServletPath())){
            return true;
        }
        if(handler instanceof HttpRequestHandler){
            return true;
        }
        //拦截器排除接口
        if(this.isExclude(request.getRequestURI())){
            return true;
        }

        // The NotSSo marker counts on the controller class or on the single handler method.
        if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            if (handlerMethod.getBeanType().isAnnotationPresent(NotSSo.class)) {
                return true;
            }
            if (handlerMethod.getMethod().isAnnotationPresent(NotSSo.class)) {
                return true;
            }
        }
        String currentUserId = request.getHeader("zhl-user-id");
        String currentAppId = request.getHeader("zhl-app-id");
        // The token may be null; isValid stores it but never checks it.
        String accessToken = request.getParameter("accessToken");
        if(Util.isEmpty(accessToken)){
            accessToken = request.getParameter("token");
        }
        // isValid also stores the user when it succeeds, so a controller can read it later.
        if (!isValid(currentUserId, currentAppId, accessToken)) {
            throw new TimeoutException(ERROR_MSG);
        }
        return true;
    }

    /**
     * 校验用户信息
     * @param currentUserId
     * @param currentAppId
     * @return
     */
    private boolean isValid(String currentUserId,String currentAppId,String accessToken){
        boolean valid = false;
        // A missing header fails here, before any parsing.
        if(currentUserId == null || currentAppId == null){
            return valid;
        }
        long userId = NOT_FIND_ID;
        long appId = NOT_FIND_ID;
        // Non-numeric or out-of-range text such as "abc" throws and fails validation. With "12"
        // and "0", parsing succeeds but appId 0 fails the check below.
        try{
            userId = Long.parseLong(currentUserId);
            appId = Long.parseLong(currentAppId);
        }catch (Exception e){
            return valid;
        }
        if(userId > 0 && appId > 0){
            SessionLocal.setUser(new CurrentUserDto(userId,appId,accessToken));
            valid = true;
        }
        return valid;
    }

    /**
     * 校验用户信息
     * @param currentUserId
     * @param currentAppId
     * @return
     */
    private boolean isValid(String currentUserId,String currentAppId){
        // Same check, with an empty token stored in place of a real one.
        return isValid(currentUserId,currentAppId,"");
    }

    /**
     * 拦截排除接口处理
     * @param requestURI
     * @return
     */
    private boolean isExclude(String requestURI) {
        // Plain prefix match on the full request URI, so "/api" also excludes "/apix". The
        // excludes list must be set before the first request.
        for(String exclude:excludes){
            if(requestURI.startsWith(exclude)){
                return true;
            }
        }
        return false;
    }

    /**
     * 验证用户信息
     * @param userId
     * @return
     */
    private boolean isValid(Long userId){
        return userId > 0;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {}

    /**
     * Clears the stored user so it does not remain after the request ends.
     */
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // 请求结束,清除当前线程的登录用户
        SessionLocal.setUser(null);
    }

}
