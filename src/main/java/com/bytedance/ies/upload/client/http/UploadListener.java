package com.bytedance.ies.upload.client.http;

/**
 * 上传监听回调接口
 */
public interface UploadListener {
    /**
     * 上传进度更新时回调
     * 
     * @param totalBytes 文件总大小
     * @param uploadedBytes 已上传大小
     */
    void onProgress(long totalBytes, long uploadedBytes);

    /**
     * 切换到下一个上传地址重试时回调
     * 
     * @param stage 当前阶段
     */
    void onRetry(int stage);

    /**
     * 上传成功时回调
     * 
     * @param url 上传请求对应的地址
     * @param response 远端返回的http响应体
     */
    void onSuccess(String url, String response);

    /**
     * 上传失败时回调，同时也报告了底层的错误
     * 
     * @param url 上传请求对应的地址
     * @param t 底层错误
     */
    void onFailure(String url, Throwable t);
}
