package com.we.core.common.util;

/**
 * @Description 代替 com.we.core 公共库的 Util(只含用到的方法)
 **/
public class Util {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
