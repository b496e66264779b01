/*
 * Stands in for the Vidyo native client (libndkVideoClient.so), which is not published: a plain
 * stand-in for the video device. It carries no media. It keeps the state the console asks about
 * (mute flags, docks, participants) and answers the calls the console makes the way the client
 * does, through the static callbacks of com.taldavo.sdk.internal.vidyo.VidyoCallbacks: a login
 * succeeds, joining the conference joins it and starts the call with the visit's other party in
 * it, leaving ends the call, a logout is confirmed, and each toggle reports its new state.
 */
#include <jni.h>
#include <string.h>

#define ADAPTER(name) Java_com_taldavo_sdk_internal_vidyo_VidyoAdapter_##name

static const char *CALLBACKS = "com/taldavo/sdk/internal/vidyo/VidyoCallbacks";
static const char *VERSION = "stand-in";

static jboolean speaker_muted = JNI_FALSE;
static jboolean microphone_muted = JNI_FALSE;
static jboolean camera_muted = JNI_FALSE;
static jint participant_count = 0;

static void callback(JNIEnv *env, const char *method) {
    jclass callbacks = (*env)->FindClass(env, CALLBACKS);
    if (callbacks == NULL) {
        return;
    }
    jmethodID id = (*env)->GetStaticMethodID(env, callbacks, method, "()V");
    if (id != NULL) {
        (*env)->CallStaticVoidMethod(env, callbacks, id);
    }
    (*env)->DeleteLocalRef(env, callbacks);
}

static void callback_flag(JNIEnv *env, const char *method, jboolean flag) {
    jclass callbacks = (*env)->FindClass(env, CALLBACKS);
    if (callbacks == NULL) {
        return;
    }
    jmethodID id = (*env)->GetStaticMethodID(env, callbacks, method, "(Z)V");
    if (id != NULL) {
        (*env)->CallStaticVoidMethod(env, callbacks, id, flag);
    }
    (*env)->DeleteLocalRef(env, callbacks);
}

static jobjectArray strings(JNIEnv *env, jint count) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray array = (*env)->NewObjectArray(env, count, string, NULL);
    jstring empty = (*env)->NewStringUTF(env, "");
    for (jint i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, array, i, empty);
    }
    return array;
}

