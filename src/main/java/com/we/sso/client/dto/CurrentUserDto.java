/*
 * Holds the current user's ids and access token, with Lombok-generated accessors and an all-args
 * constructor.
 */
package com.we.sso.client.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @Description 当前登录用户
 **/
@Data
@AllArgsConstructor
public class CurrentUserDto {

    private Long userId;

    private Long appId;

    private String accessToken;
}
