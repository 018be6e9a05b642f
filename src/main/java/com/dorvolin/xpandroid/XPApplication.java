/*
 * Application subclass that holds process-wide state: a static context set at startup, details of
 * the current flight, the login flag and user, and passenger profile fields. Activities reach this
 * state by casting getApplicationContext() to this class and calling its getters and setters. All
 * values are plain in-memory fields, so they last only as long as the process does.
 */
package com.dorvolin.xpandroid;

import android.app.Application;
import android.content.Context;

import com.dorvolin.xpandroid.po.User;
import com.dorvolin.xpandroid.utils.ImageLoaderUtil;

public class XPApplication extends Application {
    // 持有context
    public static Context context;
    // 航班号
    private String flt_no;
    // 出发机场
    private String dep;
    // 到达机场
    private String arr;
    // 出发机场温度
    private String deptemp;
    // 到达机场温度
    private String arrtemp;
    // 计划起飞时间
    private String plandeptime;
    // 计划到达时间
    private String planarrtime;
    // 实际起飞时间
    private String realdeptime;
    // 实际降落时间
    private String realarrtime;
    // 出发机场天气
    private String depweather;
    // 到达机场天气
    private String arrweather;
    // 用户
    private User loginUser;
    // 用户的登录状态
    private Boolean loginStatus = false;

    // 真实姓名
    private String realname;
    // 旅客手机号
    private String phone;
    // 用户名
    private String username;
    // 证件类型
    private String idType;
    // 证件号
    private String idNo;

    /**
     * Profile fields are stored exactly as given; nothing here checks phone or ID formats, and any
     * field left unset reads back as null.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context stays null until this method runs, so code that reads
        // XPApplication.context must run after application startup. The same context is then
        // passed to ImageLoaderUtil.init.
        context = this;
        ImageLoaderUtil.init(context);
    }

    /**
     * Flight fields are plain strings in whatever format the caller supplied; nothing here parses
     * the times or temperatures.
     */
    public String getFlt_no() {
        return flt_no;
    }

    public void setFlt_no(String flt_no) {
        this.flt_no = flt_no;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getArr() {
        return arr;
    }

    public void setArr(String arr) {
        this.arr = arr;
    }

    public String getDeptemp() {
        return deptemp;
    }

    public void setDeptemp(String deptemp) {
        this.deptemp = deptemp;
    }

    public String getArrtemp() {
        return arrtemp;
    }

    public void setArrtemp(String arrtemp) {
        this.arrtemp = arrtemp;
    }

    public String getPlandeptime() {
        return plandeptime;
    }

    public void setPlandeptime(String plandeptime) {
        this.plandeptime = plandeptime;
    }

    public String getPlanarrtime() {
        return planarrtime;
    }

    public void setPlanarrtime(String planarrtime) {
        this.planarrtime = planarrtime;
    }

    public String getRealdeptime() {
        return realdeptime;
    }

    public void setRealdeptime(String realdeptime) {
        this.realdeptime = realdeptime;
    }

    public String getRealarrtime() {
        return realarrtime;
    }

    public void setRealarrtime(String realarrtime) {
        this.realarrtime = realarrtime;
    }

    public String getDepweather() {
        return depweather;
    }

    public void setDepweather(String depweather) {
        this.depweather = depweather;
    }

    public String getArrweather() {
        return arrweather;
    }

    public void setArrweather(String arrweather) {
        this.arrweather = arrweather;
    }

    public User getLoginUser() {
        return loginUser;
    }

    /**
     * Stored separately from loginStatus, so setting one does not change the other; callers keep
     * the two in step themselves.
     */
    public void setLoginUser(User loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * Starts as false. MainActivity unboxes this value into a boolean in onResume and
     * sideMenuOnClick, so a null set through setLoginStatus makes those calls throw
     * NullPointerException.
     */
    public Boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(Boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

}
