/*
 * Tests SH01Patcher on three jobs: applying a bsdiff patch to the installed base APK, installing
 * an APK through the file provider, and hashing the base APK. setUp writes 20000 seeded random
 * bytes as base.apk and points the package's sourceDir at it, so the patcher reads that file as
 * the installed APK. Patching and hashing report through callbacks that arrive on the main looper.
 * await therefore pumps that looper and also sleeps real time so background work can move on.
 */
package com.misarel.sh01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PatcherTest {
    private Activity activity;
    private SH01Patcher patcher;
    private File base;
    private byte[] apk = new byte[20000];

    @Before
    public void setUp() throws Exception {
        activity = GameStartTest.build("Pixel").create().get();
        patcher = new SH01Patcher(activity);
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(apk);
        base = file("base.apk", apk);
        // Robolectric's mutable package info lets the installed sourceDir point at the test file.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = base.getPath();
    }

    private File file(String name, byte[] data) throws Exception {
        File f = new File(activity.getFilesDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Polls up to the given count, each poll idling the looper 10 ms and sleeping 10 ms. It
     * returns null if nothing arrived; for example, 300 polls wait at least 3 s of real time.
     */
    private static <T> T await(AtomicReference<T> ref, int polls) throws Exception {
        for (int i = 0; i < polls && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void patchWritesTheNewApk() throws Exception {
        // The new image is 300 zero bytes longer, and bytes 500, 1200, 1900 and so on up to 20100
        // are each raised by one.
        byte[] changed = Arrays.copyOf(apk, apk.length + 300);
        for (int i = 500; i < changed.length; i += 700) {
            changed[i]++;
        }
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // jbsdiff writes a bsdiff-format patch that turns apk into changed.
        Diff.diff(apk, changed, patch);
        File out = new File(activity.getFilesDir(), "new.apk");
        AtomicReference<SH01Patcher.PatchResult> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        patcher.StartPatch(file("p", patch.toByteArray()).getPath(), out.getPath(), r -> {
            thread.set(Thread.currentThread());
            result.set(r);
        });
        assertEquals(SH01Patcher.PatchResult.SUCCESS, await(result, 300));
        // The callback ran on the test thread, which owns the main looper.
        assertSame(Thread.currentThread(), thread.get());
        assertArrayEquals(changed, Files.readAllBytes(out.toPath()));

        result.set(null);
        // A patch cut to half its size must end in FAILED, not an exception.
        byte[] damaged = Arrays.copyOf(patch.toByteArray(), patch.size() / 2);
        patcher.StartPatch(file("bad", damaged).getPath(), out.getPath(), result::set);
        assertEquals(SH01Patcher.PatchResult.FAILED, await(result, 300));
    }

    @Test
    public void installOpensTheApkThroughTheFileProvider() throws Exception {
        File apkFile = file("update.apk", apk);
        patcher.InstallApk(apkFile.getPath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Exactly these two flags: the viewer may read the URI, and the start works from outside a
        // task.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        Uri uri = intent.getData();
        assertEquals("content://com.misarel.holidayandroid.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // Reading through the resolver proves the provider maps the URI back to the same file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void md5OfTheBaseApkOrNothing() throws Exception {
        AtomicReference<String> md5 = new AtomicReference<>();
        patcher.GetBaseApkMd5(md5::set);
        // Expected value: the lower-case hex MD5 of the base bytes.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk)), await(md5, 300));

        md5.set(null);
        base.delete();
        patcher.GetBaseApkMd5(md5::set);
        // With the base APK deleted, no non-null hash arrives within 30 polls.
        assertNull(await(md5, 30));
    }
}
