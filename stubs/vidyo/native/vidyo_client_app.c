/*
 * Stands in for the Vidyo client application library (libVidyoClientApp.so), which is not
 * published: the video client's own code is all in the stand-in of libndkVideoClient.so, so this
 * library only has to be there, as the sdk loads it first.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
