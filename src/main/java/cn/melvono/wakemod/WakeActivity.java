/*
 * Switches a device's wake-gesture setting between three modes by running shell commands as root.
 * onCreate wires the three buttons to onClick, which picks a command batch per button and passes
 * it to CmdRoot; a false result or any exception becomes a long toast. Each batch writes values to
 * two kernel control files, remounts /system writable, rewrites the wakecontrol entry in
 * build.prop to 0, 1 or 2, and sends key event 4 (back). onCreateDialog builds non-cancelable
 * spinner dialogs for ids 1 to 3.
 */
package cn.melvono.wakemod;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class WakeActivity extends Activity implements View.OnClickListener {
	private static Runtime r = null;
	private Button btnOk, btnClose, btnOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wake);
		r = Runtime.getRuntime();

		btnOk = findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		btnClose = findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);

		btnOpen = findViewById(R.id.btnOpen);
		btnOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Starts true so a click on an unlisted view, which runs nothing, shows no failure
			// toast.
			boolean done = true;
			switch (v.getId()) {
			case R.id.btnOk:
				// The two sed lines turn either other value into the target, so wakecontrol ends
				// at 1 whatever it held; the other buttons do the same for 2 and 0.
				done = CmdRoot("echo 1 > /proc/class/ms-touchscreen-msg20xx/device/gesture_wakeup_mode;" +
						"mount -o rw,remount /system;" +
						"sed -i 's/wakecontrol=0/wakecontrol=1/g' /system/build.prop;" +
						"sed -i 's/wakecontrol=2/wakecontrol=1/g' /system/build.prop;" +
						"echo 0 > /sys/android_touch/sweep2wake;" +
						"input keyevent 4");
				break;
			case R.id.btnOpen:
				done = CmdRoot("echo 0 > /proc/class/ms-touchscreen-msg20xx/device/gesture_wakeup_mode;" +
						"mount -o rw,remount /system;" +
						"sed -i 's/wakecontrol=0/wakecontrol=2/g' /system/build.prop;" +
						"sed -i 's/wakecontrol=1/wakecontrol=2/g' /system/build.prop;" +
						"echo 1 > /sys/android_touch/sweep2wake;" +
						"input keyevent 4");
				break;
			case R.id.btnClose:
				done = CmdRoot("echo 0 > /proc/class/ms-touchscreen-msg20xx/device/gesture_wakeup_mode;" +
						"echo 0 > /sys/android_touch/sweep2wake;" +
				        "mount -o rw,remount /system;" +
						"sed -i 's/wakecontrol=1/wakecontrol=0/g' /system/build.prop;" +
						"sed -i 's/wakecontrol=2/wakecontrol=0/g' /system/build.prop;" +
						"input keyevent 4 ");
				break;
			default:
				break;
			}
			// A false result becomes an exception so it reaches the same catch, and every failure
			// shows the same toast.
			if (!done) {
				throw new IllegalStateException("su failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), R.string.break_down, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Any other id leaves the dialog null.
		switch (id) {
		case 1:
			dialog = pDialogInstance("关机");
			break;
		case 2:
			dialog = pDialogInstance("重启");
			break;
		case 3:
			dialog = pDialogInstance("Recovery");
			break;
		}
		return dialog;
	}

	public ProgressDialog pDialogInstance(String title) {
		ProgressDialog instance = new ProgressDialog(this);
		instance.setTitle("正在执行" + title + "操作...");
		instance.setMessage("请稍候...");
		instance.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		instance.setCancelable(false);
		return instance;
	}

	// Runs the commands in a root shell; true if nothing appeared on stderr shortly after.
	public static boolean CmdRoot(String cmds) {
		boolean result = false;
		try {
			Process p = Runtime.getRuntime().exec("su");
			// 获取命令 的写入流
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			// The whole batch goes to su's standard input as one line, and the following exit ends
			// the shell after it.
			os.writeBytes(cmds + " \n");
			os.writeBytes("exit\n");
			os.flush();
			Thread.sleep(50);
			BufferedReader er = new BufferedReader(new InputStreamReader(
					p.getErrorStream()));
			if (!er.ready()) {
				result = true;
			}
		} catch (Exception e) {
			// A failure to start su, write the commands or sleep lands here and returns false.
			result = false;
		}
		return result;
	}
}
