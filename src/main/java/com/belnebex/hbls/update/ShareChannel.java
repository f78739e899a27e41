package com.belnebex.hbls.update;

public enum ShareChannel {
    UPDATE_AUTO,        // 自动检查新版, 有则提示升级
    UPDATE_MANU,        // 用户手动检查新版
    QQ_OFFLINE          // 后台自动下载, 下载完成则安装
}
