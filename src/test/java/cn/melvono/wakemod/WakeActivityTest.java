/*
 * Robolectric tests for WakeActivity that check its three button labels, the files each button
 * click writes under the directory named by the WAKEMOD_DEVICE environment variable, CmdRoot's
 * result, and the progress dialogs from showDialog. Each activity is built from the package's
 * launch intent. click clears the log, clicks, and polls until the back-key line appears before
 * checking the log. assertSwitch first clicks a different button so that the button under test
 * must change the values it is checked against.
 */
package cn.melvono.wakemod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WakeActivityTest {
	/**
	 * Read once at class load, so the tests need WAKEMOD_DEVICE set; if it is unset, Paths.get
	 * receives null and class initialization fails.
	 */
	private static final Path DEVICE = Paths.get(System.getenv("WAKEMOD_DEVICE"));

	private WakeActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.melvono.wakemod");
		return Robolectric.buildActivity(WakeActivity.class, intent).setup().get();
	}

	private String read(String node) throws Exception {
		Path path = DEVICE.resolve(node);
		// A missing node reads as the empty string, and trim drops any trailing newline.
		return Files.exists(path) ? new String(Files.readAllBytes(path)).trim() : "";
	}

	// Clicks the button and waits, bounded, for the back key that its lines end with.
	private void click(WakeActivity activity, int id) throws Exception {
		Files.deleteIfExists(DEVICE.resolve("log"));
		activity.findViewById(id).performClick();
		// At most 100 polls of 50 ms, about five seconds; if it times out, the assertion below
		// fails and shows whatever the log holds.
		for (int i = 0; i < 100 && !read("log").contains("input keyevent 4"); i++) {
			Thread.sleep(50);
		}
		// The log must hold exactly these two lines in this order, the remount followed by the
		// back key.
		assertEquals("mount -o rw,remount /system\ninput keyevent 4", read("log"));
	}

	// Switches from the state that another button leaves to the one that this button sets.
	private void assertSwitch(int before, int button, String gesture, String sweep, String wakecontrol)
			throws Exception {
		WakeActivity activity = launch();
		click(activity, before);
		click(activity, button);
		assertEquals(gesture, read("proc/class/ms-touchscreen-msg20xx/device/gesture_wakeup_mode"));
		assertEquals(sweep, read("sys/android_touch/sweep2wake"));
		// The whole build.prop is compared, so it must contain only this one line.
		assertEquals("wakecontrol=" + wakecontrol, read("system/build.prop"));
	}

	@Test
	public void launcherShowsThreeButtons() {
		WakeActivity activity = launch();
		assertEquals("开启双击唤醒", ((Button) activity.findViewById(R.id.btnOk)).getText().toString());
		assertEquals("开启滑动唤醒", ((Button) activity.findViewById(R.id.btnOpen)).getText().toString());
		assertEquals("关闭唤醒手势", ((Button) activity.findViewById(R.id.btnClose)).getText().toString());
	}

	@Test
	public void btnOkTurnsDoubleTapWakeOn() throws Exception {
		// Example: btnOpen sets sweep to 1, then btnOk must leave gesture 1, sweep 0 and
		// wakecontrol=1.
		assertSwitch(R.id.btnOpen, R.id.btnOk, "1", "0", "1");
	}

	@Test
	public void btnOpenTurnsSweepToWakeOn() throws Exception {
		assertSwitch(R.id.btnOk, R.id.btnOpen, "0", "1", "2");
	}

	@Test
	public void btnCloseTurnsBothOff() throws Exception {
		assertSwitch(R.id.btnOpen, R.id.btnClose, "0", "0", "0");
	}

	@Test
	public void cmdRootIsFalseOnlyWhenStderrIsWritten() {
		// By the test's name, only the second command is expected to write to stderr and so return
		// false.
		assertTrue(WakeActivity.CmdRoot("echo 1 > /sys/android_touch/sweep2wake"));
		assertFalse(WakeActivity.CmdRoot("echo 1 > /sys/android_touch/doubletap/mode"));
	}

	@Test
	public void showDialogGivesProgressOnlyForIdsOneToThree() {
		WakeActivity activity = launch();
		String[] titles = {"关机", "重启", "Recovery"};
		for (int id = 1; id <= 3; id++) {
			assertTrue(activity.showDialog(id, null));
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The back press must not dismiss the dialog, so it is expected to stay showing.
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(dialog).getProgressStyle());
			assertEquals("正在执行" + titles[id - 1] + "操作...", shadowOf(dialog).getTitle());
			assertEquals("请稍候...", shadowOf(dialog).getMessage());
		}
		// Any id outside 1 to 3 gives no dialog and returns false.
		assertFalse(activity.showDialog(4, null));
	}
}
