/*
 * Drives the example app through MockMvc to check which requests SsoInterceptor passes, and that
 * the user-id and app-id headers plus a token parameter reach SessionLocal. It also checks that
 * other requests fail with a TimeoutException carrying ERROR_MSG.
 */
package com.we.sso.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.we.core.common.exception.impl.TimeoutException;
import com.we.sso.client.interceptor.SsoInterceptor;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class SsoInterceptorTest {

    @Autowired
    MockMvc mvc;

    @Test
    void publicRequestsPassWithoutLogin() throws Exception {
        for (String url : new String[]{"/public/user", "/open", "/open-class", "/static/user", "/hello.txt", "/"}) {
            // The servlet path is set to the URL itself, since MockMvc otherwise leaves it empty.
            mvc.perform(get(url).with(r -> { r.setServletPath(url); return r; })).andExpect(status().isOk());
        }
    }

    @Test
    void loginPutsUserInSessionLocal() throws Exception {
        mvc.perform(get("/user").header("zhl-user-id", "7").header("zhl-app-id", "3").param("accessToken", "a"))
                .andExpect(jsonPath("$.userId").value(7))
                .andExpect(jsonPath("$.appId").value(3))
                .andExpect(jsonPath("$.accessToken").value("a"));
        // Without an accessToken parameter, the token parameter is expected to fill accessToken
        // instead.
        mvc.perform(get("/user").header("zhl-user-id", "7").header("zhl-app-id", "3").param("token", "t"))
                .andExpect(jsonPath("$.accessToken").value("t"));
        // A public path with no headers passes, but no user is set, so the body is empty.
        mvc.perform(get("/public/user")).andExpect(content().string(""));
    }

    @Test
    void otherRequestsAreRefused() {
        refused(get("/user"));
        refused(get("/user").header("zhl-user-id", "x").header("zhl-app-id", "3"));
        refused(get("/user/static").servletPath("/user/static"));
        // A zero user id is refused just like a missing or non-numeric one.
        refused(get("/user").header("zhl-user-id", "0").header("zhl-app-id", "3"));
    }

    void refused(RequestBuilder request) {
        // MockMvc wraps the interceptor's exception, so its cause is the one checked for type and
        // message.
        Throwable cause = assertThrows(Exception.class, () -> mvc.perform(request)).getCause();
        assertEquals(SsoInterceptor.ERROR_MSG, assertInstanceOf(TimeoutException.class, cause).getMessage());
    }
}
