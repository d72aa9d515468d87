/*
 * Keeps one CurrentUserDto per thread: setUser stores it, and getUser returns it, or null if
 * nothing was set on that thread.
 */
package com.we.sso.client.util;

import com.we.sso.client.dto.CurrentUserDto;

/**
 * @Description 当前线程的登录用户
 **/
public class SessionLocal {

    private static final ThreadLocal<CurrentUserDto> USER = new ThreadLocal<>();

    public static void setUser(CurrentUserDto user) {
        USER.set(user);
    }

    public static CurrentUserDto getUser() {
        return USER.get();
    }
}
