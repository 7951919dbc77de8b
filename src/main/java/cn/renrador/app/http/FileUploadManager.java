package cn.renrador.app.http;

/**
 * The application's file uploader, handed out by ApplicationComponent.getFileUpLoader(). No file
 * calls it yet.
 */
public class FileUploadManager {
}
