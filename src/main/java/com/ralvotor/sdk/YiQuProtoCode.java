/*
 * Shared integer codes for the Unity bridge. Values such as initCode and payCode tag JSON replies
 * by their Id field, while the others select a request in extFuncInterface or extFunctionSupport.
 */
package com.ralvotor.sdk;

public class YiQuProtoCode {
    //主程Unity通信协议
    public static final int initCode = 1000;
    public static final int loginCode = 1001;
    public static final int logoutCode = 1002;
    public static final int switchAccountCode = 1003;
    public static final int authResultCode = 1004;
    public static final int payCode = 1005;
    public static final int extendedFunctionInterfaceCode = 1006; //扩展功能接口
    /**
     * cacheAD and showAD serve both as request types in extFuncInterface and as reply Ids, so
     * changing either value changes both directions.
     */
    public static final int cacheAD = 1040; //预加载广告
    public static final int showAD = 1042; //播放广告

    //功能函数
    public static final int supportExit = 2001; //支持退出确认框
    public static final int submitCharge = 2002; //上传订单
    public static final int getPkgname = 2003; //获取包名

    //扩展功能接口
    public static final int showKeFuView = 1011;
    public static final int user_agreement = 1026;
    public static final int privacy_policy = 1027;
    public static final int userCenter = 3001;
}
