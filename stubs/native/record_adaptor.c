/*
 * Stand-in for the native encoder behind cn.renrador.record.module.RecordAdaptor, which can't be
 * had. It encodes nothing: start(path) opens the file (appending to it after setIsContinue(1)),
 * each appended video frame is written to it as given, appended audio is only counted, end()
 * closes it. Times come from the counts: video time = frames / frame rate, audio time = bytes of
 * 16-bit mono PCM at 44100 Hz. rgb2yuv turns an RGB24 frame of the size set by setVideoFormat into
 * I420; rgba2yuv turns an RGBA frame into its {Y, U, V} planes. Ints: 0 done, -1 not done.
 * Built by the pom into target/native/librecord.so; a caller loads it with System.loadLibrary("record").
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define AUDIO_BYTES_PER_SECOND (44100 * 2)

static FILE *out;
static int is_continue;
static int width, height, frame_rate;
static long video_frames, audio_bytes;

JNIEXPORT void JNICALL Java_cn_renrador_record_module_RecordAdaptor_setIsContinue(JNIEnv *env, jobject self, jint c) {
    is_continue = c;
}

JNIEXPORT void JNICALL Java_cn_renrador_record_module_RecordAdaptor_setVideoFormat(JNIEnv *env, jobject self,
        jint w, jint h, jint rate, jint bit_rate, jint format) {
    width = w;
    height = h;
    frame_rate = rate;
}

JNIEXPORT jint JNICALL Java_cn_renrador_record_module_RecordAdaptor_start(JNIEnv *env, jobject self, jstring path) {
    if (out != NULL || path == NULL) {
        return -1;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    out = fopen(p, is_continue ? "ab" : "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    video_frames = 0;
    audio_bytes = 0;
    return out == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_cn_renrador_record_module_RecordAdaptor_end(JNIEnv *env, jobject self) {
    if (out == NULL) {
        return -1;
    }
    int r = fclose(out);
    out = NULL;
    return r == 0 ? 0 : -1;
}

static jint append_frame(JNIEnv *env, jbyteArray data) {
    if (out == NULL || data == NULL) {
        return -1;
    }
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    size_t written = fwrite(bytes, 1, (size_t) n, out);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (written != (size_t) n) {
        return -1;
    }
    video_frames++;
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_renrador_record_module_RecordAdaptor_appendYUV(JNIEnv *env, jobject self, jbyteArray data) {
    return append_frame(env, data);
}

JNIEXPORT jint JNICALL Java_cn_renrador_record_module_RecordAdaptor_appendRGBA(JNIEnv *env, jobject self, jbyteArray data) {
    return append_frame(env, data);
}

JNIEXPORT jint JNICALL Java_cn_renrador_record_module_RecordAdaptor_appendBGR24(JNIEnv *env, jobject self, jbyteArray data) {
    return append_frame(env, data);
}

JNIEXPORT jint JNICALL Java_cn_renrador_record_module_RecordAdaptor_appendAudio(JNIEnv *env, jobject self, jbyteArray data) {
    if (out == NULL || data == NULL) {
        return -1;
    }
    audio_bytes += (*env)->GetArrayLength(env, data);
    return 0;
}

JNIEXPORT jfloat JNICALL Java_cn_renrador_record_module_RecordAdaptor_getVideoTime(JNIEnv *env, jobject self) {
    return frame_rate > 0 ? (jfloat) video_frames / frame_rate : 0;
}

JNIEXPORT jfloat JNICALL Java_cn_renrador_record_module_RecordAdaptor_getAudioTime(JNIEnv *env, jobject self) {
    return (jfloat) audio_bytes / AUDIO_BYTES_PER_SECOND;
}

JNIEXPORT jfloat JNICALL Java_cn_renrador_record_module_RecordAdaptor_getTimeDifference(JNIEnv *env, jobject self) {
    return Java_cn_renrador_record_module_RecordAdaptor_getVideoTime(env, self)
            - Java_cn_renrador_record_module_RecordAdaptor_getAudioTime(env, self);
}

/* BT.601 studio range; each U and V sample averages a 2x2 block. */
static void to_i420(const unsigned char *px, int bpp, unsigned char *y, unsigned char *u, unsigned char *v) {
    int cw = (width + 1) / 2, ch = (height + 1) / 2;
    for (int j = 0; j < height; j++) {
        for (int i = 0; i < width; i++) {
            const unsigned char *p = px + (j * width + i) * bpp;
            y[j * width + i] = (unsigned char) (((66 * p[0] + 129 * p[1] + 25 * p[2] + 128) >> 8) + 16);
        }
    }
    for (int j = 0; j < ch; j++) {
        for (int i = 0; i < cw; i++) {
            int r = 0, g = 0, b = 0, n = 0;
            for (int dj = 0; dj < 2 && 2 * j + dj < height; dj++) {
                for (int di = 0; di < 2 && 2 * i + di < width; di++) {
                    const unsigned char *p = px + ((2 * j + dj) * width + 2 * i + di) * bpp;
                    r += p[0];
                    g += p[1];
                    b += p[2];
                    n++;
                }
            }
            r /= n;
            g /= n;
            b /= n;
            u[j * cw + i] = (unsigned char) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            v[j * cw + i] = (unsigned char) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
        }
    }
}

/* Converts a frame of width x height x bpp bytes into new Y, U and V planes; 0 on a size mismatch. */
static int convert(JNIEnv *env, jbyteArray data, int bpp, unsigned char **planes) {
    int ysize = width * height, csize = ((width + 1) / 2) * ((height + 1) / 2);
    if (data == NULL || ysize <= 0 || (*env)->GetArrayLength(env, data) != ysize * bpp) {
        return 0;
    }
    planes[0] = malloc((size_t) (ysize + 2 * csize));
    planes[1] = planes[0] + ysize;
    planes[2] = planes[1] + csize;
    jbyte *px = (*env)->GetByteArrayElements(env, data, NULL);
    to_i420((const unsigned char *) px, bpp, planes[0], planes[1], planes[2]);
    (*env)->ReleaseByteArrayElements(env, data, px, JNI_ABORT);
    return ysize + 2 * csize;
}

static jbyteArray new_bytes(JNIEnv *env, const unsigned char *bytes, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) bytes);
    return a;
}

JNIEXPORT jbyteArray JNICALL Java_cn_renrador_record_module_RecordAdaptor_rgb2yuv(JNIEnv *env, jobject self, jbyteArray data) {
    unsigned char *planes[3];
    int n = convert(env, data, 3, planes);
    if (n == 0) {
        return NULL;
    }
    jbyteArray yuv = new_bytes(env, planes[0], n);
    free(planes[0]);
    return yuv;
}

JNIEXPORT jobjectArray JNICALL Java_cn_renrador_record_module_RecordAdaptor_rgba2yuv(JNIEnv *env, jobject self, jbyteArray data) {
    unsigned char *planes[3];
    if (convert(env, data, 4, planes) == 0) {
        return NULL;
    }
    int ysize = width * height, csize = ((width + 1) / 2) * ((height + 1) / 2);
    jobjectArray result = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "[B"), NULL);
    (*env)->SetObjectArrayElement(env, result, 0, new_bytes(env, planes[0], ysize));
    (*env)->SetObjectArrayElement(env, result, 1, new_bytes(env, planes[1], csize));
    (*env)->SetObjectArrayElement(env, result, 2, new_bytes(env, planes[2], csize));
    free(planes[0]);
    return result;
}
