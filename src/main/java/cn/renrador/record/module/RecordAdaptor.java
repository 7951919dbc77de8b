/*
 * Declares native methods, with no Java bodies, that set a video format, start and end output at a
 * path, append frames in several pixel layouts or audio bytes, convert pixel data to YUV, and
 * report audio and video times.
 */
package cn.renrador.record.module;

/**
 * JNI bridge to the native recording encoder.
 */
public class RecordAdaptor {
    public native void setIsContinue(int isContinue);

    public native void setVideoFormat(int width, int height, int frameRate, int bitRate, int format);

    public native byte[] rgb2yuv(byte[] data);

    /**
     * Unlike rgb2yuv, which returns a single byte array, this conversion returns an Object array.
     */
    public native Object[] rgba2yuv(byte[] data);

    public native int start(String path);

    public native int end();

    public native int appendYUV(byte[] data);

    public native int appendRGBA(byte[] data);

    public native int appendBGR24(byte[] data);

    public native int appendAudio(byte[] data);

    public native float getTimeDifference();

    public native  float getAudioTime();

    public native  float getVideoTime();
}
