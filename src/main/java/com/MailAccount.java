/*
 * Stores the game object passed to init in a static field and declares static entry points for
 * mail account binding, login, existence checks, verification codes and password recovery, each
 * taking the email, password, code or mode values that its step needs.
 */
package com;

import com.syvitia.android.conquerors.col;

public class MailAccount {
  private static col GameInstance;

  public static void init(col gameCenter) {
    GameInstance = gameCenter;
  }

  // 请求绑定邮箱
  public static void requestMailBind(String email, String pwd) {

  }

  // 请求绑定邮箱
  public static void requestMailBind2(String email, String pwd, String code) {

  }

  // 请求创建并登陆邮箱账号
  public static void requestMailCreateAndLogin(String email, String pwd, String code) {

  }

  // 查询是否绑定邮箱
  public static void requestMailHasBind() {

  }

  // 邮箱登录
  public static void requestMailLogin(String email, String pwd, int mode) {

  }

  // 请求验证邮箱是否存在
  public static void requestMailVerification(String email) {

  }

  // 请求发送验证码
  public static void sendMailVerifyCode(String email, boolean flag) {

  }

  // 找回密码
  public static void forgetPassword() {

  }
}
