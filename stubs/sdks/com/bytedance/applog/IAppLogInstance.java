// Stand-in for the TouTiao (bytedance) AppLog SDK's instance type (see AppLog).
package com.bytedance.applog;

public interface IAppLogInstance {
}
