package cn.renrador.filepersistent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Upload and URL helpers for file storage; a null path lets the implementation choose the storage
 * location.
 */
public interface IFileManager {

    /**
     * 上传文件
     */
    void uploadFile(@Nullable String path, @NonNull File data,boolean isHighQuality, @NonNull UpLoadCallback callback);

    /**
     * 上传照片
     * @param path  上传到的空间路径
     * @param data  需要上传的图片
     */
    void uploadPhoto(@Nullable String path, @NonNull File data,boolean isHighQuality, @NonNull UpLoadCallback callback);

    /**
     * 上传照片
     * @param path  上传到的空间路径
     * @param data  需要上传的图片
     */
    void uploadPhoto(@Nullable String path, @NonNull File data, @NonNull String callBackExtra, @NonNull UpLoadCallback callback);



    /**
     * 上传用户头像
     */
    void uploadAvatar(@NonNull File data, @NonNull String callBackExtra, @NonNull UpLoadCallback callback);
    /**
     * 上传用户头像
     * @param path  上传到的空间路径
     * @param data  需要上传的图片
     */
    void uploadAvatar(@Nullable String path, final @NonNull File data, boolean isHighQuality, @NonNull UpLoadCallback callback);


    /**
     * 上传视频文件
     * @param path  上传到的空间路径
     * @param data  需要上传的文件
     */
    void uploadVideo(@Nullable String path, final @NonNull File data, boolean isHighQuality, @NonNull UpLoadCallback callback);

    /**
     * 上传视频文件
     * @param data  需要上传的文件
     */
    void uploadVideo(final @NonNull File data, boolean isHighQuality, String coverFileName, @NonNull UpLoadCallback callback);



    /**
     * 从URL中提取文件key
     * @return  fileKey
     */
    String accessUrl2FileKey(String accessUrl);

    /**
     * 得到一个文件的可访问URL
     * @param accessUrl  原始URL
     * @param fileKey  文件key
     */
    String getAccessUrl(String accessUrl, String fileKey);

    /**
     * 得到一个文件的可访问URL
     * @param accessUrl  原始URL
     */
    String getAccessTokenUrl(String accessUrl, String fileKey);
}
