/*
 * Starts a Spring Boot web app that the tests drive. It registers an SsoInterceptor with excluded
 * prefixes and exposes endpoints that either echo the thread's CurrentUserDto or are marked
 * NotSSo.
 */
package com.we.sso.client;

import com.we.sso.client.annotation.NotSSo;
import com.we.sso.client.dto.CurrentUserDto;
import com.we.sso.client.interceptor.SsoInterceptor;
import com.we.sso.client.util.SessionLocal;

import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * @Description 示例应用:注册SSO拦截器
 **/
@SpringBootApplication
@RestController
public class ExampleApplication implements WebMvcConfigurer {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        SsoInterceptor interceptor = new SsoInterceptor();
        // The tests expect requests under these paths to pass without login, for example
        // /public/user answering with an empty body.
        interceptor.setExcludes(List.of("/public", "/error"));
        registry.addInterceptor(interceptor);
    }

    /**
     * One handler sits under several paths so the tests can check which URLs the interceptor lets
     * through; it returns whatever user is stored for this thread.
     */
    @GetMapping({"/user", "/", "/static/user", "/public/user", "/user/static"})
    public CurrentUserDto user() {
        return SessionLocal.getUser();
    }

    @NotSSo
    @GetMapping("/open")
    public String open() {
        return "open";
    }

    /**
     * NotSSo on the class covers every handler in this controller, so /open-class needs no login.
     */
    @NotSSo
    @RestController
    public static class OpenController {

        @GetMapping("/open-class")
        public String open() {
            return "open";
        }
    }
}
