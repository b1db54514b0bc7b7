/*
 * Stand-in for 4399's native libxdelta (loaded by com.sj4399.autoupdate.utils.DeltaUpdateUtils):
 * applyPatch(apk, diff, merged) runs Debian's `xdelta3 -d -f -s <apk> <diff> <merged>` and
 * returns its exit status (0 = merged).
 */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL
Java_com_sj4399_autoupdate_utils_DeltaUpdateUtils_applyPatch(JNIEnv *env, jobject self,
        jstring apkPath, jstring diffPath, jstring mergedApkPath)
{
    const char *apk = (*env)->GetStringUTFChars(env, apkPath, NULL);
    const char *diff = (*env)->GetStringUTFChars(env, diffPath, NULL);
    const char *merged = (*env)->GetStringUTFChars(env, mergedApkPath, NULL);
    char *argv[] = { "xdelta3", "-d", "-f", "-s", (char *) apk, (char *) diff, (char *) merged, NULL };
    pid_t pid;
    int status = -1;

    if (posix_spawnp(&pid, "xdelta3", NULL, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid) {
        status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    } else {
        status = -1;
    }
    (*env)->ReleaseStringUTFChars(env, apkPath, apk);
    (*env)->ReleaseStringUTFChars(env, diffPath, diff);
    (*env)->ReleaseStringUTFChars(env, mergedApkPath, merged);
    return status;
}
