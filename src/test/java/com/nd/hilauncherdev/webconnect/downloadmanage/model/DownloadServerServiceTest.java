/*
 * Tests DownloadServerService through its binder interface, as a client would use it, with
 * ReplacementServer serving file bytes under "soft/" paths. The service is created and bound anew
 * before each test. A receiver appends every broadcast it sends to states, in arrival order. Tasks
 * are added over IDownloadService, and the tests wait on those broadcasts or on isCompleted, then
 * compare the saved file with the served bytes.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;

/** The download service fetches a file from the download server, reports it, and resumes a paused one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServerServiceTest {

    private ReplacementServer server;
    private IDownloadService service;
    private File folder;
    /**
     * Broadcasts in arrival order; the completion test reads the last one as the final state.
     */
    private final List<Intent> states = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new ReplacementServer().start();
        Context context = RuntimeEnvironment.getApplication();
        folder = new File(context.getFilesDir(), "downloads");
        // The service's onBind result is wrapped by DownloadServiceStub.asInterface to get the
        // client-side interface.
        service = DownloadServiceStub.asInterface(Robolectric.buildService(DownloadServerService.class).create().get()
                .onBind(new Intent(context, DownloadServerService.class)));
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter(DownloadServerService.broadcastAction));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The size is used as the seed, so a given size always yields the same pseudo-random bytes.
     */
    private static byte[] file(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /**
     * The URL host is download.example and the path is /soft/ followed by the id; the file is
     * saved in folder under the id as its name.
     */
    private BaseDownloadInfo download(String id) {
        return new BaseDownloadInfo(id, DownloadFileType.FILE_APK.getId(), "http://download.example/soft/" + id,
                "App " + id, folder.getPath(), id, null);
    }

    /**
     * Up to 1000 rounds of a 10 ms sleep and a main-looper idle, about 10 s, so broadcasts posted
     * to the main thread get delivered.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Converts RemoteException to an AssertionError so the call can be used inside an await
     * lambda.
     */
    private boolean completed(String id) {
        try {
            return service.isCompleted(id);
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fetchesTheFileAndBroadcastsProgressAndCompletion() throws Exception {
        byte[] bytes = file(200_000);
        server.put("soft/a.apk", bytes);
        service.addTask(download("a.apk"));

        // The test waits for a broadcast with state 3, then expects an earlier state-0 broadcast
        // with progress strictly between 0 and 100, which proves progress was reported
        // mid-transfer.
        await(() -> states.stream().anyMatch(s -> s.getIntExtra("state", -1) == 3));
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "a.apk").toPath()));
        assertTrue(states.stream().anyMatch(s -> s.getIntExtra("state", -1) == 0
                && s.getIntExtra("progress", 0) > 0 && s.getIntExtra("progress", 0) < 100));
        Intent done = states.get(states.size() - 1);
        assertEquals("a.apk", done.getStringExtra("identification"));
        assertEquals(100, done.getIntExtra("progress", 0));
        await(() -> completed("a.apk"));
    }

    @Test
    public void aPausedDownloadResumesFromWhereItStopped() throws Exception {
        // 32,000,000 bytes keeps the transfer running long enough to be paused partway.
        byte[] bytes = file(32_000_000);
        server.put("soft/big.apk", bytes);
        File part = new File(folder, "big.apk.temp");
        service.addTask(download("big.apk"));
        // The loop spins for up to 10 s until the .temp file has bytes, so the pause always leaves
        // something to resume from.
        long end = System.nanoTime() + 10_000_000_000L;
        while (part.length() == 0 && System.nanoTime() < end) {
            Thread.onSpinWait();
        }
        service.pauseTask("big.apk", false);
        // The pause is confirmed by a state-7 broadcast before the partial length is measured;
        // that length must be above 0 and below the full size.
        await(() -> states.stream().anyMatch(s -> s.getIntExtra("state", -1) == 7));
        long stoppedAt = part.length();
        assertTrue(stoppedAt > 0 && stoppedAt < bytes.length);
        assertTrue(service.isPaused("big.apk"));

        service.resumeTask("big.apk", false);
        await(() -> completed("big.apk"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "big.apk").toPath()));
        // The last request for the file must ask for the rest from where it stopped; a stop at
        // 1048576 bytes gives "bytes=1048576-".
        List<ReplacementServer.Request> requests = server.received().stream()
                .filter(r -> r.path.equals("/soft/big.apk")).collect(Collectors.toList());
        assertEquals("bytes=" + stoppedAt + "-", requests.get(requests.size() - 1).headers.get("Range"));
    }
}
