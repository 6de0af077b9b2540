/*
 * libsh01_patch: SH01Patcher.patchNative. Applies a bsdiff 4 patch ("BSDIFF40") to the old file and
 * writes the new one.
 *
 * Patch layout: the 8-byte magic, then three 8-byte integers (length of the compressed control
 * block, length of the compressed diff block, size of the new file), then the three bzip2 blocks:
 * control, diff, extra. The control block is a list of triples (add length, copy length, seek):
 * add that many diff bytes to the old bytes at the old position, copy that many extra bytes, then
 * move the old position by seek. Integers are 8-byte little-endian sign-magnitude.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int64_t offtin(const unsigned char *buf) {
    int64_t y = buf[7] & 0x7F;
    for (int i = 6; i >= 0; i--) {
        y = y * 256 + buf[i];
    }
    return (buf[7] & 0x80) ? -y : y;
}

static unsigned char *read_file(const char *path, int64_t *size) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        return NULL;
    }
    unsigned char *data = NULL;
    long length = -1;
    if (fseek(f, 0, SEEK_END) == 0 && (length = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0) {
        data = malloc(length + 1);
        if (data != NULL && fread(data, 1, length, f) != (size_t) length) {
            free(data);
            data = NULL;
        }
    }
    fclose(f);
    *size = length;
    return data;
}

/* Reads exactly len bytes from the bzip2 block; 0 on success. */
static int bz_read(bz_stream *stream, unsigned char *out, int64_t len) {
    while (len > 0) {
        unsigned int chunk = len > 0x40000000 ? 0x40000000 : (unsigned int) len;
        stream->next_out = (char *) out;
        stream->avail_out = chunk;
        int ret = BZ2_bzDecompress(stream);
        unsigned int done = chunk - stream->avail_out;
        if (ret != BZ_OK && ret != BZ_STREAM_END) {
            return -1;
        }
        if (done == 0) {
            return -1;
        }
        out += done;
        len -= done;
    }
    return 0;
}

static int bz_open(bz_stream *stream, unsigned char *data, int64_t len) {
    memset(stream, 0, sizeof(*stream));
    if (BZ2_bzDecompressInit(stream, 0, 0) != BZ_OK) {
        return -1;
    }
    stream->next_in = (char *) data;
    stream->avail_in = (unsigned int) len;
    return 0;
}

static int bspatch(const char *old_path, const char *new_path, const char *patch_path) {
    int result = -1;
    int64_t old_size, patch_size;
    unsigned char *old_data = NULL, *patch = NULL, *new_data = NULL;
    bz_stream ctrl_stream, diff_stream, extra_stream;
    int opened = 0;

    patch = read_file(patch_path, &patch_size);
    old_data = read_file(old_path, &old_size);
    if (patch == NULL || old_data == NULL || patch_size < 32 || memcmp(patch, "BSDIFF40", 8) != 0) {
        goto done;
    }
    int64_t ctrl_len = offtin(patch + 8);
    int64_t diff_len = offtin(patch + 16);
    int64_t new_size = offtin(patch + 24);
    if (ctrl_len < 0 || diff_len < 0 || new_size < 0 || ctrl_len > patch_size - 32
        || diff_len > patch_size - 32 - ctrl_len || ctrl_len > UINT32_MAX || diff_len > UINT32_MAX
        || patch_size - 32 - ctrl_len - diff_len > UINT32_MAX) {
        goto done;
    }
    new_data = malloc(new_size + 1);
    if (new_data == NULL) {
        goto done;
    }
    if (bz_open(&ctrl_stream, patch + 32, ctrl_len) != 0) {
        goto done;
    }
    opened = 1;
    if (bz_open(&diff_stream, patch + 32 + ctrl_len, diff_len) != 0) {
        goto done;
    }
    opened = 2;
    if (bz_open(&extra_stream, patch + 32 + ctrl_len + diff_len, patch_size - 32 - ctrl_len - diff_len) != 0) {
        goto done;
    }
    opened = 3;

    int64_t old_pos = 0, new_pos = 0;
    while (new_pos < new_size) {
        unsigned char buf[24];
        if (bz_read(&ctrl_stream, buf, 24) != 0) {
            goto done;
        }
        int64_t add = offtin(buf), copy = offtin(buf + 8), seek = offtin(buf + 16);
        if (add < 0 || copy < 0 || add > new_size - new_pos) {
            goto done;
        }
        if (bz_read(&diff_stream, new_data + new_pos, add) != 0) {
            goto done;
        }
        for (int64_t i = 0; i < add; i++) {
            if (old_pos + i >= 0 && old_pos + i < old_size) {
                new_data[new_pos + i] += old_data[old_pos + i];
            }
        }
        new_pos += add;
        old_pos += add;
        if (copy > new_size - new_pos) {
            goto done;
        }
        if (bz_read(&extra_stream, new_data + new_pos, copy) != 0) {
            goto done;
        }
        new_pos += copy;
        old_pos += seek;
    }

    FILE *out = fopen(new_path, "wb");
    if (out == NULL) {
        goto done;
    }
    int written = fwrite(new_data, 1, new_size, out) == (size_t) new_size;
    if (fclose(out) == 0 && written) {
        result = 0;
    }

done:
    if (opened >= 1) BZ2_bzDecompressEnd(&ctrl_stream);
    if (opened >= 2) BZ2_bzDecompressEnd(&diff_stream);
    if (opened >= 3) BZ2_bzDecompressEnd(&extra_stream);
    free(patch);
    free(old_data);
    free(new_data);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_misarel_sh01_SH01Patcher_patchNative(JNIEnv *env, jclass clazz,
        jstring old_apk_path, jstring new_apk_path, jstring patch_file_path) {
    if (old_apk_path == NULL || new_apk_path == NULL || patch_file_path == NULL) {
        return JNI_FALSE;
    }
    const char *old_path = (*env)->GetStringUTFChars(env, old_apk_path, NULL);
    const char *new_path = (*env)->GetStringUTFChars(env, new_apk_path, NULL);
    const char *patch_path = (*env)->GetStringUTFChars(env, patch_file_path, NULL);
    int result = bspatch(old_path, new_path, patch_path);
    (*env)->ReleaseStringUTFChars(env, old_apk_path, old_path);
    (*env)->ReleaseStringUTFChars(env, new_apk_path, new_path);
    (*env)->ReleaseStringUTFChars(env, patch_file_path, patch_path);
    return result == 0 ? JNI_TRUE : JNI_FALSE;
}