JNIEXPORT jboolean JNICALL ADAPTER(Construct)(JNIEnv *env, jobject self, jstring localVideosPath, jstring tmpPath,
        jstring filesDir, jstring deviceId, jobject activity, jstring logLevels, jboolean redirectLogs, jboolean verbose) {
    speaker_muted = JNI_FALSE;
    microphone_muted = JNI_FALSE;
    camera_muted = JNI_FALSE;
    participant_count = 0;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL ADAPTER(Dispose)(JNIEnv *env, jobject self) {
    participant_count = 0;
}

JNIEXPORT jstring JNICALL ADAPTER(GetNdkVideoClientVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT void JNICALL ADAPTER(Login)(JNIEnv *env, jobject self, jstring username, jstring password, jstring portal) {
    callback(env, "loginSuccessfulCallback");
}

JNIEXPORT void JNICALL ADAPTER(Logout)(JNIEnv *env, jobject self) {
    participant_count = 0;
    callback(env, "logoutSuccessfulCallback");
}

JNIEXPORT void JNICALL ADAPTER(PortalServiceJoinConference)(JNIEnv *env, jobject self, jstring conferenceId,
        jboolean videoMuted, jboolean speakerMuted, jboolean microphoneMuted) {
    participant_count = 2;
    callback(env, "joinedConferenceCallback");
    callback(env, "callStartedCallback");
    callback(env, "participantsChangedCallback");
}

JNIEXPORT void JNICALL ADAPTER(LeaveConference)(JNIEnv *env, jobject self) {
    participant_count = 0;
    callback(env, "callEndedCallback");
}

JNIEXPORT jint JNICALL ADAPTER(GetParticipantCount)(JNIEnv *env, jobject self) {
    return participant_count;
}

JNIEXPORT jobjectArray JNICALL ADAPTER(GetParticipantEntityIds)(JNIEnv *env, jobject self) {
    return strings(env, participant_count);
}

JNIEXPORT jobjectArray JNICALL ADAPTER(GetParticipantNames)(JNIEnv *env, jobject self) {
    return strings(env, participant_count);
}

JNIEXPORT jint JNICALL ADAPTER(GetDockCount)(JNIEnv *env, jobject self) {
    return participant_count > 0 ? participant_count - 1 : 0;
}

JNIEXPORT jintArray JNICALL ADAPTER(GetAlarms)(JNIEnv *env, jobject self) {
    return (*env)->NewIntArray(env, 0);
}

JNIEXPORT void JNICALL ADAPTER(ToggleSpeaker)(JNIEnv *env, jobject self) {
    speaker_muted = !speaker_muted;
    callback_flag(env, "speakerUpdatedCallback", speaker_muted);
}

JNIEXPORT void JNICALL ADAPTER(MuteSpeaker)(JNIEnv *env, jobject self, jboolean muted) {
    speaker_muted = muted;
    callback_flag(env, "speakerUpdatedCallback", speaker_muted);
}

JNIEXPORT jboolean JNICALL ADAPTER(IsSpeakerMuted)(JNIEnv *env, jobject self) {
    return speaker_muted;
}

JNIEXPORT void JNICALL ADAPTER(ToggleMicrophone)(JNIEnv *env, jobject self) {
    microphone_muted = !microphone_muted;
    callback_flag(env, "micUpdatedCallback", microphone_muted);
}

JNIEXPORT void JNICALL ADAPTER(MuteMicrophone)(JNIEnv *env, jobject self, jboolean muted) {
    microphone_muted = muted;
    callback_flag(env, "micUpdatedCallback", microphone_muted);
}

JNIEXPORT jboolean JNICALL ADAPTER(IsMicrophoneMuted)(JNIEnv *env, jobject self) {
    return microphone_muted;
}

JNIEXPORT void JNICALL ADAPTER(ToggleCamera)(JNIEnv *env, jobject self) {
    camera_muted = !camera_muted;
    callback_flag(env, "videoUpdatedCallback", camera_muted);
}

JNIEXPORT void JNICALL ADAPTER(MuteCamera)(JNIEnv *env, jobject self, jboolean muted) {
    camera_muted = muted;
}

JNIEXPORT jboolean JNICALL ADAPTER(IsCameraMuted)(JNIEnv *env, jobject self) {
    return camera_muted;
}

JNIEXPORT void JNICALL ADAPTER(ToggleParticipantDock)(JNIEnv *env, jobject self) {
    callback(env, "updateButtonBarCallback");
}

/* Settings of the renderer, the network and the devices: nothing to do without media. */
JNIEXPORT void JNICALL ADAPTER(SetNetworkInterface)(JNIEnv *env, jobject self, jstring configFile) {}
JNIEXPORT void JNICALL ADAPTER(SetSelfViewLoopbackPolicy)(JNIEnv *env, jobject self, jint policy) {}
JNIEXPORT void JNICALL ADAPTER(EnableAllVideoStreams)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL ADAPTER(DisableAllVideoStreams)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL ADAPTER(Resize)(JNIEnv *env, jobject self, jint width, jint height) {}
JNIEXPORT void JNICALL ADAPTER(Render)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL ADAPTER(RenderRelease)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL ADAPTER(SetCameraDevice)(JNIEnv *env, jobject self, jint cameraId) {}
JNIEXPORT void JNICALL ADAPTER(SetOrientation)(JNIEnv *env, jobject self, jint flipped) {}
JNIEXPORT void JNICALL ADAPTER(EnableAudioAGC)(JNIEnv *env, jobject self, jboolean enabled) {}
JNIEXPORT void JNICALL ADAPTER(HideToolBar)(JNIEnv *env, jobject self, jboolean hide) {}
JNIEXPORT void JNICALL ADAPTER(SetAllowLetterBoxVideoScaling)(JNIEnv *env, jobject self, jboolean allow) {}
JNIEXPORT void JNICALL ADAPTER(SetForceProxyConfiguration)(JNIEnv *env, jobject self, jboolean forceProxy) {}
JNIEXPORT void JNICALL ADAPTER(StartConferenceMedia)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL ADAPTER(SetPreviewMode)(JNIEnv *env, jobject self, jint previewMode) {}
JNIEXPORT void JNICALL ADAPTER(SetLimitedBandwidth)(JNIEnv *env, jobject self, jboolean limited) {}
JNIEXPORT void JNICALL ADAPTER(SetPixelDensity)(JNIEnv *env, jobject self, jdouble pixelDensity) {}
JNIEXPORT void JNICALL ADAPTER(SetParticipantLimits)(JNIEnv *env, jobject self, jint limit) {}
JNIEXPORT void JNICALL ADAPTER(TouchEvent)(JNIEnv *env, jobject self, jint x, jint y, jint action, jint id) {}
JNIEXPORT void JNICALL ADAPTER(SetBackgroundColor)(JNIEnv *env, jobject self, jint red, jint green, jint blue) {}
JNIEXPORT void JNICALL ADAPTER(SetEchoCancellation)(JNIEnv *env, jobject self, jboolean enabled) {}
JNIEXPORT void JNICALL ADAPTER(SetSpeakerVolume)(JNIEnv *env, jobject self, jint level) {}
