package com.weldeno.moduel.login;

/**
 * Function:本地保存的登录用户
 */
public class LoginUserInfo {
    public String userId; // 用户id
    public String userName; // 用户名
    public String alias; // facebook昵称
    public String autoToken; // 自动登录token
    public String accountType; // 1:账号 2:游客 3:facebook
    public long loginTime; // 最后登录时间
}
